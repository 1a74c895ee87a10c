/*
 * Tests the app-update activity against a local ApiServer stub. Before each test,
 * SDKManager.apiBase points at the stub; each test starts the activity with intent extras, waits
 * for its views and reads the result it finishes with. The stub's version fields decide whether an
 * update is offered. A wrong key, or a server that never answers, must end with
 * AU_RESULT_NOUPDATE.
 */
package com.drateno.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drateno.sdk.SDKManager;
import com.drateno.sdk.SDKUtils;
import com.drateno.sdk.ui.UIUtils;
import com.drateno.stub.ApiServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Yodo1AppUpdateActivityTest {
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the stub take a free port; apiBase is static, so it is set again before each
		// test.
		server = new ApiServer(0);
		SDKManager.apiBase = server.base();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static Yodo1AppUpdateActivity start(String appKey, boolean promptNoUpdate) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Yodo1AppUpdateActivity.class);
		intent.putExtra("app_key", appKey);
		intent.putExtra("app_secret", "YOUR_APP_SECRET");
		intent.putExtra("pormpt_noupdate", promptNoUpdate);
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(Yodo1AppUpdateActivity.class, intent).setup().get();
	}

	/**
	 * Polls up to 300 × 10 ms until the named view exists or the activity is finishing, idling the
	 * main looper so posted results reach the UI; returns null if the view never appears.
	 */
	private static TextView view(Activity activity, String name) throws InterruptedException {
		for (int i = 0; i < 300 && !activity.isFinishing() && activity.findViewById(UIUtils.getResId(activity, name)) == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (TextView) activity.findViewById(UIUtils.getResId(activity, name));
	}

	/**
	 * Valid only after the activity finished; -1 means no "result" extra was set.
	 */
	private static int result(Activity activity) {
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getResultIntent().getIntExtra("result", -1);
	}

	@Test
	public void offersTheNewerVersionTheServerReports() throws Exception {
		// The stub reports version 2, newer than the installed one.
		server.versionCode = 2;
		server.versionName = "2.0";
		Yodo1AppUpdateActivity activity = start(ApiServer.APP_KEY, false);
		assertEquals("A new version of TowerBloxxNY (2.0) is available.", view(activity, "drateno_appupdate_description").getText().toString());
		view(activity, "drateno_appupdate_update").performClick();
		// The update button opens the stub's download address in a new activity.
		assertEquals(server.root() + "download", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(Yodo1AppUpdateActivity.AU_RESULT_OK, result(activity));
	}

	@Test
	public void showsUpToDateWhenAskedAndTheVersionIsCurrent() throws Exception {
		Yodo1AppUpdateActivity activity = start(ApiServer.APP_KEY, true);
		assertEquals("You have the newest version.", view(activity, "drateno_appupdate_description").getText().toString());
		assertEquals(View.GONE, view(activity, "drateno_appupdate_update").getVisibility());
		view(activity, "drateno_appupdate_cancel").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSavedTokenIsSentWithTheVersionRequest() throws Exception {
		// Fetches a token from the stub and saves the raw reply, then clears the in-memory token
		// so the activity has only the saved one to send.
		InputStream reply = new URL(server.base() + "oauth2/authorize.json?app_key=" + ApiServer.APP_KEY).openStream();
		SDKUtils.saveResponse(RuntimeEnvironment.getApplication(), "access_token", new String(reply.readAllBytes(), "UTF-8"));
		reply.close();
		SDKManager.setYodo1AccessToken(null);
		server.versionCode = 2;
		Yodo1AppUpdateActivity activity = start(ApiServer.APP_KEY, false);
		assertEquals(View.VISIBLE, view(activity, "drateno_appupdate_update").getVisibility());
	}

	@Test
	public void errorReplyOrTimeoutFinishesWithoutUpdate() throws Exception {
		// A wrong key gets an error reply, and the activity finishes without offering an update.
		Yodo1AppUpdateActivity activity = start("WRONG_KEY", false);
		view(activity, "drateno_appupdate_description");
		assertEquals(Yodo1AppUpdateActivity.AU_RESULT_NOUPDATE, result(activity));

		ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		try {
			// Points the API at a socket that never answers.
			SDKManager.apiBase = "http://127.0.0.1:" + silent.getLocalPort() + "/1/";
			activity = start(ApiServer.APP_KEY, false);
			// After 3.9 s of looper time the activity must still be open, and after 0.2 s more,
			// 4.1 s in all, it must have finished, so the timeout falls between the two.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
			assertTrue(!activity.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			assertEquals(Yodo1AppUpdateActivity.AU_RESULT_NOUPDATE, result(activity));
		} finally {
			silent.close();
		}
	}
}
