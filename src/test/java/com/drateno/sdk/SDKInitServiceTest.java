package com.drateno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drateno.stub.ApiServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKInitServiceTest {
	private static final String[] KEYS = { "access_token", "config_changes", "sns_infos", "more_games",
			"drateno_sns_accounts", "drateno_app_accounts", "sns_keys_map", "app_version" };
	private ApiServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(0);
		SDKManager.apiBase = server.base();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private int count(String api) {
		return Collections.frequency(server.requests, "1/" + api + ".json");
	}

	private void start() {
		Intent intent = new Intent(context, SDKInitService.class);
		intent.putExtra("app_key", ApiServer.APP_KEY);
		intent.putExtra("app_secret", "YOUR_APP_SECRET");
		Robolectric.buildService(SDKInitService.class, intent).create().startCommand(0, 1);
	}

	private void waitForVersion(String name) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			String saved = SDKUtils.loadSavedResponse(context, "app_version");
			if (saved != null && saved.contains("\"" + name + "\"")) {
				return;
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void savesEveryReplyAndRefetchesOnlyWhatTheConfigMarksChanged() throws Exception {
		start();
		waitForVersion("1.0");
		for (String key : KEYS) {
			assertTrue(key, SDKUtils.loadSavedResponse(context, key) != null);
		}
		assertTrue(SDKUtils.loadSavedResponse(context, "sns_infos").contains("\"alpha\""));

		server.lastModified.put("sns/list", 2000L);
		server.lastModified.put("games/check_updates", 2000L);
		server.versionName = "1.1";
		start();
		waitForVersion("1.1");
		assertEquals(1, count("oauth2/authorize"));
		assertEquals(2, count("config/check_updates"));
		assertEquals(2, count("sns/list"));
		assertEquals(2, count("games/check_updates"));
		assertEquals(1, count("games/moregames"));
		assertEquals(1, count("sns/socialkit_accounts"));
		assertEquals(1, count("sns/official_accounts"));
		assertEquals(1, count("sns/keys_map"));
	}
}
