/*
 * Plays the game end to end through the Launcher helper h, one test per job, on a 320x480 portrait
 * mdpi screen so the fixed tap coordinates point at known places. Each test starts from a launch
 * or h.toMainMenu(), advances time with h.waitMs, and reads engine, menu, tower and flow values
 * through Launcher.field and h.state(). fire() and popUp() reach private parts: one invokes the
 * flow's private fire method, the other taps a button of the engine's pop-up box. h.stop() runs
 * after every test.
 */
package com.drateno.TowerBloxxNY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** One test a job of the game, each from DCGotham's start as a player reaches it. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
public class GameJobsTest {
	/**
	 * JUnit builds a new test object for each test method, so each test has its own Launcher.
	 */
	final Launcher h = new Launcher();

	@After
	public void stop() {
		h.stop();
	}

	@Test
	public void startUpRunsUpdateCheckVideoSplashTitleTrialAndMainMenu() throws Exception {
		h.start();
		// Five seconds let the update check, the SDK service and the splash video start.
		h.waitMs(5000);
		// The list of started components is the failure message, so a miss shows what did start.
		assertTrue(h.started.toString(), h.started.contains("Yodo1AppUpdateActivity"));
		assertTrue(h.started.toString(), h.started.contains("SDKInitService"));
		assertEquals(avideoActivity.class, h.top().getClass());
		h.tap(160, 240);
		h.waitMs(3000);
		h.tap(160, 240);
		h.waitMs(2500);
		assertEquals(19, h.state());
		// A first launch leaves the launch count at 1.
		assertEquals(1, Toolkit.readRecord("pc")[0]);
		h.tap(50, 463);
		h.waitMs(3000);
		assertEquals(Yodo1GMGtempActivity.class, h.top().getClass());
		h.tap(264, 28);
		h.waitMs(1500);
		assertEquals(30, h.state());
	}

	@Test
	public void freeTrialTimeCountsOnlyWhilePlayingAndEndsOnTheExpiredScreen() throws Exception {
		h.toMainMenu();
		// Seventy seconds idle in the main menu leave the flow at state 30, so menu time is not
		// counted against the trial.
		h.waitMs(70000);
		assertEquals(30, h.state());
		h.press(h.menus(), 0);
		h.press(h.menus(), 3); // Quick game
		h.waitMs(4000);
		h.tap(160, 300); // the opening character screen closes; the play time starts
		// Sixty-two seconds of play then bring the flow to state 20, the screen the test name
		// calls expired.
		h.waitMs(62000);
		assertEquals(20, h.state());
	}

	@Test
	public void theLaunchAfterTheLastAllowedOpensOnTheExpiredScreen() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// The launch count is written straight into the "pc" file as a single byte, the first byte
		// that readRecord returns.
		java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(app.getFilesDir(), "pc"));
		out.write(5); // five launches before this one
		out.close();
		h.start();
		h.waitMs(5000);
		h.tap(160, 240);
		h.waitMs(3000);
		h.tap(160, 240);
		h.waitMs(2500);
		assertEquals(6, Toolkit.readRecord("pc")[0]);
		assertEquals(1, Launcher.field(FreeTrial.getLicenseManager(), "menuIndex"));
	}

	@Test
	public void quickGameEndsWithItsScoreCardAndEntersItsScores() throws Exception {
		h.toMainMenu();
		h.playQuickGame();
		// The high-score asserts below compare table entries at index 1 with the tower's final
		// height and population.
		assertEquals(1, Launcher.field(h.engine(), "gameState"));
		assertEquals(0, h.tower().getLives());
		assertNotNull(Launcher.field(h.engine(), "popUpBox"));
		assertEquals(h.tower().getTowerHeight(), Game.smHighScore.getScore(0, 1)[0]);
		assertEquals(h.tower().getPopulation(), Game.smHighScore.getScore(1, 1)[0]);
	}

	/** Behind the lite gate: the flow takes the event an unlocked main-menu button sends. */
	void fire(int event) throws Exception {
		// fire is private, so it is made accessible and invoked on the game's flow object.
		Method fire = FlowProcessor.class.getDeclaredMethod("fire", int.class);
		fire.setAccessible(true);
		fire.invoke(Launcher.field(h.game, "gameFlow"), event);
		h.waitMs(5000);
	}

	/** Taps a button of the game's pop-up box (on the screen where it reaches past the edge). */
	void popUp(int button) throws Exception {
		Object b = ((Object[]) Launcher.field(Launcher.field(h.engine(), "popUpBox"), "buttons"))[button];
		// x is capped at 300 because a button centre can lie past the 320-wide screen: a centerX
		// of 340 is tapped at 300.
		h.tap(Math.min(300, (Integer) Launcher.field(b, "centerX")), (Integer) Launcher.field(b, "centerY"));
		h.waitMs(2000);
	}

	@Test
	public void timeAttackCountsDownRecordsItsGhostAndShowsItInTheNextGame() throws Exception {
		h.toMainMenu();
		fire(18); // Time attack
		assertEquals(21, h.state());
		assertEquals(2, GameEngine.getGameType());
		int time = h.tower().getTimeLeft();
		h.drop(h.tower(), 600, 300);
		assertTrue(h.tower().getTimeLeft() < time);
		assertEquals(1, h.tower().getTowerHeight());
		TowerGhost ghost = (TowerGhost) Launcher.field(h.tower(), "mTowerGhost");
		assertEquals(1, Launcher.field(ghost, "recordCount"));
		// Polls once a second for up to 40 seconds while the engine's gameState stays 0.
		for (int k = 0; k < 40 && (Integer) Launcher.field(h.engine(), "gameState") == 0; k++) {
			h.waitMs(1000); // the clock runs out
		}
		h.waitMs(4000);
		popUp(1); // no share
		popUp(0); // the score card: retry
		assertEquals(0, Launcher.field(h.engine(), "gameState"));
		assertEquals(0, h.tower().getTowerHeight());
		h.drop(h.tower(), 600, 300); // the ghost's clock starts with the first floor
		assertEquals(1, Launcher.field(ghost, "ghostHeight")); // the first game's floor, drawn beside it
	}

	@Test
	public void aChallengeFromTheGridPlaysAgainstItsClock() throws Exception {
		DCGotham.openLite = false; // behind the lite gate
		h.toMainMenu();
		Object[] b = (Object[]) Launcher.field(h.menus(), "buttons");
		// The exit button's drawn bottom is its centre plus half its sprite's height, compared
		// with the top of button 40.
		int exitBottom = (Integer) Launcher.field(b[2], "centerY") + ((SpriteObject) Launcher.field(b[2], "animation")).getHeight() / 2;
		assertTrue(exitBottom < (Integer) Launcher.field(b[40], "top")); // the exit button, as drawn, clears SHARE
		h.press(h.menus(), 0); // Play
		h.press(h.menus(), 7); // Challenges
		assertEquals(24, Launcher.field(h.menus(), "menuState"));
		Object first = ((Object[]) Launcher.field(h.menus(), "challengeButtons"))[0];
		h.tap((Integer) Launcher.field(first, "centerX"), (Integer) Launcher.field(first, "centerY"));
		h.waitMs(5000);
		assertEquals(21, h.state());
		assertEquals(5, GameEngine.getGameType());
		// The clock starts at the first challenge's first value times 1000.
		assertEquals(Tuner.CHALLENGE_ARRAY[0][0] * 1000, h.tower().getTimeLeft());
		h.tap(160, 300); // the challenge's goal screen closes
		h.waitMs(1000);
		h.drop(h.tower(), 600, 300);
		assertEquals(1, h.tower().getTowerHeight());
		assertTrue(h.tower().getTimeLeft() < Tuner.CHALLENGE_ARRAY[0][0] * 1000);
	}

	@Test
	public void coopGivesEachPlayerHisHalfOfTheScreen() throws Exception {
		h.toMainMenu();
		h.press(h.menus(), 0); // Play
		h.press(h.menus(), 6); // Co-op
		h.press(h.menus(), 36); // 10 floors
		h.waitMs(5000);
		assertEquals(21, h.state());
		assertEquals(7, GameEngine.getGameType());
		// The second player's tower logic is private to the engine and is read by reflection.
		TowerLogicMultiPlayer second = (TowerLogicMultiPlayer) Launcher.field(h.engine(), "towerLogicMultiPlayer");
		h.drop(h.tower(), 600, 100);
		assertEquals(1, h.tower().getTowerHeight());
		// A drop by the first player adds a floor only to the first tower.
		assertEquals(0, second.getTowerHeight());
		h.drop(second, 600, 400);
		assertEquals(1, second.getTowerHeight());
		assertEquals(1, h.tower().getTowerHeight());
	}

	@Test
	public void pauseMenuResumesAndGoesBackToTheMenu() throws Exception {
		h.toMainMenu();
		h.press(h.menus(), 0);
		h.press(h.menus(), 3);
		h.waitMs(4000);
		h.tap(160, 300); // the opening character screen closes
		h.waitMs(1000);
		h.press(h.engine(), 0); // pause
		assertEquals(2, Launcher.field(h.engine(), "gameState"));
		h.press(h.engine(), 2); // music off
		// Turning music off in the pause menu sets the music volume to 0.
		assertEquals(0, Toolkit.getMusicVolume());
		h.press(h.engine(), 1); // resume
		assertEquals(0, Launcher.field(h.engine(), "gameState"));
		h.drop(h.tower(), 600, 300);
		h.press(h.engine(), 0);
		h.press(h.engine(), 3); // retry
		h.waitMs(2000);
		assertEquals(0, h.tower().getTowerHeight());
		h.press(h.engine(), 0);
		h.press(h.engine(), 4); // back to the menu
		h.waitMs(4000);
		assertEquals(30, h.state());
	}

	@Test
	public void settingsToolboxAndExitFromTheMainMenu() throws Exception {
		h.toMainMenu();
		Object menus = h.menus();
		h.press(menus, 8); // settings
		assertEquals(5, Launcher.field(menus, "menuState"));
		h.press(menus, 25); // effects off
		assertEquals(0, Toolkit.getSoundEffectVolume());
		h.press(menus, 32); // back
		// The toolbox is reached by a screen tap rather than press().
		h.tap(214, 446); // toolbox
		h.waitMs(1500);
		assertEquals(2, Launcher.field(menus, "menuState"));
		h.press(menus, 10); // instructions
		h.press(menus, 16); // first page
		assertEquals(14, Launcher.field(menus, "menuState"));
		h.press(menus, 32);
		h.press(menus, 32);
		h.press(menus, 12); // about
		assertEquals(22, Launcher.field(menus, "menuState"));
		h.press(menus, 32);
		h.press(menus, 32);
		h.press(menus, 2); // exit
		// Exit first opens a confirmation box, and the game finishes only after its yes button.
		assertNotNull(Launcher.field(menus, "popupBox"));
		MyTextBox box = (MyTextBox) Launcher.field(menus, "popupBox");
		h.press(box, 0); // yes
		h.waitMs(1000);
		assertTrue(h.game.isFinishing());
	}

	@Test
	public void shareAndMoreGamesOpenTheirScreens() throws Exception {
		h.toMainMenu();
		h.press(h.menus(), 1); // more games
		assertEquals(Yodo1GMGtempActivity.class, h.top().getClass());
		h.tap(264, 28);
		h.waitMs(1500);
		h.tap(106, 446); // share
		h.waitMs(2000);
		assertEquals("com.drateno.sns.ui.Yodo1ShareActivity", h.top().getClass().getName());
	}

	@Test
	public void liteGateLocksTimeAttackAndChallengesAndCountsAdTaps() throws Exception {
		h.toMainMenu();
		h.tap(160, 25); // the ad banner
		h.tap(160, 25);
		// Each of the two taps on the ad banner is counted.
		assertEquals(2, DCGotham.clickDomobCount);
		h.press(h.menus(), 0);
		h.press(h.menus(), 5); // time attack, locked
		h.waitMs(2000);
		// Pressing the locked time-attack button keeps the flow at state 30 and sets openLite.
		assertEquals(30, h.state());
		assertTrue(DCGotham.openLite);
		h.press(h.menus(), 7); // challenges, locked
		assertEquals(1, Launcher.field(h.menus(), "menuState"));
		assertTrue((Boolean) Launcher.field(((Object[]) Launcher.field(h.menus(), "buttons"))[7], "locked"));
	}
}
