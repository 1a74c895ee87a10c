/*
 * Launches the game activity with native graphics and checks its start sequence: the single update
 * check, the free-trial screen, the launch count kept in record "pc", the back key and music
 * across pause and resume. start() resets the static trial object, gives every media file a 1000
 * ms length so music can play, and writes the launch record after create and before the rest of
 * the lifecycle. frames(n) advances the main looper 40 ms per frame. toTrialScreen answers the
 * update check with result 1, marks the splash video done and runs frames until soft key 0 is set.
 */
package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DChocMIDletTest {
	private ActivityController<DCGotham> controller;
	private DCGotham game;

	/**
	 * Reads a private field through reflection on the class given, so a field declared on a
	 * superclass can be reached.
	 */
	private static Object field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void frames(int n) {
		// At 40 ms per frame, frames(20) runs 800 ms of scheduled callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40L * n));
	}

	/** A new process: no trial object yet, the launch count as given (null: first launch). */
	private void start(byte[] launches) throws Exception {
		Field trial = FreeTrial.class.getDeclaredField("licenseManager");
		trial.setAccessible(true);
		// Setting the static to null makes the game build its trial object afresh.
		trial.set(null, null);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Each media file reports a 1000 ms duration with no preparation delay.
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		controller = Robolectric.buildActivity(DCGotham.class).create();
		game = controller.get();
		// Written between create and start, so the launch record is in place before the later
		// lifecycle steps run.
		Toolkit.writeRecord("pc", launches);
		controller.start().postCreate(null).resume().visible();
	}

	/** Runs the splash screens (answering the update check and the video) up to the trial screen. */
	private void toTrialScreen() {
		frames(20);
		ShadowActivity.IntentForResult update = shadowOf(game).getNextStartedActivityForResult();
		// The update answer carries result 1 in its extras.
		shadowOf(game).receiveResult(update.intent, Activity.RESULT_OK, new Intent().putExtra("result", 1));
		game.videoPlayFinish = true;
		// -1 means no soft key yet; the loop allows up to 400 frames, 16 seconds of game time.
		for (int i = 0; i < 400 && Toolkit.getSoftKey(0) == -1; i++) {
			frames(1);
		}
	}

	private void tap(int x, int y) {
		// Touches go straight to the game's view, the first child of the content frame.
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void back() {
		// Both the down and the up event are sent, then one frame so the game acts on the key.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	@Test
	public void loadsIntoTheGameFlowAndStartsTheUpdateCheckOnce() throws Exception {
		start(null);
		frames(40);
		ShadowActivity.IntentForResult update = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.drateno.game.ui.Yodo1AppUpdateActivity", update.intent.getComponent().getClassName());
		assertEquals(1, update.requestCode);
		// Null here proves that only one screen was started for a result during those 40 frames.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void softKeyTapStartsTheTrialAndPauseResumeRestartsTheMusic() throws Exception {
		start(null);
		toTrialScreen();
		assertEquals(1, Toolkit.getSoftKey(0));
		back();
		// On the trial screen back does not finish the game and leaves the soft key unchanged.
		assertFalse(game.isFinishing());
		assertEquals(1, Toolkit.getSoftKey(0));
		// the view is 470 high: 435 is logical 444, inside the 40 px soft key bar
		tap(40, 435);
		frames(30);
		assertEquals(-1, Toolkit.getSoftKey(0));
		assertNotNull(game.adView);
		// The title music's player is private to AMusic, so it is read by reflection.
		MediaPlayer title = (MediaPlayer) field(DCGotham.aMusics[0], AMusic.class, "player");
		assertTrue(title.isPlaying());

		controller.pause();
		assertFalse(title.isPlaying());
		// Fifty frames, two seconds, pass while paused before resuming.
		frames(50);
		controller.resume();
		frames(2);
		assertTrue(title.isPlaying());
	}

	@Test
	public void sixthLaunchOpensOnTheExpiredScreenWhereBackQuits() throws Exception {
		// A stored count of 5 makes this the sixth launch, and the count read back after the
		// splash is 6.
		start(new byte[] { 5 });
		toTrialScreen();
		assertEquals(6, Toolkit.readRecord("pc")[0]);
		assertEquals(6, Toolkit.getSoftKey(1));
		back();
		assertTrue(game.isFinishing());
	}
}
