/*
 * Runs the more-games activity against an ApiServer. start() builds the activity with an intent
 * that carries app key and secret extras, then polls the main looper until bitmapHolder is set.
 * The test expects eleven games split 9 + 2 over two pages and checks the page buttons and the
 * saved responses. It also expects a second start to need no new listing request, so the server
 * logs the listing path exactly once.
 */
package com.drateno.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.drateno.sdk.SDKManager;
import com.drateno.sdk.SDKUtils;
import com.drateno.sdk.ui.UIUtils;
import com.drateno.stub.ApiServer;
import com.drateno.widget.PageIndicator;
import com.drateno.widget.WorkSpace;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MoreGamesActivityTest {

	private static Yodo1MoreGamesActivity start() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Yodo1MoreGamesActivity.class);
		intent.putExtra("app_key", ApiServer.APP_KEY);
		intent.putExtra("app_secret", "YOUR_APP_SECRET");
		Yodo1MoreGamesActivity activity = Robolectric.buildActivity(Yodo1MoreGamesActivity.class, intent).setup().get();
		// Up to 300 rounds of 10 ms, about 3 s of wall time; the loop stops early once
		// bitmapHolder is set, and start returns the activity even if it never is.
		for (int i = 0; i < 300 && activity.bitmapHolder == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void showsTheGamesInPagesWithTheIndicatorAndKeepsThemForTheNextVisit() throws Exception {
		ApiServer server = new ApiServer(0);
		try {
			// apiBase is set on SDKManager itself, so it has to point at the server before start()
			// builds the activity.
			SDKManager.apiBase = server.base();
			Yodo1MoreGamesActivity activity = start();
			WorkSpace pages = (WorkSpace) activity.findViewById(UIUtils.getResId(activity, "drateno_moregames_content"));
			assertEquals(2, pages.getChildCount());
			assertEquals(9, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
			assertEquals(2, ((GridView) pages.getChildAt(1)).getAdapter().getCount());
			PageIndicator indicator = (PageIndicator) activity.findViewById(UIUtils.getResId(activity, "drateno_moregames_pageindicator"));
			assertEquals(10 * 2 + 7 + 2, indicator.getMeasuredWidth());
			View next = activity.findViewById(UIUtils.getResId(activity, "drateno_moregames_nextpage"));
			View prev = activity.findViewById(UIUtils.getResId(activity, "drateno_moregames_prevpage"));
			assertEquals(View.GONE, prev.getVisibility());
			next.performClick();
			// One click moves to page 1, the second and last page, so next is hidden and prev is
			// shown.
			assertEquals(1, pages.getCurPage());
			assertEquals(View.GONE, next.getVisibility());
			assertEquals(View.VISIBLE, prev.getVisibility());

			Context context = RuntimeEnvironment.getApplication();
			assertTrue(SDKUtils.loadSavedResponse(context, "more_games").contains("Game 11"));
			assertTrue(SDKUtils.loadSavedResponse(context, "access_token").contains("\"access_token\""));
			activity.findViewById(UIUtils.getResId(activity, "drateno_moregames_close")).performClick();
			assertTrue(activity.isFinishing());
			// The second start must show the games again while the listing path stays at one
			// request, so the second visit is served from the saved response.
			assertNotNull(start().bitmapHolder);
			assertEquals(1, Collections.frequency(server.requests, "1/games/moregames.json"));
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop();
		}
	}
}
