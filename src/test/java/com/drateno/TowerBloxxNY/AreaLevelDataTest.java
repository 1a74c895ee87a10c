package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameRunner.class)
public class AreaLevelDataTest {

	private static Area loadArea(int area) {
		// Selects the area the board loads, then runs every loading step in order as the game
		// does.
		Map.smSelectedArea = area;
		Area board = new Area();
		for (int step = 0; step < Area.getLoadingCount(); step++) {
			board.load(step);
		}
		return board;
	}

	@Test
	public void boardLotsComeFromTheAreaDataAndThenFromTheSave() {
		// Starts the game and runs the main looper for two seconds of virtual time so startup has
		// finished before resources are loaded.
		Robolectric.buildActivity(DCGotham.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// the animations Game loads for the board (loadStateGroup 4 and 6)
		for (int level : new int[] {ResourceManager.COMMON_GRAPHICS_LOADING, ResourceManager.DISTRICT_LOADING}) {
			for (int step = 0; step < ResourceManager.getLoadingCount(level); step++) {
				ResourceManager.doLoadingStep(level, step, 0);
			}
		}

		// Indices are row * 5 + column: 12 is the centre and 6 is row 1, column 1. Index 0 has no
		// lot, so index 1 is the first lot.
		Area board = loadArea(0);
		// area 0 is 5x5: -1 no lot, 0 closed lot, 1 open lot
		assertEquals(5, board.mAreaWidth);
		assertEquals(5, board.mAreaHeight);
		assertArrayEquals(new byte[] {
				-1, 1, 1, 1, -1,
				1, 1, 1, 1, 1,
				1, 1, 0, 1, 1,
				0, 1, 1, 1, 0,
				-1, 0, 1, 0, -1 }, Game.smAreaSlotUpgrades[0]);
		// the first cell that holds a lot is selected
		assertEquals(1, board.getSelectedSlotIndex());

		// on the next visit the saved lots win over the level data
		Game.smAreaSlotUpgrades[0][12] = 1;
		Game.smAreaSlotUpgrades[0][6] = 3;
		board.unload();
		loadArea(0);
		assertEquals(1, Game.smAreaSlotUpgrades[0][12]);
		assertEquals(3, Game.smAreaSlotUpgrades[0][6]);
		assertEquals(-1, Game.smAreaSlotUpgrades[0][0]);
	}
}
