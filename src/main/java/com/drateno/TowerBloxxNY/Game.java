/*
 * Acts as the game's flow callback, routing every numbered state's loading, drawing, input and
 * per-tick logic to the module that owns it: the game engine, the map, the area screen, the main
 * menus, the license manager, the high score manager or the more-games screen. It also owns the
 * static per-area progress arrays. Those arrays are filled by initAreaArrays, overwritten from the
 * "gamedata" record in the constructor, and written back by saveGameData whenever a caller sets
 * smSaveGameProgress. Background music follows the current state through updateMusicForState,
 * which switchState, pauses and explicit requests all call. Loading is split into numbered groups
 * and steps, and the counts reported for each group must match the steps that loadStateGroup
 * handles.
 */
package com.drateno.TowerBloxxNY;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single instance is built with the fonts and application control, and the flow then calls its
 * FlowHandler methods. The static fields are shared with the other screens, which read and change
 * them directly.
 */
public class Game implements FlowHandler {
	/**
	 * Values held in smChallenges. Event 31 sets a completed challenge to 2 and opens the next
	 * closed one in the same group of five.
	 */
	public static final byte CHALLENGE_CLOSED = 0;
	public static final byte CHALLENGE_COMPLETED = 2;
	public static final byte CHALLENGE_OPEN = 1;
	public static final int CONTROLLERVALUE_COUNT = 3;
	public static final int CONTROLLERVALUE_NO_SWEEP = 0;
	public static final int CONTROLLERVALUE_SWEEP = 1;
	public static final int CONTROLLERVALUE_X = 0;
	public static final int CONTROLLERVALUE_Y = 1;
	public static final int CONTROLLERVALUE_Z = 2;
	/**
	 * White. It is used for every screen clear, the loading screen and the fades.
	 */
	public static final int LOADING_SCREEN_BG_COLOR = 0xFFFFFF;
	public static final int MOVEMENT_SHIFT = 7;
	/**
	 * Shared fonts assigned by the constructor. smSmallBlackFont is also applied to blinking main
	 * menu items and to menus 65540 and 65541.
	 */
	public static ImageFont smTitleFont;
	public static ImageFont smMenusFont;
	public static ImageFont smSmallBlackFont;
	/**
	 * Index into DCGotham.aMusics of the track that was last chosen, or -1 for none. Resetting it
	 * to -1 makes the next updateMusicForState restart a track even when the state maps to the
	 * same one.
	 */
	public static int smCurrentMusic = -1;

	/**
	 * Number of finished challenges per area, one byte each. Event 5 increments it for the
	 * selected area, and getCurrentChallengeIndex clamps it when it is used as an index.
	 */
	public static byte[] mAreaChallengeCounters;
	public static byte[] smAreaAwardMedals;
	public static byte[][] smAreaBannedTowers;
	public static byte[][] smAreaBonusSeasonTowers;

	/**
	 * Card lists per area are allocated with five entries and stay null until loaded; saveAreaData
	 * writes a length of 0 for a null entry.
	 */
	public static byte[] smAreaCardIndex;
	public static byte[][] smAreaCards;

	/**
	 * Ten entries, where -1 marks a locked area. Area 0 is always 0. Menu 11 items whose id
	 * indexes a -1 entry are shown locked by menuSetItem.
	 */
	public static short[] smAreaHappinessScore;
	public static byte[] smAreaHighscoreMedals;

	/**
	 * Width and height pairs for the five areas: width at area*2 and height at area*2+1. Their
	 * product sizes every per-slot array of that area, for example 4 by 3 gives 12 slots.
	 */
	public static short[] smAreaMeasures;

	public static byte[][] smCommercialTowerMultipliers;

	/**
	 * Per-slot arrays, one row per area, each of width*height entries. A row stays null until
	 * loadAreaData fills it.
	 */
	public static short[][] smAreaSlotPopulations;
	public static short[][] smAreaSlotTowerHeights;
	public static byte[][] smAreaSlotTowers;
	public static byte[][] smAreaSlotTowerUpgrades;
	public static byte[][] smTowerUpgrades;
	public static byte[][] smAreaSlotUpgrades;

	/**
	 * Ten entries. When the area screen returns 2, logicUpdate clears the entry at index area*2.
	 */
	public static byte[] smAreaSuperActionArray;
	/**
	 * One CHALLENGE_* byte per entry of Tuner.CHALLENGE_ARRAY.
	 */
	public static byte[] smChallenges;

	/**
	 * Index into smChallenges of the challenge being played. Event 31 and main menu result 47 use
	 * it.
	 */
	public static int smCurrentChallenge;
	/**
	 * Save request flag. logicUpdate writes the record on its next tick and then clears the flag.
	 */
	public static boolean smSaveGameProgress = false;
	/**
	 * Set by the key sequence in states 30 and 65536. While it is set, saveGameData writes nothing
	 * and no high score is inserted.
	 */
	public static boolean smCheatsEnabled = false;
	public static int[] smControllerValue;
	public static int[] smControllerSweepValue;
	public static boolean smControllerEnabled;
	/**
	 * Six-entry sequence compared against the cheatBuffer ring buffer. State 30 matches raw key
	 * codes against it, and state 65536 matches game actions.
	 */
	private static final int[] cheatCode = new int[] { 11, 13, 15, 11, 9, 13 };
	public static boolean smMainMenuIntroDisplayed = false;
	/**
	 * Music refresh request. logicUpdate applies it for currentStateId on its next tick and then
	 * clears it.
	 */
	public static boolean smUpdateMusic;
	public static boolean smBoardGameTutorials[];
	/**
	 * smGoToPremium is read and cleared by event 31. smGoingToPremium is set when the map returns
	 * -4, and the next logicUpdate consumes it by moving the main menus to state 25.
	 */
	public static boolean smGoToPremium = false;
	public static boolean smGoingToPremium = false;


	/**
	 * Allocates every area array with default contents and discards the previous ones. The
	 * constructor calls it before restoring the record, and resetProgress calls it to wipe
	 * progress. The per-slot, card and multiplier rows are left null; only loadAreaData creates
	 * them.
	 */
	private static void initAreaArrays() {
		smAreaMeasures = new short[10];
		smAreaCards = new byte[5][];
		smAreaCardIndex = new byte[5];
		smAreaHappinessScore = new short[10];
		// Area 0 starts unlocked regardless of the cheat flag.
		smAreaHappinessScore[0] = 0;
		// Every other area starts locked (-1) unless the cheat flag is on
		for (byte area = 1; area < smAreaHappinessScore.length; area++) {
			if (((DCGotham) DCGotham.getInstance()).openCheat) {
				smAreaHappinessScore[area] = 0;
			} else {
				smAreaHappinessScore[area] = -1;
			}
		}
		smTowerUpgrades = new byte[5][4];

		smAreaSlotUpgrades = new byte[5][];
		smAreaSlotPopulations = new short[5][];
		smAreaSlotTowerHeights = new short[5][];
		smAreaSlotTowers = new byte[5][];
		smAreaSlotTowerUpgrades = new byte[5][];

		mAreaChallengeCounters = new byte[5];
		// 31 tutorial flags. loadAreaData and saveAreaData read and write exactly this many
		// booleans, so the size is part of the record layout.
		smBoardGameTutorials = new boolean[31];

		// Every bonus season tower entry starts at -1.
		smAreaBonusSeasonTowers = new byte[5][4];
		for (int area = 0; area < smAreaBonusSeasonTowers.length; area++) {
			for (int tower = 0; tower < smAreaBonusSeasonTowers[area].length; tower++) {
				smAreaBonusSeasonTowers[area][tower] = -1;
			}
		}

		smAreaSuperActionArray = new byte[10];

		smAreaAwardMedals = new byte[5];
		smAreaBannedTowers = new byte[5][4];
		smAreaHighscoreMedals = new byte[5];

		smCommercialTowerMultipliers = new byte[5][];

		// The three writes below need at least eleven entries in the Tuner challenge table.
		smChallenges = new byte[Tuner.CHALLENGE_ARRAY.length];
		// open the first challenge of each group of five
		smChallenges[0] = 1;
		smChallenges[5] = 1;
		smChallenges[10] = 1;
	}

	/**
	 * Last logic state recorded by logicUpdate, and only for states 21, 28 and 29. Branch
	 * conditions 40 and 41 compare against it.
	 */
	private int currentState;

	// Tip text shown on the loading screen.
	private MyTextBox loadingTipBox;

	// Road sign shown above the loading tip.
	private RoadSign loadingSign;

	// Flags
	private boolean skipRequested;

	// Object variables
	private SpriteObject splashAnimation;
	/**
	 * Created by group 4 at step 1, drawn centered in state 18, and dropped when group 4 is
	 * unloaded.
	 */
	private Image titleImage;
	/**
	 * Milliseconds left for state 18, which ends with -2 once the value drops below zero. For
	 * example, 152 ticks of 33 ms bring it to -16.
	 */
	private int timeLeft = 5000;
	private int pendingIndex = -1;
	/**
	 * Menu passed to the last switchState. Events -258 and 6 read the audio switch value from it.
	 */
	private MenuObject currentMenu;
	/**
	 * State id given by the last switchState. drawLoadingScreen, screenSizeChanged and music
	 * refresh requests read it.
	 */
	private int currentStateId;
	/**
	 * Set by pauseGame and consumed by the next logicUpdate.
	 */
	private boolean pausePending;
	/**
	 * True after the more-games screen finished with result 1. While it is true, transitions into
	 * or out of state 65548 leave the music unchanged.
	 */
	private boolean moreGamesActive;
	/**
	 * Ring buffer of the last six key entries, allocated on first use. cheatIndex grows without
	 * bound and is reduced modulo the code length.
	 */
	private int[] cheatBuffer;
	private int cheatIndex;
	/**
	 * Popup shown when cheats turn on. drawMenu draws it over states 65536 and 30, and logicUpdate
	 * releases it when popupTimer runs out.
	 */
	private MenuObject popupMenu;
	private int popupTimer;
	private boolean sessionFlag;
	private boolean chocolateClubEnabled;
	private boolean hasMusicToggle;
	/**
	 * True when the license mode is 4 or the license manager's logic result is 4. It makes main
	 * menu item 0 blink and swaps the text of menu 65537 item 0.
	 */
	private boolean licensedFull = false;
	private ILicenseManager licenseManager;
	/**
	 * Result of asking the license manager for state 2. Branch condition 34 returns it, and group
	 * 3 builds the license menus only when it is true.
	 */
	private boolean licenseReady;
	private IPhoneMainMenus mainMenus;
	/**
	 * Set by the events that start a game from the main menu and cleared by event 17. Event 31 and
	 * menu 3 item 3 depend on it.
	 */
	public static boolean smComingFromMainMenu;
	public static boolean smComingBackFromSettings = false;
	/**
	 * logicUpdate calls DChocMIDlet.skipTimer only while this is false. States 21 and 29 set it to
	 * the inverse of their module's popup flag.
	 */
	private boolean popUpShowing;
	/**
	 * Both sprites are loaded in the constructor. While loadingBar is non-null, drawLoadingScreen
	 * uses the sprites; otherwise it draws a plain rectangle bar.
	 */
	private SpriteObject loadingBar;
	private SpriteObject loadingLogo;
	private ApplicationControl appControl;
	private GameEngine gameEngine;

	private Map mapView;

	private Area areaScreen;

	/**
	 * Previous state reported by switchState. updateMusicForState checks it for the more-games
	 * case.
	 */
	private int previousState;

	/**
	 * Set by licenseManagerActivated. The next logicUpdate clears it and returns 0 before doing
	 * anything else.
	 */
	private boolean licenseActivated;
	private boolean highScoreReady;

	public static IHighScore smHighScore;

	/**
	 * Sound preference: byte 4 of the "settings" record. Main menu items 1 and 6 are shown or
	 * hidden according to it, and event -256 sets it.
	 */
	private boolean soundOn;

	/**
	 * Set by the continue, retry and checkpoint events so that loadState for states 21 and 65550
	 * keeps the running game instead of reloading it. The first state 21 tick clears it.
	 */
	private boolean gameResumed;

	private boolean groupLoaded;

	/**
	 * Lets the more-games thread start only on the first switch into state 30.
	 */
	private boolean firstRun = true;

	/**
	 * Makes state 17 send handler message 2 only once. State 18 clears it.
	 */
	private boolean updateChecked = false;

	/**
	 * The order matters. initAreaArrays runs before the record is read because loadAreaData
	 * overwrites those arrays in place. smHighScore is assigned before the restore because a
	 * failed restore calls resetProgress, which clears its scores.
	 */
	public Game(ApplicationControl control, ImageFont titleFont, ImageFont menusFont, ImageFont smallBlackFont) {
		appControl = control;

		// Set fonts
		smTitleFont = titleFont;
		smMenusFont = menusFont;
		smSmallBlackFont = smallBlackFont;

		// Set flags
		smSaveGameProgress = false;
		smCheatsEnabled = false;

		// Instantiate major modules
		gameEngine = new GameEngine();
		mapView = new Map();
		areaScreen = new Area();

		initAreaArrays();

		sessionFlag = false;

		// Toolkit properties 5 and 23 only need to be present, not to have any particular value.
		hasMusicToggle = Toolkit.getToolkitProperty(5) != null;
		chocolateClubEnabled = Toolkit.getToolkitProperty(23) != null;

		// Initialize high score manager
		smHighScore = Toolkit.getHighScoreManager();
		// setState(2) on the high score manager reports readiness, which branch condition 35 and
		// loading group 3 read.
		highScoreReady = smHighScore.setState(2);

		// Initialize license manager
		licenseManager = Toolkit.getLicenseManager();
		licensedFull = licenseManager.getLicenseMode() == 4;
		licenseReady = licenseManager.setState(2);

		mainMenus = new IPhoneMainMenus();

		gameResumed = false;

		// Restore the saved game state
		byte[] gameData = Toolkit.readRecord("gamedata");

		// With no record, the defaults from initAreaArrays stay in place.
		if (gameData != null) {
			try {
				ByteArrayInputStream byteInputStream = new ByteArrayInputStream(gameData);
				DataInputStream dataInputStream = new DataInputStream(byteInputStream);

				// leading format byte, not checked
				dataInputStream.read();

				DCGotham.quickGame_Unock = dataInputStream.readBoolean();
				// read() returns one unsigned byte, so a count saved through write() comes back in
				// the range 0 to 255, for example 300 returns as 44.
				DCGotham.clickDomobCount = dataInputStream.read();
				DCGotham.clickDrateno_Unlock = dataInputStream.readBoolean();
				GameProgression.getInstance().load(dataInputStream);
				Statistics.getInstance().load(dataInputStream);

				// Area data
				loadAreaData(dataInputStream);
			} catch (Exception exception) {
				// Any failure, including a truncated record, discards whatever was partly loaded:
				// the arrays are reset and the record is cleared.
				resetProgress();
			}
		}

		// openLite is cleared only when all three restored values qualify, that is both flags true
		// and a count of at least 2.
		if ((DCGotham.quickGame_Unock == true) && (DCGotham.clickDomobCount >= 2)
				&& (DCGotham.clickDrateno_Unlock == true)) {
			DCGotham.openLite = false;
		}

		byte[] settings = Toolkit.readRecord("settings");

		if (settings != null) {
			// Only byte 4 of the settings record is read, and it matches what saveSettings writes.
			// Without a record, soundOn stays false and both volumes are set to 5.
			soundOn = settings[4] == 1;
		} else {
			Toolkit.setMusicVolume(5);
			Toolkit.setSoundEffectVolume(5);
		}

		smCurrentMusic = -1;
		smUpdateMusic = false;

		loadingBar = new SpriteObject(DavinciUtilities.loadAnimation(131314), true);
		loadingLogo = new SpriteObject(DavinciUtilities.loadAnimation(131082), true);

		if (gameEngine != null) {
			gameEngine.loadTexts();
		}

		smControllerEnabled = false;
	}


	/**
	 * Maps a state id to a track index in DCGotham.aMusics: 0 for the menu states, 3 for 11, 28
	 * and 29, 2 for 21, and -1 for everything else, which stops the music. A track is started only
	 * when it differs from smCurrentMusic and the music volume is above zero. For example, going
	 * from state 5 to state 9 keeps track 0 playing, while going on to 21 stops it and loops track
	 * 2.
	 */
	private void updateMusicForState(int stateId) {
		// Leaving through the more games screen keeps the current music
		if ((!moreGamesActive || !(stateId == 65548 || previousState == 65548))) {
			int track;

			switch (stateId) {
			case 0:
			case 1:
			case 2:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 13:
			case 14:
			case 30:
			case 65536:
			case 65537:
			case 65546:
				track = 0;
				break;
			case 11:
			case 28:
			case 29: {
				// An area retry in state 29 plays no music, and doDraw overlays the loading bar
				// during it.
				if (stateId == 29 && areaScreen.mAreaRetry) {
					track = -1;
					break;
				}

				track = 3;
				break;
			}
			case 21:
				track = 2;
				break;
			default:
				track = -1;
				break;
			}
			// -1 turns the music off
			if (track == -1) {
				((DCGotham) DCGotham.getInstance()).stopBackgroundMusic();
			} else if (track != smCurrentMusic) {
				// smCurrentMusic is still updated when the volume is zero, so a later call for the
				// same track will not start it until the state maps to another track or the value
				// is reset to -1.
				if (Toolkit.getMusicVolume() > 0) {
					((DCGotham) DCGotham.getInstance()).stopBackgroundMusic();
					DCGotham.aMusics[track].PlayMusic(true);
				}
			}

			smCurrentMusic = track;
		}
	}

	/**
	 * Reads the area fields in exactly the order saveAreaData writes them. The fixed-size arrays
	 * take their counts from the sizes set in initAreaArrays, so changing any of those sizes
	 * changes the record format. The measures come first because the per-slot sizes are derived
	 * from them.
	 */
	private static void loadAreaData(DataInputStream dataInputStream) throws IOException {
		for (int i = 0; i < smAreaMeasures.length; i++) {
			smAreaMeasures[i] = dataInputStream.readShort();
		}

		for (int i = 0; i < smAreaCards.length; i++) {
			// A length of 0 or less leaves the area's card list null, mirroring the 0 that
			// saveAreaData writes for a null list.
			byte length = (byte) dataInputStream.readByte();
			if (length > 0) {
				smAreaCards[i] = new byte[length];

				for (int ii = 0; ii < smAreaCards[i].length; ii++) {
					smAreaCards[i][ii] = dataInputStream.readByte();
				}
			}
		}

		for (int ii = 0; ii < smAreaCardIndex.length; ii++) {
			smAreaCardIndex[ii] = dataInputStream.readByte();
		}

		for (int ii = 0; ii < smAreaHappinessScore.length; ii++) {
			smAreaHappinessScore[ii] = dataInputStream.readShort();
		}

		for (int i = 0; i < smTowerUpgrades.length; i++) {
			for (int ii = 0; ii < smTowerUpgrades[i].length; ii++) {
				smTowerUpgrades[i][ii] = dataInputStream.readByte();
				// Every loaded tower upgrade has bit 0 set, so a stored 4 becomes 5 and a stored 0
				// becomes 1.
				smTowerUpgrades[i][ii] |= 1;
			}
		}

		// Per-area slot arrays are sized width * height from smAreaMeasures;
		// loading stops at the first area without measures.
		for (int i = 0; i < smAreaSlotUpgrades.length; i++) {
            // Reading stops at the first area whose width is zero, and later rows stay null. The
            // saver writes rows up to the first null row, so the two agree only while rows are
            // null exactly for the areas without measures.
            if (smAreaMeasures[i * 2] > 0) {
                // For example, a width of 6 and a height of 5 read 30 bytes for this area.
                int length = smAreaMeasures[i * 2] * smAreaMeasures[i * 2 + 1];

                smAreaSlotUpgrades[i] = new byte[length];

                for (short i2 = 0; i2 < smAreaSlotUpgrades[i].length; i2++) {
                    smAreaSlotUpgrades[i][i2] = dataInputStream.readByte();
                }
            } else {
                break;
            }
		}

		// Populations use two bytes per slot, with the same width*height count and the same stop
		// at the first unmeasured area.
		for (int i = 0; i < smAreaSlotPopulations.length; i++) {
            if (smAreaMeasures[i * 2] > 0) {
                int length = smAreaMeasures[i * 2] * smAreaMeasures[i * 2 + 1];

                smAreaSlotPopulations[i] = new short[length];
                for (short i2 = 0; i2 < smAreaSlotPopulations[i].length; i2++) {
                    smAreaSlotPopulations[i][i2] = dataInputStream.readShort();
                }
            } else {
                break;
            }
		}

		// Tower heights are also shorts, read with the same sizing rule.
		for (int i = 0; i < smAreaSlotTowerHeights.length; i++) {
            if (smAreaMeasures[i * 2] > 0) {
                int dataLength = smAreaMeasures[i * 2] * smAreaMeasures[i * 2 + 1];

                smAreaSlotTowerHeights[i] = new short[dataLength];

                for (short i2 = 0; i2 < smAreaSlotTowerHeights[i].length; i2++) {
                    smAreaSlotTowerHeights[i][i2] = dataInputStream.readShort();
                }
            } else {
                break;
            }
		}

		// Tower types use one byte per slot. logicUpdate later looks for type 2 in these rows.
		for (int i = 0; i < smAreaSlotTowers.length; i++) {
            if (smAreaMeasures[i * 2] > 0) {
                int length = smAreaMeasures[i * 2] * smAreaMeasures[i * 2 + 1];
                smAreaSlotTowers[i] = new byte[length];
                for (short i2 = 0; i2 < smAreaSlotTowers[i].length; i2++) {
                    smAreaSlotTowers[i][i2] = dataInputStream.readByte();
                }
            } else {
                break;
            }
		}

		// Per-slot tower upgrades are read with the same sizing rule. Renovation reads them
		// together with the tower heights.
		for (int i = 0; i < smAreaSlotTowerUpgrades.length; i++) {

            if (smAreaMeasures[i * 2] > 0) {
                int length = smAreaMeasures[i * 2] * smAreaMeasures[i * 2 + 1];

                smAreaSlotTowerUpgrades[i] = new byte[length];

                for (short i2 = 0; i2 < smAreaSlotTowerUpgrades[i].length; i2++) {
                    smAreaSlotTowerUpgrades[i][i2] = dataInputStream.readByte();
                }

            } else {
                break;
            }

		}

		// One challenge counter byte per area.
		for (int i = 0; i < mAreaChallengeCounters.length; i++) {
			mAreaChallengeCounters[i] = dataInputStream.readByte();
		}

		for (byte i = 0; i < smAreaBonusSeasonTowers.length; i++) {
			for (int ii = 0; ii < smAreaBonusSeasonTowers[i].length; ii++) {
				smAreaBonusSeasonTowers[i][ii] = dataInputStream.readByte();
			}
		}

		// Exactly 31 booleans, matching the array sized in initAreaArrays.
		for (int i = 0; i < smBoardGameTutorials.length; i++) {
			smBoardGameTutorials[i] = dataInputStream.readBoolean();
		}

		for (byte i = 0; i < smAreaSuperActionArray.length; i++) {
			smAreaSuperActionArray[i] = dataInputStream.readByte();
		}

		for (byte i = 0; i < smAreaAwardMedals.length; i++) {
			smAreaAwardMedals[i] = dataInputStream.readByte();
		}

		for (int i = 0; i < smAreaBannedTowers.length; i++) {
			for (int ii = 0; ii < smAreaBannedTowers[i].length; ii++) {
				smAreaBannedTowers[i][ii] = dataInputStream.readByte();
			}
		}

		for (byte i = 0; i < smAreaHighscoreMedals.length; i++) {
			smAreaHighscoreMedals[i] = dataInputStream.readByte();
		}

		for (byte i = 0; i < smChallenges.length; i++) {
			smChallenges[i] = dataInputStream.readByte();
		}

		// Commercial multipliers come last in the record and are sized from the same measures as
		// the other per-slot rows.
		for (byte i = 0; i < smCommercialTowerMultipliers.length; i++) {

            int width =smAreaMeasures[i * 2];
            int height = smAreaMeasures[i * 2 + 1];
            if ( width > 0){
                int length = width * height;
                smCommercialTowerMultipliers[i] = new byte[length];
                for (short i2 = 0; i2 < smCommercialTowerMultipliers[i].length; i2++) {
                    smCommercialTowerMultipliers[i][i2] = dataInputStream.readByte();
                }
            } else {
                break;
            }

		}

	}

	/**
	 * Mirror of loadAreaData. Any field added, removed or reordered here must change there in the
	 * same way, or every later field is read at the wrong offset.
	 */
	private static void saveAreaData(DataOutputStream dataOutputStream) throws IOException {
		for (int i = 0; i < smAreaMeasures.length; i++) {
			dataOutputStream.writeShort(smAreaMeasures[i]);
		}

		for (int i = 0; i < smAreaCards.length; i++) {
			if (smAreaCards[i] != null) {
				// Length prefix followed by the bytes; the loader turns a 0 prefix back into a
				// null entry.
				dataOutputStream.writeByte(smAreaCards[i].length);

				for (int ii = 0; ii < smAreaCards[i].length; ii++) {
					dataOutputStream.writeByte(smAreaCards[i][ii]);
				}
			} else {
				dataOutputStream.writeByte(0);
			}
		}

		for (int ii = 0; ii < smAreaCardIndex.length; ii++) {
			dataOutputStream.writeByte(smAreaCardIndex[ii]);
		}

		for (int ii = 0; ii < smAreaHappinessScore.length; ii++) {
			dataOutputStream.writeShort(smAreaHappinessScore[ii]);
		}

		for (int i = 0; i < smTowerUpgrades.length; i++) {
			for (int ii = 0; ii < smTowerUpgrades[i].length; ii++) {
				dataOutputStream.writeByte(smTowerUpgrades[i][ii]);
			}
		}

		// Slot arrays are written up to the first area that has none
        int index = 0;

        // Per-slot rows carry no length. The loader recomputes each length from the measures that
        // were written first.
        while (index < smAreaSlotUpgrades.length && smAreaSlotUpgrades[index] != null) {
            for (short i = 0; i < smAreaSlotUpgrades[index].length; i++) {
                dataOutputStream.writeByte(smAreaSlotUpgrades[index][i]);
            }
            index++;
        }

		index = 0;
        while (index < smAreaSlotPopulations.length && smAreaSlotPopulations[index] != null) {
            for (short i = 0; i < smAreaSlotPopulations[index].length; i++) {
                dataOutputStream.writeShort(smAreaSlotPopulations[index][i]);
            }

            index++;
        }

		index = 0;

        while (index < smAreaSlotTowerHeights.length && smAreaSlotTowerHeights[index] != null) {
            for (short i = 0; i < smAreaSlotTowerHeights[index].length; i++) {
                dataOutputStream.writeShort(smAreaSlotTowerHeights[index][i]);
            }

            index++;
        }

		index = 0;
        while (index < smAreaSlotTowers.length && smAreaSlotTowers[index] != null) {
            for (short i = 0; i < smAreaSlotTowers[index].length; i++) {
                dataOutputStream.writeByte(smAreaSlotTowers[index][i]);
            }
            index++;
        }

		index = 0;
        while (index < smAreaSlotTowerUpgrades.length && smAreaSlotTowerUpgrades[index] != null) {
            for (short i = 0; i < smAreaSlotTowerUpgrades[index].length; i++) {
                dataOutputStream.writeByte(smAreaSlotTowerUpgrades[index][i]);
            }
            index++;
        }

		for (int i = 0; i < mAreaChallengeCounters.length; i++) {
			dataOutputStream.writeByte(mAreaChallengeCounters[i]);
		}

		for (byte i = 0; i < smAreaBonusSeasonTowers.length; i++) {
			for (int ii = 0; ii < smAreaBonusSeasonTowers[i].length; ii++) {
				dataOutputStream.writeByte(smAreaBonusSeasonTowers[i][ii]);
			}
		}

		for (int i = 0; i < smBoardGameTutorials.length; i++) {
			dataOutputStream.writeBoolean(smBoardGameTutorials[i]);
		}

		for (byte i = 0; i < smAreaSuperActionArray.length; i++) {
			dataOutputStream.writeByte(smAreaSuperActionArray[i]);
		}

		for (byte i = 0; i < smAreaAwardMedals.length; i++) {
			dataOutputStream.writeByte(smAreaAwardMedals[i]);
		}

		for (byte i = 0; i < smAreaBannedTowers.length; i++) {
			for (int ii = 0; ii < smAreaBannedTowers[i].length; ii++) {
				dataOutputStream.writeByte(smAreaBannedTowers[i][ii]);
			}
		}

		for (byte i = 0; i < smAreaHighscoreMedals.length; i++) {
			dataOutputStream.writeByte(smAreaHighscoreMedals[i]);
		}

		for (byte i = 0; i < smChallenges.length; i++) {
			dataOutputStream.writeByte(smChallenges[i]);
		}

		index = 0;

		// Written last, matching the last block that loadAreaData reads.
		while (index < smCommercialTowerMultipliers.length && smCommercialTowerMultipliers[index] != null) {
			for (short i = 0; i < smCommercialTowerMultipliers[index].length; i++) {
				dataOutputStream.writeByte(smCommercialTowerMultipliers[index][i]);
			}

			index++;
		}

	}



	/**
	 * Clear the entire screen by filling it with WHITE.
	 * 
	 * @param graphics
	 *            The graphics context to use.
	 */
	private static void clearScreen(Graphics graphics) {
		int width = Toolkit.getScreenWidth();
		int height = Toolkit.getScreenHeight();

		// Clear the screen
		graphics.setColor(LOADING_SCREEN_BG_COLOR);
		graphics.fillRect(0, 0, width, height);
	}

	/**
	 * Enable or disable audio by setting both the sound effect and the music
	 * volume.
	 * 
	 * @param enabled
	 *            true to enable audio, false to disable audio.
	 */
	private static void setAudioEnabled(boolean enabled) {
		Toolkit.getMusicVolume();
		// On sets both volumes to 3 and off sets both to 0. Other code treats a music volume above
		// zero as music being on.
		int value = enabled ? 3 : 0;
		Toolkit.setSoundEffectVolume(value);
		Toolkit.setMusicVolume(value);

	}

	/**
	 * Only binds g as the rendering platform's graphics context; both post-transition draw
	 * callbacks end here.
	 */
	public static void fadeToColor(int color, int elapsed, int total, Graphics g) {
		Toolkit.getRenderingPlatform().setGraphicsContext(g);
	}

	/**
	 * Shortcut to the current challenge index of the given area, clamped to
	 * the last challenge of that area.
	 * 
	 * @param area
	 * @return
	 */
	public static byte getCurrentChallengeIndex(int area) {
		// For example, a counter of 7 in an area with 5 challenges yields index 4, so the last
		// challenge repeats.
		byte challengeIndex = mAreaChallengeCounters[area];
		// CHECK FOR END OF ARRAY
		if (challengeIndex >= Tuner.AREA_CHALLENGES[area].length) {
			challengeIndex = (byte) (Tuner.AREA_CHALLENGES[area].length - 1);
		}

		return challengeIndex;
	}

	/**
	 * Determine whether the specified menu item is enabled.
	 * 
	 * @param menuId
	 *            The ID of the menu containing the menu item.
	 * @param itemId
	 *            The ID of the menu item to check.
	 * @return true if the menu item should be enabled, false otherwise.
	 */
	private boolean isMenuItemEnabled(int menuId, int itemId) {

		// Any menu or item not listed below counts as enabled. menuSetItem, menuSetSliderItem and
		// menuSetSwitchItem leave a disabled item out of the menu entirely.
		boolean enabled = true;

		switch (menuId) {
		case 1: {
			switch (itemId) {
			case 3:
			case 2:
			case 5:
				enabled = true;
				break;
			case 4:
				enabled = true;
				break;
			case 6:
				enabled = true;
				break;
			}

			break;
		}

		case 3: {
			switch (itemId) {
			case 4:
				enabled = true;
				break;
			case 5:
				enabled = false;
				break;
			case 7:
				enabled = false;
				break;
			case 6:
				enabled = false;
				break;
			case 1:
				// In menu 3, item 1 is hidden for game type 0, item 2 appears only for type 1, and
				// item 3 only for type 5 when the game was not started from the main menu.
				enabled = GameEngine.getGameType() != 0;
				break;
			case 2:
				enabled = GameEngine.getGameType() == 1;
				break;
			case 3:
				enabled = GameEngine.getGameType() == 5 && !smComingFromMainMenu;
				break;
			}

			break;
		}

		case 11: {

			switch (itemId) {
			case 0:
				enabled = true;
				break;
			case 1:
				enabled = true;
				break;
			case 2:
				enabled = true;
				break;
			case 3:
				enabled = true;
				break;
			case 4:
				enabled = true;
				break;
			}
		}
			break;

		case 14: {

			switch (itemId) {
			case 5:
				enabled = true;
				break;
			case 2:
				enabled = true;
				break;
			case 4:
				enabled = true;
				break;
			case 3:
				enabled = true;
				break;
			}
		}
			break;

		case 65536: {

			switch (itemId) {
			case 7:
				enabled = false;
				break;
			case 1:
				// Items 1 and 6 are alternatives picked by soundOn, and both need Toolkit property
				// 5.
				enabled = hasMusicToggle && (soundOn == false);
				break;
			case 6:
				enabled = hasMusicToggle && (soundOn == true);
				break;
			case 3:
				// The high score and license items appear only when their manager supplies a
				// label. processText returns those same labels.
				enabled = (smHighScore.getHighScoreMenuItemLabel() != null);
				break;
			case 0:
				enabled = (licenseManager.getLicenseManagerMenuItemLabel() != null);
				break;
			case 11:
				enabled = false;
				break;
			case 4:
				enabled = false;
				break;
			case 9:
				enabled = chocolateClubEnabled;
				break;
			}

		}
			break;

		case 65538: {
			switch (itemId) {
			case 0:
				enabled = true;
				break;
			case 1:
				enabled = false;
				break;
			case 2:
				enabled = false;
				break;
			case 4:
				enabled = (Toolkit.getLanguageDescriptions() != null);
				enabled = false;
				break;
			case 3:
				enabled = false;
				break;
			}
		}
			break;

		}
		return enabled;
	}

	/**
	 * Check whether the menu uses style 4 or 5, which are sized to their
	 * preferred bounds and centered.
	 * 
	 * @param menu
	 *            The current menu.
	 * @return true if the menu uses style 4 or 5, false otherwise.
	 */
	private static boolean isFullScreenStyle(MenuObject menu) {
		// drawMenu uses this to choose how to clear the background, and menuSetSize uses it to
		// decide whether to center the menu at its preferred size.
		return menu.getStyle() == 4 || menu.getStyle() == 5;
	}

	/**
	 * Create menu to be used as a popup. This function is called during cheats
	 * activation.
	 */
	private void createPopupMenu() {
		// The popup takes three quarters of the screen, less the soft key area, and is centered.
		// For example, on a 240x320 screen with 40 px soft keys it is 180x200 at (30, 60).
		int m_width = Toolkit.getScreenWidth() - (Toolkit.getScreenWidth() >> 2);
		int m_height = Toolkit.getScreenHeight() - (Toolkit.getScreenHeight() >> 2) - Toolkit.getSoftKeyAreaHeight();
		int m_x = (Toolkit.getScreenWidth() - m_width) >> 1;
		int m_y = (Toolkit.getScreenHeight() - m_height) >> 1;

		// Reset the popup timer.
		popupTimer = 2 * 1000;

		// Initialize the menu object and its items.
		popupMenu = new MenuObject();

		popupMenu.setScreen(1, 1, 1 | 2);
		popupMenu.setItem(0, 1, Toolkit.getText(20), null, -1);
		popupMenu.setSoftkey(1, 0);

		// Set the menu style and geometry
		popupMenu.setStyle(4);
		popupMenu.setBounds(m_x, m_y, m_width, m_height);
	}

	/**
	 * Use this function to store user sound preference to phone memory
	 */
	private void saveSettings() {
		// Five-byte record in which only byte 4, the sound flag, is set. The constructor reads
		// that same byte back.
		byte[] settings = new byte[5];
		settings[4] = soundOn == true ? (byte) 1 : (byte) 0;
		Toolkit.writeRecord("settings", settings, 1);
	}

	/**
	 * Reset all game data.
	 */
	private static void resetProgress() {
		// Resets the progression and statistics, rebuilds the area arrays, clears the high scores
		// and ghost data, then writes a null "gamedata" record. It runs when a restore fails and
		// on main menu result 32.
		GameProgression.getInstance().reset();
		Statistics.getInstance().reset();

		initAreaArrays();
		smHighScore.clearScores();
		new TowerGhost().eraseGhostData();
		Toolkit.writeRecord("gamedata", null, 1);
	}

	/**
	 * Save all game data to phone memory
	 */
	private static void saveGameData() {
		// Progress is not saved while cheats are enabled
		if (smCheatsEnabled == false) {
			// Wrap the game data into a byte array.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(buffer);

			try {
				// Format byte, which the constructor reads and skips.
				output.write(0);

				output.writeBoolean(DCGotham.quickGame_Unock);
				output.write(DCGotham.clickDomobCount);
				output.writeBoolean(DCGotham.clickDrateno_Unlock);

				// Game progress
				GameProgression.getInstance().save(output);
				Statistics.getInstance().save(output);

				// Area data
				saveAreaData(output);

				// On an IOException the method returns before writing, so the previous record
				// stays as it was.
				output.close();
			} catch (IOException exception) {
				return;
			}

			// Store game data into a record.
			byte[] data = buffer.toByteArray();
			Toolkit.writeRecord("gamedata", data, 0);
		}
	}

	@Override
	public void controllerActivated() {
	}

	@Override
	public void controllerEventOccurred(int controller, int data_front_h, int data_front_v, int data_back_h, int data_back_v) {
	}

	@Override
	public void doDraw(int state, Graphics graphics) {
		// Draws the screen of the given state. States not listed here draw nothing in this method;
		// menus are drawn by drawMenu.
		switch (state) {
		case 15:
		case 16:
		case 30: {
			// While the premium switch is pending, the main menus are not drawn.
			if (!smGoingToPremium) {
				mainMenus.doDraw(graphics);
			}
			break;
		}

		case 18: {
			// Draw the game logo
			graphics.setColor(LOADING_SCREEN_BG_COLOR);
			graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			graphics.drawImage(titleImage, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
			break;
		}

		case 19:
		case 20:
		case 23:
		case 24:
		case 65549: {
			// Clear the background
			clearScreen(graphics);
			licenseManager.doDraw(graphics);
			break;
		}

		case 21: {
			graphics.setColor(0);
			graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

			gameEngine.doDraw(graphics);
			break;
		}

		case 22:
		case 25:
		case 65546: {
			// Clear the background
			clearScreen(graphics);
			smHighScore.doDraw(graphics);
			break;
		}

		case 26:
		case 27:
		case 65550:
		case 65551: {
			graphics.setColor(0);
			graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			break;
		}

		case 28: {

			graphics.setColor(0);
			graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			mapView.doDraw(graphics);
			break;
		}

		case 29: {
			graphics.setColor(0);
			graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			areaScreen.doDraw(graphics);
			// The retry overlay shows progress as counter*100/NULL_AREA_VALUE_COUNTER_AMOUNT, for
			// example 3 of 12 gives 25 percent.
			if (areaScreen.mAreaRetry) {
				drawLoadingScreen(graphics, (areaScreen.mNullAreaValuesCounter
						* 100 / Area.NULL_AREA_VALUE_COUNTER_AMOUNT), -1, -1);
			}
			break;
		}

		case 33: {

			graphics.setColor(LOADING_SCREEN_BG_COLOR);
			graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

			// The splash sprite created by group 4 at step 0 is drawn at the screen center.
			splashAnimation.draw(graphics, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
			break;
		}

		case 65547:
		case 65548: {
			// Clear the background
			clearScreen(graphics);
			GetMoreGamesMultiLink.doDraw(graphics);
			break;
		}

		}
	}

	@Override
	public void drawLoadingScreen(Graphics graphics, int percent, int loadingState, int nextState) {
		int width = Toolkit.getScreenWidth();
		int height = Toolkit.getScreenHeight();

		// Clear the screen
		graphics.setColor(LOADING_SCREEN_BG_COLOR);
		graphics.fillRect(0, 0, width, height);

		graphics.setColor(LOADING_SCREEN_BG_COLOR);
		graphics.fillRect(0, 0, width, height);

		// Geometry of the fallback bar: half the screen width, a height of max(height/64, 5),
		// centered. On 240x320 it is 120x5 at (60, 157), and at 50 percent it fills (120-4)*50/100
		// = 58 px.
		int barWidth = (width >> 1);
		int barHeight = Math.max(height >> 6, 5);
		int x = (width - barWidth) >> 1;
		int y = (height - barHeight) >> 1;

		int progress = (barWidth - 4) * percent / 100;

		// The tip box and road sign are only shown for loading states 2 and 6.
		if (currentStateId != 3) {
			if (loadingState == 2 || loadingState == 6) {
				// With a tip showing, the fallback bar moves down to 90 percent of the screen
				// height.
				y = height * 90 / 100 - barHeight;
				// The tip is picked once and kept across frames until a loading screen for another
				// state clears it, or until processMenu step 2 does.
				if (loadingTipBox == null) {

					Toolkit.getScreenWidth();
					Toolkit.getScreenHeight();

					// Switch different tips for different modes
					int tapId;

					// Going to state 21 uses the tower tips, and game type 7 always uses text 336.
					// Every other destination uses the city tips.
					if (nextState == 21) {
						if (GameEngine.getGameType() == 7) {
							tapId = 336;
						} else {
							// The tip tables hold pairs and only the first entry of each pair is
							// used. For a table of 8 entries, the pick is one of 0, 2, 4 or 6.
							int pick = (Utils.getRandom() % (Tuner.LOADING_TIPS_BUILD_TOWER.length / 2)) * 2;
							tapId = Tuner.LOADING_TIPS_BUILD_TOWER[pick + 0];
						}
					} else {
						int pick = (Utils.getRandom() % (Tuner.LOADING_TIPS_BUILD_CITY.length / 2)) * 2;
						tapId = Tuner.LOADING_TIPS_BUILD_CITY[pick + 0];

					}

					int x_offset = Toolkit.getScreenWidth() * 8 / 10;
					int y_offset = Toolkit.getScreenHeight() * 6 / 10;
					loadingTipBox = new MyTextBox(x_offset, y_offset, tapId, smMenusFont);
					loadingTipBox.setState(2);
				}

				// Create road sign instance if required
				if (loadingSign == null) {
					// Road sign with text 27, centered 100 px from the top and 80 percent of the
					// screen wide.
					loadingSign = new RoadSign(Toolkit.getText(27), Toolkit.getScreenWidth() >> 1, 100, Graphics.HCENTER | Graphics.VCENTER,
							width * 80 / 100);
				}

				loadingSign.doDraw(graphics);
				loadingTipBox.doDraw(graphics);

			} else {
				// Clearing both makes the next qualifying loading screen build a new sign and pick
				// a new tip.
				loadingSign = null;
				loadingTipBox = null;
			}
		}
		// Frame 0 is drawn whole. Frame 1 is then clipped to the percent of the sprite's width,
		// measured from its left edge; for example, a 200 px bar at 40 percent shows 80 px.
		if (loadingBar != null) {
			width = Toolkit.getScreenWidth();
			int halfWidth = width >> 1;
			height = Toolkit.getScreenHeight();

			// Draw progress bar: empty frame, then the filled frame clipped to the progress
			loadingBar.setAnimationFrame(0);
			loadingBar.draw(graphics, halfWidth, height - (loadingBar.getHeight() * 3) + loadingBar.getPivotY());
			loadingBar.setAnimationFrame(1);
			progress = (loadingBar.getWidth() * percent / 100);
			graphics.setClip(halfWidth - (loadingBar.getWidth() / 2), 0, progress, height);
			loadingBar.draw(graphics, halfWidth, height - (loadingBar.getHeight() * 3) + loadingBar.getPivotY());
			// Restores the full clip so later drawing is not cut off at the progress width.
			graphics.setClip(0, 0, width, height);

			// Draw loading logo animation
			int ax = ((Toolkit.getScreenWidth() - loadingLogo.getWidth()) / 2) + loadingLogo.getPivotX();
			int ay = (Toolkit.getScreenHeight() / 2) - loadingLogo.getHeight() + loadingLogo.getPivotY();
			loadingLogo.draw(ax, ay);
			graphics.setClip(0, 0, width, height);
		} else {
			// Draw loading bar using a basic fallback algorithm
			graphics.setColor(0x000000);
			graphics.drawRect(x, y, barWidth - 1, barHeight - 1);
			graphics.setColor(0xcc6600);
			graphics.fillRect(x + 2, y + 2, progress, barHeight - 4);
		}

	}

	@Override
	public void drawMenu(int state, Graphics graphics, MenuObject menu) {
		// Update the background if required
		if (isFullScreenStyle(menu)) {
			graphics.setColor(0x00FFFFFF);
			graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		} else {
			clearScreen(graphics);
		}

		menu.doDraw(graphics);

		// The cheat popup is drawn only over states 65536 and 30, on top of the menu.
		if ((state == 65536 || state == 30) && (popupMenu != null)) {
			// Render the popup menu.
			popupMenu.doDraw(graphics);
		}

	}

	/**
	 * Draw the post-loading screen transition.
	 * 
	 * @param transitionState
	 *            The transition state flags.
	 * @param loadingState
	 *            The destination state when available.
	 * @param nextState
	 *            The destination state when unavailable (when performing a menu
	 *            or container transition).
	 * @param t
	 *            The elapsed transition time, in milliseconds.
	 * @param graphics
	 *            The graphics context to use.
	 */
	@Override
	public void drawPostLoadingScreenTransition(int transitionState, int loadingState, int nextState, int t, Graphics graphics) {
		// Bit 0 of the flags runs the fade backwards. For example, with a 400 ms duration, t = 100
		// passes 300 as the elapsed time.
		boolean reverse = (transitionState & 1) != 0;

		int duration = getLoadingScreenTransitionDuration(transitionState, loadingState, nextState);

		if (reverse) {
			fadeToColor(LOADING_SCREEN_BG_COLOR, duration - t, duration, graphics);
		} else {
			if (loadingState != -1) {
				fadeToColor(LOADING_SCREEN_BG_COLOR, t, duration, graphics);
			} else {
				fadeToColor(LOADING_SCREEN_BG_COLOR, t, duration, graphics);
			}
		}
	}

	/**
	 * Draw the post-transition.
	 * 
	 * @param transitionState
	 *            The transition state flags.
	 * @param previousState
	 *            The previous state ID.
	 * @param nextState
	 *            The next state ID.
	 * @param t
	 *            The elapsed transition time, in milliseconds.
	 * @param graphics
	 *            The graphics context to use.
	 */
	@Override
	public void drawPostStateTransition(int transitionState, int previousState, int nextState, int t, Graphics graphics, MenuObject popupMenu) {
		boolean reverse = (transitionState & 1) != 0;
		// Bit 1 has no visible effect on the colour, since both choices are white.
		boolean keepPrevious = (transitionState & 2) != 0;

		int duration = getStateTransitionDuration(transitionState, previousState, nextState);

		// White in both cases, black for state 65551
		int color = keepPrevious ? 0xFFFFFF : 0xFFFFFF;

		if (nextState == 65551) {
			color = 0;
		}

		if (reverse) {
			fadeToColor(color, duration - t, duration, graphics);
		} else {
			fadeToColor(color, t, duration, graphics);
		}

	}

	@Override
	public boolean evaluateBranchCondition(int conditionId) {

		// Condition ids not listed return false.
		boolean result = false;

		switch (conditionId) {
		case 34: {
			result = licenseReady;
			break;
		}

		case 35: {
			result = highScoreReady;
			break;
		}

		case 36: {
			// Conditions 36 and 37 change the license manager's state every time they are
			// evaluated, and return whether it accepted the change.
			result = licenseManager.setState(3);
			break;
		}

		case 37: {
			result = licenseManager.setState(5);
			break;
		}

		case 38: {
			result = false;
			break;
		}

		case 39: {
			result = true;
			break;
		}

		case 40: {
			// Compares against the last state recorded by logicUpdate, not the state given to
			// switchState.
			result = (currentState == 21);
			break;
		}

		case 41: {
			result = (currentState == 29);
			break;
		}

		case 42:
		case 43: {
			result = true;
			break;
		}

		case 65552: {
			result = false;
			break;
		}

		case 65553: {
			result = true;
			break;
		}

		case 65554: {
			result = false;
			break;
		}

		case 65555: {
			result = true;
			break;
		}

		}

		return result;
	}

	@Override
	public void eventOccurred(int currentStateId, int eventId) {
		// Handles flow events: audio toggles, resume and restart requests, and the game starts
		// from the main menu, each of which sets a game type and tower type before playGame.
		switch (eventId) {

		case -266:
		case -264:
		case -262: {
			setAudioEnabled(true);
			break;
		}

		case -265: {
			setAudioEnabled(false);
			break;
		}

		case -261:
		case -260:
		case -259:
		case 3:
		case 7:
		case 8:
		case 9: {
			// Setting gameResumed stops loadState from reloading the engine, so the game continues
			// where it was.
			gameResumed = true;
			gameEngine.continueGame();
			break;
		}

		case -258:
		case 6: {
			// Event -258 reads item 0 (menu 65538) and event 6 reads item 4 (menu 3). These are
			// the same items that processMenu step 2 fills from the music volume.
			int itemIndex = eventId == -258 ? 0 : 4;
			setAudioEnabled(currentMenu.getItemIntValue(itemIndex) != 0);
			saveSettings();
			if (Toolkit.getMusicVolume() > 0) {
				// With music on, track 1 plays once without looping.
				DCGotham.aMusics[1].PlayMusic(false);
			}
			break;
		}

		case -257:
		case 16: {
			// Quick game start: game type 1 and tower type 0, logged to the tracker only when
			// openLite is false.
			areaScreen.unload();
			GameEngine.setGameType(1);
			GameEngine.setTowerType(0);
			smComingFromMainMenu = true;

			gameEngine.playGame();

			if (DCGotham.openLite == false) {
				TrackerWrapper.sendTrackerLogEntry("QuickGame_Start");
			}
			break;
		}

		case -256: {
			soundOn = true;
			break;
		}

		case 4: {
			gameResumed = true;
			gameEngine.reset();
			gameEngine.playGame();
			break;
		}

		case 5: {
			// After a challenge (type 5) the selected area's counter moves on. Type 8 sets start
			// mode 0 and also marks the challenge finished. Any other type sets start mode 3.
			if (GameEngine.getGameType() == 5) {
				areaScreen.mChallengeFinished = true;
				mAreaChallengeCounters[Map.smSelectedArea]++;
			} else if (GameEngine.getGameType() == 8) {
				areaScreen.setStartMode(0);
				areaScreen.mChallengeFinished = true;
			} else {
				areaScreen.setStartMode(3);
			}
			break;
		}

		case 10:
		case 11:
		case 12:
		case 13:
		case 14: {
			// Events 10 through 14 all select area 1.
			Map.smSelectedArea = 1;
			break;
		}

		case 17: {
			smComingFromMainMenu = false;
			break;
		}

		case 18: {
			areaScreen.unload();
			GameEngine.setGameType(2);
			GameEngine.setTowerType(0);
			smComingFromMainMenu = true;

			gameEngine.playGame();

			if (DCGotham.openLite == false) {
				TrackerWrapper.sendTrackerLogEntry("TimeAttack_Start");
			}
			break;
		}

		case 19: {
			areaScreen.unload();
			smComingFromMainMenu = true;
			gameEngine.playGame();
			if (DCGotham.openLite == false) {
				TrackerWrapper.sendTrackerLogEntry("Challenge_Start");
			}
			break;
		}

		case 21: {
			areaScreen.unload();
			GameEngine.setGameType(6);
			GameEngine.setTowerType(0);
			smComingFromMainMenu = true;
			gameEngine.playGame();
			break;
		}

		case 22: {
			areaScreen.unload();
			break;
		}

		case 25: {
			areaScreen.unload();
			((DCGotham) DCGotham.getInstance()).mHandler.sendEmptyMessage(4);

			GameEngine.setGameType(7);
			GameEngine.setTowerType(0);

			// Events 25 to 28 start the same type 7 game and send the same handler message 4; they
			// differ only in the two-player tower count (10, 20, 30 or 40).
			GameEngine.set2PlayerTowerCount(10);

			smComingFromMainMenu = true;
			gameEngine.playGame();
			if (DCGotham.openLite == false) {
				TrackerWrapper.sendTrackerLogEntry("Coop_Start");
			}

			break;
		}

		case 26: {
			areaScreen.unload();
			((DCGotham) DCGotham.getInstance()).mHandler.sendEmptyMessage(4);

			GameEngine.setGameType(7);
			GameEngine.setTowerType(0);

			GameEngine.set2PlayerTowerCount(20);

			smComingFromMainMenu = true;
			gameEngine.playGame();

			if (DCGotham.openLite == false) {
				TrackerWrapper.sendTrackerLogEntry("Coop_Start");
			}
			break;
		}

		case 27: {
			areaScreen.unload();
			((DCGotham) DCGotham.getInstance()).mHandler.sendEmptyMessage(4);

			GameEngine.setGameType(7);
			GameEngine.setTowerType(0);

			GameEngine.set2PlayerTowerCount(30);

			smComingFromMainMenu = true;
			gameEngine.playGame();

			if (DCGotham.openLite == false) {
				TrackerWrapper.sendTrackerLogEntry("Coop_Start");
			}
			break;
		}

		case 28: {
			areaScreen.unload();
			((DCGotham) DCGotham.getInstance()).mHandler.sendEmptyMessage(4);

			GameEngine.setGameType(7);
			GameEngine.setTowerType(0);

			GameEngine.set2PlayerTowerCount(40);

			smComingFromMainMenu = true;
			gameEngine.playGame();

			if (DCGotham.openLite == false) {
				TrackerWrapper.sendTrackerLogEntry("Coop_Start");
			}
			break;
		}

		case 29: {
			gameEngine.changeGameState(2);
			if (smComingFromMainMenu) {
			}
			break;
		}

		case 31: {
			areaScreen.unload();

			// A pending premium request takes priority over the challenge bookkeeping and moves
			// the main menus to state 25.
			if (smGoToPremium == true) {
				mainMenus.setNextState(25, true);
				smGoToPremium = false;
			} else {
				if ((GameEngine.getGameType() == 5) && (smComingFromMainMenu)) {
					// A challenge counts as completed only when progression value 6 is above zero.
					if (GameProgression.getInstance().getValue(6) > 0) {
						smChallenges[smCurrentChallenge] = CHALLENGE_COMPLETED;
						if (DCGotham.openLite == false) {
							TrackerWrapper.sendTrackerLogEntry("Challenge_Completed_" + smCurrentChallenge);
						}

						int nextChallenge = smCurrentChallenge + 1;
						// The next challenge is opened, and a save requested, only within the same
						// group of five. For example, finishing 7 opens 8, but finishing 4 opens
						// nothing because 5 is in the next group.
						if ((nextChallenge / 5) == (smCurrentChallenge / 5)) {
							// unlock the next challenge of the same group
							if (smChallenges[nextChallenge] == CHALLENGE_CLOSED) {
								smChallenges[nextChallenge] = CHALLENGE_OPEN;
							}
							smSaveGameProgress = true;
						}
					}
					mainMenus.setNextState(24, true);

				} else {
					mainMenus.setNextState(0, true);

				}
			}

			break;
		}

		case 32:
		case 33: {
			areaScreen.unload();
			break;
		}

		case 34:
			gameResumed = true;
			gameEngine.resetToLastCheckpoint();
			break;
		}
	}

	@Override
	public int getDavinciLoadingPercentage(int id) {
		// Reports 75 for every id.
		int value = 0;

		value = 75;
		return value;
	}

	@Override
	public int getLoadingScreenTransitionDuration(int previousState, int loadingState, int nextState) {
		// Fixed 400 ms transition
		return 400;
	}

	@Override
	public int getStateGroupLoadingCount(int groupId) {
		// These counts must equal the steps that loadStateGroup handles for each group. For group
		// 0 or 7 with 10 group-1 resources, 4 lite resources and 6 menu steps, the count is 1 + 10
		// + 4 + 6 = 21.
		int count = 0;

		switch (groupId) {

		case 0:
		case 7: {
			// Counting group 0 or 7 also configures the main menu sounds.
			mainMenus.setSounds(2, 1);
			int base = ResourceManager.getLoadingCount(1) + 1;
			int upScaled = 0;

			upScaled = base;
			if (DCGotham.openLite) {
				upScaled += ResourceManager.getLoadingCount(2);
			}

			count = upScaled + mainMenus.getLoadingCount();
			break;
		}

		case 2: {

			count = ResourceManager.getLoadingCount(5) + mainMenus.getLoadingCount();
			break;
		}

		case 3: {
			// Group 3 reports three steps, of which loadStateGroup acts on steps 0 and 1.
			count = 3;
			break;
		}

		case 4: {
			// Group 4 has three fixed steps (splash, title image and an empty step) before the
			// resources of group 0.
			count = ResourceManager.getLoadingCount(0) + 3;
			break;
		}

		case 5: {
			count = ResourceManager.getLoadingCount(3);
			break;
		}

		case 6: {
			count = ResourceManager.getLoadingCount(4);
			break;
		}

		}

		return count;
	}

	/**
	 * Retrieve the number of loading steps for the specified state.
	 * 
	 * @param stateId
	 *            The state ID for which to retrieve the number of loading
	 *            steps.
	 * @return The number of loading steps for the specified state.
	 */
	@Override
	public int getStateLoadingCount(int stateId) {
		// States not listed report zero loading steps.
		int numberOfSteps = 0;

		switch (stateId) {
		case 21:
			numberOfSteps = gameEngine.getLoadingCount();
			break;

		case 28:
			numberOfSteps = mapView.getLoadingCount();
			break;

		case 29:
			numberOfSteps = Area.getLoadingCount();
			break;

		case 65546:
		case 65547:
		case 65548:
		case 65549:
		case 65550: {
			numberOfSteps = 100;
			break;
		}

		}

		return numberOfSteps;
	}

	@Override
	public int getStateTransitionDuration(int transitionState, int previousState, int nextState) {
		// Fixed 400 ms transition
		return 400;
	}

	/**
	 * True whenever either id is 1, so group 1 is a child of every group and every group is a
	 * child of group 1.
	 */
	@Override
	public boolean isChildGroup(int parentGroupId, int groupId) {
		// Specify the load group dependencies.
		return groupId == 1 || parentGroupId == 1;
	}

	/**
	 * Determine whether a menu is needed.
	 * 
	 * @param menuId
	 *            The menu ID.
	 * @return true if the menu or list is needed, false otherwise.
	 */
	@Override
	public boolean isMenuNeeded(int menuId) {

		// Every menu is needed except 65542, which always ends up false.
		boolean needed = false;

		switch (menuId) {

		case 65542: {
			needed = (Toolkit.getLanguageDescriptions() != null);
			needed = false;
			break;
		}

		default:
			needed = true;
			break;
		}

		return needed;
	}

	/**
	 * Handle key event.
	 * 
	 * @param currentState
	 *            The current state ID.
	 * @param keyCode
	 *            The key code.
	 * @param eventType
	 *            The key action type (see {@link Toolkit} constants).
	 */
	@Override
	public void keyEventOccurred(int currentState, int keyCode, int eventType) {
		// Routes each key to the module that owns the current state. States 17 and 18 only note
		// skip and exit requests, and states 30 and 65536 also feed the cheat sequence.
		int gameAction = Toolkit.getToolkitGameAction(keyCode);

		// Select pressed, or a soft key of type 0 released
		boolean keyLeftRightPress = (eventType == 0 && gameAction == 12)
				|| (eventType == 3 && Toolkit.getSoftKeyType(keyCode) == 0);

		switch (currentState) {
		case 17:
		case 18: {
			if (keyLeftRightPress == true) {
				// States 18 and 33 read the skip request, and only state 33 clears it.
				skipRequested = true;
			}

			// Releasing key code 6 requests the application exit.
			if (eventType == 3 && keyCode == 6) {
				DChocMIDlet.getInstance().exitRequested = true;
			}
			break;
		}

		case 19:
		case 20:
		case 23:
		case 24:
		case 65541:
		case 65549: {
			licenseManager.keyEventOccurred(keyCode, eventType);
			break;
		}

		case 21:
		case 26:
		case 27:
		case 65550: {
			gameEngine.keyEventOccurred(keyCode, eventType);
			break;
		}

		case 22:
		case 25:
		case 65546: {
			smHighScore.keyEventOccurred(keyCode, eventType);
			break;
		}

		case 28: {
			mapView.keyEventOccurred(keyCode, eventType);
			break;
		}

		case 29: {
			areaScreen.keyEventOccurred(keyCode, eventType);
			break;
		}

		case 30: {
			if ((eventType == 0) && (Toolkit.getToolkitProperty(16) != null)) {
				if (cheatBuffer == null) {
					cheatBuffer = new int[cheatCode.length];
				}

				// The newest key goes to position cheatIndex%6. The loop then checks the six
				// entries from oldest to newest against cheatCode and stops at the first mismatch.
				// For example, after six matching keys cheatIndex is 5, and the check starts at
				// position (5+1)%6 = 0.
				cheatBuffer[cheatIndex % cheatCode.length] = keyCode;

				// set when the last entered keys differ from the cheat code
				boolean match = false;

				for (int i = 0; i < cheatCode.length && !match; i++) {
					match = cheatBuffer[(cheatIndex + i + 1) % cheatCode.length] != cheatCode[i];
				}

				// Activation repeats whenever the last six entries match again, each time building
				// a new popup.
				if (!match) {
					smCheatsEnabled = true;

					createPopupMenu();
				}

				cheatIndex++;
			}

			break;
		}

		case 65536: {

			if (eventType == 0) {
				// To show popup and activate cheats
				if (Toolkit.getToolkitProperty(16) != null) {
					if (cheatBuffer == null) {
						cheatBuffer = new int[cheatCode.length];
					}

					cheatBuffer[cheatIndex % cheatCode.length] = gameAction;

					// set when the last entered keys differ from the cheat code
					boolean match = false;

					for (int i = 0; i < cheatCode.length && !match; i++) {
						match = cheatBuffer[(cheatIndex + i + 1) % cheatCode.length] != cheatCode[i];
					}

					if (!match) {
						smCheatsEnabled = true;

						createPopupMenu();
					}

					cheatIndex++;
				}
			}
			break;
		}

		case 65540: {
			if (eventType == 3 && keyCode == 6) {
				DChocMIDlet.getInstance().exitRequested = true;
			}
			break;
		}

		case 65547:
		case 65548: {
			GetMoreGamesMultiLink.keyEventOccurred(keyCode, eventType);
			break;
		}

		}

	}

	@Override
	public void licenseManagerActivated() {
		// The next logicUpdate sees this flag and returns 0.
		licenseActivated = true;
	}

	@Override
	public void loadState(int stateId, int group) {
		// Group 0 of a screen state unloads all four modules before loading the target module, and
		// later groups only load into it.
		switch (stateId) {

		case 21:
		case 65550: {
			// A resumed game skips both unloading and loading.
			if (!gameResumed) {
				if (group == 0) {
					mapView.unload();
					areaScreen.unload();
					gameEngine.unload();
					mainMenus.unload();
				}
				gameEngine.load(group);
			}

			break;
		}

		case 28: {
			if (group == 0) {
				mainMenus.unload();
				gameEngine.unload();
				mapView.unload();
				areaScreen.unload();
			}

			mapView.load(group);

			break;

		}
		case 29: {

			if (group == 0) {
				mainMenus.unload();

				gameEngine.unload();
				mapView.unload();
				areaScreen.unload();
			}

			areaScreen.load(group);

			break;
		}

		case 30: {
			if (group == 0) {
				gameEngine.unload();
				mapView.unload();
				areaScreen.unload();
				mainMenus.unload();
			}

			mainMenus.load(group);

			break;
		}

		case 65546: {
			if (group == 1) {
				// Group 1 prepares the high score, more-games or license menus. Group 2 of the
				// more-games states saves the settings.
				smHighScore.setState(0);
				smHighScore.initMenus();
			}
			break;
		}

		case 65547:
		case 65548: {
			if (group == 1) {
				GetMoreGamesMultiLink.initMenus();
			} else if (group == 2) {
				saveSettings();
			}
			break;
		}

		case 65549: {
			if (group == 1) {
				licenseManager.setState(4);
				licenseManager.initMenus();
			}
			break;
		}

		}
	}

	@Override
	public void loadStateGroup(int group, int step) {
		// Performs one loading step of a group, using the step layout that
		// getStateGroupLoadingCount reports.
		switch (group) {
		case 0:
		case 7: {

			if (step == 0) {
				groupLoaded = true;

				break;
			} else {
				// Steps: 1 + group 1 resources, group 2 resources in lite mode, then the main menus
				if (step < (ResourceManager.getLoadingCount(1) + 1)) {
					ResourceManager.doLoadingStep(1, step - 1, 0);
					break;
				} else if (DCGotham.openLite
						&& step < ((ResourceManager.getLoadingCount(1) + ResourceManager
								.getLoadingCount(2)) + 1)) {
					ResourceManager.doLoadingStep(2,
							step - ResourceManager.getLoadingCount(1) - 1, 0);
					break;
				}

				// Turns the flow step into a main menu step. With 10 group-1 resources and 4 lite
				// resources, step 15 becomes 15 - 11 - 4 = 0.
				step = step - (ResourceManager.getLoadingCount(1) + 1);

				if (DCGotham.openLite) {
					step = step - ResourceManager.getLoadingCount(2);
				}

				mainMenus.load(step);

				break;
			}

		}

		case 2: {
			if (step < ResourceManager.getLoadingCount(5)) {
				ResourceManager.doLoadingStep(5, step, 0);
			}
			break;
		}

		case 3: {
			// Step 0 builds the license menus and step 1 the high score menus, each only if its
			// manager reported ready.
			if (step == 0 && licenseReady) {
				licenseManager.initMenus();
			}
			if (step == 1 && highScoreReady) {
				smHighScore.initMenus();
			}

			break;
		}

		case 4: {
			if (step == 0) {
				// Step 0 loads the splash, step 1 creates the title image at screen size if it is
				// missing, step 2 does nothing, and step 3 onward loads group 0 resources starting
				// at index step - 3.
				splashAnimation = new SpriteObject( DavinciUtilities.loadAnimation(131080), false);
			} else if (step == 1) {
				if (titleImage == null) {
					titleImage = ((DCGotham) DCGotham.getInstance()).createImage("/picture/main_menu_title.png", Toolkit.getScreenWidth(),
							Toolkit.getScreenHeight(), true, -1);

				}
			} else if (step == 2) {

			} else {
				ResourceManager.doLoadingStep(0, step - 3, 0);
			}

			break;
		}

		case 5: {
			ResourceManager.doLoadingStep(3, step, 0);
			break;
		}

		case 6: {
			ResourceManager.doLoadingStep(4, step, 0);
			break;
		}

		case 30: {
			mainMenus.load(step);
			break;
		}

		}
	}

	@Override
	public void switchState(int prevState, int currState, MenuObject menu) {

		// States 3, 65536 and 65538 clear popUpShowing and state 21 sets it. State 65551 requests
		// the exit.
		switch (currState) {
		case 3:
		case 65538: {
			popUpShowing = false;
			break;
		}
		case 65536: {
			popUpShowing = false;

			// Coming back from the more games screen
			if (prevState == 65548) {
				// Returning from the more-games screen reselects main menu item 6.
				menu.setSelectedItem(6);
			}

			break;
		}

		case 65551: {
			DChocMIDlet.getInstance().exitRequested = true;

			break;

		}
		case 21: {
			popUpShowing = true;
			break;
		}
		}
		// Leaving state 3 or 65538 stores the sound preference.
		if ((prevState == 65538) || (prevState == 3)) {
			saveSettings();
		}

		this.previousState = prevState;

		// The same more-games check is repeated inside updateMusicForState against the new state.
		if (!moreGamesActive || !(prevState == 65548)) {
			updateMusicForState(currState);
		}

		this.currentMenu = menu;
		this.currentStateId = currState;

		// Start the background thread once, on the first visit of state 30
		if (firstRun && currState == 30) {
			// The more-games thread receives this instance and is started once per Game object.
			GameMoreGamesThread ggThread = new GameMoreGamesThread(this);
			ggThread.start();

			firstRun = false;
		}

	}

	/**
	 * Handle the termination of the specified loading step by unloading its
	 * content.
	 * 
	 * @param group
	 *            The loading step identifier (which corresponds to the loading
	 *            step ID).
	 * @param step
	 *            The loading step index.
	 */
	@Override
	public void unloadStateGroup(int group, int step) {
		// Frees the resources that loadStateGroup loaded for the group. Groups 0 and 7 free
		// resource group 1, plus group 2 in lite mode, matching their loading steps.
		switch (group) {
		case 0:
		case 7: {
			groupLoaded = false;
			ResourceManager.freeResources(1);
			if (DCGotham.openLite) {
				ResourceManager.freeResources(2);
			}

			break;
		}

		// Groups 2, 5 and 6 free resource groups 1, 5, 4 and 3, and group 2 also unloads the
		// engine.
		case 2: {
			gameEngine.unload();
			ResourceManager.freeResources(1);
			ResourceManager.freeResources(5);
			ResourceManager.freeResources(4);
			ResourceManager.freeResources(3);
			break;
		}

		case 4: {

			// Dropping titleImage lets the next group 4 load create it again.
			splashAnimation.freeResources();
			splashAnimation = null;
			if (titleImage != null) {
				titleImage = null;
			}
			break;
		}

		case 5: {
			ResourceManager.freeResources(1);
			ResourceManager.freeResources(5);
			ResourceManager.freeResources(4);
			ResourceManager.freeResources(3);
			break;
		}

		case 6: {
			ResourceManager.freeResources(1);
			ResourceManager.freeResources(5);
			ResourceManager.freeResources(4);
			ResourceManager.freeResources(3);
			break;
		}

		}

	}

	@Override
	public void unloadState(int stateId, int group) {
	}

	/**
	 * Handle the updating of the specified state while transiting between two
	 * states (during transition).
	 * 
	 * @param transitionState
	 *            The transition state flags.
	 * @param previousState
	 *            The previous state ID.
	 * @param nextState
	 *            The next state ID.
	 * @param t
	 *            The elapsed transition time, in milliseconds.
	 */
	@Override
	public void updateLoadingScreenTransition(int transitionState, int previousState, int nextState, int t) {
	}

	/**
	 * Handle the updating of the specified state while it is inactive and
	 * transiting between two states (during transition).
	 * 
	 * @param transitionState
	 *            The transition state flags.
	 * @param previousState
	 *            The previous state ID.
	 * @param nextState
	 *            The next state ID.
	 * @param t
	 *            The elapsed transition time, in milliseconds.
	 */
	@Override
	public void updateStateTransition(int transitionState, int previousState, int nextState, int t, MenuObject menu) {
	}

	@Override
	public int logicUpdate(int stateId, int deltaTime) {
		// The steps run in order: the premium switch, the chocolate bar and registration updates,
		// the timer skip, license activation, the pending save, the pause, the music refresh, then
		// the per-state logic. A return of -1 keeps the state, and any other value is handed back
		// to the flow.
		int nextState = -1;

		// When a premium switch is pending, nothing else runs on this tick.
		if (smGoingToPremium) {
			smGoingToPremium = false;
			mainMenus.setNextState(25, true);
			return -1;
		}

		DCGotham.smChocolateBar.logicUpdate(deltaTime);
		DCGotham.smRegisteration.logicUpdate(deltaTime);
		if (!this.popUpShowing) {
			DChocMIDlet.skipTimer();
		}
		// After a license activation the tick returns 0 before any save, pause or state logic.
		if (licenseActivated) {
			licenseActivated = false;
			return 0;
		}

		// Saves requested during the previous tick are written here, at most once per tick.
		if (smSaveGameProgress) {
			saveGameData();
			smSaveGameProgress = false;
		}

		// Request a state initialisation after game pause
		if (pausePending) {
			pausePending = false;

			// In state 21, pause state 2 is entered unless goToPauseScreen returns false. Other
			// states only restore their music, which pauseGame had reset.
			if (stateId == 21) {
				// Only initiate pause menu if possible
				if (stateId == 21 && !gameEngine.goToPauseScreen()) {

				} else {
					gameEngine.changeGameState(2);
				}
			} else {
				// Force back to the correct music
				updateMusicForState(stateId);
			}
		}

		if (smUpdateMusic) {
			updateMusicForState(currentStateId);
			smUpdateMusic = false;
		}

		// update timer for scrolling text
		ImageFont.updateTimer(deltaTime);

		// Get relevant logic update data for the specified state
		switch (stateId) {
		case 17: {
			// State 17 keeps sending message 1 until the update check finishes, then sends message
			// 2 once and ends when the video has finished.
			if (!((DCGotham) DCGotham.getInstance()).checkUpdateFinish) {
				((DCGotham) DCGotham.getInstance()).mHandler.sendEmptyMessage(1);
				break;
			}

			if (!updateChecked) {
				updateChecked = true;
				((DCGotham) DCGotham.getInstance()).mHandler.sendEmptyMessage(2);
			}

			if (((DCGotham) DCGotham.getInstance()).videoPlayFinish) {
				return -2;
			}
			break;
		}

		case 18: {
			updateChecked = false;
			if (skipRequested) {
				return -2;
			}

			timeLeft -= deltaTime;
			if (timeLeft < 0) {
				return -2;
			}
			break;
		}

		case 19:
		case 20:
		case 23:
		case 24:
		case 65549: {
			// Any non-zero license result ends the state: 65549 returns -3 and the others return
			// -2.
			int result = licenseManager.logicUpdate(deltaTime);
			if (result != 0) {
				licensedFull = result == 4;
				if (stateId == 65549) {
					return -3;
				} else {
					return -2;
				}
			}

			break;
		}

		case 21: {
			gameResumed = false;
			currentState = 21;
			// Maps the engine's results: 1 to 29, 3 to 31, 4 to 5, 5 to 4 and 6 to 34. Result 2
			// inserts a score and returns 30 if the high score manager accepts state 1, otherwise
			// -2. Any other value is returned as it is.
			nextState = gameEngine.logicUpdate(deltaTime, smHighScore);
			popUpShowing = !gameEngine.isPopUpActive();

			if (nextState == 1) {
				return 29;
			} else if (nextState == 3) {
				return 31;
			} else if (nextState == 4) {
				return 5;
			} else if (nextState == 5) {
				return 4;
			} else if (nextState == 6) {
				return 34;
			} else if (nextState == 2) {
				// With cheats enabled no score is inserted and the state ends with -2.
				if (!smCheatsEnabled) {
					smHighScore.insertScore(0, new int[] { 0 }, null);

					// Show the high score screen if the score has been stored.
					if (smHighScore.setState(1)) {
						return 30;
					}

				}

				return -2;
			}

			return nextState;
		}

		case 22:
		case 25: {
			if (smHighScore.logicUpdate(deltaTime) != 0) {
				return -2;
			}
			break;
		}

		case 28: {
			currentState = 28;
			nextState = mapView.logicUpdate(deltaTime, smHighScore);
			// A map result of -4 starts the premium switch: this tick returns 31, and the next
			// tick's first check moves the main menus to state 25.
			if (nextState == -4) {
				smGoingToPremium = true;
				return 31;
			}
			popUpShowing = false;
			return nextState;
		}

		case 29: {
			currentState = 29;
			nextState = areaScreen.logicUpdate(deltaTime, smHighScore);
			popUpShowing = !areaScreen.isPopUpActive();
			boolean applyTowerEffects = false;

			// Area results start games: 0 is type 0 with the selected tower, 1 is a type 5
			// challenge at the area's clamped index, and 4 is type 8 using the selected slot's
			// height and upgrade. Result 2 switches the board to mode 21 and stays in the state.
			if (nextState == 0) {
				GameEngine.setGameType(0);
				GameEngine.setTowerType(Area.smSelectedTowerType);
				gameEngine.playGame();

				nextState = -2;
			} else if (nextState == 1) {
				applyTowerEffects = true;

				GameEngine.setGameType(5);
				GameEngine.setChallenge(Tuner.AREA_CHALLENGES[Map.smSelectedArea][getCurrentChallengeIndex(Map.smSelectedArea)]);
				gameEngine.playGame();

				nextState = -2;
			} else if (nextState == 2) {
				applyTowerEffects = true;
				areaScreen.setAreaBoardMode(21);
				smAreaSuperActionArray[Map.smSelectedArea * 2] = 0;
				nextState = -1;

			} else if (nextState == 4) {
				GameEngine.setGameType(8);
				GameEngine.setTowerType(Area.smSelectedTowerType);

				GameEngine.setTowerParamsRenovation(smAreaSlotTowerHeights[Map.smSelectedArea][areaScreen.getSelectedSlotIndex()],
						smAreaSlotTowerUpgrades[Map.smSelectedArea][areaScreen.getSelectedSlotIndex()]);

				gameEngine.playGame();

				nextState = -2;
			}

			if (applyTowerEffects == true) {
				// Walk the slots looking for towers of type 2 and roll their score
				for (short i = 0; i < smAreaSlotTowers[Map.smSelectedArea].length; i++) {
					if (smAreaSlotTowers[Map.smSelectedArea][i] == 2) {
						int income = smAreaSlotPopulations[Map.smSelectedArea][i];

						// Slot upgrade 1 keeps the income, 4 adds 5, anything else costs 10
						if (smAreaSlotUpgrades[Map.smSelectedArea][i] == 1) {
							income = income;
						} else if (smAreaSlotUpgrades[Map.smSelectedArea][i] == 4) {
							income += (5);
						} else {
							income = income - (10);
							areaScreen.mTowerRelationWrongGroundArray[i] = true;
						}

						if (income > 0) {
							areaScreen.setSlotEffect(i, (byte) 1);
						}

						areaScreen.addRollingScore(income, 375, 750);
					}
				}

				// Reduce the banned timers
				for (byte slotAmount = 0; slotAmount < 4; slotAmount++) {
					// Each applied round lowers every positive ban timer of the area by one, down
					// to zero.
					if (smAreaBannedTowers[Map.smSelectedArea][slotAmount] > 0) {
						smAreaBannedTowers[Map.smSelectedArea][slotAmount]--;
					}
				}
			}

			return nextState;
		}

		case 30: {
			((DCGotham) DCGotham.getInstance()).mHandler.sendEmptyMessage(3);

			// A result whose second value is 1 is returned directly. Otherwise the first value is
			// translated: 6 is ignored, 7 saves settings, 32 resets progress and sends the main
			// menus to state 0, 49 saves and ends the process, and unlisted values are returned
			// unchanged.
			int[] values = mainMenus.logicUpdate(deltaTime);
			if (values != null) {
				if (values[1] == 1) {
					return values[0];
				} else if (values[0] != 6) {
					if (values[0] == 7) {
						saveSettings();
					} else if (values[0] == 35) {
						return 3;
					} else if (values[0] == 34) {
						return 31;
					} else if (values[0] == 39) {
						return 16;
					} else if (values[0] == 47) {
						GameEngine.setGameType(5);
						GameEngine.setChallenge(smCurrentChallenge);
						return 19;
					} else if (values[0] == 30) {
						return 22;
					} else if (values[0] == 32) {
						resetProgress();
						smComingBackFromSettings = true;
						mainMenus.setNextState(0, false);
					} else if (values[0] == 49) {
						DChocMIDlet.getInstance().exitApplication();
						saveGameData();
						android.os.Process.killProcess(android.os.Process.myPid());
						return 3;
					} else {
						return values[0];
					}
				}
			}
			break;
		}

		case 32: {
			if (CutSceneWrapper.getSingleton().isPlaying()) {
				return CutSceneWrapper.getSingleton().logicUpdate(deltaTime);
			}
			return -2;
		}

		case 33: {
			// The splash ends on a skip request or when its animation finishes, and the skip flag
			// is cleared for later states.
			if (skipRequested || splashAnimation.isFinishedAnimation()) {
				skipRequested = false;

				return -2;
			} else {

				splashAnimation.logicUpdate(deltaTime);
			}
			break;
		}

		case 65546: {
			if (smHighScore.logicUpdate(deltaTime) != 0) {
				return -3;
			}
			break;
		}

		case 65547:
		case 65548: {
			int done = GetMoreGamesMultiLink.logicUpdate(deltaTime);
			if (done != 0) {
				// Result 1 marks the more-games screen as active for the music checks.
				moreGamesActive = done == 1;
				return -3;
			}
			break;
		}

		}

		// Close the cheat popup once its timer runs out
		if (popupTimer > 0) {
			// States 21, 28, 29 and 32 always return early, so the popup countdown only advances
			// in the states that fall through to here.
			popupTimer -= deltaTime;

			if (popupTimer <= 0) {
				if (popupMenu != null) {
					popupMenu.releaseScreen();
					popupMenu = null;
				}
			}
		}

		return -1;
	}

	@Override
	public void menuSetInputItem(int menuId, MenuObject menu, int itemId, int value, String label, String hint, SpriteObject itemImage,
			Image[] images, int itemIconStyle, int tag) {
		// The sprite variant is used whenever a sprite image is supplied.
		if (itemImage != null) {
			menu.setInputItemDvc(itemId, value, label, hint, itemImage, itemIconStyle, tag);
		} else {
			menu.setInputItem(itemId, value, label, hint, images, itemIconStyle, tag);
		}
	}

	@Override
	public void menuSetItem(int menuId, MenuObject menu, int itemId, int itemStyle, String label, SpriteObject itemImage, Image[] images,
			int initialState) {
		// Items rejected by isMenuItemEnabled are never added. Added items may still be shown
		// locked: in menu 11 the item id indexes smAreaHappinessScore, and in menu 14 item 4 locks
		// when progression value 0 is 1.
		if (isMenuItemEnabled(menuId, itemId)) {
			if (itemImage != null) {
				menu.setItemDvc(itemId, itemStyle, label, itemImage, initialState);
			} else {
				menu.setItem(itemId, itemStyle, label, images, initialState);
			}

			// Disable the specific items if locked
			boolean setLocked = false;

			switch (menuId) {
			case 11: {
				setLocked = smAreaHappinessScore[itemId] == -1;
				break;
			}

			case 14: {
				setLocked = itemId == 4 && GameProgression.getInstance().getValue(0) == 1;
				break;
			}

			}

			if (setLocked) {
				menu.setSelectionItemState(itemId, 1);
			}

			if (menuId == 65536) {
				int[] frameSequence = new int[] { 300, 300, 300, 300, 1000, 300 };
				boolean shouldBlink = false;

				// Main menu item 1 blinks when hidden by isMenuItemEnabled or when the license is
				// not full. Item 0 blinks when it is full.
				if ((itemId == 1) && (!(isMenuItemEnabled(65536, 1)) || (!licensedFull))) {
					shouldBlink = true;
				} else if ((itemId == 0) && (licensedFull)) {
					shouldBlink = true;
				}

				if (shouldBlink) {
					// Set up the blink attributes
					menu.setItemBlink(itemId, frameSequence);
					menu.setMenuItemFont(itemId, smSmallBlackFont);
				}

			}

		}
	}

	@Override
	public void menuSetScreen(int menuId, MenuObject menu, int pointer, int anchor, int flags) {

		menu.setScreen(pointer, anchor, flags);
	}

	@Override
	public void menuSetSize(int menuId, MenuObject menu) {
		// Setup the standard display area.
		int x = 0;
		int y = 0;
		int width = Toolkit.getScreenWidth();
		int height = Toolkit.getScreenHeight();

		// Center menus of style 4 and 5 at their preferred size above the soft keys.
		if (isFullScreenStyle(menu)) {
			x = 0;
			y = 0;
			width = Toolkit.getScreenWidth();
			height = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight();

			width = menu.getPreferredWidth(width);
			height = menu.getPreferredHeight(width, height);

			x = (Toolkit.getScreenWidth() - width) >> 1;
			y = (Toolkit.getScreenHeight() - height - Toolkit.getSoftKeyAreaHeight()) >> 1;
		}

		menu.setBounds(x, y, width, height);
	}

	@Override
	public void menuSetSliderItem(int menuId, MenuObject menu, int itemId, String label, SpriteObject image, Image[] images, int min, int max,
			int value) {
		// Slider items follow the same enable filter as plain items.
		if (isMenuItemEnabled(menuId, itemId)) {
			if (image != null) {
				menu.setSliderItemDvc(itemId, label, image, min, max, value);
			} else {
				menu.setSliderItem(itemId, label, images, min, max, value);
			}
		}
	}

	@Override
	public void menuSetSoftkey(int menuId, MenuObject menu, int key, int command) {
		// Call the soft key method with the key and command.
		menu.setSoftkey(key, command);
	}

	@Override
	public void menuSetStyle(int menuId, MenuObject menu, int style) {
		// Set the menu style.
		menu.setStyle(style);
	}

	@Override
	public void menuSetSwitchItem(int menuId, MenuObject menu, int itemId, String label, SpriteObject image, Image[] images,
			String[] valueText, SpriteObject image2, Image[] images2, int itemIconStyle) {
		if (isMenuItemEnabled(menuId, itemId)) {
			{
				// The image-array variant is used only when both sprite images are null.
				if ((image == null) && (image2 == null)) {
					menu.setSwitchItem(itemId, label, images, valueText, images2, itemIconStyle);
				} else {
					menu.setSwitchItemDvc(itemId, label, image, valueText, image2, itemIconStyle);
				}
			}
		}
	}

	/**
	 * Set the menu title bar.
	 * 
	 * @param menuId
	 *            The menu ID.
	 * @param menu
	 *            The menu instance to set.
	 * @param text
	 *            The title bar text, used only when there is no image.
	 * @param image
	 *            The optional title bar image. May be set to null.
	 * @param slideMode
	 *            The slide mode.
	 */
	@Override
	public void menuSetTitleBar(int menuId, MenuObject menu, String text, Image image, int slideMode) {
		menu.setTitleBar(image == null ? text : null, image, slideMode);
	}

	/**
	 * Set the menu title bar with a DVC.
	 * 
	 * @param menuId
	 *            The menu ID.
	 * @param menu
	 *            The menu instance to set.
	 * @param text
	 *            The title bar text, used only when there is no image.
	 * @param image
	 *            The optional title bar DVC image. May be set to null.
	 * @param slideMode
	 *            The slide mode.
	 */
	@Override
	public void menuSetTitleBarDvc(int menuId, MenuObject menu, String text, SpriteObject image, int slideMode) {
		menu.setTitleBarDvc(image == null ? text : null, image, slideMode);
	}

	/**
	 * Schedule a pause request.
	 * 
	 * @see #logicUpdate(int, int)
	 */
	@Override
	public void pauseGame() {
		// Set the pause request flag.
		pausePending = true;
		// Resetting the current music makes the post-pause refresh start the track again.
		smCurrentMusic = -1;
	}

	/**
	 * Handle pointer event.
	 * 
	 * @param currentState
	 *            The current state ID.
	 * @param x
	 *            The pointer x position, in pixels.
	 * @param y
	 *            The pointer y position, in pixels.
	 * @param eventType
	 *            The pointer action type.
	 */
	@Override
	public void pointerEventOccurred(int currentState, int x, int y, int eventType) {
		// Routes pointer events the same way as keys, except that state 30 goes to the main menus
		// and only a press (event type 0) requests the skip.
		switch (currentState) {
		case 17:
		case 18: {
			if (eventType == 0) {
				skipRequested = true;
			}
			break;
		}

		case 19:
		case 20:
		case 23:
		case 24:
		case 65541:
		case 65549: {
			licenseManager.pointerEventOccurred(x, y, eventType);
			break;
		}

		case 21: {
			gameEngine.pointerEventOccurred(x, y, eventType);
			break;
		}

		case 22:
		case 25:
		case 65546: {
			smHighScore.pointerEventOccurred(x, y, eventType);
			break;
		}

		case 28: {
			mapView.pointerEventOccurred(x, y, eventType);
			break;
		}

		case 29: {
			areaScreen.pointerEventOccurred(x, y, eventType);
			break;
		}

		case 30: {
			mainMenus.pointerEventOccurred(x, y, eventType);
			break;
		}

		case 65547:
		case 65548: {
			GetMoreGamesMultiLink.pointerEventOccurred(x, y, eventType);
			break;
		}
		}
	}

	/**
	 * Handle the processing of the specified menu. This function is called
	 * before the menu is initialized and before it is being shown.
	 * 
	 * @param menuId
	 *            The menu ID.
	 * @param menu
	 *            The menu.
	 * @param step
	 *            The processing step.
	 */
	@Override
	public void processMenu(int menuId, MenuObject menu, int step) {
		// Step 1 sets fonts, step 2 fills the audio switches from the music volume, and step 3
		// sets a soft key. Menus not listed are left unchanged.
		switch (step) {
		case 1: {
			switch (menuId) {
			case 65540:
			case 65541: {
				menu.setImageFonts(null, smSmallBlackFont, smSmallBlackFont);
				break;
			}
			}

			break;
		}

		case 2: {
			int musicVolumeValue = 1;
			if (Toolkit.getMusicVolume() == 0) {
				musicVolumeValue = 0;
			}

			// Clearing the tip box makes the next loading screen pick a new tip.
			loadingTipBox = null;

			// Switch the menu id.
			switch (menuId) {
			case 3: {
				// Menu 3 item 4 and menu 65538 item 0 are the switches that events 6 and -258 read
				// back.
				menu.setItemIntValue(4, musicVolumeValue);
				break;
			}
			case 65538: {
				menu.setItemIntValue(0, musicVolumeValue);
				break;
			}
			}
			break;
		}

		case 3: {

			switch (menuId) {
			case 65541:
			case 65540: {
				Toolkit.setSoftKey(6, 4);
				break;
			}
			}

			break;
		}

		}
	}

	/**
	 * Retrieve the processed text for the specified menu item.
	 * 
	 * @param menuId
	 *            The menu ID.
	 * @param textId
	 *            The menu label identifier.
	 * @param itemId
	 *            The item index.
	 * @return The text to use, or null if the text is empty.
	 */
	@Override
	public String processText(int menuId, int textId, int itemId) {
		// Menu 65536 items 0 and 3 take their labels from the managers, and those labels may be
		// null. Text 92 gets the club code substituted. Any other text that is an empty string is
		// returned as null.
		String text = null;

		if (menuId == 65537) {
			if (itemId == 0 && licensedFull) {
				textId = 437;
			}
		} else if (menuId == 65536) {
			if (itemId == 0) {
				return licenseManager.getLicenseManagerMenuItemLabel();
			} else if (itemId == 3) {
				return smHighScore.getHighScoreMenuItemLabel();
			}
		} else if (textId == 92 && chocolateClubEnabled) {
			String[] params = { Toolkit.getChocolateClubCode() };

			text = Toolkit.replaceParameters(Toolkit.getText(textId), params);
			return text;
		}

		text = (Toolkit.getText(textId));

		if (text != null && text.length() == 0) {
			text = null;
		}

		return text;
	}

	/**
	 * Handle screen size change event.
	 */
	@Override
	public void screenSizeChanged() {
		// Rebuilds the menus of the manager that owns the current state, except in states 18 and
		// 65547. All four screen modules are then notified in every case.
		if (currentStateId != 18) {
			if (currentStateId == 65546 || currentStateId == 25 || currentStateId == 22) {
				smHighScore.initMenus();
			} else if (currentStateId != 65547) {
				if (currentStateId == 65548) {
					GetMoreGamesMultiLink.initMenus();
				} else if (currentStateId == 65549 || currentStateId == 19 || currentStateId == 23
						|| currentStateId == 24 || currentStateId == 20) {
					licenseManager.initMenus();
				}
			}

		}

		mainMenus.screenSizeChanged();

		gameEngine.screenSizeChanged();

		mapView.screenSizeChanged();

		areaScreen.screenSizeChanged();

	}

	/**
	 * Set the loading screen state.
	 * 
	 * @param id
	 *            The state ID.
	 * @param loading
	 *            Flag whether the state is loading (true) or not (false).
	 */
	@Override
	public void setLoading(int id, boolean loading) {
		// Starting a load stops the music and clears smCurrentMusic so that it restarts
		// afterwards. Finishing a load resets the DChocMIDlet timer.
		if (loading) {
			((DCGotham) DCGotham.getInstance()).stopBackgroundMusic();
			smCurrentMusic = -1;
		} else {
			DChocMIDlet.getInstance().resetTimer();
		}
	}

	/**
	 * Specify whether a transition is used for the loading screen.
	 * 
	 * @param transitionState
	 *            The transition state flags.
	 * @param hasTransition
	 *            A flag indicating whether there is a transition.
	 */
	@Override
	public void setLoadingScreenTransition(int transitionState, boolean hasTransition) {
	}

	/**
	 * Specify whether the state has a transition.
	 * 
	 * @param id
	 *            The state ID.
	 * @param hasTransition
	 *            true if the state has a transition, false otherwise.
	 */
	@Override
	public void setStateTransition(int id, boolean hasTransition) {
	}

	@Override
	public boolean shouldStoreStateToHistory(int stateId) {
		// States 17, 18, 65540 and 65541 are not recorded in the state history, and all other
		// states are.
		boolean retValue = true;

		switch (stateId) {
		case 17:
		case 18:
		case 65540:
		case 65541: {
			retValue = false;
			break;
		}
		}

		return retValue;
	}
}
