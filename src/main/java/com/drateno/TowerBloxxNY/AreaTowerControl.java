/*
 * Runs an area's tower screen: it lists four towers, and depending on the control type it unlocks
 * the picked tower, opens an upgrade view for buying one of three upgrade bits, or plays a demo
 * sequence. Initialize must run first, since it builds the menus, the unlock button and the
 * animations that doDraw and logicUpdate use. The input callbacks only record flags, key masks,
 * pointer coordinates and a pending event code; logicUpdate consumes them once per frame.
 * logicUpdate also moves currentMode to targetMode when the transition timer runs out, and returns
 * 3 for back, 2 for exit and -1 otherwise. Tower state is shared through Game.smTowerUpgrades, a
 * bitmask per area and tower, and through GameProgression.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class AreaTowerControl {
	/**
	 * Values for currentMode and targetMode; a mode only changes inside logicUpdate, once
	 * targetMode differs and transitionTimer has run down.
	 */
	public static final byte CONTROL_MODE_TOWER_LIST = (byte)0;
	public static final byte CONTROL_MODE_TOWER_UPGRADE = (byte)1;
	public static final byte CONTROL_MODE_DEMO = (byte)2;
	/**
	 * Reaching this mode makes logicUpdate drop its menus and animations and return 2.
	 */
	public static final byte CONTROL_MODE_EXIT = (byte)3;
	
	/**
	 * Indices into textIds, so each constant's value must match its entry's position in that
	 * array.
	 */
	public static final byte CONTROL_TEXT_UNLOCK_TOWER = (byte)0;
	public static final byte CONTROL_TEXT_UPGRADE_TOWER = (byte)1;
	public static final byte CONTROL_TEXT_SUPER_UPGRADE_TOWER = (byte)2;
	public static final byte CONTROL_TEXT_GALLERY = (byte)3;
	public static final byte CONTROL_TEXT_HEIGHT = (byte)4;
	public static final byte CONTROL_TEXT_UPGRADES = (byte)5;
	public static final byte CONTROL_TEXT_LOCKED = (byte)6;
	public static final byte CONTROL_TEXT_LOCKED_REQUIRE = (byte)7;
	public static final byte CONTROL_TEXT_NOT_AVAILABLE = (byte)8;
	/**
	 * The four type texts are read as CONTROL_TEXT_RESIDENTIAL_TEXT + tower, so towers 0..3 map to
	 * indices 9..12 in that order.
	 */
	public static final byte CONTROL_TEXT_RESIDENTIAL_TEXT = (byte)9;
	public static final byte CONTROL_TEXT_COMMERCIAL_TEXT = (byte)10;
	public static final byte CONTROL_TEXT_MONUMENT_TEXT = (byte)11;
	public static final byte CONTROL_TEXT_SKYSCRAPER_TEXT = (byte)12;
	
	/**
	 * Slot titles are read as the *_ROOF constant + slot index 0..2, so each group of three must
	 * stay consecutive.
	 */
	public static final byte CONTROL_TEXT_UPGRADE_TOWER_ROOF = (byte)13;
	public static final byte CONTROL_TEXT_UPGRADE_TOWER_BALCONY = (byte)14;
	public static final byte CONTROL_TEXT_UPGRADE_TOWER_FOYER = (byte)15;
	public static final byte CONTROL_TEXT_UPGRADE_MONUMENT_ROOF = (byte)16;
	public static final byte CONTROL_TEXT_UPGRADE_MONUMENT_FOYER = (byte)17;
	public static final byte CONTROL_TEXT_UPGRADE_MONUMENT_BALCONY = (byte)18;
	
	/**
	 * Upgrade descriptions are read as the *_ROOF_TEXT constant + selectedUpgrade, giving a range
	 * of three indices per tower kind.
	 */
	public static final byte CONTROL_TEXT_UPGRADE_TOWER_ROOF_TEXT = (byte)19;
	public static final byte CONTROL_TEXT_UPGRADE_TOWER_BALCONY_TEXT = (byte)20;
	public static final byte CONTROL_TEXT_UPGRADE_TOWER_FOYER_TEXT = (byte)21;
	public static final byte CONTROL_TEXT_UPGRADE_MONUMENT_ROOF_TEXT = (byte)22;
	public static final byte CONTROL_TEXT_UPGRADE_MONUMENT_FOYER_TEXT = (byte)24;
	public static final byte CONTROL_TEXT_UPGRADE_MONUMENT_BALCONY_TEXT = (byte)23;
	public static final byte CONTROL_TEXT_UPGRADE_COMMERCIAL_ROOF_TEXT = (byte)25;
	public static final byte CONTROL_TEXT_UPGRADE_COMMERCIAL_BALCONY_TEXT = (byte)26;
	public static final byte CONTROL_TEXT_UPGRADE_COMMERCIAL_FOYER_TEXT = (byte)27;
	/**
	 * Title shown after a tower has just been unlocked.
	 */
	public static final byte CONTROL_TEXT_NEW_TOWER_TEXT = (byte)28;
	
	/**
	 * One bit per upgrade slot, indexed by selectedUpgrade; slot 1 tests 0x4. The array length (3)
	 * is also the stride per tower into unlockBlocks.
	 */
	private static final byte[] upgradeMasks = {(byte)0x2, (byte)0x4, (byte)0x8};
	
	/**
	 * Owning area, used for layout coordinates, drawing helpers, tutorials, tickers and soft
	 * button states; cleared by unload.
	 */
	private Area area;
	// three entries per tower, indexed by upgrade + tower * 3
	private static final int[] unlockBlocks = {2, 3, 5, 8, 9, 11, 14, 15, 17, 20, 21, 23};
	
	/**
	 * Drawn beside every upgrade slot whose bit is already set.
	 */
	private SpriteObject checkIcon;
	/**
	 * Loaded when a demo is started, and advanced every frame while in DEMO mode, so it has to be
	 * loaded before that mode is reached.
	 */
	private SpriteObject celebrationSprite;
	/**
	 * Twelve construction animations, indexed by tower * 3 + upgrade.
	 */
	private SpriteObject[] upgradeAnimations;
	/**
	 * Ping-pong clock for the selected upgrade animation: it runs up to the animation length,
	 * jumps to -(length - 1), and its absolute value plays the animation back and forth.
	 */
	private int pulseTime;
	
	/**
	 * Milliseconds left on the feedback graphic for each of the three upgrade slots; counted down
	 * in logicUpdate and clamped at 0.
	 */
	private short[] feedbackTimers;
	
	//
	// pointer input
	//
	private boolean pointerPressed;
	/**
	 * Last pointer position, recorded only while no transition runs.
	 */
	private int pointerX;
	private int pointerY;
	
	private boolean hitPending;
	
	/**
	 * Chooses title, tutorial and confirm behaviour: 7 unlock, 8 upgrade, 13 super upgrade, 20
	 * gallery; any other value keeps text index 0.
	 */
	private int controlType;
	
	//
	// modes
	//
	private byte currentMode;
	/**
	 * Differs from currentMode only while a mode change is pending.
	 */
	private byte targetMode;
	
	//
	// transition
	//
	private int transitionDuration;
	/**
	 * Counts down in milliseconds while targetMode differs from currentMode; doDraw divides it by
	 * transitionDuration to get the animation progress.
	 */
	private int transitionTimer;
	
	// text ids, indexed by the CONTROL_TEXT_* constants
	private static final int[] textIds = {	291,
											292,
											293,
											294,
											296,
											297,
											298,
											299,
											300,
											301,
											302,
											304,
											303,
											
											305,
											306,
											307,
											308,
											309,
											310,
											
											311,
											312,
											313,
											314,
											315,
											316,
											
											317,
											318,
											313,
											
											295};

	//
	// scrollable panel
	//
	private static final int towerRowY = Toolkit.getScreenHeight() * 35 / 100;
	/**
	 * Screen x of tower 0's slot in the scroll strip. With a 240 px screen and mTowerListCap 50:
	 * (240 - 200) >> 1 + 25 = 45.
	 */
	private int listX;
	/**
	 * Fixed point with 7 fractional bits (read with >> 7); the scroll clamp in logicUpdate keeps
	 * it at or below 0.
	 */
	private int scrollOffset;
	
	//
	// action buttons
	//
	private Button unlockButton;
	
	//
	// info panel
	//
	private MenuObject infoMenu;
	
	/**
	 * Text box for the tower or upgrade description; it is nulled on exit, so every use checks for
	 * null.
	 */
	private MenuObject towerMenu;
	
	/**
	 * Action bits from keyEventOccurred (1, 2, 4, 8, 16): held, pressed since the last reset, and
	 * released since the last reset.
	 */
	private int heldKeys;
	private int pressedKeys;
	private int releasedKeys;
	/**
	 * One bit per key code 7..16; resetInput leaves it untouched.
	 */
	private int digitKeys;
	/**
	 * Event waiting for logicUpdate: -1 none, 1 confirm, 5 back, 12 demo.
	 */
	private int pendingEvent = -1;
	
	/**
	 * Tower index 0..3; it also selects the type text, the layout entry 17 + tower and the
	 * animation block.
	 */
	private int selectedTower;
	/**
	 * Upgrade slot 0..2, an index into upgradeMasks.
	 */
	private int selectedUpgrade;
	/**
	 * Set by the first tap on a tower; until then the info panel, slab and description stay
	 * hidden.
	 */
	private boolean towerSelected;
	
	private String title;
	
	/**
	 * Tower and upgrade the info texts were last built for; -1 forces a rebuild on the next
	 * logicUpdate.
	 */
	private int shownTower;
	private int shownUpgrade;

	/**
	 * Only stores the area; everything else is built in Initialize.
	 */
	public AreaTowerControl(Area currentArea) {
		area = currentArea;
	}
	
	/**
	 * Re-derives the soft buttons from the current mode and selection. Button 1 gets frame 2 when
	 * the current action cannot apply to the selected tower or slot, and frame 0 otherwise.
	 */
	private void updateButtons() {
		
		// Soft keys are cleared first so that stale keys from the previous state do not remain.
		Toolkit.removeAllSoftKeys();
		
		if(currentMode == CONTROL_MODE_TOWER_LIST) {
			
			// The demo button is offered only for towers 1..3 that are unlocked; tower 0 never
			// gets it.
			if(selectedTower != 0 && GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, this.selectedTower)) {
				
				if(!unlockButton.isButtonActive()) {
					unlockButton.setButtonActivity(true);
				}
				
			} else {
				
				if(unlockButton.isButtonActive()) {
					unlockButton.setButtonActivity(false);
				}
				
			}
			
			// 7: unlock
			if(controlType == 7) {

				// In unlock mode the action cannot apply when the tower is unavailable in this
				// area or already unlocked.
				if(!GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, selectedTower) || GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, selectedTower)) {
					
					area.setButtonFrame(1, 2);
					
				} else {
					
					area.setButtonFrame(1, 0);
					
				}
				
			// 8: upgrade, 13: super upgrade
			} else if(controlType == 8 || controlType == 13) {
				
				// Upgrading needs the tower to be both available and already unlocked.
				if(!GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, selectedTower) || !GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, selectedTower)) {
					
					area.setButtonFrame(1, 2);
					
				} else {
					
					area.setButtonFrame(1, 0);
					
				}
							
			}
			
		} else if(currentMode == CONTROL_MODE_TOWER_UPGRADE) {
			
			// A slot whose bit is already set cannot be bought again.
			if((Game.smTowerUpgrades[Map.smSelectedArea][selectedTower] & upgradeMasks[selectedUpgrade]) != 0) {
			
				area.setButtonFrame(1, 2);
				
			} else {

				area.setButtonFrame(1, 0);
				
			}
			
		}
		
	}
	
	/**
	 * Drops queued input and the button state so that one press is not handled again after a mode
	 * change.
	 */
	private void resetInput() {
		
		pendingEvent = -1;
		heldKeys = 0;
		pressedKeys = 0;
		releasedKeys = 0;
		
		this.unlockButton.resetState();
		
	}
	
	/**
	 * Resets every piece of per-visit state and rebuilds the UI objects, so it can be called again
	 * to reuse the controller for another control type.
	 */
	public void Initialize(int newControlType) {
		
		controlType = newControlType;
		currentMode = CONTROL_MODE_TOWER_LIST;
		targetMode = currentMode;
		
		selectedUpgrade = 0;
		
		shownTower = -1;
		shownUpgrade = -1;
		scrollOffset = 0;
		transitionTimer = 0;
		
		int textIndex = 0;
		selectedTower = 0;
		towerSelected = false;
		
		if(controlType == 7) {
			
			// The tutorial is shown only until its flag is set; after that the short ticker
			// replaces it.
			if(!Game.smBoardGameTutorials[10]) {
				
				area.setTutorial(10);
				
			} else {
				
				area.setTicker(321);
				
			}
			
			textIndex = 0;
			
			// Unlock mode opens on the first locked tower instead of tower 0.
			selectedTower = GameProgression.getInstance().getFirstLockedTower();
			
		} else if(controlType == 8){
			
			if(!Game.smBoardGameTutorials[13]) {
				
				area.setTutorial(13);
				
			} else {
				
				area.setTicker(320);
				
			}
			
			textIndex = 1;
			
		} else if(controlType == 13) {
			
			textIndex = 2;
			
		// 20: gallery
		} else if(controlType == 20) {
			
			textIndex = 3;
			
			area.setTicker(319);
			
		}
		
		// One timer per upgrade slot, matching the length of upgradeMasks.
		feedbackTimers = new short[3];
		
		title = Toolkit.getText(textIds[textIndex]);
		
		// Centres four slots of mTowerListCap width on the screen, then moves to the middle of the
		// first slot.
		listX = (Toolkit.getScreenWidth() - area.mTowerListCap * 4 >> 1) + (area.mTowerListCap >> 1);
		
		towerMenu = new MenuObject();
		
		towerMenu.setScreen(1, 1, 3);
		towerMenu.setImageFonts(Game.smMenusFont, Game.smSmallBlackFont, Game.smSmallBlackFont);
		
		// Starts with the type text of the initial selection, which in unlock mode is the first
		// locked tower.
		towerMenu.setItem(0, 1, Toolkit.getText(textIds[CONTROL_TEXT_RESIDENTIAL_TEXT + selectedTower]), null, -1);
		
		towerMenu.setStyle(2);
		
		towerMenu.setBounds(area.mMenuLayout.getLayoutCoordinate(24, 0), area.mMenuLayout.getLayoutCoordinate(24, 1), area.mMenuLayout.getLayoutCoordinate(24, 2), area.mMenuLayout.getLayoutCoordinate(24, 3));
		
		infoMenu = new MenuObject();
		
		infoMenu.setScreen(1, 2, 1);
		infoMenu.setImageFonts(Game.smMenusFont, Game.smMenusFont, Game.smMenusFont);
		infoMenu.setItem(0, 1, "", null, -1);
		infoMenu.setItem(1, 1, "", null, -1);
		infoMenu.setStyle(2);
		infoMenu.setBounds(area.mMenuLayout.getLayoutCoordinate(23, 0), area.mMenuLayout.getLayoutCoordinate(23, 1), area.mMenuLayout.getLayoutCoordinate(23, 2), area.mMenuLayout.getLayoutCoordinate(23, 3));
		
		// Placed by layout entry 22; it is drawn and updated only while active.
		unlockButton = new Button(
				area.mMenuLayout.getLayoutCoordinate(22, 4),
				area.mMenuLayout.getLayoutCoordinate(22, 5),
				area.mMenuLayout.getLayoutCoordinate(22, 2),
				area.mMenuLayout.getLayoutCoordinate(22, 3),
				-1,
				131454, 44, 3);
		unlockButton.setButtonGraphicUpdateLogic((byte)1);
		
		checkIcon = ResourceManager.getAnimation(131468);
		
		// construction animations, three per tower
		upgradeAnimations = new SpriteObject[] {
				ResourceManager.getAnimation(131598),
				ResourceManager.getAnimation(131599),
				ResourceManager.getAnimation(131601),
				ResourceManager.getAnimation(131589),
				ResourceManager.getAnimation(131591),
				ResourceManager.getAnimation(131597),
				ResourceManager.getAnimation(131600),
				ResourceManager.getAnimation(131596),
				ResourceManager.getAnimation(131593),
				ResourceManager.getAnimation(131592),
				ResourceManager.getAnimation(131588),
				ResourceManager.getAnimation(131587)};
		
		// Runs last so that no input queued before the rebuild reaches the new state.
		resetInput();
		
	}
	
	/**
	 * Draws only from state; all changes happen in logicUpdate. During a transition the selected
	 * tower is drawn alone and animated, otherwise the full view of currentMode is drawn.
	 */
	public void doDraw(Graphics g) {

		area.drawWhiteBackground(g, 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), true);
		
		area.drawTitle(g, title);
		
		if(currentMode == CONTROL_MODE_TOWER_LIST) {
			
			if(transitionTimer > 0 && targetMode == CONTROL_MODE_TOWER_UPGRADE) {
				
				// Slides the tower from its list slot (layout 17 + tower) toward the upgrade
				// position (layout 25). With slot x 180, target x 60, duration 300 and 150 ms
				// left: 120 * 150 / 300 = 60, so x = 120.
				int fadeOffset = (area.mMenuLayout.getLayoutCoordinate(17 + selectedTower, 4) - area.mMenuLayout.getLayoutCoordinate(25, 4)) * transitionTimer / transitionDuration;
				area.drawTower(selectedTower, Game.smTowerUpgrades[Map.smSelectedArea][this.selectedTower], fadeOffset + area.mMenuLayout.getLayoutCoordinate(25, 4), area.mMenuLayout.getLayoutCoordinate(17 + selectedTower, 5), false, true, true, true);
				
			} else if(transitionTimer > 0 && targetMode == CONTROL_MODE_DEMO) {
				
				// Scroll offset is converted back from fixed point before being added.
				int towerX = listX + (scrollOffset >> 7) + selectedTower * area.mTowerListCap;
				area.drawTower(selectedTower, Game.smTowerUpgrades[Map.smSelectedArea][selectedTower], towerX, towerRowY, false, true, true, true);
				
				area.mRelationGraphics[2].draw(towerX, towerRowY);
				
			} else {
				
				// All four towers are drawn; only the selected one, and only after a tap, is
				// highlighted, and unavailable towers are passed as such.
				for(int i = 0; i < 4; i++) {
					
					area.drawTower(i, Game.smTowerUpgrades[Map.smSelectedArea][i], area.mMenuLayout.getLayoutCoordinate(17 + i, 4), area.mMenuLayout.getLayoutCoordinate(17 + i, 5), false, true, this.towerSelected && i == this.selectedTower, GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, i));
					
				}
				
				// Exit overlay on the chosen slot while the switch to exit mode is pending.
				if(targetMode == CONTROL_MODE_EXIT) {
					
					area.mRelationGraphics[2].draw(area.mMenuLayout.getLayoutCoordinate(selectedTower + 17, 4), area.mMenuLayout.getLayoutCoordinate(selectedTower + 17, 5));
					
				}
				
				if(this.towerSelected) {
				
					area.drawSlab(g, area.mTowerNames[selectedTower], area.mMenuLayout.getLayoutCoordinate(21, 4), area.mMenuLayout.getLayoutCoordinate(21, 5), area.mMenuLayout.getLayoutCoordinate(21, 2), false);
					
					infoMenu.doDraw(g);
					
					if(unlockButton.isButtonActive()) {
					
						unlockButton.doDraw(g);
						
					}

				}
				
				if(this.towerMenu != null && this.towerSelected) {
					
					towerMenu.doDraw(g);
					
				}
				
			}
			
		} else if(currentMode == CONTROL_MODE_TOWER_UPGRADE) {

			if(transitionTimer > 0 && targetMode == CONTROL_MODE_TOWER_LIST) {
				
				// The same slide as entering the upgrade view, reversed: with the full timer the
				// offset is 0 (upgrade position), and at 0 it reaches the list slot.
				int fadeOffset = (area.mMenuLayout.getLayoutCoordinate(17 + selectedTower, 4) - area.mMenuLayout.getLayoutCoordinate(25, 4)) * (transitionDuration - transitionTimer) / transitionDuration;
				
				area.drawTower(selectedTower, Game.smTowerUpgrades[Map.smSelectedArea][this.selectedTower], fadeOffset + area.mMenuLayout.getLayoutCoordinate(25, 4), area.mMenuLayout.getLayoutCoordinate(17 + selectedTower, 5), false, true, true, true);
				
			} else {
				
				// Preview: the selected slot's bit is ORed into a copy so the unbought upgrade
				// shows on the tower without changing the saved mask.
				byte showUpgrades = Game.smTowerUpgrades[Map.smSelectedArea][this.selectedTower];
				if((Game.smTowerUpgrades[Map.smSelectedArea][this.selectedTower] & upgradeMasks[this.selectedUpgrade]) == 0) {
					
					showUpgrades |= upgradeMasks[this.selectedUpgrade];
					
				}
				area.drawTower(selectedTower, showUpgrades, area.mMenuLayout.getLayoutCoordinate(25, 4), area.mMenuLayout.getLayoutCoordinate(25, 5), false, true, true, true);
				
				// Animation for the selected tower and slot, positioned by layout entry 26.
				upgradeAnimations[selectedTower * 3 + selectedUpgrade].draw(area.mMenuLayout.getLayoutCoordinate(26, 4), area.mMenuLayout.getLayoutCoordinate(26, 5));
				
				
				for(int i = 0; i < 3; i++) {
					
					// 2: monument
					if(this.selectedTower == 2) {
						
						// Monument (tower 2) uses its own three slot titles; all other towers
						// share the generic set.
						area.drawSlab(g, Toolkit.getText(textIds[CONTROL_TEXT_UPGRADE_MONUMENT_ROOF + i]), area.mMenuLayout.getLayoutCoordinate(27 + i, 4), area.mMenuLayout.getLayoutCoordinate(27 + i, 5), area.mMenuLayout.getLayoutCoordinate(27 + i, 2), i == this.selectedUpgrade);
						
					} else {
						
						area.drawSlab(g, Toolkit.getText(textIds[CONTROL_TEXT_UPGRADE_TOWER_ROOF + i]), area.mMenuLayout.getLayoutCoordinate(27 + i, 4), area.mMenuLayout.getLayoutCoordinate(27 + i, 5), area.mMenuLayout.getLayoutCoordinate(27 + i, 2), i == this.selectedUpgrade);
						
					}
					
					if((Game.smTowerUpgrades[Map.smSelectedArea][this.selectedTower] & upgradeMasks[i]) != 0) {
						
						checkIcon.draw(area.mMenuLayout.getLayoutCoordinate(27 + i, 0), area.mMenuLayout.getLayoutCoordinate(27 + i, 5));
						
					}
					
				}
				
				if(this.towerMenu != null) {
							
					towerMenu.doDraw(g);
					
				}
				
				// Each slot's feedback graphic is rewound to that slot's remaining time before
				// drawing, so several slots can share one graphic.
				for(byte i = 0; i < feedbackTimers.length; i++) {
					
					if(feedbackTimers[i] > 0) {
						
						area.mRelationGraphics[2].setElapsedTime(feedbackTimers[i]);
						area.mRelationGraphics[2].draw(area.mMenuLayout.getLayoutCoordinate(27 + i, 0), area.mMenuLayout.getLayoutCoordinate(27 + i, 1));
					}
					
				}
				
			}
			

			
		} else if(currentMode == CONTROL_MODE_DEMO) {
			
			if(transitionTimer > 0 && transitionDuration > 0 && targetMode == CONTROL_MODE_TOWER_LIST) {
				
				// Drops the tower in from above: at full timer posY = 2 * towerRowY, so y =
				// -towerRowY (off the top); at 0 the tower rests on towerRowY.
				int posY = (towerRowY * 2) * transitionTimer / transitionDuration;
				int towerX = listX + (scrollOffset >> 7) + selectedTower * area.mTowerListCap;
				area.drawTower(selectedTower, Game.smTowerUpgrades[Map.smSelectedArea][selectedTower], towerX, towerRowY - posY, false, true, true, true);
				
			} else {
				
				if(celebrationSprite != null) {
					
					celebrationSprite.draw(Toolkit.getScreenWidth() >> 1, towerRowY);
					
				}
				
				if(this.towerMenu != null) {
					
					towerMenu.doDraw(g);
					
				}
				
			}
		}
	}

	public int getTowerControlType() {
		return this.controlType;
	}
	
	/**
	 * Counts the towers GameProgression reports as usable in the selected area, between 0 and 4.
	 */
	public int getUnlockedTowersCount() {
		
		byte unlockedCount = 0;
		
		for(byte i = 0; i < 4; i++) {
			
			if(GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, i)) {
				
				unlockedCount++;
				
			}
			
		}
		
		return unlockedCount;
		
	}
	
	/**
	 * Press and release events turn game actions into bits of the key masks; a typed event is
	 * stored directly as pendingEvent, so a typed code of 1, 5 or 12 triggers that action.
	 */
	public void keyEventOccurred(int keyCode, int eventType) {
		
		// 0: pressed, 1: released, 3: typed
		if(eventType == 1 || eventType == 0) {
			
			int action = 0;
			
			// Unlisted game actions leave action at 0, so they change no mask bits.
			switch(Toolkit.getToolkitGameAction(keyCode)) {

			case 9:
				action = 4;
				break;

			case 11:
				action = 1;
				break;

			case 12:
				action = 16;
				break;

			case 13:
				action = 2;
				break;

			case 15:
				action = 8;
				break;

			}
			
			if(eventType == 0) {
				
				heldKeys |= action;
				pressedKeys |= action;
				
				// Key codes 7..16 map to bits 0..9 of digitKeys, e.g. code 9 sets bit 2.
				if(keyCode >= 7 && keyCode <= 16) {
					
					digitKeys |= (1 << (keyCode - 7));
					
				}
				
			} else {
				
				heldKeys = heldKeys & (~ action) ;
				releasedKeys |= action;
				
				if(keyCode >= 7 && keyCode <= 16) {
					
					digitKeys &= (~ (1 << (keyCode - 7)));
					
				}
				
			}
		
		} else if(eventType == 3) {
			
			pendingEvent = keyCode;
			
		}
	}

	/**
	 * Per-frame update: advances any transition, then, when idle, handles taps and the pending
	 * event, runs per-mode logic, counts down feedback and scrolls the strip. Returns 3 after back
	 * from the list, 2 once exit mode is reached, and -1 otherwise.
	 */
	public int logicUpdate(int timeElapsed) {
		
		// Transitions wait while a character is talking or a ticker shows, so the timer does not
		// run behind those overlays.
		if(targetMode != currentMode && !area.isCharacterTalking() && !area.isTickerActive()) {
			
			if(transitionTimer > 0) {
				
				transitionTimer -= timeElapsed;
				
				if(targetMode == CONTROL_MODE_DEMO || targetMode == CONTROL_MODE_EXIT) {
					
					// The shared relation graphic animates only for transitions to demo or exit.
					area.mRelationGraphics[2].logicUpdate(timeElapsed);
					
				}
				
			}
			
			// The timer may overshoot below 0; it is left there, and every later check uses <= 0.
			if(transitionTimer <= 0) {
				
				Game.smUpdateMusic = true;
				
				currentMode = targetMode;
				
				if(currentMode == CONTROL_MODE_TOWER_LIST) {
					
					// Forces the list texts to be rebuilt for the selection.
					shownTower = -1;

					if(selectedTower != -1) {
						
						if(controlType != 20) {
							
							area.setButtonState(1, 3);
						
						}
						
					}
					
				} else if(currentMode == CONTROL_MODE_TOWER_UPGRADE) {
					
					area.setTutorial(14);
					
					shownUpgrade = -1;
					
				} else if(currentMode == CONTROL_MODE_DEMO) {
					
					towerMenu.changeItemText(0, Toolkit.getText(textIds[CONTROL_TEXT_RESIDENTIAL_TEXT + selectedTower]));
					
				}
				
				updateButtons();
				
			}
			
		}
		
		// Input is handled only when no transition runs; taps arriving mid-transition are not
		// recorded by pointerEventOccurred either.
		if(transitionTimer <= 0) {

			// A typed or button event already waiting takes precedence over a tap this frame.
			if(pointerPressed && pendingEvent == -1 && transitionTimer <= 0) {
				
				switch(currentMode) {
				
				case CONTROL_MODE_EXIT:
					
					break;
					
				case CONTROL_MODE_TOWER_LIST:

					for(int i = 0; i < 4; i++) {
						
						if(Utils.intersectsRectangle(pointerX, pointerY, area.mMenuLayout.getLayoutCoordinate(17 + i, 0), area.mMenuLayout.getLayoutCoordinate(17 + i, 1), area.mMenuLayout.getLayoutCoordinate(17 + i, 2), area.mMenuLayout.getLayoutCoordinate(17 + i, 3))) {
							
							selectedTower = i;
							
							// The first tap on any tower enables soft buttons 1 and 3; the gallery
							// type never enables button 1.
							if(!towerSelected) {
							
								if(controlType != 20) {
									
									area.setButtonState(1, 3);
								
								}
								area.setButtonState(3, 3);
								
								towerSelected = true;
								
							}
							
							break;
							
						}
					}
					
					break;
					
				case CONTROL_MODE_TOWER_UPGRADE:
					
					for(int i = 0; i < 3; i++) {
						
						// Slot hit boxes are widened by 20 px on each side: x - 20 and width + 40.
						if(Utils.intersectsRectangle(pointerX, pointerY, area.mMenuLayout.getLayoutCoordinate(27 + i, 0) - 20, area.mMenuLayout.getLayoutCoordinate(27 + i, 1), area.mMenuLayout.getLayoutCoordinate(27 + i, 2) + 40, area.mMenuLayout.getLayoutCoordinate(27 + i, 3))) {
							
							selectedUpgrade = i;
							area.setButtonState(1, 3);
							area.setButtonState(3, 3);
							break;
							
						}
					}
					
					break;

				}
				
			}
			
			// Cleared every idle frame so that one tap is handled at most once.
			hitPending = false;
			pointerPressed = false;
			
			// A non-null result from the active unlock button is turned into the demo event.
			if(unlockButton.isButtonActive() && (unlockButton.isButtonActive() ? unlockButton.logicUpdate(timeElapsed) : null) != null) {
				
				pendingEvent = 12;
				
			}
			
			if(pendingEvent != -1) {

				// 5: back
				if(pendingEvent == 5) {

					area.resetOpenTicker();
					
					resetInput();
					
					// Back from upgrade or demo goes to the list using the last
					// transitionDuration; back from the list frees the animations and leaves with
					// 3.
					if(currentMode == CONTROL_MODE_TOWER_UPGRADE || currentMode == CONTROL_MODE_DEMO) {
						
						transitionTimer = transitionDuration;
						targetMode = CONTROL_MODE_TOWER_LIST;
						
					} else {
						
						towerMenu = null;
						upgradeAnimations = null;
						celebrationSprite = null;
						
						return 3;
					}
					
				// 12: demo button
				} else if(pendingEvent == 12) {
					
					resetInput();
					
					area.closeTutorial();
					
					targetMode = CONTROL_MODE_DEMO;
					// Demo transitions last 600 ms; transitionDuration is reassigned only for
					// towers 1..3 and keeps its previous value for tower 0.
					transitionTimer = 600;
					
					if(selectedTower == 1) {
						transitionDuration = transitionTimer;
						celebrationSprite = ResourceManager.getAnimation(131279);
					} else if(selectedTower == 2) {
						transitionDuration = transitionTimer;
						celebrationSprite = ResourceManager.getAnimation(131280);
					} else if(selectedTower == 3) {
						transitionDuration = transitionTimer;
						celebrationSprite = ResourceManager.getAnimation(131276);
					}
			
					area.mRelationGraphics[2].setAnimationFrame(0);
					
					area.setButtonState(1, 4);
					
				// 1: confirm
				} else if(pendingEvent == 1) {
				
					resetInput();
					
					area.closeTutorial();
					
					if(currentMode == CONTROL_MODE_TOWER_LIST) {
						
						if(controlType == 8 || controlType == 13) {
							
							if(GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, selectedTower)) {
								
								// Longer slides for towers further right: tower 2 gets (2 + 1) *
								// 150 = 450 ms.
								transitionDuration = (selectedTower + 1) * 150;
								transitionTimer = transitionDuration;
								targetMode = CONTROL_MODE_TOWER_UPGRADE;
								
								area.setButtonState(1, 4);
								
							}
							
						} else if(controlType == 7) {
							
							// Unlocking needs the tower to be locked and available; otherwise
							// confirm does nothing.
							if(!GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, selectedTower) && GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, selectedTower)) {
								
								GameProgression.getInstance().unlockTower(Map.smSelectedArea, selectedTower);

								transitionTimer = 0;
								// The wait before the demo matches the relation graphic's length,
								// which is also copied into transitionDuration below.
								transitionTimer = area.mRelationGraphics[2].getAnimationLength();
								
								area.mRelationGraphics[2].setAnimationFrame(0);
								
								title = Toolkit.getText(textIds[CONTROL_TEXT_NEW_TOWER_TEXT]);
								
								if(selectedTower == 1) {
									transitionDuration = transitionTimer;
									celebrationSprite = ResourceManager.getAnimation(131279);
									targetMode = CONTROL_MODE_DEMO;
								} else if(selectedTower == 2) {
									transitionDuration = transitionTimer;
									celebrationSprite = ResourceManager.getAnimation(131280);
									targetMode = CONTROL_MODE_DEMO;
								} else {
									transitionDuration = transitionTimer;
									celebrationSprite = ResourceManager.getAnimation(131276);
									targetMode = CONTROL_MODE_DEMO;
								}
								
								area.setButtonState(1, 0);
								area.setButtonState(3, 4);
								
							}
							
						}
						
					} else if(currentMode == CONTROL_MODE_DEMO) {
						
						// The timer is already <= 0 here, so the switch to exit mode happens on
						// the next update.
						targetMode = CONTROL_MODE_EXIT;
						
					} else if(currentMode == CONTROL_MODE_TOWER_UPGRADE) {
						
						if((Game.smTowerUpgrades[Map.smSelectedArea][selectedTower] & upgradeMasks[selectedUpgrade]) == 0) {
							
							Game.smTowerUpgrades[Map.smSelectedArea][selectedTower] |= upgradeMasks[selectedUpgrade];
							
							// Unlocks the block for this tower and slot: tower 1, slot 2 reads
							// unlockBlocks[2 + 1 * 3] = unlockBlocks[5] = 11.
							GameProgression.getInstance().unlockBlock(Map.smSelectedArea, unlockBlocks[selectedUpgrade + (selectedTower * upgradeMasks.length)]);
							
							area.mRelationGraphics[2].setAnimationFrame(0);
							
							// Spends one action from the area's counter at index area * 2.
							Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
							
							feedbackTimers[selectedUpgrade] = (short)area.mRelationGraphics[2].getAnimationLength();
							
							// The player stays in the upgrade view while actions remain and action
							// 14 is available; otherwise the view exits after the feedback
							// animation.
							if(Game.smAreaSuperActionArray[Map.smSelectedArea * 2] > 0 && area.isActionAvailable((byte)14)) {
								
								updateButtons();
								
							} else {
							
								transitionTimer = area.mRelationGraphics[2].getAnimationLength();
								targetMode = CONTROL_MODE_EXIT;
								
								area.setButtonState(1, 4);
								area.setButtonState(3, 4);
								
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
		switch(currentMode) {
		
		case CONTROL_MODE_DEMO:
			
			// No null check here, so demo mode depends on celebrationSprite having been loaded.
			celebrationSprite.logicUpdate(timeElapsed);

			break;
			
		case CONTROL_MODE_EXIT:
			towerMenu = null;
			
			// Super upgrade gives up any remaining actions of this area on exit.
			if(controlType == 13) {

				if(Game.smAreaSuperActionArray[Map.smSelectedArea * 2] > 0) {
					
					Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 0;
					
				}
				
			}
			
			upgradeAnimations = null;
			celebrationSprite = null;
			
			return 2;
			
		case CONTROL_MODE_TOWER_LIST:
			
			// Texts are rebuilt only when the selection changes, not every frame.
			if(shownTower != selectedTower) {
				
				towerMenu.changeItemText(0, "");
				
				if(GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, selectedTower)) {
					
					if(GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, selectedTower)) {
						
						towerMenu.changeItemText(0, Toolkit.getText(textIds[CONTROL_TEXT_RESIDENTIAL_TEXT + selectedTower]));
						
						// Fills the height parameter from Tuner.TOWER_HEIGHTS for the selected
						// tower.
						String text = Toolkit.replaceParameters(Toolkit.getText(textIds[CONTROL_TEXT_HEIGHT]), new String[] {Tuner.TOWER_HEIGHTS[selectedTower] + ""});
				
						infoMenu.changeItemText(0, text);

						// Counts the set upgrade bits; a mask of 0x6 gives 2, shown with a total
						// of 3.
						int count = 0;
						
						if((Game.smTowerUpgrades[Map.smSelectedArea][selectedTower] & 0x8) != 0) {
							count++;
						}
						if((Game.smTowerUpgrades[Map.smSelectedArea][selectedTower] & 0x4) != 0) {
							count++;
						}
						if((Game.smTowerUpgrades[Map.smSelectedArea][selectedTower] & 0x2) != 0) {
							count++;
						}
				
						text = Toolkit.replaceParameters(Toolkit.getText(textIds[CONTROL_TEXT_UPGRADES]), new String[] {count + "", "3"});
				
						infoMenu.changeItemText(1, text);
						
					} else {
						
						infoMenu.changeItemText(0, Toolkit.getText(textIds[CONTROL_TEXT_LOCKED]));
						
						// The requirement line is shown only on the unlock screen.
						if(controlType == 7) {
							
							infoMenu.changeItemText(1, Toolkit.getText(textIds[CONTROL_TEXT_LOCKED_REQUIRE]));
							
						} else {
							
							infoMenu.changeItemText(1, "");
							
						}
						
					}

				} else {
					
					infoMenu.changeItemText(0, Toolkit.getText(textIds[CONTROL_TEXT_NOT_AVAILABLE]));
					infoMenu.changeItemText(1, "");
					
				}
				
				this.shownTower = selectedTower;
				
				updateButtons();
				
			}
			break;
			
		case CONTROL_MODE_TOWER_UPGRADE:

			// Description text is swapped only when the slot changes.
			if(shownUpgrade != selectedUpgrade) {
				
				shownUpgrade = selectedUpgrade;

				// 2: monument, 1: commercial
				if(this.selectedTower == 2) {
					
					towerMenu.changeItemText(0, Toolkit.getText(textIds[CONTROL_TEXT_UPGRADE_MONUMENT_ROOF_TEXT + selectedUpgrade]));
					
				} else if(this.selectedTower == 1) {
					
					towerMenu.changeItemText(0, Toolkit.getText(textIds[CONTROL_TEXT_UPGRADE_COMMERCIAL_ROOF_TEXT + selectedUpgrade]));
					
				} else {
					
					towerMenu.changeItemText(0, Toolkit.getText(textIds[CONTROL_TEXT_UPGRADE_TOWER_ROOF_TEXT + selectedUpgrade]));
					
				}
				
				updateButtons();
				
			}
			
			pulseTime += timeElapsed;
			// Example with length 400: pulseTime reaches 400, jumps to -399, and the shown time
			// then runs 399 down to 0 and back up.
			if(pulseTime >= upgradeAnimations[selectedTower * 3+ selectedUpgrade].getAnimationLength()) {
				pulseTime = -upgradeAnimations[selectedTower * 3+ selectedUpgrade].getAnimationLength() + 1;
			}
			upgradeAnimations[selectedTower * 3 + selectedUpgrade].setElapsedTime(Math.abs(pulseTime));
								
			break;
			
		}
		
		if(towerMenu != null) {
			
			// Set every frame before the menu update.
			towerMenu.mInfoTextScreen = true;
			towerMenu.logicUpdate(timeElapsed);
			
		}
		
		for(byte i = 0; i < feedbackTimers.length; i++) {
			
			if(feedbackTimers[i] > 0) {
				
				// Decreases by the frame time and clamps at 0, so a long frame cannot leave a
				// negative time.
				feedbackTimers[i] -= timeElapsed;

				if(feedbackTimers[i] < 0) {
					
					feedbackTimers[i] = 0;
					
				}
				
			}
			
		}
		
		// Local copy includes the scroll in pixels; the field still holds the unscrolled left edge
		// used for the margins below.
		int listX = this.listX + (scrollOffset >> 7);
		
		int towerX = listX + area.mTowerListCap * selectedTower;
		
		// Scrolls left by timeElapsed * 50 fixed-point units (about 0.39 px per ms) until the
		// selected slot is inside the right margin, and clamps at the offset that places it
		// exactly there.
		if(towerX > Toolkit.getScreenWidth() - this.listX) {
			
			scrollOffset -= timeElapsed * 50;
			
			int offset = Toolkit.getScreenWidth() - this.listX * 2 - area.mTowerListCap * selectedTower;
			
			if(scrollOffset < offset << 7) {
				
				scrollOffset = offset << 7;
				
			}
			
		} else if(towerX < this.listX) {
			
			// Scrolls back toward 0 when the slot is left of the margin; 0 is the leftmost
			// position.
			scrollOffset += timeElapsed * 50;
			
			if(scrollOffset > 0) {
				
				scrollOffset = 0;
				
			}
			
		}
		
		return -1;
		
	}

	
	/**
	 * The active unlock button sees every pointer event, while a press is recorded only when no
	 * transition runs, and logicUpdate consumes it.
	 */
	public void pointerEventOccurred(int pointerX, int pointerY, int eventType) {

		if(unlockButton.isButtonActive()) {
			
			unlockButton.pointerEventOccurred(pointerX, pointerY, eventType);
			
		}
		
		if(transitionTimer <= 0) {

			// 0: press
			if(eventType == 0) {
				
				pointerPressed = true;
				
			} 
			
			this.pointerX = pointerX;
			this.pointerY = pointerY;
			
		}
		
	}
	
	public void screenSizeChanged() {
	}
	
	/**
	 * Maps soft button 4 to back (5) and button 40 to confirm (1); other ids are ignored.
	 */
	public void setButtonEvent(int buttonId) {
		
		if(buttonId == 4) {
			
			pendingEvent = 5;
			
		} else if(buttonId == 40) {

			pendingEvent = 1;
			
		}
		
	}

	/**
	 * Releases the menus and the button and drops every reference, so the controller cannot be
	 * used again until Initialize runs.
	 */
	public void unload() {
		
		if(area != null) {
			area = null;
		}
		
		title = null;
		
		if(infoMenu != null) {
			infoMenu.releaseScreen();
			infoMenu = null;
		}
		
		if(towerMenu != null) {
			towerMenu.releaseScreen();
			towerMenu = null;
		}
		
		if(unlockButton != null) {
			unlockButton.unload();
			unlockButton = null;
		}
		
		checkIcon = null;
		celebrationSprite = null;
		if(upgradeAnimations != null) {
			for(int i = 0; i < upgradeAnimations.length; i++) {
				upgradeAnimations[i] = null;
			}
			upgradeAnimations = null;
		}
		feedbackTimers = null;

	}
}
