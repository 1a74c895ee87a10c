package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.drateno.sdk.SDKManager;
import com.drateno.sns.SNSAccessToken;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The main menu's screens and the lite gate, from DCGotham's start (the free trial in force). */
@RunWith(GameRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
public class MenuJobsTest {
	/**
	 * A fresh Launcher per test; realTime stays false, so frames never sleep.
	 */
	final Launcher h = new Launcher();

	@After
	public void stop() {
		h.stop();
	}

	int menuState() throws Exception {
		return (Integer) Launcher.field(h.menus(), "menuState");
	}

	@Test
	public void liteLocksProfileAndInstructionPagesShowsLiteAboutAndOffersTheUpsell() throws Exception {
		h.toMainMenu();
		Object menus = h.menus();
		h.press(menus, 8); // settings
		h.press(menus, 24); // music off
		assertEquals(0, Toolkit.getMusicVolume());
		h.press(menus, 32); // back: the settings are saved, but the trial lets no record be written
		assertEquals(0, menuState());
		assertEquals(null, Toolkit.readRecord("settings"));
		h.tap(214, 446); // toolbox (help)
		h.waitMs(1500);
		assertEquals(2, menuState());
		h.press(menus, 9); // profile: locked
		assertEquals(2, menuState());
		h.press(menus, 12); // about
		assertEquals(22, menuState());
		assertEquals(Toolkit.getText(105), Launcher.field(menus, "titleText"));
		h.press(menus, 32);
		h.press(menus, 10); // instructions
		h.press(menus, 20); // a page of the full game: locked
		assertEquals(4, menuState());
		h.press(menus, 19); // an open page
		assertEquals(17, menuState());
		assertEquals(Toolkit.getText(118), Launcher.field(menus, "titleText"));
		h.press(menus, 32);
		h.press(menus, 32);
		h.press(menus, 32);
		assertEquals(0, menuState());
		h.press(menus, 31); // the upsell banner
		assertEquals(25, menuState());
		assertNotNull(Launcher.field(menus, "messageBox"));
		h.press(menus, 32);
		assertEquals(0, menuState());
	}

	static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	@Test
	public void aSuccessfulShareFromTheMainMenuCountsTowardTheUnlock() throws Exception {
		h.toMainMenu();
		HttpURLConnection signIn = (HttpURLConnection) new URL(h.api.root() + "auth/alpha").openConnection();
		// Redirects are off so the Location header can be read; it holds the token's URI for
		// setAccessToken.
		signIn.setInstanceFollowRedirects(false);
		SDKManager.setAccessToken(h.game, "alpha", SNSAccessToken.createFromUri(Uri.parse(signIn.getHeaderField("Location"))), true);
		h.tap(106, 446); // share
		h.waitMs(2000);
		Activity share = h.top();
		assertEquals("com.drateno.sns.ui.Yodo1ShareActivity", share.getClass().getName());
		ListView list = (ListView) share.findViewById(id(share, "drateno_sns_list"));
		// Up to 300 rounds of 20 ms (about 6 s), with a frame each so the activity handles what
		// arrives.
		for (int k = 0; k < 300 && list.getAdapter() == null; k++) {
			Thread.sleep(20); // the networks come from the server on the SDK's own thread
			h.frame();
		}
		list.getAdapter().getView(0, null, list).performClick(); // "Share to Alpha"
		View post = share.findViewById(id(share, "drateno_share_post"));
		// The post button only gets its listener a few frames after the network is chosen.
		for (int k = 0; k < 100 && !post.hasOnClickListeners(); k++) {
			h.frame();
		}
		assertFalse(DCGotham.clickDrateno_Unlock);
		post.performClick();
		// The share activity finishing and being popped is the sign that the post went through.
		for (int k = 0; k < 300 && h.top() == share; k++) {
			Thread.sleep(20); // the post goes to the server on the SDK's own thread
			h.frame();
		}
		assertEquals(h.game, h.top());
		assertTrue(DCGotham.clickDrateno_Unlock);
		h.tap(160, 25); // the ad banner, twice
		h.tap(160, 25);
		assertEquals(2, DCGotham.clickDomobCount);
		assertTrue(DCGotham.openLite); // the quick game's height is still missing
	}
}
