/*
 * Drives the game through the Launcher harness and checks the rules its play rests on: how drops
 * change tower height and lives, how combos pay population, how high scores rank, how saved
 * progress loads back, how floors break off, and where resumed and timed games stand. Each test
 * first goes to the main menu, then presses menu entries or fires flow events. It then drops
 * blocks with h.drop and reads the tower logic back, often from private fields through
 * Launcher.field.
 */
package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The rules the game's jobs rest on, in the program started from DCGotham. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
public class TowerRulesTest {
	/**
	 * JUnit builds a new instance for each test method, so each test gets its own Launcher.
	 */
	final Launcher h = new Launcher();

	@After
	public void stop() {
		// Runs after every test, pass or fail, so the Launcher is stopped even when an assertion
		// throws.
		h.stop();
	}

	/**
	 * Calls a private static method of Game by name. Parameter types come from the arguments: a
	 * DataOutputStream argument maps to DataOutputStream.class and any other to
	 * DataInputStream.class, so only no-argument methods or those taking these stream types can be
	 * found.
	 */
	static Object call(String name, Object... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = args[i] instanceof DataOutputStream ? DataOutputStream.class : DataInputStream.class;
		}
		Method m = Game.class.getDeclaredMethod(name, types);
		// Without this, invoking a private method throws IllegalAccessException; invoke gets null
		// as its target because the methods are static.
		m.setAccessible(true);
		return m.invoke(null, args);
	}

	@Test
	public void aLandedBlockRaisesTheTowerAMissCostsALifeAndCombosPayPerHit() throws Exception {
		h.toMainMenu();
		h.press(h.menus(), 0);
		h.press(h.menus(), 3);
		h.waitMs(4000);
		h.tap(160, 300); // the opening character screen closes
		h.waitMs(1000);
		TowerLogic t = h.tower();
		assertEquals(3, t.getLives());
		// The first drop lands, taking the height from 0 to 1 with no life lost.
		h.drop(t, 600, 300);
		assertEquals(1, t.getTowerHeight());
		assertEquals(3, t.getLives());
		// Drops far to one side until one misses; the limit of ten tries ends the loop if none
		// miss, and the next assertion then fails.
		for (int k = 0; k < 10 && t.getLives() == 3; k++) {
			h.drop(t, -2100, 300);
		}
		assertEquals(2, t.getLives());

		// A fresh TowerCombo, checked on its own outside the running game.
		TowerCombo combo = new TowerCombo();
		combo.reset();
		assertTrue(combo.startCombo(1, 0, 4));
		assertFalse(combo.startCombo(1, 0, 5)); // a perfect drop within the time extends it
		combo.addHit();
		combo.addComboPopulation(10);
		combo.logicUpdate(TowerCombo.MAX_COMBO_TIME);
		// Once MAX_COMBO_TIME has passed, the next start must not report a new combo, and the
		// longest combo reads 3 after two starts and one addHit.
		assertFalse(combo.startCombo(2, 0, 6) || combo.getLongestCombo() != 3);
		// Population is paid per hit: 10 added with a combo of 3 gives 10 × 3 = 30.
		assertEquals(30, combo.getPopulationToAdd());
		// The amount is handed over once; a second read returns 0.
		assertEquals(0, combo.getPopulationToAdd());
	}

	@Test
	public void highScoresRankDownwardsTiesBelowAndTheTrialKeepsThemUnwritten() throws Exception {
		h.toMainMenu();
		IHighScore scores = Game.smHighScore;
		// Ranks are 1-based, and a higher score ranks above: 20 takes rank 1, then 40 pushes it
		// down.
		assertEquals(1, scores.insertScore(2, new int[] { 20 }, null));
		assertEquals(1, scores.insertScore(2, new int[] { 40 }, null));
		// A tie goes below the equal score: the second 20 lands at rank 3, after 40 and the first
		// 20.
		assertEquals(3, scores.insertScore(2, new int[] { 20 }, null));
		assertEquals(40, scores.getScore(2, 1)[0]);
		assertEquals(20, scores.getScore(2, 2)[0]);
		scores.insertScore(2, new int[] { 30 }, null);
		scores.insertScore(2, new int[] { 25 }, null);
		// With 40, 30, 25, 20, 20 in the table, a further 20 only ties the last entry and gets no
		// rank (-1).
		assertEquals(-1, scores.insertScore(2, new int[] { 20 }, null));
		assertEquals(20, scores.getScore(2, 5)[0]);
		assertNull(Toolkit.readRecord("hs"));
	}

	/** Begins behind the trial's check: the game's own save writes nothing while the trial runs. */
	@Test
	public void progressSavedByTheGameIsRestoredByItsLoad() throws Exception {
		h.toMainMenu();
		GameProgression.getInstance().setValue(520, 1234);
		Statistics.getInstance().setMax(3, 17);
		Game.smAreaHappinessScore[0] = 321;
		Game.smAreaCardIndex[0] = 4;
		call("saveGameData");
		assertNull(Toolkit.readRecord("gamedata"));

		// The same three parts are written by hand into a byte buffer; the loads below read them
		// back in this order from the same sequential stream.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		GameProgression.getInstance().save(out);
		Statistics.getInstance().save(out);
		call("saveAreaData", out);
		// Clearing the values first means the later asserts prove the load restored them rather
		// than that they were never changed.
		call("resetProgress");
		assertEquals(0, GameProgression.getInstance().getValue(520));
		assertEquals(0, Game.smAreaCardIndex[0]);

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		GameProgression.getInstance().load(in);
		Statistics.getInstance().load(in);
		call("loadAreaData", in);
		assertEquals(1234, GameProgression.getInstance().getValue(520));
		assertEquals(17, Statistics.getInstance().getStatistic(3));
		assertEquals(321, Game.smAreaHappinessScore[0]);
		assertEquals(4, Game.smAreaCardIndex[0]);
	}

	/** A quick game keeps the top five floors in its window: a block that hits the one under the top knocks off two. */
	@Test
	public void aBlockHittingUnderTheTopKnocksOffTheFloorsAboveIt() throws Exception {
		h.toMainMenu();
		h.press(h.menus(), 0);
		h.press(h.menus(), 3); // Quick game
		h.waitMs(4000);
		h.tap(160, 300); // the opening character screen closes
		TowerLogic t = h.tower();
		// At most 20 drops to reach seven floors, so repeated misses cannot loop forever.
		for (int k = 0; k < 20 && t.getTowerHeight() < 7; k++) {
			h.drop(t, 600, 300);
		}
		assertEquals(7, t.getTowerHeight());
		((int[]) Launcher.field(t, "blockOffsets"))[6] += 3 * TowerLogic.BLOCK_WIDTH_FIXED; // the top floor stands aside
		// The falling block and the stack are read from private fields.
		TowerBlock b = ((TowerBlock[]) Launcher.field(t, "activeBlocks"))[0];
		TowerBlock[] stack = (TowerBlock[]) Launcher.field(t, "stackBlocks");
		// Steps single frames, at most 300, until the block is in state 1 and within 1000 of the x
		// of stack[3], the floor under the shifted top.
		for (int k = 0; k < 300 && (b.getState() != 1 || Math.abs(b.getX() - stack[3].getX()) > 1000); k++) {
			h.frame();
		}
		h.tap(160, 300);
		h.waitMs(3000);
		// Two floors off seven leaves 7 − 2 = 5.
		assertEquals(5, t.getTowerHeight());
	}

	@Test
	public void aQuickGameResumedAtItsCheckpointStandsOnTheSavedTower() throws Exception {
		h.toMainMenu();
		GameProgression saved = GameProgression.getInstance();
		saved.setValue(1, 1); // the first checkpoint, 30 floors
		// Keys 20 + i hold one offset per floor, alternating by parity; floor 29 is odd, so it
		// gets -300, which the tower must show in blockOffsets[29].
		for (int i = 1; i < 30; i++) {
			saved.setValue(20 + i, i % 2 == 0 ? 300 : -300);
		}
		// The 600 stored here is expected back as the tower's offsetSum.
		saved.setValue(19, 600);
		h.press(h.menus(), 0);
		h.press(h.menus(), 3); // Quick game
		h.waitMs(4000);
		TowerLogic t = h.tower();
		assertEquals(30, t.getTowerHeight());
		assertEquals(-300, ((int[]) Launcher.field(t, "blockOffsets"))[29]);
		assertEquals(600, Launcher.field(t, "offsetSum"));
	}

	/** Leans the top of a tower: each step wider than the walk's doubling threshold (50, 100 ... 800). */
	static void lean(TowerBlock[] tower) {
		// Offsets from the base; the steps between neighbours are 1000, 500, 250, 150 and 100. The
		// tower needs at least six blocks.
		int[] x = { 0, 1000, 1500, 1750, 1900, 2000 };
		for (int k = 0; k < x.length; k++) {
			// Only x moves and y is kept; tower[0] shifts by 0, so the base stays where it is.
			tower[k].setPosition(tower[0].getX() + x[k], tower[k].getY());
		}
	}

	/** In co-op each player has his copy of the walk: player 1 TowerLogic, player 2 TowerLogicMultiPlayer. */
	@Test
	public void aTowerLeaningInFiveStepsBreaksOffFourBlocks() throws Exception {
		h.toMainMenu();
		h.press(h.menus(), 0); // Play
		h.press(h.menus(), 6); // Co-op
		h.press(h.menus(), 36); // 10 floors
		h.waitMs(5000);
		TowerLogic first = h.tower();
		// Player two's logic is held in a private field of the engine.
		TowerLogicMultiPlayer second = (TowerLogicMultiPlayer) Launcher.field(h.engine(), "towerLogicMultiPlayer");
		for (int k = 0; k < 20 && first.getTowerHeight() < 6; k++) {
			h.drop(first, 600, 100);
		}
		for (int k = 0; k < 20 && second.getTowerHeight() < 6; k++) {
			h.drop(second, 600, 400);
		}
		assertEquals(6, first.getTowerHeight());
		assertEquals(6, second.getTowerHeight());
		lean((TowerBlock[]) Launcher.field(first, "stackBlocks"));
		lean((TowerBlock[]) Launcher.field(second, "mTowerBlocks"));
		// Both players collapse with the same arguments, so the two copies of the walk can be
		// compared.
		first.collapseTower(1, -1);
		second.collapseTower(1, -1);
		h.waitMs(3000);
		// Six floors leaned in five steps lose four blocks: 6 − 4 = 2.
		assertEquals(2, first.getTowerHeight());
		assertEquals(2, second.getTowerHeight());
	}

	/** Behind the lite gate, as in GameJobsTest: the flow takes the unlocked Time attack button's event. */
	@Test
	public void timeAttackPassesItsFirstCheckpointAtFloorTen() throws Exception {
		h.toMainMenu();
		// The private fire method is called to send the event straight to the flow.
		Method fire = FlowProcessor.class.getDeclaredMethod("fire", int.class);
		fire.setAccessible(true);
		fire.invoke(Launcher.field(h.game, "gameFlow"), 18);
		h.waitMs(5000);
		h.tap(160, 300); // the opening character screen closes
		TowerLogic t = h.tower();
		// Ends at ten floors or when the clock runs out, with at most 30 drops.
		for (int k = 0; k < 30 && t.getTowerHeight() < 10 && t.getTimeLeft() > 0; k++) {
			h.drop(t, 1200, 300);
		}
		assertEquals(10, t.getTowerHeight());
		assertEquals(1, ((TowerCheckPoint) Launcher.field(t, "checkPoint")).getCurrentCheckPoint());
	}
}
