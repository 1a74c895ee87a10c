/*
 * Runs the game's SDK screens under Robolectric against a local stub API server: the init service
 * saving replies, the update check, the splash video, the more-games placeholder and a shared
 * post. Each test starts from start(), which builds the server, points SDKManager at it, then sets
 * up, idles and pauses the game so later screens open over it. Steps that wait on background work
 * poll in bounded loops of up to 300 ten-millisecond sleeps, idling the main looper each time so
 * posted callbacks run, and assert only afterwards. Results of child screens are handed back to
 * the game by hand with receiveResult.
 */
package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.drateno.game.ui.Yodo1AppUpdateActivity;
import com.drateno.sdk.SDKInitService;
import com.drateno.sdk.SDKManager;
import com.drateno.sdk.SDKUtils;
import com.drateno.sns.SNSAccessToken;
import com.drateno.sns.ui.Yodo1ShareActivity;
import com.drateno.stub.ApiServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(GameRunner.class)
public class DCGothamSdkTest {
	private ApiServer server;
	private DCGotham game;

	@Before
	public void start() throws Exception {
		// The base address is read back from the server with base(), and apiBase is set before the
		// activity is built so the SDK calls made during setup already go to this server.
		server = new ApiServer(0, "alpha");
		SDKManager.apiBase = server.base();
		// The first frame starts the SDK's service; the SDK's screens then cover the paused game.
		ActivityController<DCGotham> controller = Robolectric.buildActivity(DCGotham.class).setup();
		// Runs the main-looper tasks queued by setup, so the service start is recorded before the
		// game is paused.
		shadowOf(Looper.getMainLooper()).idle();
		game = controller.pause().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Gives up after 300 polls, about three seconds plus idle time, and the final assert then
	 * fails the test instead of letting it hang.
	 */
	private static void waitUntilFinishing(Activity activity) throws InterruptedException {
		for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstFrameStartsTheInitServiceThatSavesTheReplies() throws Exception {
		// The service is built from the intent the game recorded and its start command is called
		// here, because the shadow only records that a service was started.
		Robolectric.buildService(SDKInitService.class, shadowOf(game).getNextStartedService()).create().startCommand(0, 1);
		// Only app_version is polled; the sns_infos check below relies on that reply having been
		// saved by the same time.
		for (int i = 0; i < 300 && SDKUtils.loadSavedResponse(game, "app_version") == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// "alpha" is the name the stub server was built with in start().
		assertTrue(SDKUtils.loadSavedResponse(game, "sns_infos").contains("\"alpha\""));
		assertTrue(SDKUtils.loadSavedResponse(game, "app_version").contains("\"current_version_code\":1"));
	}

	@Test
	public void updateCheckReturnsItsResultToTheGame() throws Exception {
		// The update check is triggered through the game's handler; the idle below lets it start
		// the update screen for a result.
		game.mHandler.sendEmptyMessage(DCGotham.Message_Yodo1Update);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult update = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(DCGotham.ACTIVITY_UPDATE, update.requestCode);
		Yodo1AppUpdateActivity check = Robolectric.buildActivity(Yodo1AppUpdateActivity.class, update.intent).setup().get();
		// The update screen finishes by itself once it has the server's reply, so the test only
		// waits for that.
		waitUntilFinishing(check);
		// The default of -1 makes a missing result extra fail the comparison.
		assertEquals(Yodo1AppUpdateActivity.AU_RESULT_NOUPDATE, shadowOf(check).getResultIntent().getIntExtra("result", -1));
		// Hands the screen's result code and intent back to the game, which is what sets
		// checkUpdateFinish.
		shadowOf(game).receiveResult(update.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
		assertTrue(game.checkUpdateFinish);
	}

	@Test
	public void splashVideoPlaysAndFinishesOnCompletionOrTap() {
		// Cleared first so the asserts below prove the splash screen set it.
		game.videoPlayFinish = false;
		game.mHandler.sendEmptyMessage(DCGotham.Message_Yodo1Splash);
		shadowOf(Looper.getMainLooper()).idle();
		avideoActivity splash = Robolectric.buildActivity(avideoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// The video view is taken as the first child of the splash screen's content frame.
		ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("android.resource://com.drateno.TowerBloxxNY/" + R$raw.splashlogo, video.getVideoURIString());
		// The shadow does not play the video, so the completion listener is called directly.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(splash.isFinishing());
		assertTrue(game.videoPlayFinish);

		// Cleared again so the tap path is checked on its own, after the completion path has
		// already finished the screen.
		game.videoPlayFinish = false;
		splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(game.videoPlayFinish);
	}

	@Test
	public void moreGamesShowsThePlaceholderThatItsCloseButtonCloses() {
		game.showYodo1GMG();
		Yodo1GMGtempActivity moreGames = Robolectric.buildActivity(Yodo1GMGtempActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// The close button's id is looked up by name through the placeholder's getResId.
		moreGames.findViewById(moreGames.getResId(moreGames, "drateno_moregamestemp_close")).performClick();
		assertTrue(moreGames.isFinishing());
	}

	@Test
	public void sharePostsThroughTheServerAndUnlocks() throws Exception {
		// Redirects are not followed so the Location header, which carries the token, can be read
		// from the sign-in reply.
		HttpURLConnection signIn = (HttpURLConnection) new URL(server.root() + "auth/alpha").openConnection();
		signIn.setInstanceFollowRedirects(false);
		SNSAccessToken token = SNSAccessToken.createFromUri(Uri.parse(signIn.getHeaderField("Location")));
		// Storing the token for "alpha" makes the share screen post as a signed-in user.
		SDKManager.setAccessToken(game, "alpha", token, true);
		DCGotham.clickDrateno_Unlock = false;

		game.shareText(0);
		ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(DCGotham.ACTIVITY_SHARE, share.requestCode);
		Yodo1ShareActivity screen = Robolectric.buildActivity(Yodo1ShareActivity.class, share.intent).setup().get();
		int post = screen.getResources().getIdentifier("drateno_share_post", "id", screen.getPackageName());
		// The post button gets its click listener only after the screen finishes preparing, so the
		// test polls for it before clicking.
		for (int i = 0; i < 300 && !screen.findViewById(post).hasOnClickListeners(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		screen.findViewById(post).performClick();
		// A toast is the sign that the post attempt has finished.
		for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One second of looper time runs delayed tasks, such as the screen's finish after the
		// toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntilFinishing(screen);
		// The server records each post; the first must start with the network name and the game's
		// text 43 wrapped in #.
		assertTrue(server.posts.get(0).startsWith("alpha: #" + Toolkit.getText(43) + "#"));
		shadowOf(game).receiveResult(share.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertTrue(DCGotham.clickDrateno_Unlock);
	}
}
