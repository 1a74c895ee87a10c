/*
 * Checks Toolkit's records, volumes and texts with a DCGotham built by Robolectric. The first test
 * writes values under one activity, destroys it, and reads them back under a second one. The other
 * two tests set up the activity and idle ten 40 ms frames before checking the read-only trial
 * store and the filled placeholders.
 */
package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolkitTest {

	@Test
	public void recordsAndVolumesSurviveARestartAndANullWriteErases() {
		ActivityController<DCGotham> first = Robolectric.buildActivity(DCGotham.class).create();
		Toolkit.writeRecord("GHST", new byte[] { 1, 2, 3 });
		Toolkit.setMusicVolume(0);
		// The first activity is destroyed before the second is created, so the values read below
		// must have outlived it.
		first.destroy();

		Robolectric.buildActivity(DCGotham.class).create();
		assertArrayEquals(new byte[] { 1, 2, 3 }, Toolkit.readRecord("GHST"));
		assertEquals(0, Toolkit.getMusicVolume());
		// The sound effect volume was never set here, so 5 is the value expected after a restart.
		assertEquals(5, Toolkit.getSoundEffectVolume());
		Toolkit.writeRecord("GHST", null);
		assertNull(Toolkit.readRecord("GHST"));
	}

	@Test
	public void theFreeTrialLeavesTheRecordStoreReadOnly() {
		Robolectric.buildActivity(DCGotham.class).setup();
		// Ten frames of 40 ms move the clock 400 ms; after that the write is expected to be
		// dropped, so readRecord returns null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40 * 10));
		Toolkit.writeRecord("gamedata", new byte[] { 1 });
		assertNull(Toolkit.readRecord("gamedata"));
	}

	@Test
	public void textsCarryThePlaceholdersTheirCallersFill() {
		Robolectric.buildActivity(DCGotham.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40 * 10));
		assertEquals("Start game", Toolkit.getText(TextIDs.TID_BUTTON_START_GAME));
		// Both the count id and the invalid id are expected to give an empty string, not an error.
		assertEquals("", Toolkit.getText(TextIDs.TEXT_COUNT));
		assertEquals("", Toolkit.getText(TextIDs.TID_INVALID));
		assertEquals("Card shop buy 3", Card.getActionName((byte) 20));
		assertEquals("Card shop buy description 500 5", Card.getActionDescription(21));
		// No action name or description of any card may keep an unfilled "{" placeholder.
		for (int i = 0; i < Card.ACTION_NAMES.length; i++) {
			assertFalse(Card.getActionName((byte) i).contains("{"));
			assertFalse(Card.getActionDescription(i).contains("{"));
		}
	}
}
