/*
 * Runs an area-selection map screen. load(step) builds it in getLoadingCount() stages that must
 * run in order 0 to 3: stage 2 reads collision boxes from the map sprite loaded in stage 1, and
 * stage 3 uses those bounds plus the tickers and character info made in stage 0. The key and
 * pointer callbacks only record input into bit masks, a pending action and tap fields. logicUpdate
 * consumes that input once per frame, scrolls the map toward the selected area and returns 31 for
 * back, -2 to play an unlocked area, or -1 otherwise. doDraw renders the map, title, score slabs,
 * tickers, buttons and character info overlay, with scroll kept in fixed point scaled by 128 and
 * the selected area and pending score held in static fields.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class Map {

	/**
	 * Duration given to leftArrowTimer or rightArrowTimer when keyboard navigation moves left or
	 * right; logicUpdate counts them down by timeElapsed and stops at zero.
	 */
	public static final int ARROW_TIME = 300;

	/**
	 * Indices into slabSprites for the left cap, the tiled middle and the right cap of a text
	 * slab.
	 */
	public static final byte SLAB_GRAPHIC_LEFT = 0;
	public static final byte SLAB_GRAPHIC_MIDDLE = 1;
	public static final byte SLAB_GRAPHIC_RIGHT = 2;

	/**
	 * Medal sprites; a highscore medal value of 1, 2 or 3 selects index 3, 4 or 5 through
	 * SLAB_GRAPHIC_MILESTONE_BRONZE + medal - 1.
	 */
	public static final byte SLAB_GRAPHIC_MILESTONE_BRONZE = 3;
	public static final byte SLAB_GRAPHIC_MILESTONE_SILVER = 4;
	public static final byte SLAB_GRAPHIC_MILESTONE_GOLD = 5;

	public static final byte SLAB_GRAPHICS_AMOUNT = 6;

	/**
	 * Text IDs for Toolkit.getText, indexed by area 0 to 4.
	 */
	public static final int[] AREA_NAMES = {
		208, 209, 210, 211, 212
	};

	/**
	 * Static, so the chosen area survives unload and reload; every array lookup on it assumes a
	 * value from 0 to 4.
	 */
	public static int smSelectedArea;
	public static String smAreaName;

	private int leftArrowTimer;
	private int rightArrowTimer;

	/**
	 * Area whose scroll animation has finished; load sets it to -1 so the first logicUpdate sees a
	 * difference from smSelectedArea and centres the view and rebuilds the texts.
	 */
	private int lastSelectedArea;

	/**
	 * Fixed point, pixels times 128; drawing translates the map by -(scroll >> 7) pixels.
	 */
	private int scrollX, scrollY;
	/**
	 * Five groups of x, y, width and height, one group per area, copied from map collision boxes 0
	 * to 4.
	 */
	private int[] areaBounds;

	private String happinessText;
	private String scoreText;

	private MenuLayout layout;
	/**
	 * Set when buttons and soft keys need refreshing; the next logicUpdate consumes it.
	 */
	private boolean layoutDirty;

	private CharacterInfo characterInfo;

	private SpriteObject mapSprite;
	private SpriteObject[] areaSprites;
	private SpriteObject[] titleSprites;
	private SpriteObject[] slabSprites;

	private Button playButton;
	private Button backButton;

	/**
	 * One four-vertex polygon per area in map coordinates, shifted left by 7 during load to match
	 * the fixed-point touch point tested in logicUpdate.
	 */
	private int[][][] areaHitPolygons;

	/**
	 * Read in logicUpdate the same way as the select key: it starts play or returns -1, and is
	 * reset there.
	 */
	private boolean exitRequested;

	/**
	 * Bits by game action: 0x04 (action 9) moves to the previous area, 0x08 (action 15) to the
	 * next, and 0x10 (action 12) starts play; 0x01 and 0x02 are only consumed. heldKeys is cleared
	 * only by clearInput, so a released key still counts until then.
	 */
	private int pressedKeys;
	private int heldKeys;
	private int releasedKeys;

	// Bit mask of the raw key codes 7..16 that are currently held down.
	private int keyMask;
	/**
	 * -1 means none; 0 starts play and 13 goes back. It is set by the buttons, or for key event
	 * type 3 to the raw key code.
	 */
	private int pendingAction = -1;

	/**
	 * A release that ends no drag sets tapPending, which logicUpdate hit-tests at touchDownX/Y and
	 * clears in the same frame.
	 */
	private boolean pointerDown;
	private boolean tapPending;
	private boolean scrolling;
	private int pointerX, pointerY;
	private int mapStartX, mapStartY;
	private int dragStartX, dragStartY;
	private int touchDownX, touchDownY;

	private Tickers tickers;

	/**
	 * Happiness still to be counted up on screen. The value shown is the area's happiness minus
	 * this, clamped at 0, and it shrinks by scoreDecayRate per unit of elapsed time.
	 */
	private static int pendingScore;
	private int scoreDecayRate = 50;

	/**
	 * Number of load stages; callers run load with steps 0 to 3.
	 */
	public int getLoadingCount() {
		return 4;
	}

	/**
	 * Builds the screen in stages, and each step assumes the earlier ones have run.
	 */
	public void load(int step) {
		switch (step) {
			case 0: {
				rightArrowTimer = 0;
				leftArrowTimer = 0;

				lastSelectedArea = -1;

				// The title starts with the currently selected area's name; logicUpdate replaces
				// it only when scrolling reaches a new area.
				smAreaName = Toolkit.getText(AREA_NAMES[smSelectedArea]);

				characterInfo = new CharacterInfo();
				characterInfo.loadResources();
				characterInfo.uninstallCharacterInfoScreen();

				// Tickers get 90 percent of the screen height, e.g. 288 for a 320-pixel screen.
				tickers = new Tickers(Toolkit.getScreenHeight() * 90 / 100);

				// Five areas, four vertices each, and an x and y per vertex.
				areaHitPolygons = new int[5][4][2];

				areaHitPolygons[0][0][0] = -364; areaHitPolygons[0][0][1] = -340;
				areaHitPolygons[0][1][0] = -292; areaHitPolygons[0][1][1] = -348;
				areaHitPolygons[0][2][0] = -89; areaHitPolygons[0][2][1] = -266;
				areaHitPolygons[0][3][0] = -312; areaHitPolygons[0][3][1] = -234;

				areaHitPolygons[1][0][0] = -304; areaHitPolygons[1][0][1] = -224;
				areaHitPolygons[1][1][0] = -87; areaHitPolygons[1][1][1] = -260;
				areaHitPolygons[1][2][0] = 3; areaHitPolygons[1][2][1] = -65;
				areaHitPolygons[1][3][0] = -273; areaHitPolygons[1][3][1] = -100;

				areaHitPolygons[2][0][0] = -281; areaHitPolygons[2][0][1] = -85;
				areaHitPolygons[2][1][0] = -31; areaHitPolygons[2][1][1] = -143;
				areaHitPolygons[2][2][0] = 19; areaHitPolygons[2][2][1] = -80;
				areaHitPolygons[2][3][0] = -238; areaHitPolygons[2][3][1] = -26;

				areaHitPolygons[3][0][0] = -223; areaHitPolygons[3][0][1] = 14;
				areaHitPolygons[3][1][0] = 44; areaHitPolygons[3][1][1] = -56;
				areaHitPolygons[3][2][0] = 233; areaHitPolygons[3][2][1] = 34;
				areaHitPolygons[3][3][0] = -28; areaHitPolygons[3][3][1] = 144;

				areaHitPolygons[4][0][0] = -14; areaHitPolygons[4][0][1] = 156;
				areaHitPolygons[4][1][0] = 252; areaHitPolygons[4][1][1] = 46;
				areaHitPolygons[4][2][0] = 297; areaHitPolygons[4][2][1] = 110;
				areaHitPolygons[4][3][0] = 144; areaHitPolygons[4][3][1] = 221;

				// Scale the area polygons
				for (int i = 0; i < 5; i++) {
					for (int j = 0; j < 4; j++) {
						// Shifting by 7 multiplies by 128, e.g. -364 becomes -46592.
						areaHitPolygons[i][j][0] = areaHitPolygons[i][j][0] << 7;
						areaHitPolygons[i][j][1] = areaHitPolygons[i][j][1] << 7;
					}
				}

				layout = new MenuLayout();
				// Layout 1 rows as this class uses them: 0 title, 1 happiness slab, 2 score slab,
				// 3 play button, 4 back button.
				layout.loadLayout(1);

				// The play button reports 40 when pressed and the back button reports 4;
				// logicUpdate maps these to actions 0 and 13.
				playButton = new Button(
					layout.getLayoutCoordinate(3, 4), layout.getLayoutCoordinate(3, 5),
					layout.getLayoutCoordinate(3, 2), layout.getLayoutCoordinate(3, 3),
					-1,
					131399, 40,
					0);

				backButton = new Button(
					layout.getLayoutCoordinate(4, 4), layout.getLayoutCoordinate(4, 5),
					layout.getLayoutCoordinate(4, 2), layout.getLayoutCoordinate(4, 3),
					-1,
					131394, 4,
					0);

				// State 3 is the state logicUpdate gives an active button when no character info
				// screen is queued.
				backButton.setButtonState(3);

				break;
			}

			case 1: {
				// Must load before stage 2 reads its collision boxes.
				mapSprite = ResourceManager.getAnimation(131092);

				// Entries 0 to 4 are area overlays drawn over the map for unlocked areas; entry 5
				// is a pin drawn at a locked area's collision box.
				areaSprites = new SpriteObject[6];
				areaSprites[0] = ResourceManager.getAnimation(131090);
				areaSprites[1] = ResourceManager.getAnimation(131093);
				areaSprites[2] = ResourceManager.getAnimation(131094);
				areaSprites[3] = ResourceManager.getAnimation(131095);
				areaSprites[4] = ResourceManager.getAnimation(131091);
				areaSprites[5] = ResourceManager.getAnimation(131089);

				titleSprites = new SpriteObject[1];
				titleSprites[0] = ResourceManager.getAnimation(131385);

				slabSprites = new SpriteObject[SLAB_GRAPHICS_AMOUNT];
				slabSprites[SLAB_GRAPHIC_LEFT] = ResourceManager.getAnimation(131459);
				slabSprites[SLAB_GRAPHIC_MIDDLE] = ResourceManager.getAnimation(131458);
				slabSprites[SLAB_GRAPHIC_RIGHT] = ResourceManager.getAnimation(131455);

				slabSprites[SLAB_GRAPHIC_MILESTONE_BRONZE] = ResourceManager.getAnimation(131405);
				slabSprites[SLAB_GRAPHIC_MILESTONE_SILVER] = ResourceManager.getAnimation(131409);
				slabSprites[SLAB_GRAPHIC_MILESTONE_GOLD] = ResourceManager.getAnimation(131407);

				break;
			}

			case 2: {
				areaBounds = new int[20];
				// i walks areaBounds four slots at a time while j picks collision box 0 to 4.
				for (int i = 0, j = 0; i < areaBounds.length; i += 4, j++) {
					areaBounds[i + 0] = mapSprite.getCollisionBox(j).getX();
					areaBounds[i + 1] = mapSprite.getCollisionBox(j).getY();
					areaBounds[i + 2] = mapSprite.getCollisionBox(j).getWidth();
					areaBounds[i + 3] = mapSprite.getCollisionBox(j).getHeight();
				}

				break;
			}

			case 3: {
				// Show the tutorial for the first area that has no award medal yet
				if (Game.smAreaAwardMedals[0] == 0) {
					// Tutorial 29 for the first area also starts cut scene 2. layoutDirty is
					// cleared because logicUpdate sets it again when the cut scene reports -2.
					if (setTutorial(29)) {
						playAreaCutScene(true);
						layoutDirty =  false;
					}
				} else if (Game.smAreaAwardMedals[1] == 0) {
					if (setTutorial(20)) {
						// Selecting the area makes the initial centring below and the texts in
						// logicUpdate refer to it.
						smSelectedArea = 1;
					}
				} else if (Game.smAreaAwardMedals[2] == 0) {
					if (setTutorial(21)) {
						smSelectedArea = 2;
					}
				} else if (Game.smAreaAwardMedals[3] == 0) {
					if (setTutorial(22)) {
						smSelectedArea = 3;
					}
				} else if (Game.smAreaAwardMedals[4] == 0) {
					if (setTutorial(23)) {
						smSelectedArea = 4;
					}
				}

				// Centres on the area box corner: a box x of 600 on a 240-pixel screen gives 480
				// before clamping, and the clamp returns the result times 128.
				scrollX = clampScrollX(areaBounds[smSelectedArea * 4 + 0] - (Toolkit.getScreenWidth() >> 1));
				scrollY = clampScrollY(areaBounds[smSelectedArea * 4 + 1] - (Toolkit.getScreenHeight() >> 1));

				// Asks the game to save progress.
				Game.smSaveGameProgress = true;

				break;
			}
		}
	}

	/**
	 * Drops every loaded object and calls unload on those that own resources; load must restart
	 * from step 0 afterwards.
	 */
	public void unload() {
		if (tickers != null) {
			tickers.unload();
			tickers = null;
		}

		if (mapSprite != null) {
			mapSprite = null;
		}

		if (areaSprites != null) {
			for (int i = 0; i < areaSprites.length; i++) {
				areaSprites[i] = null;
			}

			areaSprites = null;
		}

		if (titleSprites != null) {
			for (int i = 0; i < titleSprites.length; i++) {
				titleSprites[i] = null;
			}

			titleSprites = null;
		}

		if (slabSprites != null) {
			for (int i = 0; i < slabSprites.length; i++) {
				slabSprites[i] = null;
			}

			slabSprites = null;
		}

		happinessText = null;
		scoreText = null;

		areaHitPolygons = null;

		layout = null;

		if (playButton != null) {
			playButton.unload();
			playButton = null;
		}

		if (backButton != null) {
			backButton.unload();
			backButton = null;
		}

		if (characterInfo != null) {
			characterInfo.unloadResources();
			characterInfo = null;
		}

		areaBounds = null;

		System.gc();
	}

	// Clamps a horizontal scroll position so the map covers the screen; the result is scaled by 128
	private int clampScrollX(int scrollX) {
		// Treats the map as extending half its width on each side of the point it is drawn at,
		// which is -scrollX. Input is in pixels and the output is fixed point.
		int offsetX = -scrollX;

		// Example with a 480-wide map and a 240-wide screen: input -300 puts the left edge at 60,
		// so it snaps to -240 and returns -30720. Input 10 leaves a gap on the right (230 < 240),
		// so it becomes 0.
		if ((offsetX - (mapSprite.getWidth() >> 1)) > 0) {
			scrollX = -(mapSprite.getWidth() >> 1);
		} else if ((offsetX + (mapSprite.getWidth() >> 1)) < Toolkit.getScreenWidth()) {
			scrollX = -(Toolkit.getScreenWidth() - (mapSprite.getWidth() >> 1));
		}

		return scrollX << 7;
	}

	// Clamps a vertical scroll position so the map covers the screen; the result is scaled by 128
	private int clampScrollY(int scrollY) {
		// Applies the same rule as clampScrollX along y, using the map and screen heights.
		int offsetY = -scrollY;

		if ((offsetY - (mapSprite.getHeight() >> 1)) > 0) {
			scrollY = -(mapSprite.getHeight() >> 1);
		} else if ((offsetY + (mapSprite.getHeight() >> 1)) < Toolkit.getScreenHeight()) {
			scrollY = -(Toolkit.getScreenHeight() - (mapSprite.getHeight() >> 1));
		}

		return scrollY << 7;
	}

	public void keyEventOccurred(int keyCode, int keyEventType) {
		// Input is ignored while a cut scene plays.
		if (CutSceneWrapper.getSingleton().isPlaying()) {

		} else {
			// A ticker of type 1 closes on game action 12, the same key that starts play.
			if (tickers.getState() >= 0 && tickers.getType() == 1) {
				if (Toolkit.getToolkitGameAction(keyCode) == 12) {
					tickers.close();
				}
			}

			// Keys still reach the map logic below; logicUpdate clears them after the character
			// info screen reads them.
			if (characterInfo.isCharacterInfoScreenActivated())
				characterInfo.keyEventOccurred(keyCode, keyEventType);

			// Type 0 is a press and type 1 a release.
			if (keyEventType == 0 || keyEventType == 1) {
				// Local mask of game actions; it shadows the raw-key field of the same name.
				int keyMask;

				switch (Toolkit.getToolkitGameAction(keyCode)) {
					case 9:    keyMask = 0x04; break;
					case 11:   keyMask = 0x01; break;
					case 13:   keyMask = 0x02; break;
					case 15:   keyMask = 0x08; break;
					case 12:   keyMask = 0x10; break;
					default:   keyMask = 0x00; break;
				}

				if (keyEventType == 0) {
					this.pressedKeys |= keyMask;
					this.heldKeys |= keyMask;
					// Raw key codes 7 to 16 map to bits 0 to 9, e.g. code 9 sets 0x04.
					if ((keyCode >= 7) && (keyCode <= 16))
						this.keyMask |= 1 << (keyCode - 7);

					// Cheat: unlock all locked areas
					if (Game.smCheatsEnabled && keyCode == 7) {
						byte areaIdx = 0;

						// Every area whose happiness is -1 gets 0, which makes it playable.
						for (byte i = areaIdx; i < Game.smAreaHappinessScore.length; i++) {
							if (Game.smAreaHappinessScore[i] == -1) {
								Game.smAreaHappinessScore[i] = 0;
							}
						}
					}
				} else {
					// A release clears pressedKeys but leaves heldKeys set, so logicUpdate still
					// sees the key once.
					this.pressedKeys &= ~keyMask;
					this.releasedKeys |= keyMask;
					if ((keyCode >= 7) && (keyCode <= 16))
						this.keyMask &= ~(1 << (keyCode - 7));
				}
			} else if (keyEventType == 3) {
				// Type 3 passes the raw key code as an action; logicUpdate acts on 13 (back) and 0
				// (play).
				this.pendingAction = keyCode;
			}
		}
	}

	public void doDraw(Graphics g) {
		// Nothing is drawn here during a cut scene.
		if (CutSceneWrapper.getSingleton().isPlaying()) {

		} else {
			final int screenTranslateX = -(scrollX >> 7);
			final int screenTranslateY = -(scrollY >> 7);
			
			mapSprite.draw(g, screenTranslateX, screenTranslateY);
			// Draws the overlay only for an unlocked area; happiness -1 marks an area as locked.
			if (Game.smAreaHappinessScore[smSelectedArea] >= 0 && isAreaAvailable(smSelectedArea)) {
				areaSprites[smSelectedArea + 0].draw(g, screenTranslateX, screenTranslateY);
			}

			// Draw the pin on the selected area
			if (Game.smAreaHappinessScore[smSelectedArea] == -1) {
				// The pin is placed at the locked area's collision box, shifted by the map
				// translation.
				areaSprites[5].draw(g, screenTranslateX + mapSprite.getCollisionBox(smSelectedArea).getX(),
					screenTranslateY + mapSprite.getCollisionBox(smSelectedArea).getY());
			}
			
			// Draw headline
			Toolkit.getScreenHeight();
			Game.smTitleFont.stringWidth(smAreaName);
			Toolkit.getScreenWidth();
	
			// The area name is centred horizontally on the title point and raised half a font
			// height to centre it vertically.
			titleSprites[0].draw(layout.getLayoutCoordinate(0, 4), layout.getLayoutCoordinate(0, 5));
			Game.smTitleFont.drawString(g, smAreaName,
					layout.getLayoutCoordinate(0, 4),
					layout.getLayoutCoordinate(0, 5) - (Game.smTitleFont.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
	
			// Draw the slabs
			if (happinessText != null) {
				// The score slab is drawn only below an existing happiness slab.
				drawSlab(g, happinessText, layout.getLayoutCoordinate(1, 0), layout.getLayoutCoordinate(1, 5), layout.getLayoutCoordinate(1, 2));
	
				if (scoreText != null) {
					drawSlab(g, scoreText, layout.getLayoutCoordinate(2, 0), layout.getLayoutCoordinate(2, 5), layout.getLayoutCoordinate(2, 2));
				}
	
				// A medal of 1 to 3 draws frame 2 of the matching medal sprite at the score slab's
				// right end (x plus width).
				if (Game.smAreaHighscoreMedals[smSelectedArea] > 0 && Game.smAreaHighscoreMedals[smSelectedArea] < 4) {
					slabSprites[SLAB_GRAPHIC_MILESTONE_BRONZE + Game.smAreaHighscoreMedals[smSelectedArea] - 1].setAnimationFrame(2);
					slabSprites[SLAB_GRAPHIC_MILESTONE_BRONZE + Game.smAreaHighscoreMedals[smSelectedArea] - 1].draw(
						layout.getLayoutCoordinate(2, 0) + layout.getLayoutCoordinate(2, 2),
						layout.getLayoutCoordinate(2, 5));
				}
			}
	
			// Draw tickers where intended
			tickers.doDraw(g);
	
			// Buttons are hidden while a character info screen is shown, and that screen is drawn
			// last, over everything.
			if (!characterInfo.isCharacterInfoScreenActivated()) {
				// Draw the buttons
				if (playButton.isButtonActive()) playButton.doDraw(g);
				if (backButton.isButtonActive()) backButton.doDraw(g);
			}
	
			characterInfo.doDraw(g);
		}
	}

	/**
	 * Draws a slab from x to x + helpTextWidth: the left cap at x, middle tiles stepped by their
	 * width, the right cap at the far end, then the text.
	 */
	public void drawSlab(Graphics g, String helpText, int x, int y, int helpTextWidth) {
		slabSprites[SLAB_GRAPHIC_LEFT].draw(x, y);

		// The clip keeps the last middle tile from spilling past the width. For example, x 10,
		// width 100, tile width 16 and right pivot 0 draw tiles at 10, 26 ... 106, and the tile at
		// 106 is cut at 110.
		g.setClip(x, 0, helpTextWidth, Toolkit.getScreenHeight());

		for (int i = x; i <= x + helpTextWidth - slabSprites[SLAB_GRAPHIC_RIGHT].getPivotX(); i += slabSprites[SLAB_GRAPHIC_MIDDLE].getWidth()) {
			slabSprites[SLAB_GRAPHIC_MIDDLE].draw(i, y);
		}

		// The clip is reset to the full screen so later drawing is unaffected.
		g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

		slabSprites[SLAB_GRAPHIC_RIGHT].draw(x + helpTextWidth, y);

		// Text is left-aligned at x and raised half a font height to centre it on y.
		Game.smMenusFont.drawString(g, helpText, x,
			y - (Game.smMenusFont.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Starts cut scene 2 for the tutorial case and cut scene 3 otherwise.
	 */
	private static void playAreaCutScene(boolean tutorial) {
		if (tutorial) {
			CutSceneWrapper.getSingleton().initCutScene((byte) 2);
		} else if (!tutorial) {
			CutSceneWrapper.getSingleton().initCutScene((byte) 3);
		}
	}

	/**
	 * min is the elapsed time, and 0 for the init call.
	 */
	private void updateAreaTexts(int min, boolean init, IHighScore highScore) {
		// A locked area with nothing to count hides both slabs.
		if (Game.smAreaHappinessScore[smSelectedArea] < 0 && pendingScore == 0) {
			// No score to show
			happinessText = null;
			scoreText = null;
		} else if (pendingScore > 0 || init) {
			// Example: happiness 3000, pending 1000, rate 50, min 10. Pending drops to 500 and
			// 2500 is shown; the next such frame reaches 0 and shows 3000.
			pendingScore -= scoreDecayRate * min;
			if (pendingScore < 0) {
				pendingScore = 0;
			}

			int hapScore = Game.smAreaHappinessScore[smSelectedArea] - pendingScore;
			if (hapScore < 0) hapScore = 0;
			String[] helpTxtParam = {"" + hapScore};
			happinessText = Toolkit.replaceParameters(Toolkit.getText(204), helpTxtParam);

			// The highscore table for area n is read at index n + 3; a zero there hides the score
			// slab.
			if (highScore.getScore(smSelectedArea + 3, 1)[0] > 0) {
				String[] hStext = {"" + highScore.getScore(smSelectedArea + 3, 1)[0]};
				scoreText = Toolkit.replaceParameters(Toolkit.getText(205), hStext);

				// Tutorial 30 shows once, for area 4 with a highscore, and starts cut scene 3.
				if (smSelectedArea == 4 && setTutorial(30)) {
					playAreaCutScene(false);
				}

			} else {
				scoreText = null;
			}
		}
	}

	/**
	 * Leaves the raw-key mask field untouched.
	 */
	private void clearInput() {
		pendingAction = -1;
		pressedKeys = 0;
		heldKeys = 0;
		releasedKeys = 0;
	}

	/**
	 * Called each frame after tap handling, so one tap is acted on only once.
	 */
	private void clearTapState() {
		pointerDown = false;
		tapPending = false;
	}

	/**
	 * Returns true for 0 to 4 and false for anything else, such as -1 or 5.
	 */
	public static boolean isAreaAvailable(int areaIdx) {
		switch (areaIdx) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				return true;
		}

		return false;
	}

	/**
	 * Returns false whenever no cut scene plays; otherwise it reports whether the character info
	 * screen is active.
	 */
	public boolean isPopUpActive() {
		if (!CutSceneWrapper.getSingleton().isPlaying()) {
			return false;
		}

		if (characterInfo != null) {
			return characterInfo.isCharacterInfoScreenActivated();
		}

		return false;
	}

	// Shows the given tutorial once; returns true if it was shown now
	public boolean setTutorial(int tID) {

		// Entries come in pairs of type and text ID. Type 2 opens a ticker with that text; any
		// other type queues a character info screen of that type and requests a layout refresh.
		if (!Game.smBoardGameTutorials[tID]) {

			for (int i = 0; i < Tuner.BOARD_GAME_TUTORIAL_TIDS[tID].length; i += 2) {

				if (Tuner.BOARD_GAME_TUTORIAL_TIDS[tID][i] == 2) {

					tickers.open(Tuner.BOARD_GAME_TUTORIAL_TIDS[tID][i + 1], 0);
				} else {

					characterInfo.setCharacterInfoScreen(Toolkit.getText(Tuner.BOARD_GAME_TUTORIAL_TIDS[tID][i + 1]), Tuner.BOARD_GAME_TUTORIAL_TIDS[tID][i]);
					layoutDirty = true;
				}
			}

			// Marks the tutorial as seen so later calls return false.
			Game.smBoardGameTutorials[tID] = true;

			return true;
		} else {

			return false;
		}
	}

	/*	Setter functions. */
	public static void setScore(int score) { pendingScore = score; }

	public void screenSizeChanged() {}
	/**
	 * Runs one frame and returns 31 for back, -2 to play the selected unlocked area, or -1 to
	 * stay. The order is: layout refresh, arrow timers, then either the cut scene or input,
	 * scrolling, animations, texts and overlays.
	 */
	public int logicUpdate(int timeElapsed, IHighScore highScore) {
		if (this.layoutDirty) {
			this.layoutDirty = false;

			// Buttons go to state 4 while character info screens are queued and back to 3 when
			// none are. The play button shows frame 0 for an unlocked area and frame 2 for a
			// locked one.
			Toolkit.removeAllSoftKeys();
			if (!characterInfo.isCharacterInfoScreenStackEmpty()) {
				if (playButton.isButtonActive() && playButton.getButtonState() != 4)
					playButton.setButtonState(4);
				if (backButton.isButtonActive() && backButton.getButtonState() != 4)
					backButton.setButtonState(4);
			} else {
				if (!playButton.isButtonActive())
					playButton.setButtonState(3);
				if (!backButton.isButtonActive())
					backButton.setButtonState(3);

				if (Game.smAreaHappinessScore[smSelectedArea] >= 0)
					playButton.setButtonFrame(0);
				else
					playButton.setButtonFrame(2);
			}
		}

		// Dim the arrow
		if (leftArrowTimer > 0)
			leftArrowTimer = Math.max(0, leftArrowTimer - timeElapsed);
		if (rightArrowTimer > 0)
			rightArrowTimer = Math.max(0, rightArrowTimer - timeElapsed);

		if (CutSceneWrapper.getSingleton().isPlaying()) {
			// Still playing
			if (CutSceneWrapper.getSingleton().logicUpdate(timeElapsed) == -2) {
				// A -2 from the cut scene requests a layout refresh.
				layoutDirty = true;

				// First run
				if (Game.smAreaHappinessScore[0] == 0 && setTutorial(0)) {
					// The first-run tutorial 0 selects area 0, cancels the refresh and disables
					// both buttons.
					smSelectedArea = 0;
					layoutDirty = false;

					playButton.setButtonActivity(false);
					backButton.setButtonActivity(false);
				}
			}
		} else {
			if (characterInfo.isCharacterInfoScreenActivated()) {
				// The character info screen takes this frame's keys; clearing them stops the map
				// from acting on them too.
				characterInfo.updateKeys(pendingAction, pressedKeys);
				clearInput();
			}

			// The tap hit-test runs only while the selected area is available.
			if (tapPending && isAreaAvailable(smSelectedArea)) {

				final int screenTranslateX = -(scrollX >> 7);
				final int screenTranslateY = -(scrollY >> 7);

				// Convert the touch point to map coordinates
				final int x = (touchDownX - screenTranslateX) << 7;
				final int y = (touchDownY - screenTranslateY) << 7;

				for (int i = 0; i < 5; i++) {

					// The first polygon in index order that contains the point wins.
					if (Utils.intersectsConvexPolygon(x, y, areaHitPolygons[i]) && isAreaAvailable(i)) {

						if (smSelectedArea != i) {
							smSelectedArea = i;
							layoutDirty = true;
						}
						break;
					}
				}
			} else if (scrolling) {
				// Handle dragging
				scrollX = clampScrollX(mapStartX + (pointerX - dragStartX));
				scrollY = clampScrollY(mapStartY + (pointerY - dragStartY));
			}

			clearTapState();

			// Buttons update every frame, but a press counts only while the button is active: play
			// (40) becomes action 0 and back (4) becomes action 13.
			int[] pressedButton = playButton.logicUpdate(timeElapsed);
			if (playButton.isButtonActive()) {
				if (pressedButton != null && pressedButton[0] == 40) {
					pendingAction = 0;
				}
			}
	
			pressedButton = backButton.logicUpdate(timeElapsed);
			if (backButton.isButtonActive()) {
				if (pressedButton != null && pressedButton[0] == 4) {
					pendingAction = 13;
				}
			}

			// Check for command actions
			if (pendingAction != -1) {
				// Back returns 31 at once.
				if (pendingAction == 13) {
					clearInput();

					return 31;
				} else if (pendingAction == 0) {
					clearInput();
					// A locked area returns -1, the same result as staying.
					if (Game.smAreaHappinessScore[smSelectedArea] >= 0) {
						// Play resets the tower type and soft keys, marks tutorial 0 as done and
						// saves before returning -2.
						Area.smSelectedTowerType = 0;
						Toolkit.removeAllSoftKeys();
	
						// Mark it complete
						if (!Game.smBoardGameTutorials[0]) {
							Game.smBoardGameTutorials[0] = true;
						}
	
						Game.smSaveGameProgress = true;
	
						return -2;
					} else {
						// Area is locked
						return -1;
					}
				}
			} else {
				// Keyboard navigation
				if ((pressedKeys & 0x10) != 0 || exitRequested || (heldKeys & 0x10) != 0) {
					clearInput();
					clearTapState();
					exitRequested = false;

					if (Game.smAreaHappinessScore[smSelectedArea] >= 0) {
						// Mark it complete
						if (!Game.smBoardGameTutorials[0]) {
							Game.smBoardGameTutorials[0] = true;
						}
	
						Game.smSaveGameProgress = true;
	
						return -2;
					} else {
						// Area is locked
						return -1;
					}
				} else if ((pressedKeys & 0x04) != 0 || (heldKeys & 0x04) != 0) {
					// Stops at area 0; either way the arrow timer restarts and a refresh is
					// requested.
					if (smSelectedArea > 0 && isAreaAvailable(smSelectedArea - 1)) {
						smSelectedArea--;
					}

					clearInput();
					layoutDirty = true;
					leftArrowTimer = ARROW_TIME;
				} else if ((pressedKeys & 0x08) != 0 || (heldKeys & 0x08) != 0) {
					// Stops at area 4.
					if (smSelectedArea < 4 && isAreaAvailable(smSelectedArea + 1)) {
						smSelectedArea++;
					}

					clearInput();
					layoutDirty = true;
					rightArrowTimer = ARROW_TIME;
				} else if ((pressedKeys & 0x02) != 0 || (heldKeys & 0x02) != 0 ) {

					// Bits 0x02 and 0x01 are consumed with no effect.
					clearInput();
				} else if ((pressedKeys & 0x01) != 0 || (heldKeys & 0x01) != 0 ) {

					clearInput();
				}
			}

			// Until scrolling reaches the selected area, the texts are re-initialised each frame
			// and the view steps toward the area.
			if (lastSelectedArea != smSelectedArea) {
				updateAreaTexts(0, true, highScore);

				final int xDiff, yDiff;
				// Target scroll in fixed point, computed the same way as in load.
				xDiff = clampScrollX(areaBounds[smSelectedArea * 4 + 0] - (Toolkit.getScreenWidth() >> 1));
				yDiff = clampScrollY(areaBounds[smSelectedArea * 4 + 1] - (Toolkit.getScreenHeight() >> 1));

				final int TRANSLATION_OFFSET_PIXELS = 50;
				final int dx, dy;
				// The step is timeElapsed * 50 fixed-point units per frame, which is 50/128 pixel
				// per time unit; no elapsed time means no movement.
				if ((timeElapsed * TRANSLATION_OFFSET_PIXELS) > 0) {
					final int deltaX, deltaY;

					deltaX = Math.abs(scrollX - xDiff);
					deltaY = Math.abs(scrollY - yDiff);

					// Scale the steps so both axes arrive at the same time
					if (deltaX >= deltaY) {
						int v = deltaX / (timeElapsed * TRANSLATION_OFFSET_PIXELS);

						if (v > 0) {
							dx = (timeElapsed * TRANSLATION_OFFSET_PIXELS);
							dy = deltaY / v;
						} else {
							// When the distance is under one step, both axes use the full step and
							// any overshoot is snapped below.
							dx = (timeElapsed * TRANSLATION_OFFSET_PIXELS);
							dy = (timeElapsed * TRANSLATION_OFFSET_PIXELS);
						}
					} else {
						int v = deltaY / (timeElapsed * TRANSLATION_OFFSET_PIXELS);
						if (v > 0) {
							dx = deltaX / v;
							dy = (timeElapsed * TRANSLATION_OFFSET_PIXELS);
						} else {
							dx = (timeElapsed * TRANSLATION_OFFSET_PIXELS);
							dy = (timeElapsed * TRANSLATION_OFFSET_PIXELS);
						}
					}

				} else {
					dx = 0;
					dy = 0;
				}

				// Each axis moves toward its target and snaps onto it if the step passes it.
				if (xDiff < scrollX) {
					scrollX -= dx;

					if (xDiff >= scrollX) {
						scrollX = xDiff;
					}
				} else if (xDiff > scrollX) {
					scrollX += dx;

					if (xDiff <= scrollX) {
						scrollX = xDiff;
					}
				}

				if (yDiff < scrollY) {
					scrollY -= dy;

					if (yDiff >= scrollY) {
						scrollY = yDiff;
					}
				} else if (yDiff > scrollY) {
					scrollY += dy;

					if (yDiff <= scrollY) {
						scrollY = yDiff;
					}
				}

				// The title and lastSelectedArea change only on arrival, so the old name shows
				// while scrolling.
				if (xDiff == scrollX && yDiff == scrollY) {
					// Scrolling has reached the selected area
					lastSelectedArea = smSelectedArea;
					smAreaName = Toolkit.getText(AREA_NAMES[smSelectedArea]);
				}
			}

			// Animates the selected area's overlay and the pin.
			if (smSelectedArea >= 0 && smSelectedArea < 5 && isAreaAvailable(smSelectedArea)) {
				areaSprites[smSelectedArea + 0].logicUpdate(timeElapsed);
			}
			areaSprites[5].logicUpdate(timeElapsed);

			// Counts any pending score up for this frame.
			updateAreaTexts(timeElapsed, false, highScore);

			if (characterInfo != null) {
				// A result of 2 from the character info screen requests a layout refresh.
				if (characterInfo.logicUpdate(timeElapsed) == 2)
					layoutDirty = true;

				// Tickers only run once the character info screen has ended
				if (tickers != null && characterInfo.isCharacterInfoScreenEnded()) {
					tickers.logicUpdate(timeElapsed);
				}
			}
		}
		
		return -1;
	}

	public void pointerEventOccurred(int x, int y, int eventType) {
		// Pointer input is ignored during a cut scene.
		if (CutSceneWrapper.getSingleton().isPlaying()) {

		} else {
			// Event type 0 is a press and type 1 a release; any press closes a type-1 ticker.
			if (tickers.getState() >= 0 && tickers.getType() == 1) {
				if (eventType == 0) {
					tickers.close();
				}
			}

			// The character info screen takes pointer input exclusively while active; otherwise
			// the buttons get first refusal.
			if (characterInfo.isCharacterInfoScreenActivated())
				characterInfo.pointerEventOccurred(x, y, eventType);
			else {
				if (!playButton.pointerEventOccurred(x, y, eventType) &&
					!backButton.pointerEventOccurred(x, y, eventType)) {
					// Not handled by the buttons
					if (eventType == 0 && y < ((Toolkit.getScreenHeight() * 99) / 100)) {
						pointerDown = true;
						touchDownX = x;
						touchDownY = y;
					} else if (eventType == 1) {
						// A release after a drag ends the drag without registering a tap.
						if (scrolling) {
							tapPending = false;
							scrolling = false;
						} else {
							// It was a tap
							tapPending = true;
						}
					}
				}
			}
		}
	}
}
