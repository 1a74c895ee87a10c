package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Build city, from DCGotham's start: the map, the district board, its tower game; then the board's rules. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
public class CityJobsTest {
	final Launcher h = new Launcher();

	@After
	public void stop() {
		h.stop();
	}

	static Object f(Object o, String name) throws Exception {
		return Launcher.field(o, name);
	}

	static Object call(Object o, String name, Object... args) throws Exception {
		// Takes the first declared method with this name and argument count. Inherited methods are
		// not found, and arguments are passed boxed.
		for (Method m : o.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	Area area() throws Exception {
		return (Area) f(h.handler(), "areaScreen");
	}

	int mode() throws Exception {
		return (Integer) f(area(), "areaState2");
	}

	/** Main menu, Play, Board game: the map. */
	void toMap() throws Exception {
		h.toMainMenu();
		h.press(h.menus(), 0);
		h.press(h.menus(), 4);
		h.waitMs(4000);
	}

	/** The map's play button: the board of district 0. */
	void toBoard() throws Exception {
		toMap();
		// The play button's logical position on the map.
		h.tap(280, 435);
		h.waitMs(5000);
	}

	/** Taps away the board's character screens (a tap elsewhere on the board confirms its action). */
	void talk() throws Exception {
		// At most 20 taps, so a screen that never closes cannot hang the test.
		for (int k = 0; k < 20 && area().isCharacterTalking(); k++) {
			h.tap(160, 300);
			h.waitMs(400);
		}
	}

	void tapRect(MenuLayout l, int r) throws Exception {
		// Taps the centre of layout rect r, whose coordinates 0..3 are x, y, width and height. A
		// rect of (10, 20, 100, 40) is tapped at (60, 40).
		h.tap(l.getLayoutCoordinate(r, 0) + l.getLayoutCoordinate(r, 2) / 2, l.getLayoutCoordinate(r, 1) + l.getLayoutCoordinate(r, 3) / 2);
		h.waitMs(500);
	}

	/** Plays the tower game, tapping when the hanging block (or the roof) will land on the top. */
	void build() throws Exception {
		int lastX = 0;
		// Runs while gameState stays 0, for at most 2000 frames.
		for (int k = 0; k < 2000 && (Integer) f(h.engine(), "gameState") == 0; k++) {
			TowerLogic t = h.tower();
			TowerBlock b = ((TowerBlock[]) f(t, "activeBlocks"))[0];
			TowerBlock[] stack = (TowerBlock[]) f(t, "stackBlocks");
			int height = t.getTowerHeight();
			int x = b == null ? 0 : b.getX();
			// The target is the x of the top stacked block. With an empty tower the block aims at
			// itself, so the first tap lands as soon as it is allowed.
			int top = height == 0 ? x : stack[Math.min(stack.length - 1, height - 1)].getX();
			// Predicts the block's x seven frames ahead from its last step; x 1000 after 980
			// predicts 1140. It taps within 500 of the target, or 1500 in state 6.
			if (b != null && (b.getState() == 1 || b.getState() == 6)
					&& Math.abs(x + (x - lastX) * 7 - top) < (b.getState() == 6 ? 1500 : 500)) {
				h.tap(160, 300);
			} else {
				h.frame();
			}
			lastX = x;
		}
	}

	/** Closes the achievement boxes and the score card (right button, else a tap). */
	void leaveGame() throws Exception {
		// 21 is the tower game's state. At most 10 boxes are closed.
		for (int k = 0; k < 10 && h.state() == 21; k++) {
			Object box = f(h.engine(), "popUpBox");
			Object[] b = box == null ? null : (Object[]) f(box, "buttons");
			if (b != null && b[1] != null) {
				// the right button reaches past the screen's edge: its part on the screen
				h.tap(Math.min(300, (Integer) f(b[1], "centerX")), (Integer) f(b[1], "centerY"));
			} else {
				h.tap(160, 240);
			}
			h.waitMs(1500);
		}
	}

	@Test
	public void buildCityDrawsACardBuildsATowerPlacesItAndQuitsToTheMainMenu() throws Exception {
		toMap();
		// 28 is the map, 29 the district board, 21 the tower game and 30 the menus.
		assertEquals(28, h.state());
		h.tap(280, 435);
		h.waitMs(5000);
		assertEquals(29, h.state());
		talk();
		int camera = (Integer) f(area(), "cameraX");
		h.drag(200, 250, 120, 250); // a drag scrolls the board
		assertTrue(camera != (Integer) f(area(), "cameraX"));
		playCard(); // the deck's first card: build a tower
		assertEquals(2, mode());
		h.waitMs(2000);
		h.tap(160, 435); // the ticker under the panel, before a tower is chosen: the panel waits
		assertEquals(2, mode());
		tapRect((MenuLayout) f(area(), "mMenuLayout"), 12); // tower type 0
		h.press(area(), 1);
		h.waitMs(3000);
		assertEquals(21, h.state());
		assertEquals(0, GameEngine.getGameType());
		build();
		assertEquals(Tuner.TOWER_HEIGHTS[0], h.tower().getTowerHeight());
		leaveGame();
		h.waitMs(3000);
		assertEquals(29, h.state());
		assertEquals(3, mode()); // placing the tower just built
		talk();
		int slot = area().getSelectedSlotIndex();
		h.press(area(), 1);
		// The built tower is type 0 on the selected slot. As the only tower, its population is the
		// district's whole happiness, and the card index has moved on to 1.
		assertEquals(0, Game.smAreaSlotTowers[0][slot]);
		assertEquals(Tuner.TOWER_HEIGHTS[0], Game.smAreaSlotTowerHeights[0][slot]);
		assertTrue(Game.smAreaSlotPopulations[0][slot] > 0);
		assertEquals(Game.smAreaSlotPopulations[0][slot], Game.smAreaHappinessScore[0]);
		assertEquals(1, Game.smAreaCardIndex[0]);
		talk();
		h.press(area(), 0); // toolbox
		assertEquals(27, mode());
		Object[] tools = (Object[]) f(area(), "mToolButtons");
		h.tap((Integer) f(tools[0], "centerX"), (Integer) f(tools[0], "centerY")); // music off
		h.waitMs(1000);
		assertEquals(0, Toolkit.getMusicVolume());
		Object quit = tools[1];
		h.tap((Integer) f(quit, "centerX"), (Integer) f(quit, "centerY"));
		h.waitMs(3000);
		assertEquals(30, h.state());
		assertEquals(0, f(h.menus(), "menuState"));
	}

	@Test
	public void mapOpensTheFirstDistrictOnlyAndItsBackButtonReturnsToTheMainMenu() throws Exception {
		toMap();
		assertEquals(28, h.state());
		assertEquals(0, Game.smAreaHappinessScore[0]);
		assertEquals(-1, Game.smAreaHappinessScore[1]);
		assertEquals(Toolkit.getText(208), Map.smAreaName);
		h.tap(40, 435);
		h.waitMs(3000);
		assertEquals(30, h.state());
	}

	/** Land of the right kind pays, a type-1 neighbour doubles, a type-3 neighbour cancels. */
	@Test
	public void towerRelationsScoreLandAndNeighbours() throws Exception {
		toBoard();
		Area a = area();
		int w = (Integer) f(a, "mAreaWidth");
		// Slot w + 1 is row 1, column 1, so s - 1, s + 1, s - w and s + w all lie on the board.
		int s = w + 1; // a slot with neighbours on all sides
		Arrays.fill(Game.smAreaSlotTowers[0], (byte) -1);
		Game.smAreaSlotUpgrades[0][s] = 2;
		// Land 2 pays 120 for 20. A type-1 neighbour doubles it to 240, a type-3 neighbour cancels
		// it, and land 0 pays nothing.
		assertEquals(120, call(a, "applyRelationScore", s, 0, 20));
		Game.smAreaSlotTowers[0][s + 1] = 1;
		assertEquals(240, call(a, "applyRelationScore", s, 0, 20));
		Game.smAreaSlotTowers[0][s - 1] = 3;
		assertEquals(0, call(a, "applyRelationScore", s, 0, 20));
		Game.smAreaSlotUpgrades[0][s] = 0;
		assertEquals(0, call(a, "applyRelationScore", s, 0, 20));
		// type-0 neighbours count their population, +100 on land 2; capacity 15 keeps half of it
		Arrays.fill(Game.smAreaSlotTowers[0], (byte) -1);
		Game.smAreaSlotTowers[0][s - w] = 0;
		Game.smAreaSlotPopulations[0][s - w] = 60;
		Game.smAreaSlotUpgrades[0][s - w] = 2;
		Game.smAreaSlotTowers[0][s + w] = 0;
		Game.smAreaSlotPopulations[0][s + w] = 40;
		Game.smAreaSlotUpgrades[0][s + w] = 1;
		// 60 + 100 for land 2, plus 40, makes 200; half of that is 100.
		assertEquals(100, call(a, "calcNeighbourScore", s, false));
		Game.smAreaSlotTowers[0][s + w + 1] = 3; // beside the lower neighbour: it no longer counts
		// Only the upper neighbour still counts: (60 + 100) / 2 = 80.
		assertEquals(80, call(a, "calcNeighbourScore", s, false));
	}

	/** Happiness +300 ends the turn, inspection fines towers (also after a tower panel was left), land unlock picks a closed lot. */
	@Test
	public void cardActionsChangeHappinessAndBoardMode() throws Exception {
		toBoard();
		playCard(); // the first card's tower panel: a tower, then back to the card
		tapRect((MenuLayout) f(area(), "mMenuLayout"), 12);
		h.press(area(), 3);
		assertEquals(1, mode());
		Area a = area();
		int before = Game.smAreaHappinessScore[0];
		// Action 5 adds 300 to happiness and returns 2, the turn's end.
		assertEquals(2, call(a, "applyCardAction", 5));
		assertEquals(before + 300, Game.smAreaHappinessScore[0]);
		Arrays.fill(Game.smAreaSlotTowers[0], (byte) -1);
		assertEquals(2, call(a, "applyCardAction", 18)); // no tower: a message, turn over
		Game.smAreaSlotTowers[0][0] = 0;
		Game.smAreaSlotTowers[0][1] = 1;
		Game.smAreaSlotTowers[0][2] = 2; // monuments are not inspected
		Game.smAreaSlotTowerUpgrades[0][1] = 8; // nor towers with upgrade 8
		// Only slot 0's type-0 tower is inspected, so happiness drops by 20.
		assertEquals(-1, call(a, "applyCardAction", 18));
		assertEquals(before + 300 - 20, Game.smAreaHappinessScore[0]);
		assertEquals(15, f(a, "areaBoardMode"));
		int closed = -1;
		// Scanning down from the end leaves the lowest closed index.
		for (int i = Game.smAreaSlotUpgrades[0].length - 1; i >= 0; i--) {
			if (Game.smAreaSlotUpgrades[0][i] == 0) {
				closed = i;
			}
		}
		// The selected slot is opened first, so the unlock has to move the selection to a closed
		// lot.
		Game.smAreaSlotUpgrades[0][a.getSelectedSlotIndex()] = 1;
		assertEquals(-1, call(a, "applyCardAction", 3));
		assertEquals(closed, a.getSelectedSlotIndex());
		assertEquals(5, f(a, "areaBoardMode"));
	}

	@Test
	public void liteEndsTheDistrictAfterItsNinthCardWithTheUpsell() throws Exception {
		toBoard();
		talk();
		// After eight turns, the next draw is the ninth card, the lite version's last.
		Game.smAreaCardIndex[0] = 8; // eight turns played
		area().setAreaBoardMode(21); // the turn is over: the next card is drawn
		h.waitMs(3000);
		assertEquals(9, Game.smAreaCardIndex[0]);
		assertTrue(area().isCharacterTalking());
		assertTrue(Game.smGoToPremium);
		talk();
		h.waitMs(3000);
		assertEquals(30, h.state());
		assertEquals(25, f(h.menus(), "menuState"));
	}

	/** Plays the current card's first action: the deck, then its confirm button. */
	void playCard() throws Exception {
		talk();
		tapRect((MenuLayout) f(area(), "mMenuLayout"), 4);
		// A character screen's release may already confirm the card, so the confirm button is
		// pressed only if the card is still waiting.
		talk(); // the release of the tap that closes a character screen may confirm the card already
		if (mode() == 1) {
			h.press(area(), 1);
		}
	}

	@Test
	public void cardsUnlockATowerAndALotBuyFromTheShopAndUpgradeATower() throws Exception {
		toBoard();
		talk();
		GameProgression p = GameProgression.getInstance();
		assertFalse(p.isTowerUnlocked(0, 1));
		Game.smAreaCardIndex[0] = 1; // the deck's second card: unlock a tower
		playCard();
		assertEquals(7, mode());
		tapRect((MenuLayout) f(area(), "mMenuLayout"), 18); // tower type 1
		h.press(area(), 1);
		assertTrue(p.isTowerUnlocked(0, 1));
		talk();
		h.press(area(), 1); // past the new tower's show
		h.waitMs(2000);
		assertEquals(2, Game.smAreaCardIndex[0]);
		Game.smAreaCardIndex[0] = 3; // the fourth: unlock land, on the first closed lot
		playCard();
		assertEquals(5, mode());
		int slot = area().getSelectedSlotIndex();
		assertEquals(0, Game.smAreaSlotUpgrades[0][slot]);
		h.press(area(), 1);
		assertEquals(1, Game.smAreaSlotUpgrades[0][slot]);
		h.waitMs(2000);
		assertEquals(4, Game.smAreaCardIndex[0]);
		talk();
		tapRect((MenuLayout) f(area(), "mMenuLayout"), 4); // a card drawn, then put back
		talk();
		assertEquals(1, mode());
		h.press(area(), 3);
		assertEquals(0, mode());
		assertEquals(4, Game.smAreaCardIndex[0]);
		// With three rows, the third row's centre is at 5/6 of the menu's height.
		Game.smAreaCards[0][4] = Tuner.SHOP_CARD_1; // a later district's card with three actions
		Game.smAreaHappinessScore[0] = 600;
		tapRect((MenuLayout) f(area(), "mMenuLayout"), 4);
		talk();
		MenuObject menu = (MenuObject) f(area(), "cardMenu");
		h.tap(160, (Integer) f(menu, "y") + (Integer) f(menu, "height") * 5 / 6); // its third: buy 5
		// Buying 5 costs 500 happiness.
		assertEquals(600 - 500, Game.smAreaHappinessScore[0]);
		h.waitMs(3000);
		Game.smAreaCardIndex[0] = 8; // upgrade tower type 0
		playCard();
		assertEquals(8, mode());
		tapRect((MenuLayout) f(area(), "mMenuLayout"), 17);
		h.press(area(), 1);
		talk();
		h.tap(52, 92); // the card's category line above the three upgrades selects none
		// The second upgrade is the bit with value 4 in smTowerUpgrades.
		assertEquals(0, Game.smTowerUpgrades[0][0] & 4);
		tapRect((MenuLayout) f(area(), "mMenuLayout"), 28); // the second upgrade
		h.press(area(), 1);
		assertEquals(4, Game.smTowerUpgrades[0][0] & 4);
		h.waitMs(2000);
		assertEquals(9, Game.smAreaCardIndex[0]);
	}
}
