package com.drateno.sns.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drateno.sdk.SDKManager;
import com.drateno.sdk.SDKUtils;
import com.drateno.sdk.ui.UIUtils;
import com.drateno.sns.SNSAccessToken;
import com.drateno.stub.ApiServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Yodo1ShareActivityTest {
	private ApiServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	private Yodo1ShareActivity start(String appKey, String... snsIds) throws Exception {
		server = new ApiServer(0, snsIds);
		SDKManager.apiBase = server.base();
		for (String id : server.snsIds) {
			SDKManager.setAccessToken(context, id, null, false);
		}
		Intent intent = new Intent(context, Yodo1ShareActivity.class);
		intent.putExtra("app_key", appKey);
		intent.putExtra("app_secret", "YOUR_APP_SECRET");
		intent.putExtra("pic_key", SDKUtils.saveObject(BitmapFactory.decodeStream(context.getResources().openRawResource(
				context.getResources().getIdentifier("screen_share0", "drawable", context.getPackageName())))));
		intent.putExtra("status", "");
		intent.putExtra("topic", "Topic");
		intent.putExtra("fixed_text", "Fixed");
		return Robolectric.buildActivity(Yodo1ShareActivity.class, intent).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void step() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View view(Activity activity, String name) {
		return activity.findViewById(UIUtils.getResId(activity, name));
	}

	private static int page(Activity activity, int expected) throws InterruptedException {
		ViewFlipper flipper = (ViewFlipper) view(activity, "drateno_main_switcher");
		ListView list = (ListView) view(activity, "drateno_sns_list");
		for (int i = 0; i < 300 && (list.getAdapter() == null || flipper.getDisplayedChild() != expected) && !activity.isFinishing(); i++) {
			step();
		}
		return flipper.getDisplayedChild();
	}

	private static String text(Activity activity, String name) {
		return ((TextView) view(activity, name)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void signsInThroughTheAuthPageAndPostsThePicture() throws Exception {
		Yodo1ShareActivity activity = start(ApiServer.APP_KEY);
		assertEquals(0, page(activity, 0));
		ListView list = (ListView) view(activity, "drateno_sns_list");
		assertEquals(2, list.getAdapter().getCount());
		View alpha = row(list, 0);
		assertEquals("Share to Alpha", ((TextView) alpha.findViewById(UIUtils.getResId(activity, "drateno_sns_item_name"))).getText().toString());
		alpha.performClick();
		assertEquals(1, page(activity, 1));
		assertEquals("Topic", text(activity, "drateno_share_topic"));
		assertEquals("Fixed", text(activity, "drateno_share_fixed_text"));
		assertEquals(View.VISIBLE, view(activity, "drateno_share_picvideo_thumbnail").getVisibility());
		assertEquals("12/140", text(activity, "drateno_share_wordslimit"));
		((EditText) view(activity, "drateno_share_status")).setText("hi");
		assertEquals("14/140", text(activity, "drateno_share_wordslimit"));

		view(activity, "drateno_share_post").performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult auth = null;
		for (int i = 0; i < 300 && (auth = shadow.getNextStartedActivityForResult()) == null; i++) {
			step();
		}
		assertEquals(server.root() + "auth/alpha", auth.intent.getStringExtra("url"));
		Yodo1AuthActivity authActivity = Robolectric.buildActivity(Yodo1AuthActivity.class, auth.intent).setup().get();
		HttpURLConnection page = (HttpURLConnection) new URL(auth.intent.getStringExtra("url")).openConnection();
		page.setInstanceFollowRedirects(false);
		String redirect = page.getHeaderField("Location");
		WebView webView = authActivity.webView;
		shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
		assertTrue(authActivity.isFinishing());
		shadow.receiveResult(auth.intent, Activity.RESULT_OK, shadowOf(authActivity).getResultIntent());
		assertTrue(SDKManager.hasAccessToken("alpha"));

		for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
			step();
		}
		assertEquals("Shared.", ShadowToast.getTextOfLatestToast());
		assertEquals("alpha: #Topic#Fixedhi", server.posts.get(0));
		assertTrue(server.pictures.get(0) > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
		assertTrue(shadow.getResultIntent().getBooleanExtra("share_success", false));
	}

	@Test
	public void oneSnsGoesToComposeAndAnExpiredTokenOffersSignInAgain() throws Exception {
		SNSAccessToken stale = new SNSAccessToken();
		stale.snsId = "alpha";
		stale.uid = "u0";
		stale.token = "stale";
		SDKManager.setAccessToken(context, "alpha", stale, true);
		Yodo1ShareActivity activity = start(ApiServer.APP_KEY, "alpha");
		assertEquals(1, page(activity, 1));
		view(activity, "drateno_share_post").performClick();
		Dialog dialog = null;
		int message = UIUtils.getResId(activity, "drateno_dialog_message");
		for (int i = 0; i < 300 && ((dialog = ShadowDialog.getLatestDialog()) == null || dialog.findViewById(message) == null); i++) {
			step();
		}
		assertEquals("Your Alpha sign-in has expired. Sign in again?", ((TextView) dialog.findViewById(message)).getText().toString());
		assertTrue(server.posts.isEmpty());
	}

	@Test
	public void settingsListSignInStateAndAskBeforeSigningOut() throws Exception {
		Yodo1ShareActivity activity = start(ApiServer.APP_KEY);
		page(activity, 0);
		SNSAccessToken token = new SNSAccessToken();
		token.snsId = "alpha";
		token.token = "s9";
		SDKManager.setAccessToken(activity, "alpha", token, true);
		row((ListView) view(activity, "drateno_sns_list"), 1).performClick();
		view(activity, "drateno_title_menu").performClick();
		assertEquals(2, ((ViewFlipper) view(activity, "drateno_main_switcher")).getDisplayedChild());
		ListView settings = (ListView) view(activity, "drateno_setting_list");
		View alpha = row(settings, 0);
		int check = UIUtils.getResId(activity, "drateno_setting_item_check");
		assertTrue(((CheckBox) alpha.findViewById(check)).isChecked());
		assertFalse(((CheckBox) row(settings, 1).findViewById(check)).isChecked());

		alpha.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Sign out of this network?",
				((TextView) dialog.findViewById(UIUtils.getResId(activity, "drateno_dialog_message"))).getText().toString());
		assertTrue(SDKManager.hasAccessToken("alpha"));
		dialog.findViewById(UIUtils.getResId(activity, "drateno_dialog_confirm")).performClick();
		assertFalse(SDKManager.hasAccessToken("alpha"));
		assertFalse(((CheckBox) row(settings, 0).findViewById(check)).isChecked());
	}

	@Test
	public void unknownAppKeyFinishesWithoutSharing() throws Exception {
		Yodo1ShareActivity activity = start("WRONG_KEY");
		page(activity, 0);
		assertTrue(activity.isFinishing());
		assertEquals("Connection failed.", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("share_success", true));
	}
}
