/*
 * Drives menu objects directly, without Launcher. The @Before method sets up a DCGotham and idles
 * the main looper so the menu fonts exist. Each test then builds a menu, feeds it key or pointer
 * events and reads what logicUpdate reports. The assertions expect logicUpdate to report a chosen
 * action as a pair once and then return null, and splitString to keep every line within the given
 * pixel width.
 */
package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameRunner.class)
public class MenuObjectTest {

	@Before
	public void start() {
		Robolectric.buildActivity(DCGotham.class).setup();
		// DCGotham's first loading steps register the default menu fonts.
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		}
	}

	@Test
	public void textScreenInstallsItsSoftKeyAndReturnsItOnce() {
		IMenu menu = DChocMIDlet.getInstance().getNewMenuObject();
		menu.setScreen(1, 2, 0);
		menu.setTitleBar("Trial", null, 1);
		// In Java source "\\n" is a backslash followed by n, not a newline; the last test shows
		// splitString breaks at that two-character sequence.
		menu.setItem(1, 1, "Play now\\nor later", null, 0);
		menu.setSoftkey(5, 1);
		menu.setSize(320, 480);
		menu.setVisible();
		assertEquals(5, Toolkit.getSoftKey(1));

		menu.keyEventOccurred(5, 3);
		// The pair is the screen id 1 given to setScreen, then soft key 5; the null on the next
		// call shows the choice is reported only once.
		assertArrayEquals(new int[] { 1, 5 }, menu.logicUpdate(40));
		assertNull(menu.logicUpdate(40));
	}

	@Test
	public void tappedListItemIsChosenUnlessLocked() {
		MenuObject menu = new MenuObject();
		menu.setScreen(0, 3, 0);
		menu.setItem(0, 0, "Build", null, -1);
		menu.setItem(2, 0, "Sell", null, -1);
		menu.setBounds(0, 100, 320, 200);
		menu.setSelectedItem(2);
		// The y is one pixel below the top of item 2's row, measured while item 2 is selected; the
		// selection then goes back to 0, so the tap itself must choose item 2.
		int y = menu.getSelectedItemY() + 1;
		menu.setSelectedItem(0);

		menu.pointerEventOccurred(10, y, 0);
		menu.pointerEventOccurred(10, y, 1);
		assertArrayEquals(new int[] { 2, 0 }, menu.logicUpdate(40));

		// After state 1 is set on item 2, the same tap still selects the item but logicUpdate
		// reports nothing, so the test treats state 1 as locked.
		menu.setSelectionItemState(2, 1);
		menu.pointerEventOccurred(10, y, 0);
		menu.pointerEventOccurred(10, y, 1);
		assertEquals(2, menu.getSelectedItem());
		assertNull(menu.logicUpdate(40));
	}

	@Test
	public void splitStringBreaksAtBackslashNAndWrapsAtTheWidth() {
		ImageFont font = new ImageFont(null, null, null, 0, ImageFont.BORDER_DISABLED);
		assertArrayEquals(new String[] { "one", "two" }, MenuObject.splitString("one\\ntwo", font, 320));
		String[] lines = MenuObject.splitString("a few words that cannot fit on one narrow line", font, 100);
		for (int i = 0; i < lines.length; i++) {
			assertEquals(true, font.stringWidth(lines[i]) <= 100);
		}
		assertEquals("a few words that cannot fit on one narrow line", String.join(" ", lines));
	}
}
