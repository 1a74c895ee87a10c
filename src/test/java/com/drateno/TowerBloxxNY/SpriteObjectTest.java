/*
 * Checks the animation data and the sprite clock. setUp only creates a DCGotham and initializes
 * DavinciUtilities. The tests then load every animation that the loading table, TowerBlock and
 * DIRECT name. They step SpriteObject timers through play-once, looping and reversed cases, and
 * measure menu layout boxes and drawn digits against a 320x480 screen. A row's loading steps run
 * before getAnimation is asserted for that row's ids.
 */
package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteObjectTest {
	// loaded straight through DavinciUtilities: tower backgrounds, district backgrounds, splash, trophies
	private static final int[] DIRECT = { 131227, 131088, 131162, 131159, 131161, 131160, 131158, 131376, 131489, 131508, 131499,
			131496, 131080, 131312, 131313 };

	@Before
	public void setUp() {
		Robolectric.buildActivity(DCGotham.class).create();
		DavinciUtilities.initialize();
	}

	/**
	 * Reads a static field by reflection and passes null as the instance; unlike Launcher.field it
	 * looks only in the given class, not in its superclasses.
	 */
	private static Object field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void assertLoads(int id) {
		Animation a = DavinciUtilities.loadAnimation(id);
		assertNotNull("animation " + id, a);
		for (int n = 0; n < a.frames.length; n++) {
			// A frame counts as having art when its image loads; a frame whose column 4 is
			// negative passes without an image.
			assertTrue("frame " + n + " of " + id, a.frames[n][4] < 0 || a.getFrameImage(n) != null);
		}
	}

	@Test
	public void everyAnimationTheGameLoadsHasDataAndArt() throws Exception {
		int[][] table = (int[][]) field(ResourceManager.class, "loadingTable");
		for (int row = 0; row < table.length; row++) {
			// Every step of a row runs in order before that row's ids are checked.
			for (int step = 0; step < ResourceManager.getLoadingCount(row); step++) {
				ResourceManager.doLoadingStep(row, step, 0);
			}
			for (int id : table[row]) {
				// -1 marks an empty slot and is skipped; loadAnimation(-1) is expected to return
				// null further down.
				if (id != -1) {
					assertLoads(id);
					assertNotNull(ResourceManager.getAnimation(id));
				}
			}
		}
		for (int id : (int[]) field(TowerBlock.class, "blockAnimationIds")) {
			assertLoads(id);
			SpriteObject block = new SpriteObject(DavinciUtilities.loadAnimation(id));
			// Each block animation must have 11 frames; on the last one, index 10, box 0 must be
			// 158 wide.
			assertEquals(11, block.getFrameCount());
			block.setAnimationFrame(10);
			assertEquals(158, block.getCollisionBox(0).getWidth());
		}
		for (int id : DIRECT) {
			assertLoads(id);
		}
		assertNull(DavinciUtilities.loadAnimation(-1));
		Animation[] none = DavinciUtilities.loadAnimations(new int[] { -1, -1 });
		assertNull(none[1]);
		// A sprite built from an array that holds null entries reports width 0 instead of failing.
		assertEquals(0, new SpriteObject(none, true).getWidth());
		// tiles step by their size
		for (int id : new int[] { 131335, 131458, 131315, 131325, 131155, 196638 }) {
			assertTrue(ResourceManager.getAnimation(id).getWidth() > 0);
		}
		for (int id : new int[] { 131384, 131321, 131317, 131327, 131155 }) {
			assertTrue(ResourceManager.getAnimation(id).getHeight() > 0);
		}
	}

	@Test
	public void clockPlaysClampsLoopsAndReverses() {
		// 4 frames of 100 ms, played once by default
		SpriteObject discard = new SpriteObject(DavinciUtilities.loadAnimation(131505));
		// 4 frames × 100 ms = 400 ms; at 150 ms the sprite is inside the second frame, 100–199 ms,
		// so the index is 1.
		assertEquals(400, discard.getAnimationLength());
		discard.logicUpdate(150);
		assertEquals(1, discard.getCurrentFrameIndex());
		assertFalse(discard.isFinishedAnimation());
		// 150 + 1000 ms runs past 400, so the clock stops at 400 and the sprite stays on the last
		// frame, 3.
		discard.logicUpdate(1000);
		assertTrue(discard.isFinishedAnimation());
		assertEquals(3, discard.getCurrentFrameIndex());
		assertEquals(400, discard.getElapsedTime());
		discard.setElapsedTime(0);
		assertFalse(discard.isFinishedAnimation());
		// Frame 99 is clamped to the last frame, 3, and the elapsed time moves to that frame's
		// start, 3 × 100 = 300.
		discard.setAnimationFrame(99);
		assertEquals(3, discard.getCurrentFrameIndex());
		assertEquals(300, discard.getElapsedTime());
		discard.setElapsedTime(-50);
		assertEquals(0, discard.getElapsedTime());

		// reversed playback survives setAnimation and ends on the first frame
		discard.setReversedPlayback(true);
		// Reversed playback starts on frame 3 and needs the full 400 ms to reach frame 0.
		discard.setAnimation(0, 1, false);
		assertEquals(3, discard.getCurrentFrameIndex());
		discard.logicUpdate(400);
		assertTrue(discard.isFinishedAnimation());
		assertEquals(0, discard.getCurrentFrameIndex());

		// 3 frames of 80 ms looping; drawing at a given time leaves the clock alone
		SpriteObject sparks = new SpriteObject(DavinciUtilities.loadAnimation(131134));
		sparks.setAnimation(0, -1, false);
		// 3 × 80 = 240 ms per loop, so 250 ms wraps to 250 − 240 = 10.
		sparks.logicUpdate(250);
		assertEquals(10, sparks.getElapsedTime());
		assertFalse(sparks.isFinishedAnimation());
		Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		sparks.draw(g, 32, 32, 170);
		assertEquals(10, sparks.getElapsedTime());

		// the splash is built to play once; the achievement icon is done after 9999 ms
		SpriteObject splash = new SpriteObject(DavinciUtilities.loadAnimation(131080), false);
		// One millisecond short of the length still counts as playing, and the final millisecond
		// finishes the animation.
		splash.logicUpdate(splash.getAnimationLength() - 1);
		assertFalse(splash.isFinishedAnimation());
		splash.logicUpdate(1);
		assertTrue(splash.isFinishedAnimation());
		SpriteObject icon = new SpriteObject(DavinciUtilities.loadAnimation(131123));
		icon.setAnimation(0, 1, false);
		icon.logicUpdate(9999);
		assertTrue(icon.isFinishedAnimation());
	}

	@Test
	public void layoutsAndNumbersReadTheirBoxes() {
		// Rows 1 and 4 are loaded in full before either layout is built.
		for (int step = 0; step < ResourceManager.getLoadingCount(1); step++) {
			ResourceManager.doLoadingStep(1, step, 0);
		}
		for (int step = 0; step < ResourceManager.getLoadingCount(4); step++) {
			ResourceManager.doLoadingStep(4, step, 0);
		}
		MenuLayout main = new MenuLayout();
		main.loadLayout(MenuLayout.TYPE_MAIN_MENU);
		MenuLayout board = new MenuLayout();
		board.loadLayout(MenuLayout.TYPE_BOARD_VIEW);
		// Rows 0–61 of the main menu layout and rows 0–34 of the board layout must each have a
		// positive size and fit inside 320x480.
		for (int row = 0; row < 62; row++) {
			assertOnScreen(main, row);
		}
		for (int row = 0; row < 35; row++) {
			assertOnScreen(board, row);
		}
		// the upsell button of the lite game comes from box 99 of frame 1
		assertTrue(main.getLayoutCoordinate(MenuLayout.ITEM_UPSELL_BUTTON, MenuLayout.COORDINATE_VALUE_W) > 0);

		// number glyphs advance by box 0 and sit on the given line
		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		Graphics g = new Graphics(new Canvas(bitmap));
		SpriteObject digits = new SpriteObject(DavinciUtilities.loadAnimation(131211));
		digits.setAnimationFrame(0);
		// The advance is the width of box 0 on frame 0; the three digits of 905 are drawn
		// left-aligned from x 100 on the line y 200.
		int advance = digits.getCollisionBox(0).getWidth();
		Utils.drawNumber(g, digits, 905, 100, 200, Graphics.LEFT);
		int left = 320, right = -1, top = 480, bottom = -1;
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 320; x++) {
				if ((bitmap.getPixel(x, y) & 0xFFFFFF) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		// With an advance of a = 20, the leftmost lit pixel must fall in 100–119 and the rightmost
		// in 141–159, inside the third glyph; every lit pixel must sit above y 200 and no higher
		// than one frame height.
		assertTrue(left >= 100 && left < 100 + advance);
		assertTrue(right > 100 + 2 * advance && right < 100 + 3 * advance);
		assertTrue(bottom < 200 && top >= 200 - digits.getFrameHeight(0));
	}

	private static void assertOnScreen(MenuLayout layout, int row) {
		int x = layout.getLayoutCoordinate(row, MenuLayout.COORDINATE_VALUE_X);
		int y = layout.getLayoutCoordinate(row, MenuLayout.COORDINATE_VALUE_Y);
		int w = layout.getLayoutCoordinate(row, MenuLayout.COORDINATE_VALUE_W);
		int h = layout.getLayoutCoordinate(row, MenuLayout.COORDINATE_VALUE_H);
		assertTrue("row " + row, w > 0 && h > 0 && x >= 0 && y >= 0 && x + w <= 320 && y + h <= 480);
	}
}
