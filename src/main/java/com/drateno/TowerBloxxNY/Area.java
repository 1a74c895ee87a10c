/*
 * Runs one area board: it loads the area in steps, keeps each slot's land, tower, population and
 * upgrade data in Game's per-area arrays, and turns card actions into board states. Each frame,
 * logicUpdate copies the requested state (areaBoardMode) into the current one (areaState2) once
 * the outgoing and incoming animations have run, then handles buttons, keys, pointer flags and
 * per-state timers. updateTowerRelations previews the happiness change of a placement or move
 * using the neighbour rules in applyRelationScore, calcNeighbourScore and calculateTowerRelation.
 * doDraw paints the board, markers, relation values and HUD from the same shared arrays. load must
 * run steps 0 to 8 in order before logicUpdate, doDraw or input do anything, because only step 8
 * sets active.
 */
package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Area
{
	/**
	 * Board states. areaBoardMode holds the requested state and areaState2 the current one;
	 * logicUpdate, doDraw and the input handlers switch on these numbers directly rather than on
	 * the names.
	 */
	public static final byte AREA_BOARD_MODE_MAIN_MENU		= 0;
	public static final byte AREA_BOARD_MODE_CARD			= 1;
	public static final byte AREA_BOARD_MODE_SELECT_TOWER	= 2;
	public static final byte AREA_BOARD_MODE_INSERT_TOWER	= 3;
	public static final byte AREA_BOARD_MODE_UPGRADE_LAND	= 4;
	public static final byte AREA_BOARD_MODE_UNLOCK_LAND	= 5;
	public static final byte AREA_BOARD_MODE_UPGRADE_LAND_SELECT_TOWER	= 6;
	public static final byte AREA_BOARD_MODE_UNLOCK_TOWER = 7;
	public static final byte AREA_BOARD_MODE_UPGRADE_TOWER = 8;
	public static final byte AREA_BOARD_MODE_MOVE_TOWER = 9;
	public static final byte AREA_BOARD_MODE_SUPER_UNLOCK_LAND = 10;
	public static final byte AREA_BOARD_MODE_SUPER_UPGRADE_LAND = 11;
	public static final byte AREA_BOARD_MODE_SUPER_UPGRADE_LAND_SELECT_TOWER	= 12;
	public static final byte AREA_BOARD_MODE_SUPER_UPGRADE_TOWER = 13;
	public static final byte AREA_BOARD_MODE_RUNDOWN = 14;
	public static final byte AREA_BOARD_MODE_INSPECTION = 15;
	public static final byte AREA_BOARD_MODE_POWER_UP = 16;
	public static final byte AREA_BOARD_MODE_BACK_TO_MAP = 17;
	public static final byte AREA_BOARD_MODE_END_AREA = 18;
	public static final byte AREA_BOARD_MODE_TURN_COMPLETED	= 19;
	public static final byte AREA_BOARD_MODE_GALLERY = 20;
	public static final byte AREA_BOARD_MODE_DISCARD_CARD	= 21;
	public static final byte AREA_BOARD_MODE_DEJA_VU = 22;
	public static final byte AREA_BOARD_MODE_SHOP = 23;
	public static final byte AREA_BOARD_MODE_GOING_TO_GAME = 24;
	public static final byte AREA_BOARD_MODE_SUPER_BUILD = 25;
	public static final byte AREA_BOARD_MODE_RENOVATION = 26;
	public static final byte AREA_BOARD_MODE_PAUSE = 27;
	
	/**
	 * Indices into mHappinessBarGraphics. drawHappinessPanel draws 0 as the bar frame, 2 as the
	 * current fill, 3 and 1 as the gain and loss previews, 4 to 6 as the milestone markers and 7
	 * as the face icon; drawTitle draws index 8 (HUD_TITLE_BG) behind the title.
	 */
	public static final int HAPPINESS_BAR_GRAPHIC_BG			= 0;
	public static final int HAPPINESS_BAR_GRAPHIC_BAD_GHOST_FILL		= 1;
	public static final int HAPPINESS_BAR_GRAPHIC_FILL			= 2;
	public static final int HAPPINESS_BAR_GRAPHIC_GHOST_FILL		= 3;
	public static final int HAPPINESS_BAR_GRAPHIC_MILESTONE_BRONZE	= 4;
	public static final int HAPPINESS_BAR_GRAPHIC_MILESTONE_SILVER	= 5;
	public static final int HAPPINESS_BAR_GRAPHIC_MILESTONE_GOLD	= 6;
	public static final int HAPPINESS_BAR_GRAPHIC_SMILEY			= 7;
	
	/**
	 * Indices into mRelationGraphics. 0 holds the digit and sign frames used by drawRelationValue
	 * and drawTowerRelations, 1 is drawn behind the signed preview number, 2 is drawn under every
	 * running slot effect, and 3 and 4 play over a slot when a tower is dropped on it.
	 */
	public static final byte RELATION_GRAPHIC = 0;
	public static final byte RELATION_GRAPHIC_SCORING_BOX	= 1;
	public static final byte RELATION_GRAPHIC_SPARK_CLUSTER	= 2;
	public static final byte RELATION_GRAPHIC_TOWER_DROPPED = 3;
	public static final byte RELATION_GRAPHIC_TOWER_SCORING = 4;
	public static final byte RELATION_GRAPHICS_AMOUNT	= 5;
	
	/**
	 * Frames inside mRelationGraphics[0]. Frames 0 to 9 are the digits themselves, because
	 * drawRelationValue and drawTowerRelations set the frame straight to the digit value.
	 */
	public static final byte RELATION_GRAPHICS_INDEX_PLUS	= 10;
	public static final byte RELATION_GRAPHICS_INDEX_EQUALS	= 12;
	public static final byte RELATION_GRAPHICS_INDEX_HAPPY	= 13;
	public static final byte RELATION_GRAPHICS_INDEX_SAD	= 14;
	public static final byte RELATION_GRAPHICS_INDEX_MINUS	= 15;
	public static final byte RELATION_GRAPHICS_INDEX_X		= 11;
    
    public static final byte NO_VALUE = -1;
    
    /**
     * Codes kept in mTowerRelationArray: 1 is drawn as equals zero, 2 as minus 20, and 3 or more
     * as plus the stored value minus 3. Negative entries are drawn as a multiplier; see
     * drawTowerRelations.
     */
    public static final byte TOWER_RELATION_NONE		= 0;
    public static final byte TOWER_RELATION_EQUALS0	= 1;
    public static final byte TOWER_RELATION_INSPECTION	= 2;
    public static final byte TOWER_RELATION_BONUS		= 3;
    
    /** The types of AreaSlot effects. */
    public static final byte SLOT_EFFECT_TYPE_SPARKLING					= 0;
    /**
     * These are the sprite ids passed to setSlotEffect and kept in the odd entries of
     * attackEffects. doDraw uses 1 after a happy placement, 2 for an unlock and 3 to 6 for the
     * four land upgrades, and advanceAnimations picks the animation length from the id.
     */
    public static final byte SLOT_EFFECT_TYPE_HAPPINESS					= 1;
    public static final byte SLOT_EFFECT_TYPE_UNLOCK					= 2;
    public static final byte SLOT_EFFECT_TYPE_UPGRADE_RESIDENTAL		= 3;
    public static final byte SLOT_EFFECT_TYPE_UPGRADE_COMMERCIAL		= 4;
    public static final byte SLOT_EFFECT_TYPE_UPGRADE_MONUMENT			= 5;
    public static final byte SLOT_EFFECT_TYPE_UPGRADE_SKYSCRAPER		= 6;
    
    /** The slot effect graphics. */
    public static final byte EFFECT_GRAPHICS_AMOUNT						= 1;
    public static final byte EFFECT_GRAPHIC_POWER_UP					= 0;
	
	/**
	 * Index in smTowerGraphics of the shadow drawn under a lifted tower; drawTower uses it in
	 * place of the type's own shadow when hasTopUpgrade is set, shifted against the bob.
	 */
	public static final byte TOWER_FLOAT_SHADOW = 24;
    
    /** The tower graphics for towers. For easy access to the graphics for a tower. */
    public static final byte TOWER_GRAPHICS_FOR_TOWER					= 6;
	public static final byte TOWER_RESIDENTIAL_BASE = 0;
	public static final byte TOWER_RESIDENTIAL_BALCONY = 1;
	public static final byte TOWER_RESIDENTIAL_FOYER = 2;
	public static final byte TOWER_RESIDENTIAL_ROOF = 3;
	public static final byte TOWER_RESIDENTIAL_TROPHY_ROOF	= 4;
	public static final byte TOWER_RESIDENTIAL_SHADOW = 5;
	public static final byte TOWER_COMMERCIAL_BASE = 6;
	public static final byte TOWER_COMMERCIAL_BALCONY = 7;
	public static final byte TOWER_COMMERCIAL_FOYER = 8;
	public static final byte TOWER_COMMERCIAL_ROOF = 9;
	public static final byte TOWER_COMMERCIAL_TROPHY_ROOF	= 10;
	public static final byte TOWER_COMMERCIAL_SHADOW = 11;
	public static final byte TOWER_MONUMENT_BASE = 12;
	public static final byte TOWER_MONUMENT_BALCONY = 13;
	public static final byte TOWER_MONUMENT_FOYER = 14;
	public static final byte TOWER_MONUMENT_ROOF = 15;
	public static final byte TOWER_MONUMENT_TROPHY_ROOF	= 16;
	public static final byte TOWER_MONUMENT_SHADOW	= 17;
	public static final byte TOWER_SKYSCRAPER_BASE	= 18;
	public static final byte TOWER_SKYSCRAPER_BALCONY = 19;
	public static final byte TOWER_SKYSCRAPER_FOYER = 20;
	public static final byte TOWER_SKYSCRAPER_ROOF = 21;
	public static final byte TOWER_SKYSCRAPER_TROPHY_ROOF	= 22;
	public static final byte TOWER_SKYSCRAPER_SHADOW = 23;
	
	/**
	 * Indices into mShadowSprites as drawSlab uses them: left cap, tiled middle piece and right
	 * cap.
	 */
	public static final byte SLAB_GRAPHIC_LEFT	= 0;
	public static final byte SLAB_GRAPHIC_MIDDLE = 1;
	public static final byte SLAB_GRAPHIC_RIGHT = 2;
	public static final byte SLAB_GRAPHICS_AMOUNT = 3;
	
	/**
	 * Scores the given slot for a relation in the given direction. The slot is
	 * emptied while it is scored and restored afterwards.
	 */
	private int applyRelationScore(int slot, int direction, int bonus) {
		// A slot without usable land (-1 where the level has no tile, 0 for land the unlock action
		// has not yet raised to 1) contributes nothing, so any tower on such a slot scores 0 here.
		if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] <= 0) {
			return 0;
		}
		// The slot's population arrives as bonus, so every branch below starts from the tower's
		// base population and adds the land bonus to it.
		int score = bonus;
		byte type = Game.smAreaSlotTowers[Map.smSelectedArea][slot];
		byte towerUpgrade = Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot];
		short population = Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
		short height = Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot];
		// The slot is emptied before scoring so the neighbour searches below do not find this
		// tower next to itself; the four saved values are written back before returning, so the
		// board is unchanged afterwards.
		Game.smAreaSlotTowers[Map.smSelectedArea][slot] = -1;
		Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot] = 0;
		Game.smAreaSlotPopulations[Map.smSelectedArea][slot] = 0;
		Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot] = 0;
		// direction is the tower type held by the slot, as the caller passes smAreaSlotTowers.
		// Each type earns 100 (5 for type 2) on its matching land value, 0 on plain land 1 and -10
		// on any other land.
		if (direction == 0) {
			if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 1) {
				score += 0;
			} else if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 2) {
				score += 100;
			} else {
				score += -10;
			}
			// A type 0 tower next to a type 3 tower keeps nothing but the wrong-land penalty;
			// otherwise a type 1 neighbour doubles it. Example: population 50 on land 2 gives 150,
			// doubled to 300 beside a type 1 tower.
			if (findAdjacentTower(slot, 3, -1) == -1) {
				if (findAdjacentTower(slot, 1, -1) == -1) {
				} else {
					// Doubling also doubles the -10 penalty, so 10 more is taken off to leave a
					// single -10. Example: population 50 on land 3 gives 40, doubled to 80, minus
					// 10 is 70, which equals 2 * 50 - 10.
					score *= 2;
					if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 1 || Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 2) {
						score -= 0;
					} else {
						score -= 10;
					}
				}
			} else {
				// The type 3 neighbour replaces the score outright, so population and land bonus
				// are dropped and only the wrong-land penalty remains.
				if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 1 || Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 2) {
					score = 0;
				} else {
					score = 0 - 10;
				}
			}
		} else if (direction == 1) {
			if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 1) {
				score += 0;
			} else if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 3) {
				score += 100;
			} else {
				score += -10;
			}
			// A type 1 tower also earns what its multiplier adds to the residential towers around
			// it; recordScore is false so no markers are written during this scoring.
			score += calcNeighbourScore(slot, false);
		} else if (direction == 2) {
			if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 1) {
				score += 0;
			} else if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 4) {
				score += 5;
			} else {
				score += -10;
			}
		} else if (direction == 3) {
			if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 1) {
				score += 0;
			} else if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 5) {
				score += 100;
			} else {
				score += -10;
			}
			// A type 3 tower adds the distance bonus from connected type 3 towers and loses the
			// value of the residential neighbours it cancels, both from calculateTowerRelation.
			score += calculateTowerRelation(slot, false);
		}
		// Restoring the slot lets callers score the same board several times in a row, as
		// updateTowerRelations does before and after swapSlots.
		Game.smAreaSlotTowers[Map.smSelectedArea][slot] = type;
		Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot] = towerUpgrade;
		Game.smAreaSlotPopulations[Map.smSelectedArea][slot] = population;
		Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot] = height;
		return score;
	}
	
	/**
	 * Returns the extra happiness a type 1 tower at slot adds through the type 0 towers around it.
	 * Each of the four side neighbours holding type 0 with no type 1 or type 3 tower next to it
	 * adds its population plus its land bonus; the sum is scaled by getTowerCapacity() / 10 and
	 * the plain sum taken back off. Example: neighbours worth 100 and 60 with capacity 15 give 160
	 * * 15 / 10 - 160 = 80.
	 */
	private int calcNeighbourScore (int slot, boolean recordScore) {
		int score = 0;
		int tmpSlot;
		
		// Neighbour above; a negative index means slot is on the top row.
		tmpSlot = slot - mAreaWidth;
		if (tmpSlot >= 0) {
			// A residential neighbour already touching a type 1 or type 3 tower adds nothing here,
			// so it is not counted again for this tower.
			if (Game.smAreaSlotTowers[Map.smSelectedArea][tmpSlot] == 0
					&& findAdjacentTower(tmpSlot, 1, -1) == -1
					&& findAdjacentTower(tmpSlot, 3, -1) == -1) {
				score += (int)Game.smAreaSlotPopulations[Map.smSelectedArea][tmpSlot];
				
				// The neighbour's land: value 1 adds nothing, value 2 adds 100 and any other value
				// takes off 10.
				if (Game.smAreaSlotUpgrades [Map.smSelectedArea][tmpSlot] == 1) {
				} else if (Game.smAreaSlotUpgrades [Map.smSelectedArea][tmpSlot] == 2) {
					score += 100;
				} else {
					score -= 10;
					if (recordScore) {
						mTowerRelationWrongGroundArray[selectedSlot] = true;
					}
				}
				score += 0;
				// The marker stores minus the capacity, e.g. -15, which drawTowerRelations shows
				// as a multiplier built from the tens and units digits.
				if (recordScore)
					mTowerRelationArray[tmpSlot] = (byte)-getTowerCapacity();
			}
		}
		
		// Neighbour below; indices at or past width * height lie under the last row.
		tmpSlot = slot + mAreaWidth;
		if (tmpSlot < mAreaWidth * mAreaHeight) {
			if (Game.smAreaSlotTowers[Map.smSelectedArea][tmpSlot] == 0
					&& findAdjacentTower(tmpSlot, 1, -1) == -1
					&& findAdjacentTower(tmpSlot, 3, -1) == -1) {
				score += (int)Game.smAreaSlotPopulations[Map.smSelectedArea][tmpSlot];
				if (Game.smAreaSlotUpgrades [Map.smSelectedArea][tmpSlot] == 1) {
				} else if (Game.smAreaSlotUpgrades [Map.smSelectedArea][tmpSlot] == 2) {
					score += 100;
				} else {
					score -= 10;
					if (recordScore) {
						mTowerRelationWrongGroundArray[selectedSlot] = true;
					}
				}
				if (recordScore)
					mTowerRelationArray[tmpSlot] = (byte)-getTowerCapacity();
			}
		}
		
		// Neighbour to the left; the row check stops slot - 1 from wrapping to the end of the row
		// above when slot is in the first column.
		tmpSlot = slot - 1;
		if (tmpSlot >= 0 && tmpSlot / mAreaWidth == slot / mAreaWidth) {
			if (Game.smAreaSlotTowers[Map.smSelectedArea][tmpSlot] == 0
					&& findAdjacentTower(tmpSlot, 1, -1) == -1
					&& findAdjacentTower(tmpSlot, 3, -1) == -1) {
				score += (int)Game.smAreaSlotPopulations[Map.smSelectedArea][tmpSlot];
				if (Game.smAreaSlotUpgrades [Map.smSelectedArea][tmpSlot] == 1) {
				} else if (Game.smAreaSlotUpgrades [Map.smSelectedArea][tmpSlot] == 2) {
					score += 100;
				} else {
					score -= 10;
					if (recordScore) {
						mTowerRelationWrongGroundArray[selectedSlot] = true;
					}
				}
				if (recordScore)
					mTowerRelationArray[tmpSlot] = (byte)-getTowerCapacity();
			}
		}
		
		// Neighbour to the right, with the same row check against wrapping onto the next row.
		tmpSlot = slot + 1;
		if (tmpSlot < mAreaWidth * mAreaHeight && tmpSlot / mAreaWidth == slot / mAreaWidth) {
			if (Game.smAreaSlotTowers[Map.smSelectedArea][tmpSlot] == 0
					&& findAdjacentTower(tmpSlot, 1, -1) == -1
					&& findAdjacentTower(tmpSlot, 3, -1) == -1) {
				score += (int)Game.smAreaSlotPopulations[Map.smSelectedArea][tmpSlot];
				if (Game.smAreaSlotUpgrades [Map.smSelectedArea][tmpSlot] == 1) {
				} else if (Game.smAreaSlotUpgrades [Map.smSelectedArea][tmpSlot] == 2) {
					score += 100;
				} else {
					score -= 10;
					if (recordScore) {
						mTowerRelationWrongGroundArray[selectedSlot] = true;
					}
				}
				if (recordScore)
					mTowerRelationArray[tmpSlot] = (byte)-getTowerCapacity();
			}
		}
		// Only the part the multiplier adds is returned, not the neighbours' plain sum. With
		// capacity 20 and a sum of 100: 20 * 100 / 10 - 100 = 100.
		return getTowerCapacity() * score / 10 - score;
	}
	
	/**
	 * Tower sprites shared by all instances, filled in load step 1 and cleared in unload; six per
	 * tower type plus the float shadow at index 24.
	 */
	public static SpriteObject smTowerGraphics[];
	/**
	 * Tower type chosen in the tower list (0 to 3), or -1 right after entering states 2, 6 or 12
	 * until one is picked; load resets it to 0 when the stored type is not usable in this area.
	 */
	public static int smSelectedTowerType;
	public static final int RIGHT_ARROW = 1;
	public static final int LEFT_ARROW = -1;
	public static final int MIDDLE_ARROW = 3;
	public static final int UP_ARROW = 2;
	public static final int DOWN_ARROW = -2;
	
	/**
	 * Frames a retry takes in logicUpdate: reset steps at counters 0 to 4, load steps at 5
	 * onwards, then one frame more. With 9 load steps this is 15, and counter 14 runs nothing
	 * because load step 9 is out of range.
	 */
	public static final int NULL_AREA_VALUE_COUNTER_AMOUNT = getLoadingCount() + 6;
	
	/**
	 * Maps a card action id to a frame of the card illustration sprite (mHudGraphics[16]); for
	 * example action 8 shows frame 14, and actions 10 and 12 share frames with actions 0 and 3.
	 */
	private static final int[] GRAPHIC_INDEX_MAP =
    {
		0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 0, 9, 3, 4, 2, 10, 12, 13, 11, 15, 16, 17
	};
	
	/**
	 * Slot under the cursor as row * mAreaWidth + column; doDraw, the previews and the confirm
	 * checks all read it, and logicUpdate moves the camera towards it.
	 */
	private int selectedSlot;
	public static final int SELECTOR_ARROW_ACTION_RADIUS2	= 100;
	public static final int SELECTOR_ARROW_MIN_RADIUS2		= 175;
	public static final int SELECTOR_ARROW_MAX_RADIUS2		= 10000;
	
	/**
	 * Indices into mHudGraphics, in the order load step 1 fills them.
	 */
	public static final byte HUD_GRAPHIC_MENU_CARD_DECK	= 0;
	public static final byte HUD_GRAPHIC_MENU_CARD_GLOW	= 1;
	public static final byte HUD_GRAPHIC_MENU_CARD_DRAW	= 2;
	public static final byte HUD_GRAPHIC_MENU_TOWER_GALLERY = 3;
	public static final byte HUD_GRAPHIC_MENU_CARD_DECK_DISCARD	= 4;
	public static final byte HUD_GRAPHIC_MENU_TOWER_SELECT_BOX		= 5;
	public static final byte HUD_GRAPHIC_MENU_TOWER_SELECT_LOCK	= 6;
	public static final byte HUD_GRAPHIC_MENU_TOWER_SELECT_SKYSCRAPER_UNAVAILABLE	= 8;
	public static final byte HUD_GRAPHIC_MENU_TOWER_SELECT_MONUMENT_UNABAILABLE	= 7;
	public static final byte HUD_GRAPHIC_MENU_LAND_UPGRADE_RESIDENTIAL	= 9;
	public static final byte HUD_GRAPHIC_MENU_LAND_UPGRADE_COMMERCIAL	= 10;
	public static final byte HUD_GRAPHIC_MENU_LAND_UPGRADE_MONUMENT	= 11;
	public static final byte HUD_GRAPHIC_MENU_LAND_UPGRADE_SKYSCRAPER	= 12;
	
	public static final byte HUD_GRAPHIC_CARD_BG_ALPHA	= 13;
	public static final byte HUD_GRAPHIC_CARD_BACKGROUND = 14;
	public static final byte HUD_GRAPHIC_POP_UP_BORDER = 15;
	public static final byte HUD_GRAPHIC_CARD_ILLUSTRATION	= 16;
	public static final byte HUD_GRAPHIC_CARD_SELECT_BOX = 17;
	public static final byte HUD_GRAPHIC_TOWER_BAN = 18;
	public static final byte HUD_GRAPHIC_UNLOCK_TOWER = 19;
	public static final byte HUD_GRAPHIC_LAND_UPGRADE_RESIDENTAL = 20;
	public static final byte HUD_GRAPHIC_LAND_UPGRADE_COMMERCIAL = 21;
	public static final byte HUD_GRAPHIC_LAND_UPGRADE_MONUMENT = 22;
	public static final byte HUD_GRAPHIC_LAND_UPGRADE_SKYSCRAPER = 23;
	public static final byte HUD_GRAPHIC_TOWER_GALLERY_EFFECT = 24;
	
	private static SpriteObject[] areaSprites;
	
	/**
	 * Screen-height fractions worked out once when the class loads; SCREEN_HEIGHT_90 places the
	 * tutorial ticker and SCREEN_HEIGHT_31 the top of the end dialog text.
	 */
	private static final int SCREEN_HEIGHT_70 = (Toolkit.getScreenHeight() * 7) / 10;
	private static final int SCREEN_HEIGHT_REMAINDER_X2 = (Toolkit.getScreenHeight() - SCREEN_HEIGHT_70) * 2;
	private static final int SCREEN_HEIGHT_MINUS_1_16 = Toolkit.getScreenHeight() - (Toolkit.getScreenHeight() >> 4);
	private static final int SCREEN_HEIGHT_31 = (Toolkit.getScreenHeight() * 31) / 100;
	private static final int SCREEN_HEIGHT_90 = (Toolkit.getScreenHeight() * 90) / 100;
	private static final int tickerY = (Toolkit.getScreenHeight() * 60) / 100;
	
	public static final int EVENT_START_BUILD_CITY					= 0;
	public static final int EVENT_START_CHALLENGE					= 1;
	public static final int EVENT_TURN_COMPLETED					= 2;
	public static final int EVENT_BACK							= 3;
	public static final int EVENT_START_BUILD_CITY_RENOVATION		= 4;
	
	/**
	 * Positions in the buttons array: 0 opens the pause tools (event 2), 1 confirms (event 40), 2
	 * ends the action (41), 3 goes back (42) and 4 carries event 43.
	 */
	public static final int BUTTON_TOOLBOX	= 0;
	public static final int BUTTON_CONFIRM	= 1;
	public static final int BUTTON_CONFIRM_DISCARD = 2;
	public static final int BUTTON_CONFIRM_BACK	= 3;
	public static final int BUTTON_CONFIRM_STOP	= 4;
	
	public static final int BUTTONS_AMOUNT = BUTTON_CONFIRM_STOP + 1;
	
	public static final int HUD_TITLE_BG	= 8;
	
	/**
	 * Each row is an {x, y} pixel offset; rows line up with the rows of BOUNDS_TABLE, so both
	 * tables must keep the same length and order.
	 */
    // per-area pixel offsets of the board
	private static final int[][] areaOffsets = {
			{0, 0},
			{1, 1},
			{28, 8},
			{9, -6},
			{-40, 91}
	};
	/**
	 * Scroll limits per area, one row per area index. Columns 0 and 1 bound clampScrollX on the
	 * negative and positive side; columns 2 and 3 do the same for clampScrollY.
	 */
	private static final int[][] BOUNDS_TABLE = {
            {184, 176, 371, 269},
            {214, 146, 428, 212},
            {214, 146, 428, 212},
            {266, 94, 441, 199},
            {243, 137, 485, 155}
    };
    /**
     * Digit sprite shared by drawHappinessPanel, drawHud and drawSignedNumber: frames 0 to 9 are
     * digits, 10 separates current and maximum score and 14 is the minus sign.
     */
    public static SpriteObject smHudNumbers;
    /**
     * Board size read from the first level layer in load step 4; every per-slot array has
     * mAreaWidth * mAreaHeight entries.
     */
    public int mAreaHeight;
    /**
     * Set at load when the deck is already used up or the lite card limit is passed; while true,
     * logicUpdate runs the reset sequence and drawing and input do nothing.
     */
    public boolean mAreaRetry;
    public int mAreaWidth;
    public boolean mChallengeFinished;
    public SpriteObject[] mHappinessBarGraphics;
    public SpriteObject[] mHudGraphics;
    public MenuLayout mMenuLayout;
    /**
     * Step counter of the retry sequence in logicUpdate; it counts one step per frame up to
     * NULL_AREA_VALUE_COUNTER_AMOUNT - 1 and is then set back to 0.
     */
    public byte mNullAreaValuesCounter;
    public SpriteObject[] mRelationGraphics;
    public int mTowerListCap;
    public String[] mTowerNames;
    /**
     * Per-slot relation markers read by drawTowerRelations and doDraw: 0 none, 1 equals zero, 2
     * minus 20, 3 or more a bonus of value - 3, negative a multiplier. Replaced by a fresh array
     * whenever a new preview is worked out.
     */
    public byte[] mTowerRelationArray;
    /**
     * Per-slot flag that draws an extra -10 at the slot, set when a preview puts a tower on land
     * that does not match its type.
     */
    public boolean[] mTowerRelationWrongGroundArray;
    private MenuObject cardMenu;
    private MenuObject actionMenu;
    private int areaState;
    /**
     * Key or soft-key event waiting for the next logicUpdate, or -1; logicUpdate takes it once and
     * clears it through resetSelection.
     */
    private int pendingKeyEvent = -1;
    private boolean active = false;
    private String areaName;
    private boolean canUpgradeTower;
    private int animationLength;
    private int firstShuffleCount;
    /**
     * Cards still to return in state 23; set by card actions 19 to 21 and counted down one card
     * per draw animation.
     */
    private int mTimer;
    private int idleTimer;
    private int bobTimer;
    /**
     * Vertical bob in pixels of the lifted tower, recomputed from mBounceTime in states 3, 9 and
     * 26 and held at 0 while the drop animation plays.
     */
    private int bobOffset;
    private byte mode;
    private LevelArea levelArea;
    private TileManager tileManager;
    private LevelDataProvider dataProvider;
    /**
     * Per-slot index into effectSprites for the land drawn under the slot, or -1 where the level
     * has no tile; changed together with the land value on unlock, upgrade and rundown.
     */
    private int[] mSlotOffsets;
    // Each entry packs a slot's screen position as (x << 10) + y.
    private int[] slotPositions;
    private SpriteObject[] effectSprites;
    private SpriteObject backgroundSprite;
    /**
     * Held keys as bits built in keyEventOccurred: 1, 2, 4 and 8 for four game actions and 0x10
     * for fire.
     */
    private int heldKeys;
    private Tickers tickers;
    /**
     * 0 until the low-score warning fires near the end of the deck, then a 3000 ms countdown, then
     * -1, so the warning fires at most once per load.
     */
    private int failureWarningTimer;
    private boolean characterTalking;
    private int lastPointerX;
    private int lastPointerY;
    private boolean buttonPressed;
    private boolean pointerPressed;
    private boolean buttonConfirmed;
    private boolean isDragging;
    private int lastTouchX;
    private int lastTouchY;
    private int dragStartCameraX;
    private int dragStartCameraY;
    private int touchStartX;
    private int touchStartY;
    private boolean mIsGameOver;
    /**
     * Set in load step 0 when a start mode preselects a slot, so load step 5 does not move
     * selectedSlot; step 8 clears it again.
     */
    private boolean hasUpgradeSlot;
    /**
     * Land sprite index of a slot just before its land is upgraded, so doDraw can draw the old
     * land under the upgrade effect.
     */
    private int mCardIndex;
    /**
     * Side of the best type 1 neighbour found by updateTowerRelations: 0 above, 1 right, 2 below,
     * 3 left, -1 none.
     */
    private byte mPreviousMode;
    /**
     * Slots reached by fillRegion; a new array is made at the start of each search.
     */
    private boolean[] mSlotLocked;
    /**
     * Number of slots fillRegion marked; calculateTowerRelation skips the distance scan when it is
     * 0.
     */
    private int mMenuIndex;
    private boolean mCheatTriggered;
    /**
     * True while a gold reward box still has to follow the silver one on screen; logicUpdate calls
     * showMilestoneMessage again when that box closes.
     */
    private boolean mIsRenovating;
    /**
     * Whether each of the current card's first three actions can be used now, from
     * isActionAvailable; it drives the description text, selector colour and confirm frame.
     */
    private boolean[] actionEnabled;
    private int tutorialId;
    private MenuLayout buttonLayout;
    private SpriteObject[] slotSprites;
    private SpriteObject[] mShadowSprites;
    /**
     * True while a tower tapped in state 0 is being inspected; updateTowerRelations, doDraw and
     * canSelectSlot then treat the board like a move preview.
     */
    private boolean hasSpecialState;
    private AreaTowerControl towerControl;
    /**
     * Score shown in the happiness panel; it trails the real score while a roll runs.
     */
    private int displayScore;
    /**
     * Signed happiness change of the current preview, or the part of a running roll not yet
     * counted; drawn beside the panel when not 0.
     */
    private int displayScore2;
    private int mDragOffsetX;
    /**
     * Vertical slide of the tower list panel in pixels, from PANEL_SLIDE_HEIGHT when hidden down
     * to 0 when fully shown.
     */
    private int scrollOffset;
    private Button[] buttons;
    private Button[] mToolButtons;
    /**
     * State to return to when the pause tools (state 27) are closed by tool action 13.
     */
    private int mButtonFocus;
    private String areaKey;
    /**
     * Total change of the running roll, summed over addRollingScore calls until the roll ends.
     */
    private int happinessGain;
    /**
     * Length in ms of the running roll, capped at 1500, and 0 when no roll runs.
     */
    private int bonusMode;
    /**
     * Remaining ms of the running roll; updateHappinessBars counts it down and the roll ends once
     * it drops below 0.
     */
    private int dialogTimer;
    /**
     * Delay in ms before the running roll starts counting down.
     */
    private int mMaxBuilds;
    /**
     * Current score as a percent of the third milestone, clamped to 100; used for the bar fill and
     * the milestone markers.
     */
    private int happinessPercent;
    /**
     * First milestone as a percent of the third, worked out in load step 3; milestones 300 and
     * 1000 give 30.
     */
    private int firstMilestonePercent;
    /**
     * Second milestone as a percent of the third, used like firstMilestonePercent for the silver
     * marker.
     */
    private int mScoreTotal;
    private SpriteObject[] cardGraphics;
    /**
     * Set when tutorial 11 runs; the gallery button highlight then plays once and this flag is
     * cleared when it finishes.
     */
    private boolean boardUnlocked;
    private CharacterInfo characterInfo;
    private int pressedKeys;
    private int releasedKeys;
    /**
     * Held raw key codes 7 to 16 as bits, bit keyCode - 7.
     */
    private int mEventCode;
    private int frameStep;
    /**
     * Camera position with 7 fraction bits (pixels << 7), kept inside the area bounds by
     * clampScrollX and clampScrollY.
     */
    private int cameraX;
    private int cameraY;
    private int accumulator;
    private int animationPhase;
    /**
     * Current board state; see the AREA_BOARD_MODE constants.
     */
    private int areaState2;
    /**
     * Requested board state; while it differs from areaState2, logicUpdate runs the transition and
     * then copies it over.
     */
    private int areaBoardMode;
    private int mDragSlot;
    /**
     * Start mode set through setStartMode, or -1; load step 0 turns it into the first requested
     * state and resets it.
     */
    private int mFadeAlpha;
    /**
     * Slot of the tower picked up in the move state (9) or being inspected, or -1 while nothing is
     * picked.
     */
    private int direction;
    /**
     * Timer of the outgoing animation of a state change; after counting down it rests at -1 until
     * the next change.
     */
    private int actionCooldown;
    /**
     * Remaining time of the deck deal animation that plays while the area's first card is still
     * undrawn.
     */
    private int cardAnimLength;
    /**
     * Timer of the incoming animation of a state change, also reused for the drop animation after
     * placing or moving a tower.
     */
    private int fadeTimer;
    /**
     * Which HUD area a touch began on in state 0: 0 none, 1 the deck, 2 the gallery button.
     */
    private byte heldRectangle;
    private MyTextBox textBox;
    private String headerText;
    private MenuObject mDialogMenu;
    private SpriteObject cursorSprite;
    /**
     * Whether the gold or silver reward card may still be claimed after the end screen; both are
     * set in showDistrictUnlock.
     */
    private boolean canClaimGold;
    private boolean canClaimSilver;

	private int areaTimer;
	private int areaCounter;
	private int areaOffset;
	private int areaIndex;

	/**
	 * Rebuilds the relation markers and works out displayScore2, the happiness change the current
	 * preview would bring. In state 3 it scores smSelectedTowerType on selectedSlot; in move (9),
	 * renovation (26) or inspection it scores the tower in direction, or in selectedSlot when
	 * nothing is picked up. Does nothing in state 0 unless a tower is being inspected.
	 */
	private void updateTowerRelations() {
		if (areaState2 != 0 || hasSpecialState) {
			int towerType;
			// Fresh marker arrays, so markers from an earlier preview never remain on screen.
			mTowerRelationArray = new byte[mAreaWidth * mAreaHeight];
			mTowerRelationWrongGroundArray = new boolean[mAreaWidth * mAreaHeight];
			towerType = smSelectedTowerType;
			// Renovation scores the tower already on the selected slot, starting from its stored
			// population.
			if (areaState2 == 26) {
				towerType = Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot];
				displayScore2 = Game.smAreaSlotPopulations[Map.smSelectedArea][selectedSlot];
			} else if (areaState2 == 9 || hasSpecialState) {
				if (direction == -1) {
					towerType = Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot];
				} else {
					towerType = Game.smAreaSlotTowers[Map.smSelectedArea][direction];
				}

				if (direction == -1) {
					displayScore2 = Game.smAreaSlotPopulations[Map.smSelectedArea][selectedSlot];
				} else {
					displayScore2 = Game.smAreaSlotPopulations[Map.smSelectedArea][direction];
				}
			} else {
				// A new tower starts from progression value 6, the same value stored as the slot's
				// population when the tower is placed.
				displayScore2 = GameProgression.getInstance().getValue(6);
			}
			// Land values above 0 are usable; with no tile or locked land the whole preview is 0.
			if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0) {
				if (towerType == 0) {
					switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
					case 2:
						displayScore2 += 100;
						break;

					case 1:
						break;

					default:
						displayScore2 -= 10;
						mTowerRelationWrongGroundArray[selectedSlot] = true;
						break;
					}
					// A type 3 tower next to the slot cancels the residential score; the slot gets
					// the equals-zero marker and keeps only a wrong-land penalty.
					if (findAdjacentTower(selectedSlot, 3, -1) != -1) {
						mTowerRelationArray[selectedSlot] = 1;
						displayScore2 = 0;
						switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
						case 1:
						case 2:
							break;

						default:
							displayScore2 -= 10;
							mTowerRelationWrongGroundArray[selectedSlot] = true;
							break;
						}
					} else {
						// Pick the neighbouring commercial tower with the highest multiplier
						int slot = selectedSlot;
						// Sides are compared above, below, left, right, and a later side wins only
						// with a strictly larger multiplier, so ties go to the earlier side.
						byte bestMultiplier = 0;
						mPreviousMode = -1;
						int neighbour = slot - mAreaWidth;
						if (neighbour >= 0 && Game.smAreaSlotTowers[Map.smSelectedArea][neighbour] == 1) {
							mPreviousMode = 0;
							bestMultiplier = Game.smCommercialTowerMultipliers[Map.smSelectedArea][neighbour];
						}
						neighbour = slot + mAreaWidth;
						byte belowMultiplier = 0;
						if (neighbour < mAreaWidth * mAreaHeight && Game.smAreaSlotTowers[Map.smSelectedArea][neighbour] == 1) {
							belowMultiplier = Game.smCommercialTowerMultipliers[Map.smSelectedArea][neighbour];
						}
						if (belowMultiplier > bestMultiplier) {
							mPreviousMode = 2;
							bestMultiplier = belowMultiplier;
						}
						neighbour = slot - 1;
						byte leftMultiplier = 0;
						if (neighbour >= 0 && neighbour / mAreaWidth == slot / mAreaWidth && Game.smAreaSlotTowers[Map.smSelectedArea][neighbour] == 1) {
							leftMultiplier = Game.smCommercialTowerMultipliers[Map.smSelectedArea][neighbour];
						}
						if (leftMultiplier > bestMultiplier) {
							mPreviousMode = 3;
							bestMultiplier = leftMultiplier;
						}
						neighbour = slot + 1;
						byte rightMultiplier = 0;
						if (neighbour / mAreaWidth == slot / mAreaWidth && Game.smAreaSlotTowers[Map.smSelectedArea][neighbour] == 1) {
							rightMultiplier = Game.smCommercialTowerMultipliers[Map.smSelectedArea][neighbour];
						}
						if (rightMultiplier > bestMultiplier) {
							mPreviousMode = 1;
							bestMultiplier = rightMultiplier;
						}
						// The chosen neighbour gets a negative marker, drawn as a multiplier, and
						// the score is scaled by multiplier / 10. Example: population 50 on land 2
						// is 150; a neighbour multiplier of 20 makes it 150 * 20 / 10 = 300.
						if (bestMultiplier > 0 && mPreviousMode != -1) {
							if (mPreviousMode == 0) {
								mTowerRelationArray[selectedSlot - mAreaWidth] = (byte) -bestMultiplier;
							} else if (mPreviousMode == 1) {
								mTowerRelationArray[selectedSlot + 1] = (byte) -bestMultiplier;
							} else if (mPreviousMode == 2) {
								mTowerRelationArray[selectedSlot + mAreaWidth] = (byte) -bestMultiplier;
							} else {
								mTowerRelationArray[selectedSlot - 1] = (byte) -bestMultiplier;
							}
							displayScore2 = (bestMultiplier * displayScore2) / 10;
						}
					}
				} else if (towerType == 1) {
					// A type 1 tower scores its land bonus plus what it adds to its residential
					// neighbours, and calcNeighbourScore marks those neighbours.
					switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
					case 3:
						displayScore2 += 100;
						break;

					case 1:
						break;

					default:
						displayScore2 -= 10;
						mTowerRelationWrongGroundArray[selectedSlot] = true;
						break;
					}
					displayScore2 += calcNeighbourScore(selectedSlot, true);
				} else if (towerType == 2) {
					switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
					case 4:
						displayScore2 += 5;
						break;

					case 1:
						break;

					default:
						displayScore2 -= 10;
						mTowerRelationWrongGroundArray[selectedSlot] = true;
						break;
					}
				} else if (towerType == 3) {
					// A type 3 tower only scores on land value 5; on any other land the whole
					// preview is 0.
					switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot]) {
					case 5:
						displayScore2 += 100;
						displayScore2 += calculateTowerRelation(selectedSlot, true);
						break;

					default:
						displayScore2 = 0;
						break;
					}
				}
			} else {
				displayScore2 = 0;
			}
			// Moves and inspections are scored as the board after the swap minus the board before
			// it, so only the difference counts.
			if (areaState2 == 9 || areaState2 == 26 || hasSpecialState) {
				if (direction != -1) {
					int otherSlot = direction;
					int slot = selectedSlot;
					displayScore2 = 0;
					// Both slots need usable land, and a type 3 tower may only go onto land value
					// 5.
					if (Game.smAreaSlotUpgrades[Map.smSelectedArea][otherSlot] > 0 && Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] > 0 && (Game.smAreaSlotTowers[Map.smSelectedArea][otherSlot] != 3 || Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 5)) {
						int slots[] = new int[2];
						for (int index = 0; index < slots.length; index++) {
							if (index == 0) {
								slots[index] = otherSlot;
							}
							if (index == 1) {
								slots[index] = slot;
							}
							// Before the swap: the picked tower scored on its own slot plus
							// whatever stands on the target slot.
							displayScore2 += applyRelationScore(slots[index], Game.smAreaSlotTowers[Map.smSelectedArea][slots[index]], Game.smAreaSlotPopulations[Map.smSelectedArea][slots[index]]);
						}

						// Score both slots again with their contents exchanged, then restore them
						swapSlots(otherSlot, slot);
						for (int index = 0; index < slots.length; index++) {
							if (index == 0) {
								slots[index] = otherSlot;
							}
							if (index == 1) {
								slots[index] = slot;
							}
							// After the swap the same two slots are scored again and subtracted,
							// leaving before minus after.
							displayScore2 -= applyRelationScore(slots[index], Game.smAreaSlotTowers[Map.smSelectedArea][slots[index]], Game.smAreaSlotPopulations[Map.smSelectedArea][slots[index]]);
						}

						swapSlots(otherSlot, slot);
						// Negating gives after minus before. Example: 120 before and 200 after
						// leave -80, negated to +80.
						displayScore2 *= -1;
					}
				}
			} else {
				// Placement preview: baseScore is the new tower's score and change takes off what
				// the tower already on the slot contributes, so building over a tower shows the
				// net result.
				int baseScore = displayScore2;
				int slot = selectedSlot;
				int selectedType = smSelectedTowerType;
				int change = 0;
				// Nothing is taken off when a type 3 tower is being placed on land other than 5,
				// where the base score is already 0.
				if (Game.smAreaSlotPopulations[Map.smSelectedArea][slot] >= 0 && (selectedType != 3 || Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 5)) {
					if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == 0) {
						if (findAdjacentTower(slot, 3, -1) == -1) {
							// An existing type 0 tower loses its population and land bonus unless
							// a type 3 neighbour had already cancelled it; the +10 undoes its
							// wrong-land penalty.
							change = -Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 1:
								break;

							case 2:
								change -= 100;
								break;

							default:
								change += 10;
								break;
							}
							// Its score had been doubled by a type 1 neighbour, so its population
							// is taken off a second time.
							if (findAdjacentTower(slot, 1, -1) != -1) {
								change -= Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
							}
						}
					} else if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == 1) {
						// An existing type 1 tower loses its own score; when the new tower is
						// neither type 1 nor type 3, the loop below also removes what its
						// multiplier gave the residential towers around it.
						change = -Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
						switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
						case 1:
							break;

						case 3:
							change -= 100;
							break;

						default:
							change += 10;
							break;
						}
						if (selectedType != 1 && selectedType != 3) {
							for (byte dir = 0; dir < 4; dir++) {
								if (findAdjacentTower(slot, 0, dir) != -1) {
									int checkSlot;
									int nextSlot;
									int opposite;
									if (dir == 0) {
										checkSlot = slot - mAreaWidth;
										nextSlot = slot;
										opposite = 2;
									} else if (dir == 2) {
										checkSlot = mAreaWidth + slot;
										nextSlot = slot;
										opposite = 0;
									} else if (dir == 1) {
										nextSlot = slot + 1;
										checkSlot = slot;
										opposite = 3;
									} else {
										nextSlot = slot - 1;
										checkSlot = slot;
										opposite = 1;
									}
									// A residential neighbour only loses its doubled part when no
									// other type 1 or type 3 tower touches it; opposite excludes
									// the side facing the slot being built over.
									if (findAdjacentTower2(checkSlot, 1, opposite) == -1 && findAdjacentTower2(checkSlot, 3, opposite) == -1) {
										change -= Game.smAreaSlotPopulations[Map.smSelectedArea][checkSlot];
										if (Game.smAreaSlotUpgrades[Map.smSelectedArea][checkSlot] == 2) {
											change -= 100;
										}
									}
									slot = nextSlot;
								}
							}

						}
					} else if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == 2) {
						change = -Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
						switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
						case 1:
							break;

						case 4:
							change -= 5;
							break;

						default:
							change += 10;
							break;
						}
					} else if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == 3) {
						// An existing type 3 tower loses its population; unless the new tower is
						// also type 3, residential neighbours it had cancelled get their score
						// back in the loop below, a second time when they touch a type 1 tower or
						// the new tower is type 1.
						change = -Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
						if (selectedType != 3) {
							for (byte dir = 0; dir < 4; dir++) {
								if (findAdjacentTower(slot, 0, dir) == dir) {
									int checkSlot;
									int nextSlot;
									int opposite;
									if (dir == 0) {
										checkSlot = slot - mAreaWidth;
										nextSlot = slot;
										opposite = 2;
									} else if (dir == 2) {
										checkSlot = mAreaWidth + slot;
										nextSlot = slot;
										opposite = 0;
									} else if (dir == 1) {
										nextSlot = slot + 1;
										checkSlot = slot;
										opposite = 3;
									} else {
										nextSlot = slot - 1;
										checkSlot = slot;
										opposite = 1;
									}
									if (findAdjacentTower2(checkSlot, 3, opposite) == -1) {
										change += Game.smAreaSlotPopulations[Map.smSelectedArea][checkSlot];
										switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][nextSlot]) {
										case 1:
											break;

										case 2:
											change += 100;
											break;

										default:
											change -= 10;
											break;
										}
										if (findAdjacentTower(checkSlot, 1, -1) != -1) {
											change += Game.smAreaSlotPopulations[Map.smSelectedArea][checkSlot];
											switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][nextSlot]) {
											case 1:
											case 2:
												break;

											default:
												change -= 10;
												break;
											}
										} else if (selectedType == 1) {
											change += Game.smAreaSlotPopulations[Map.smSelectedArea][checkSlot];
											switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][nextSlot]) {
											case 1:
											case 2:
												break;

											default:
												change -= 10;
												break;
											}
										}
									}
									slot = nextSlot;
								}
							}

						}
					}
					// When the slot already holds a tower of the selected type on land above 1,
					// the land rule for that type is applied to change once more: -100 (-5 for
					// type 2) on the matching land and +10 on any other land.
					if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] > 1 && Game.smAreaSlotTowers[Map.smSelectedArea][slot] == selectedType) {
						if (selectedType == 0) {
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 2:
								change -= 100;
								break;

							default:
								change += 10;
								break;
							}
						} else if (selectedType == 1) {
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 3:
								change -= 100;
								break;

							default:
								change += 10;
								break;
							}
						} else if (selectedType == 2) {
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 4:
								change -= 5;
								break;

							default:
								change += 10;
								break;
							}
						} else if (selectedType == 3) {
							switch (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot]) {
							case 5:
								change -= 100;
								break;

							default:
								change += 10;
								break;
							}
						}
					}
				}
				// The preview is the new tower's score plus the change from removing the old one.
				displayScore2 = baseScore + change;
			}
		}
	}

	/**
	 * Advances every running slot effect by delta ms and stops it (timer back to 0) once it passes
	 * its animation length: sprite id 0 uses mRelationGraphics[2], 2 uses mHudGraphics[19], 3 to 6
	 * use mHudGraphics[20] and any other id mRelationGraphics[4]. Also plays the gallery highlight
	 * after tutorial 11.
	 */
	private void advanceAnimations(int delta) {
		for (int i = 0; i < attackEffects.length; i += 2) {
			if (attackEffects[i] > 0) {
				attackEffects[i] += delta;
				if (attackEffects[i + 1] == 0) {
					if (attackEffects[i] > mRelationGraphics[2].getAnimationLength())
						attackEffects[i] = 0;
				} else if (attackEffects[i + 1] == 2) {
					if (attackEffects[i] > mHudGraphics[19].getAnimationLength())
						attackEffects[i] = 0;
				} else if (attackEffects[i + 1] == 3 || attackEffects[i + 1] == 4 || attackEffects[i + 1] == 5 || attackEffects[i + 1] == 6) {
					if (attackEffects[i] > mHudGraphics[20].getAnimationLength())
						attackEffects[i] = 0;
				} else if (attackEffects[i] > mRelationGraphics[4].getAnimationLength()) {
					attackEffects[i] = 0;
				}
			}
		}

		// The highlight only advances once the character info screen has ended.
		if (characterInfo.isCharacterInfoScreenEnded()) {
			if (boardUnlocked) {
				mHudGraphics[24].logicUpdate(delta);
				if (mHudGraphics[24].isFinishedAnimation()) {
					boardUnlocked = false;
				}
			}
		}
	}
	
	/**
	 * Exchanges everything stored for two slots: tower type, tower upgrades, type 1 multiplier,
	 * population and height. Land values stay with the slots. Calling it twice restores the board,
	 * which updateTowerRelations relies on.
	 */
	private static void swapSlots(int slot1, int slot2) {
		byte bByte0 = Game.smAreaSlotTowers[Map.smSelectedArea][slot1];
		Game.smAreaSlotTowers[Map.smSelectedArea][slot1] = Game.smAreaSlotTowers[Map.smSelectedArea][slot2];
		Game.smAreaSlotTowers[Map.smSelectedArea][slot2] = bByte0;
		bByte0 = Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot1];
		Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot1] = Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot2];
		Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot2] = bByte0;
		bByte0 = Game.smCommercialTowerMultipliers[Map.smSelectedArea][slot1];
		Game.smCommercialTowerMultipliers[Map.smSelectedArea][slot1] = Game.smCommercialTowerMultipliers[Map.smSelectedArea][slot2];
		Game.smCommercialTowerMultipliers[Map.smSelectedArea][slot2] = bByte0;
		short sByte0 = Game.smAreaSlotPopulations[Map.smSelectedArea][slot1];
		Game.smAreaSlotPopulations[Map.smSelectedArea][slot1] = Game.smAreaSlotPopulations[Map.smSelectedArea][slot2];
		Game.smAreaSlotPopulations[Map.smSelectedArea][slot2] = sByte0;
		sByte0 = Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot1];
		Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot1] = Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot2];
		Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot2] = sByte0;
	}
	
	// Marks the connected slots holding the given tower type and counts them in mMenuIndex
	private void fillRegion(int externalPosition, int externalDirection, byte externalType) {
		// externalDirection -1 starts a new search and resets the visited flags and count. Other
		// values name the side the call came from (0 above, 1 right, 2 below, 3 left), which is
		// not looked at again.
		if (externalDirection == -1) {
			mSlotLocked = new boolean[mAreaWidth * mAreaHeight];
			mMenuIndex = 0;
		}
		// Going up, the recursive call passes 2 so the new slot does not look back down; each side
		// passes its opposite in the same way, and the visited flags stop loops around the region.
		if (externalDirection != 0) {
			int position = externalPosition - mAreaWidth;
			if (position >= 0 && Game.smAreaSlotTowers[Map.smSelectedArea][position] == externalType && !mSlotLocked[position]) {
				mSlotLocked[position] = true;
				mMenuIndex++;
				fillRegion(position, 2, externalType);
			}
		}
		if (externalDirection != 1) {
			int position = externalPosition + 1;
			if (position < mAreaWidth * mAreaHeight && !mSlotLocked[position] && position / mAreaWidth == externalPosition / mAreaWidth
					&& Game.smAreaSlotTowers[Map.smSelectedArea][position] == externalType) {
				mSlotLocked[position] = true;
				mMenuIndex++;
				fillRegion(position, 3, externalType);
			}
		}
		if (externalDirection != 2) {
			int position = externalPosition + mAreaWidth;
			if (position < mAreaWidth * mAreaHeight && Game.smAreaSlotTowers[Map.smSelectedArea][position] == externalType && !mSlotLocked[position]) {
				mSlotLocked[position] = true;
				mMenuIndex++;
				fillRegion(position, 0, externalType);
			}
		}
		if (externalDirection == 3)
			return;

		int position = externalPosition - 1;
		if (position >= 0 && !mSlotLocked[position] && position / mAreaWidth == externalPosition / mAreaWidth
				&& Game.smAreaSlotTowers[Map.smSelectedArea][position] == externalType) {
			mSlotLocked[position] = true;
			mMenuIndex++;
			fillRegion(position, 1, externalType);
		}
	}
	
	/**
	 * Draws a face, a sign frame and the digits of |value| from left to right, moving x by the
	 * width of collision box 0 after each piece. towerType is used as the sign frame (10 plus, 12
	 * equals, 15 minus); positive values get frame 13 and zero or negative ones frame 14.
	 */
	private void drawRelationValue(int x, int y, int value, byte towerType) {
		int relationValue = 10;

		if (value > 0) {
			mRelationGraphics[0].setAnimationFrame(13);
		} else {
			mRelationGraphics[0].setAnimationFrame(14);
			// In the inspection state (15) the loss marker rises as animationLength grows to 2200
			// ms, by up to y / 2. For y = 200 at 1100 ms: 200 - 1100 * 200 / 2200 = 100.
			if (areaState2 == 15) {
				y -= animationLength * y / 2200;
			}
		}
		mRelationGraphics[0].draw(x, y);
		x += mRelationGraphics[0].getCollisionBox(0).getWidth();

		/* Set color according to tower type */
		mRelationGraphics[0].setAnimationFrame(towerType);
		mRelationGraphics[0].draw(x, y);
		x += mRelationGraphics[0].getCollisionBox(0).getWidth();

		if (value < 0)
			value = Math.abs(value);

		/* Find the place value of the leading digit */
		if (value < 10) {
			relationValue = 1;
		} else {
			// relationValue ends as the place value of the leading digit: 345 gives 100 and 10
			// gives 10.
			while (relationValue <= value / 10) {
				relationValue *= 10;
			}
		}

		/* Draw each digit of value */
		while (relationValue > 0) {
			// Takes the leading digit and removes it, so 345 draws 3, 4, 5; zero draws one 0
			// because relationValue starts at 1 for values below 10.
			int digit = value / relationValue;
			mRelationGraphics[0].setAnimationFrame(digit);
			mRelationGraphics[0].draw(x, y);
			x += mRelationGraphics[0].getCollisionBox(0).getWidth();
			value -= digit * relationValue;
			relationValue /= 10;
		}
	}	

	/**
	 * Replaces any open text box with a new one 80% of the screen wide showing the given text.
	 */
	private void createTextBox(String tutorialKey) {
		textBox = new MyTextBox(Toolkit.getScreenWidth()*8/10, -1, tutorialKey);
	}	

    /**
     * Draws the title, the happiness bar with its previews and milestone markers, the score and
     * the signed preview. Each fill is drawn by clipping the full-width fill sprite to the wanted
     * width of layout rectangle 10, so one image serves any percentage.
     */
    private void drawHappinessPanel(final Graphics graphics)
    {
        drawTitle(graphics, Map.smAreaName);

        this.mHappinessBarGraphics[0].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));

        // A gain preview only shows while placing (3) or moving (9), and in state 9 only once a
        // tower has been picked up.
        boolean isDisplayingBonus = (this.displayScore2 > 0) && ((this.areaState2 == 3) || (this.areaState2 == 9));
        if ((isDisplayingBonus) && !((this.areaState2 == 9) && (this.direction == -1)))
        {
            int bonusProgress = 0;
            // The preview length is the projected score as a percent of the third milestone. While
            // a roll runs (bonusMode above 0) displayScore2 is already part of the score, so it is
            // not added again.
            if (this.levelArea.get3rdHappinessMilestone() > 0)
            {
                bonusProgress = Game.smAreaHappinessScore[Map.smSelectedArea];
                if (this.bonusMode == 0)
                {
                    bonusProgress += this.displayScore2;
                }
                // Example: score 400, preview 100 and third milestone 1000 give (400 + 100) * 100
                // / 1000 = 50 percent, 100 px on a 200 px bar.
                bonusProgress *= 100;
                bonusProgress /= this.levelArea.get3rdHappinessMilestone();
            }
            bonusProgress = bonusProgress * this.mMenuLayout.getLayoutCoordinate(10, 2) / 100;
            if (bonusProgress > this.mMenuLayout.getLayoutCoordinate(10, 2))
            {
                bonusProgress = this.mMenuLayout.getLayoutCoordinate(10, 2);
            }
            else if (bonusProgress < 0)
            {
                bonusProgress = 0;
            }
            graphics.setClip(this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 1), bonusProgress, this.mMenuLayout.getLayoutCoordinate(10, 3));
            this.mHappinessBarGraphics[3].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));
        }

        // Current fill: happinessPercent of the bar width, clamped to the bar.
        int progress = this.mMenuLayout.getLayoutCoordinate(10, 2) * this.happinessPercent / 100;
        if (progress > this.mMenuLayout.getLayoutCoordinate(10, 2))
        {
            progress = this.mMenuLayout.getLayoutCoordinate(10, 2);
        }
        if (progress < 0)
        {
            progress = 0;
        }
        graphics.setClip(this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 1), progress, this.mMenuLayout.getLayoutCoordinate(10, 3));
        this.mHappinessBarGraphics[2].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));

        boolean isDisplayingPenalty = (this.displayScore2 < 0) && ((this.areaState2 == 3) || (this.areaState2 == 9));
        if ((isDisplayingPenalty) && !((this.areaState2 == 9) && (this.direction == -1)))
        {
            int penalty = 0;
            if (this.levelArea.get3rdHappinessMilestone() > 0)
            {
                int current = Game.smAreaHappinessScore[Map.smSelectedArea];
                int projected = (this.bonusMode == 0) ? (current + this.displayScore2) : current;
                // The loss preview runs left from the end of the current fill by the drop in
                // percent. Example: 50 percent now and 400 of 1000 projected give 10 percent, 20
                // px on a 200 px bar, clipped from fill end - 20 to fill end.
                penalty = this.happinessPercent - (projected * 100 / this.levelArea.get3rdHappinessMilestone());
            }
            penalty = penalty * this.mMenuLayout.getLayoutCoordinate(10, 2) / 100;
            if (penalty > this.mMenuLayout.getLayoutCoordinate(10, 2))
            {
                penalty = this.mMenuLayout.getLayoutCoordinate(10, 2);
            }
            else if (penalty < 0)
            {
                penalty = 0;
            }
            graphics.setClip(progress + this.mMenuLayout.getLayoutCoordinate(10, 0) - penalty, this.mMenuLayout.getLayoutCoordinate(10, 1), penalty, this.mMenuLayout.getLayoutCoordinate(10, 3));
            this.mHappinessBarGraphics[1].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));
        }
        // The clip goes back to the whole screen before the face, markers and numbers.
        graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

        this.mHappinessBarGraphics[7].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));

        // Bronze and silver markers sit at their milestone percent of the bar width and gold at
        // the right end, since the full bar is the third milestone.
        int milestone1 = this.mMenuLayout.getLayoutCoordinate(10, 2) * this.firstMilestonePercent / 100;
        this.mHappinessBarGraphics[4].draw(milestone1 + this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 5));
        int milestone2 = this.mMenuLayout.getLayoutCoordinate(10, 2) * this.mScoreTotal / 100;
        this.mHappinessBarGraphics[5].draw(milestone2 + this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 5));
        int milestone3 = this.mMenuLayout.getLayoutCoordinate(10, 2);
        this.mHappinessBarGraphics[6].draw(milestone3 + this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 5));

        int scoreCenterX = this.mMenuLayout.getLayoutCoordinate(9, 4);

        // Up to the third milestone the score reads current/maximum; above it only the current
        // score is drawn.
        if (Game.smAreaHappinessScore[Map.smSelectedArea] <= this.levelArea.get3rdHappinessMilestone())
        {
            // Draws "current/max" centered on the score position.
            int currentCheck = 1;
            int maxCheck = 1;
            int displayCurrent = this.displayScore;
            int displayMax = this.levelArea.get3rdHappinessMilestone();

            // currentCheck becomes the place value of the leading digit; 345 gives 100.
            int temp = displayCurrent;
            while (temp / 10 >= 1)
            {
                currentCheck *= 10;
                temp /= 10;
            }

            // This pass only measures the digits so the text can be centred on scoreCenterX; the
            // draw pass repeats the same digit walk.
            int totalWidth = 0;
            int widthPass = displayCurrent;
            for (int check = currentCheck; check != 0; check /= 10)
            {
                int digit = widthPass / check;
                smHudNumbers.setAnimationFrame(digit);
                totalWidth += smHudNumbers.getCollisionBox(0).getWidth();
                widthPass -= digit * check;
            }

            // Frame 10 separates the two numbers and counts toward the width.
            smHudNumbers.setAnimationFrame(10);
            totalWidth += smHudNumbers.getCollisionBox(0).getWidth();

            temp = displayMax;
            while (temp / 10 >= 1)
            {
                maxCheck *= 10;
                temp /= 10;
            }

            widthPass = displayMax;
            for (int check = maxCheck; check != 0; check /= 10)
            {
                int digit = widthPass / check;
                smHudNumbers.setAnimationFrame(digit);
                totalWidth += smHudNumbers.getCollisionBox(0).getWidth();
                widthPass -= digit * check;
            }

            int drawX = scoreCenterX - (totalWidth >> 1);

            while (currentCheck != 0)
            {
                int digit = displayCurrent / currentCheck;
                smHudNumbers.setAnimationFrame(digit);
                smHudNumbers.draw(graphics, drawX, this.mMenuLayout.getLayoutCoordinate(9, 1) + this.mMenuLayout.getLayoutCoordinate(9, 3));
                drawX += smHudNumbers.getCollisionBox(0).getWidth();
                displayCurrent -= digit * currentCheck;
                currentCheck /= 10;
            }

            smHudNumbers.setAnimationFrame(10);
            smHudNumbers.draw(graphics, drawX, this.mMenuLayout.getLayoutCoordinate(9, 1) + this.mMenuLayout.getLayoutCoordinate(9, 3));
            drawX += smHudNumbers.getCollisionBox(0).getWidth();

            while (maxCheck != 0)
            {
                int digit = displayMax / maxCheck;
                smHudNumbers.setAnimationFrame(digit);
                smHudNumbers.draw(graphics, drawX, this.mMenuLayout.getLayoutCoordinate(9, 1) + this.mMenuLayout.getLayoutCoordinate(9, 3));
                drawX += smHudNumbers.getCollisionBox(0).getWidth();
                displayMax -= digit * maxCheck;
                maxCheck /= 10;
            }
        }
        else
        {
            int currentCheck = 1;
            int displayCurrent = this.displayScore;

            int temp = displayCurrent;
            while (temp / 10 >= 1)
            {
                currentCheck *= 10;
                temp /= 10;
            }

            int totalWidth = 0;
            int widthPass = displayCurrent;
            for (int check = currentCheck; check != 0; check /= 10)
            {
                int digit = widthPass / check;
                smHudNumbers.setAnimationFrame(digit);
                totalWidth += smHudNumbers.getCollisionBox(0).getWidth();
                widthPass -= digit * check;
            }

            int drawX = scoreCenterX - (totalWidth >> 1);

            while (currentCheck != 0)
            {
                int digit = displayCurrent / currentCheck;
                smHudNumbers.setAnimationFrame(digit);
                smHudNumbers.draw(graphics, drawX, this.mMenuLayout.getLayoutCoordinate(9, 1) + this.mMenuLayout.getLayoutCoordinate(9, 3));
                drawX += smHudNumbers.getCollisionBox(0).getWidth();
                displayCurrent -= digit * currentCheck;
                currentCheck /= 10;
            }
        }

        // The signed preview is drawn only when it is not 0.
        if (this.displayScore2 != 0)
        {
            this.mRelationGraphics[1].draw(this.mMenuLayout.getLayoutCoordinate(11, 4), this.mMenuLayout.getLayoutCoordinate(11, 1));
            drawSignedNumber(graphics, this.displayScore2, this.mMenuLayout.getLayoutCoordinate(11, 4), this.mMenuLayout.getLayoutCoordinate(11, 1) + this.mMenuLayout.getLayoutCoordinate(11, 3));
        }
    }

    /**
     * Draws value centred on centerX with the smHudNumbers digits. For a negative value the minus
     * sign (frame 14) starts half its width left of the centred start and pushes the digits right
     * by its full width.
     */
    private static void drawSignedNumber(final Graphics graphics, int value, final int centerX, final int y)
    {
        int currentCheck = 1;
        boolean isNegative = value < 0;
        if (isNegative)
        {
            value = Math.abs(value);
        }

        int temp = value;
        while (temp / 10 >= 1)
        {
            currentCheck *= 10;
            temp /= 10;
        }

        int totalWidth = 0;
        int widthPass = value;
        for (int check = currentCheck; check != 0; check /= 10)
        {
            int digit = widthPass / check;
            if (digit >= 0)
            {
                smHudNumbers.setAnimationFrame(digit);
                totalWidth += smHudNumbers.getCollisionBox(0).getWidth();
                widthPass -= digit * check;
            }
        }

        int drawX = centerX - (totalWidth >> 1);

        while (currentCheck != 0)
        {
            if (isNegative)
            {
                // Minus sign frame, drawn once before the first digit.
                smHudNumbers.setAnimationFrame(14);
                drawX -= smHudNumbers.getCollisionBox(0).getWidth() >> 1;
                smHudNumbers.draw(graphics, drawX, y);
                drawX += smHudNumbers.getCollisionBox(0).getWidth();
                isNegative = false;
            }

            int digit = value / currentCheck;
            if (digit >= 0)
            {
                smHudNumbers.setAnimationFrame(digit);
                smHudNumbers.draw(graphics, drawX, y);
            }
            drawX += smHudNumbers.getCollisionBox(0).getWidth();
            value -= digit * currentCheck;
            currentCheck /= 10;
        }
    }

    /**
     * Multiplier in tenths that a new type 1 tower gives its residential neighbours: 15 by
     * default, 20 when type 1 has upgrade bit 0x4, plus a bonus with bit 0x2 that depends on
     * progression value 17. That bonus is 10 while the value is below TOON_LIMIT_1 of the selected
     * type, then shrinks as the value grows, never below 3.
     */
    private static byte getTowerCapacity()
    {
        byte capacity = 15;
        if ((Game.smTowerUpgrades[Map.smSelectedArea][1] & 0x4) != 0)
        {
            capacity = 20;
        }

        if ((Game.smTowerUpgrades[Map.smSelectedArea][1] & 0x2) != 0)
        {
            int totalToonCount = GameProgression.getInstance().getValue(17);

            if (totalToonCount < Tuner.TOON_LIMIT_1[smSelectedTowerType])
            {
                capacity += 10;
            }
            else
            {
                // Example: limit 100 and value 250 give 10 - (2 + 1) = 7, so capacity 22; from
                // value 700 the formula gives 2 or less and 3 is used.
                int increment = 10 - (totalToonCount / Tuner.TOON_LIMIT_1[smSelectedTowerType] + 1);
                if (increment < 3)
                {
                    increment = 3;
                }
                capacity += (byte) increment;
            }
        }

        return capacity;
    }

    // Returns the side (0 up, 1 right, 2 down, 3 left) where a neighbour of the given type stands, or -1.
    private byte findAdjacentTower(final int slot, final int type, final int direction)
    {
        // Sides are checked up, down, left, right; with direction -1 the first match wins, and a
        // given direction checks only that side. The row checks keep left and right from wrapping
        // across rows.
        if ((direction == 0) || (direction == -1))
        {
            int aboveSlot = slot - this.mAreaWidth;
            if ((aboveSlot >= 0)
                    && (Game.smAreaSlotTowers[Map.smSelectedArea][aboveSlot] == type))
            {
                return 0;
            }
        }

        if ((direction == 2) || (direction == -1))
        {
            int belowSlot = this.mAreaWidth + slot;
            if ((belowSlot < this.mAreaWidth * this.mAreaHeight)
                    && (Game.smAreaSlotTowers[Map.smSelectedArea][belowSlot] == type))
            {
                return 2;
            }
        }

        if ((direction == 3) || (direction == -1))
        {
            int leftSlot = slot - 1;
            if ((leftSlot >= 0)
                    && (leftSlot / this.mAreaWidth == slot / this.mAreaWidth)
                    && (Game.smAreaSlotTowers[Map.smSelectedArea][leftSlot] == type))
            {
                return 3;
            }
        }

        if ((direction == 1) || (direction == -1))
        {
            int rightSlot = slot + 1;
            if ((rightSlot < this.mAreaWidth * this.mAreaHeight)
                    && (rightSlot / this.mAreaWidth == slot / this.mAreaWidth)
                    && (Game.smAreaSlotTowers[Map.smSelectedArea][rightSlot] == type))
            {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Handles the pause tool buttons (state 27). The first active tool button reporting an action
     * is used: 13 returns to the state saved in mButtonFocus, 15 switches music between volume 5
     * and 0, 14 switches sound effects the same way, and 34 returns 31. Returns -1 otherwise.
     */
    private int updateButtons(final int buttonEvent)
    {
        int[] resultActionAndType = null;

        int i = 0;
        while ((i < this.mToolButtons.length) && (resultActionAndType == null))
        {
            resultActionAndType = this.mToolButtons[i].logicUpdate(buttonEvent);
            if (!this.mToolButtons[i].isButtonActive())
            {
                resultActionAndType = null;
            }
            i = (byte) (i + 1);
        }

        // Any tool action first resets the main buttons.
        if (resultActionAndType != null)
        {
            resetButtons(false);
            if (resultActionAndType[0] == 13)
            {
                this.areaBoardMode = this.mButtonFocus;
            }
            else if (resultActionAndType[0] == 15)
            {
                // A click plays when effects are on; when music is now on, the background music is
                // stopped and the current track restarted looping.
                Toolkit.setMusicVolume(resultActionAndType[2] == 1 ? 5 : 0);

                if (Toolkit.getSoundEffectVolume() > 0)
                {
                    DCGotham.aMusics[1].PlayMusic(false);
                }
                if (Toolkit.getMusicVolume() > 0)
                {
                    ((DCGotham) DCGotham.getInstance()).stopBackgroundMusic();
                    DCGotham.aMusics[Game.smCurrentMusic].PlayMusic(true);
                }
            }
            else if (resultActionAndType[0] == 14)
            {
                Toolkit.setSoundEffectVolume(resultActionAndType[2] == 1 ? 5 : 0);

                if (Toolkit.getSoundEffectVolume() > 0)
                {
                    DCGotham.aMusics[1].PlayMusic(false);
                }
            }
            else if (resultActionAndType[0] == 12)
            {
            }
            else if (resultActionAndType[0] == 34)
            {
                return 31;
            }
        }
        if ((this.buttons[1].getButtonState() == 0) && (this.buttons[1].isButtonActive()))
        {
        }

        return -1;
    }

    /**
     * Returns the happiness a type 3 tower at sourceSlot would bring: a distance bonus for each
     * connected type 3 tower, minus the score of each residential neighbour it would cancel. With
     * drawRelation the bonuses are also written as markers.
     */
    private int calculateTowerRelation(final int sourceSlot, final boolean drawRelation)
    {
        int relationTotal = 0;
        // Marks the type 3 towers connected to sourceSlot through side neighbours and counts them
        // in mMenuIndex.
        fillRegion(sourceSlot, -1, (byte) 3);
        if (this.mMenuIndex > 0)
        {
            int x = sourceSlot % this.mAreaWidth;
            int y = sourceSlot / this.mAreaWidth;
            for (int slot = 0; slot < this.mSlotLocked.length; slot++)
            {
                if (this.mSlotLocked[slot])
                {
                    int yDiff = Math.abs(y - slot / this.mAreaWidth);
                    int xDiff = Math.abs(x - slot % this.mAreaWidth);
                    byte dist = 0;
                    // Distance is the larger of the row and column gaps: 1 gives 25, 2 gives 15, 3
                    // gives 5, and 4 or more gives a negative value that is skipped.
                    if (yDiff > xDiff)
                    {
                        dist = (byte) (25 - ((yDiff - 1) * 10));
                    }
                    else
                    {
                        dist = (byte) (25 - ((xDiff - 1) * 10));
                    }

                    if (dist > 0)
                    {
                        relationTotal += dist;
                        if (drawRelation)
                        {
                            // Stored as dist + 3 so drawTowerRelations shows +dist; values 1 and 2
                            // belong to other markers.
                            this.mTowerRelationArray[slot] = (byte) (dist + 3);
                        }
                    }
                }
            }
        }

        // Each residential neighbour not already cancelled by a type 3 tower loses its score:
        // population, plus 100 on land 2, doubled when it touches a type 1 tower. It is marked 1
        // whether or not drawRelation is set.
        int block = sourceSlot - this.mAreaWidth;
        if (block >= 0)
        {
            byte multiple = 1;
            if (Game.smAreaSlotTowers[Map.smSelectedArea][block] == 0)
            {
                if (findAdjacentTower(block, 3, -1) == -1)
                {
                    if (findAdjacentTower(block, 1, -1) != -1)
                    {
                        multiple = 2;
                    }
                    relationTotal -= Game.smAreaSlotPopulations[Map.smSelectedArea][block] * multiple;
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][block] == 2)
                    {
                        relationTotal -= multiple * 100;
                    }
                    this.mTowerRelationArray[block] = 1;
                }
            }
        }

        block = sourceSlot + this.mAreaWidth;
        if (block < this.mAreaWidth * this.mAreaHeight)
        {
            int multiple = 1;
            if (Game.smAreaSlotTowers[Map.smSelectedArea][block] == 0)
            {
                if (findAdjacentTower(block, 3, -1) == -1)
                {
                    if (findAdjacentTower(block, 1, -1) != -1)
                    {
                        multiple = 2;
                    }
                    relationTotal -= Game.smAreaSlotPopulations[Map.smSelectedArea][block] * multiple;
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][block] == 2)
                    {
                        relationTotal -= multiple * 100;
                    }
                    this.mTowerRelationArray[block] = 1;
                }
            }
        }

        block = sourceSlot - 1;
        if ((block >= 0) && (block / this.mAreaWidth == sourceSlot / this.mAreaWidth))
        {
            byte multiple = 1;
            if (Game.smAreaSlotTowers[Map.smSelectedArea][block] == 0)
            {
                if (findAdjacentTower(block, 3, -1) == -1)
                {
                    if (findAdjacentTower(block, 1, -1) != -1)
                    {
                        multiple = 2;
                    }
                    relationTotal -= Game.smAreaSlotPopulations[Map.smSelectedArea][block] * multiple;
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][block] == 2)
                    {
                        relationTotal -= multiple * 100;
                    }
                    this.mTowerRelationArray[block] = 1;
                }
            }
        }

        block = sourceSlot + 1;
        if (block / this.mAreaWidth == sourceSlot / this.mAreaWidth)
        {
            byte multiple = 1;

            if (Game.smAreaSlotTowers[Map.smSelectedArea][block] == 0)
            {
                if (findAdjacentTower(block, 3, -1) == -1)
                {
                    if (findAdjacentTower(block, 1, -1) != -1)
                    {
                        multiple = 2;
                    }
                    relationTotal -= Game.smAreaSlotPopulations[Map.smSelectedArea][block] * multiple;
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][block] == 2)
                    {
                        relationTotal -= multiple * 100;
                    }
                    this.mTowerRelationArray[block] = 1;
                }
            }
        }
        return relationTotal;
    }

    /**
     * Draws every slot's marker from mTowerRelationArray at the slot's screen point (offX, offY is
     * the board origin), 22 px left and 44 px above it, plus a -10 at the slot point itself where
     * the wrong-land flag is set.
     */
    private void drawTowerRelations(final int offX, final int offY)
    {
        if (this.mTowerRelationArray != null)
        {
            for (int i = 0; i < this.mTowerRelationArray.length; i++)
            {
                int x = this.slotPositions[i] >> 10;
                int y = this.slotPositions[i] - (x << 10);
                // Negative entries are multipliers: frame 13, the X frame, then the tens digit,
                // frame 16 and the units digit. Example: -15 draws 1, frame 16, 5.
                if (this.mTowerRelationArray[i] < 0)
                {
                    int pointX = offX + x - 22;
                    int pointY = offY + y - 44;
                    byte relationValue = this.mTowerRelationArray[i];
                    this.mRelationGraphics[0].setAnimationFrame(13);
                    this.mRelationGraphics[0].draw(pointX, pointY);
                    pointX += this.mRelationGraphics[0].getCollisionBox(0).getWidth();
                    this.mRelationGraphics[0].setAnimationFrame(11);
                    this.mRelationGraphics[0].draw(pointX, pointY);
                    pointX += this.mRelationGraphics[0].getCollisionBox(0).getWidth();
                    int relationValue2 = Math.abs(relationValue);
                    int[] digits = new int[]
                    {
                        relationValue2 / 10, 
                        16, 
                        relationValue2 - ((relationValue2 / 10) * 10)
                    };
                    for ( byte j = 0; j < digits.length; j = (byte) (j + 1) )
                    {
                        this.mRelationGraphics[0].setAnimationFrame(digits[j]);
                        this.mRelationGraphics[0].draw(pointX, pointY);
                        pointX += this.mRelationGraphics[0].getCollisionBox(0).getWidth();
                    }
                }
                else
                {
                    if (this.mTowerRelationArray[i] == 1)
                    {
                        drawRelationValue(offX + x - 22, offY + y - 44, 0, (byte) 12);
                    }
                    else if (this.mTowerRelationArray[i] == 2)
                    {
                        drawRelationValue(offX + x - 22, offY + y - 44, -20, (byte) 15);
                    }
                    else if (this.mTowerRelationArray[i] >= 3)
                    {
                        drawRelationValue(offX + x - 22, offY + y - 44, this.mTowerRelationArray[i] - 3, (byte) 10);
                    }
                }
                if (this.mTowerRelationWrongGroundArray[i])
                {
                    drawRelationValue(offX + x - 22, offY + y, -10, (byte) 15);
                }
            }
        }
    }

    /**
     * Draws the deck, the draw animation and glow, the number of cards left and, after tutorial
     * 11, the gallery button with its highlight.
     */
    private void drawHud(final Graphics graphics)
    {
        this.mHudGraphics[0].draw(this.mMenuLayout.getLayoutCoordinate(4, 4), this.mMenuLayout.getLayoutCoordinate(4, 5));
        // States 21, 22 and 23 play their own card animation, so glow and draw frames are left out
        // here.
        if ((this.areaState2 == 21) || (this.areaState2 == 23) || (this.areaState2 == 22))
        {
        }
        else
        {
            // The draw animation frame is shown while a state change animation runs or when it
            // rests on frame 0.
            if (((this.actionCooldown > 0) || (this.fadeTimer > 0))
                    || (this.mHudGraphics[2].getCurrentFrameIndex() == 0))
            {
                this.mHudGraphics[2].draw(this.mMenuLayout.getLayoutCoordinate(4, 4), this.mMenuLayout.getLayoutCoordinate(4, 5));
            }
            this.mHudGraphics[1].draw(this.mMenuLayout.getLayoutCoordinate(4, 4), this.mMenuLayout.getLayoutCoordinate(4, 5));
        }

        // Cards left is the deck length minus the current card index.
        drawSignedNumber(graphics, Game.smAreaCards[Map.smSelectedArea].length - Game.smAreaCardIndex[Map.smSelectedArea], this.mMenuLayout.getLayoutCoordinate(5, 4), this.mMenuLayout.getLayoutCoordinate(5, 1) + this.mMenuLayout.getLayoutCoordinate(5, 3));

        if (Game.smBoardGameTutorials[11])
        {
            this.mHudGraphics[3].draw(this.mMenuLayout.getLayoutCoordinate(6, 4), this.mMenuLayout.getLayoutCoordinate(6, 5));
            if (this.boardUnlocked)
            {
                this.mHudGraphics[24].draw(this.mMenuLayout.getLayoutCoordinate(6, 4), this.mMenuLayout.getLayoutCoordinate(6, 5));
            }
        }
    }

   private int mDX;
   private int mDY;
   private int mAnimTimer;

   // Returns the direction (0 up, 1 right, 2 down, 3 left) of a neighbouring slot holding _tower, or -1.
   private byte findAdjacentTower2(int _slot, int _tower, int _invalidDir) {
      // Checks sides in the order up, right, down, left and returns the first match, skipping
      // _invalidDir; updateTowerRelations passes the side facing the slot being built over so that
      // slot is not counted.
      for(byte dir = 0; dir < 4; ++dir) {
         if (dir != _invalidDir) {
            if (dir == 0) {
               if (_slot - this.mAreaWidth >= 0 && Game.smAreaSlotTowers[Map.smSelectedArea][_slot - this.mAreaWidth] == _tower) {
                  return 0;
               }
            } else if (dir == 2) {
               if (_slot + this.mAreaWidth < this.mAreaWidth * this.mAreaHeight && Game.smAreaSlotTowers[Map.smSelectedArea][_slot + this.mAreaWidth] == _tower) {
                  return 2;
               }
            } else if (dir == 3) {
               if (_slot - 1 >= 0 && (_slot - 1) / this.mAreaWidth == _slot / this.mAreaWidth && Game.smAreaSlotTowers[Map.smSelectedArea][_slot - 1] == _tower) {
                  return 3;
               }
            } else if (dir == 1 && (_slot + 1) / this.mAreaWidth == _slot / this.mAreaWidth && Game.smAreaSlotTowers[Map.smSelectedArea][_slot + 1] == _tower) {
               return 1;
            }
         }
      }

      return -1;
   }

   /**
    * Shows the achievement box only when no other text box is open; otherwise nothing is shown on
    * this call.
    */
   private void checkAchievementBox() {
      if (this.textBox == null && Statistics.getInstance().newAchievementUnlocked()) {
         this.textBox = new MyTextBox(Toolkit.getScreenWidth() * 8 / 10, -1, 1);
         this.textBox.setAchievementsBox();
      }

   }

   /**
    * Runs the score roll started by addRollingScore and sets the face and milestone frames. First
    * mMaxBuilds counts down as a delay; then dialogTimer counts down and the shown score moves
    * from the old value to the real one in proportion to the time left. Nothing moves while a
    * character is talking.
    */
   private void updateHappinessBars(int _dt) {
      if (!this.isCharacterTalking()) {
         if (this.mMaxBuilds > 0) {
            this.mMaxBuilds -= _dt;
            if (this.mMaxBuilds <= 0) {
               this.mMaxBuilds = 0;
            }
         } else if (this.bonusMode > 0) {
            this.dialogTimer -= _dt;
            // Part of the gain still to count is happinessGain * timeLeft / bonusMode. Example:
            // gain 200 over 1000 ms with 250 ms left gives 50, so the panel shows the real score
            // minus 50.
            int _temp = this.happinessGain * this.dialogTimer / this.bonusMode;
            int _currentScore = Game.smAreaHappinessScore[Map.smSelectedArea] - _temp;
            // A roll that would show less than 0 ends at once with the real score.
            if (_currentScore < 0) {
               this.dialogTimer = -1;
               _currentScore = Game.smAreaHappinessScore[Map.smSelectedArea];
            }

            this.happinessPercent = _currentScore * 100 / this.levelArea.get3rdHappinessMilestone();
            this.displayScore2 = _temp;
            this.displayScore = _currentScore;
            // Once the time runs out, addRollingScore(0, 0, 0) resets the roll and clears the
            // relation markers.
            if (this.dialogTimer < 0) {
               this.addRollingScore(0, 0, 0);
            }

            // Face frame 2 while a gain rolls and 1 while a loss rolls; with no roll, 0 for a
            // positive preview, 1 for a negative one, and for a zero preview 1 only while
            // happinessGain is positive in states 3, 9 or 14.
            if (this.happinessGain > 0) {
               this.mHappinessBarGraphics[7].logicUpdate(_dt);
               if (this.mHappinessBarGraphics[7].getCurrentFrameIndex() != 2) {
                  this.mHappinessBarGraphics[7].setAnimationFrame(2);
               }
            } else {
               this.mHappinessBarGraphics[7].logicUpdate(_dt);
               if (this.mHappinessBarGraphics[7].getCurrentFrameIndex() != 1) {
                  this.mHappinessBarGraphics[7].setAnimationFrame(1);
               }
            }
         } else if (this.displayScore2 > 0) {
            if (this.mHappinessBarGraphics[7].getCurrentFrameIndex() != 0) {
               this.mHappinessBarGraphics[7].setAnimationFrame(0);
            }
         } else if (this.displayScore2 == 0) {
            if (this.happinessGain > 0 && (this.areaState2 == 3 || this.areaState2 == 9 || this.areaState2 == 14)) {
               this.mHappinessBarGraphics[7].setAnimationFrame(1);
            } else {
               this.mHappinessBarGraphics[7].setAnimationFrame(0);
            }
         } else {
            this.mHappinessBarGraphics[7].logicUpdate(_dt);
            if (this.mHappinessBarGraphics[7].getCurrentFrameIndex() != 1) {
               this.mHappinessBarGraphics[7].setAnimationFrame(1);
            }
         }

         if (this.happinessPercent > 100) {
            this.happinessPercent = 100;
         }

         // Each milestone marker plays up to its last frame once the fill reaches it, and snaps
         // back to frame 0 when the fill drops below it.
         if (this.firstMilestonePercent <= this.happinessPercent) {
            if (this.mHappinessBarGraphics[4].getCurrentFrameIndex() != this.mHappinessBarGraphics[4].getFrameCount() - 1) {
               this.mHappinessBarGraphics[4].logicUpdate(_dt);
            }
         } else if (this.mHappinessBarGraphics[4].getCurrentFrameIndex() != 0) {
            this.mHappinessBarGraphics[4].setAnimationFrame(0);
         }

         if (this.mScoreTotal <= this.happinessPercent) {
            if (this.mHappinessBarGraphics[5].getCurrentFrameIndex() != this.mHappinessBarGraphics[5].getFrameCount() - 1) {
               this.mHappinessBarGraphics[5].logicUpdate(_dt);
            }
         } else if (this.mHappinessBarGraphics[5].getCurrentFrameIndex() != 0) {
            this.mHappinessBarGraphics[5].setAnimationFrame(0);
         }

         if (this.happinessPercent == 100) {
            if (this.mHappinessBarGraphics[6].getCurrentFrameIndex() != this.mHappinessBarGraphics[6].getFrameCount() - 1) {
               this.mHappinessBarGraphics[6].logicUpdate(_dt);
            }
         } else if (this.mHappinessBarGraphics[6].getCurrentFrameIndex() != 0) {
            this.mHappinessBarGraphics[6].setAnimationFrame(0);
         }
      }

   }

   /**
    * Carries out a card action, mostly by requesting a board state. Returns -1 to stay on the
    * board, 2 when the action is already done and 1 for action 7. Super actions (10, 12, 13, 14)
    * store a use count of 3 and their action id in smAreaSuperActionArray, so load step 8 can
    * resume them.
    */
   private int applyCardAction(int _actionID) {
      switch(_actionID) {
      // Build: state 2 opens the tower list. canUpgradeTower stays true only while no slot has
      // land 5, and while it is true tower 3 is refused in the list.
      case 0:
         this.canUpgradeTower = true;

         for(short i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 5) {
               this.canUpgradeTower = false;
               break;
            }
         }

         this.areaBoardMode = 2;
         break;
      case 1:
         this.areaBoardMode = 7;
         break;
      case 2:
         this.areaBoardMode = 8;
         break;
      case 3:
         // Unlock land: if the selected slot is already unlocked, the cursor jumps to the first
         // locked slot (value 0).
         if (Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] > 0) {
            for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
               if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 0) {
                  this.selectedSlot = i;
                  break;
               }
            }
         }

         this.areaBoardMode = 5;
         break;
      case 4:
         // Upgrade land: if the selected slot has no usable land, the cursor jumps to the first
         // slot that has.
         if (Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0) {
            for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
               if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] > 0) {
                  this.selectedSlot = i;
                  break;
               }
            }
         }

         this.areaBoardMode = 4;
         break;
      // Flat 300 happiness over a 1500 ms roll.
      case 5:
         this.addRollingScore(300, 1500, 0);
         this.areaBoardMode = 0;
         return 2;
      // Move: the cursor goes to the first occupied slot before the preview is built.
      case 6:
         for(int i = 0; i < Game.smAreaSlotTowers[Map.smSelectedArea].length; ++i) {
            if (Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1) {
               this.selectedSlot = i;
               break;
            }
         }

         this.updateTowerRelations();
         this.areaBoardMode = 9;
         break;
      case 7:
         return 1;
      case 8:
         this.areaBoardMode = 16;
         break;
      // Renovation picks a slot the same way and enters state 26.
      case 9:
         for(int i = 0; i < Game.smAreaSlotTowers[Map.smSelectedArea].length; ++i) {
            if (Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1) {
               this.selectedSlot = i;
               break;
            }
         }

         this.updateTowerRelations();
         this.areaBoardMode = 26;
         break;
      // Super build: like action 0, but kept as super action 10 so several towers can be placed in
      // a row.
      case 10:
         if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 0) {
            Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 3;
         }

         Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1] = 10;
         this.canUpgradeTower = true;

         for(short i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 5) {
               this.canUpgradeTower = false;
               break;
            }
         }

         this.areaBoardMode = 2;
         break;
      case 11:
         // Deja vu: up to 3 earlier cards, fewer if fewer have been played, come back in state 22.
         this.firstShuffleCount = Game.smAreaCardIndex[Map.smSelectedArea] - 3 < 0 ? (int)Game.smAreaCardIndex[Map.smSelectedArea] : 3;
         this.areaBoardMode = 22;
         break;
      case 12:
         if (Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] > 0) {
            for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
               if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 0) {
                  this.selectedSlot = i;
                  break;
               }
            }
         }

         this.areaBoardMode = 10;
         if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 0) {
            Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 3;
         }

         Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1] = 12;
         break;
      case 13:
         if (Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0) {
            for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; ++i) {
               if (Game.smAreaSlotUpgrades[Map.smSelectedArea][i] > 0) {
                  this.selectedSlot = i;
                  break;
               }
            }
         }

         this.areaBoardMode = 11;
         if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 0) {
            Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 3;
         }

         Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1] = 13;
         break;
      case 14:
         this.areaBoardMode = 13;
         Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1] = 14;
         if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 0) {
            Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 3;
         }
         break;
      case 15:
         this.areaBoardMode = 14;
         break;
      case 16: {
         // Bans a usable tower type, searching forward from a random start and wrapping from 3 to
         // 0; the ban counter is set to 4 and the message gets the tower name and "3".
         int i = Utils.getRandom() % 4;

         while(!GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, i)) {
            ++i;
            if (i >= 4) {
               i = 0;
            }
         }

         Game.smAreaBannedTowers[Map.smSelectedArea][i] = 4;
         this.createTextBox(Toolkit.replaceParameters(Toolkit.getText(271), new String[]{this.mTowerNames[i], "3"}));
         return 2;
      }
      case 17:
         // Discard: two cards are drawn off in state 21.
         this.mCardsToDraw = 2;
         this.areaBoardMode = 21;
         return 2;
      case 18: {
         // Inspection: every tower except type 2 that lacks upgrade bit 8 costs 20 and is marked 2
         // (drawn as -20); three such towers cost 60. With none, a message shows and the turn
         // ends.
         int penalty = 0;

         for(int i = 0; i < Game.smAreaSlotTowers[Map.smSelectedArea].length; ++i) {
            if (Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1 && Game.smAreaSlotTowers[Map.smSelectedArea][i] != 2 && (Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][i] & 8) == 0) {
               penalty += 20;
               this.mTowerRelationArray[i] = 2;
            }
         }

         if (penalty > 0) {
            this.addRollingScore(-penalty, 1500, 0);
            this.areaBoardMode = 15;
         } else {
            this.createTextBox(Toolkit.getText(264));
            return 2;
         }
         break;
      }
      case 19:
         // Shop: cards return to the deck in state 23; action 19 returns one card if any was
         // played, 20 up to 3 for 300 happiness, 21 up to 5 for 500.
         this.mTimer = Game.smAreaCardIndex[Map.smSelectedArea] - 1 < 0 ? 0 : 1;
         this.areaBoardMode = 23;
         break;
      case 20:
         this.mTimer = Game.smAreaCardIndex[Map.smSelectedArea] - 3 < 0 ? (int)Game.smAreaCardIndex[Map.smSelectedArea] : 3;
         this.areaBoardMode = 23;
         this.addRollingScore(-300, 1500, 0);
         break;
      case 21:
         this.mTimer = Game.smAreaCardIndex[Map.smSelectedArea] - 5 < 0 ? (int)Game.smAreaCardIndex[Map.smSelectedArea] : 5;
         this.areaBoardMode = 23;
         this.addRollingScore(-500, 1500, 0);
         break;
      // Any other action id ends the turn.
      default:
         return 2;
      }

      return -1;
   }

   /**
    * Shows the reward card box after the end screen when the score reached the second milestone
    * and a reward can still be claimed. With both silver and gold claimable, silver shows first
    * with mIsRenovating set, and closing it calls this again for gold. The card index 127 marks
    * the reward as given so the entry check fails next time.
    */
   private void showMilestoneMessage() {
      if (Game.smAreaCardIndex[Map.smSelectedArea] != 127 && Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone() && (this.canClaimGold || this.canClaimSilver)) {
         int tempDistrictID;
         // Area 4 passes 4 as its number and every other area its index + 1.
         if (Map.smSelectedArea == 4) {
            tempDistrictID = 4;
         } else {
            tempDistrictID = Map.smSelectedArea + 1;
         }

         this.textBox = new MyTextBox(Toolkit.getScreenWidth() * 8 / 10, Toolkit.getScreenHeight() * 80 / 100, 1);
         if ((!this.mIsRenovating || !this.canClaimGold) && (!this.canClaimGold || this.canClaimSilver)) {
            if (this.canClaimSilver) {
               this.textBox.setPremiumCardBox(tempDistrictID, false);
               this.mIsRenovating = this.canClaimGold;
               if (!this.mIsRenovating) {
                  Game.smAreaCardIndex[Map.smSelectedArea] = 127;
               }
            }
         } else {
            this.mIsRenovating = false;
            this.textBox.setPremiumCardBox(tempDistrictID, true);
            Game.smAreaCardIndex[Map.smSelectedArea] = 127;
         }
      }

   }

   // Clamps to the area's horizontal scroll bounds; the result is in 7-bit fixed point.
   private static int clampScrollX(int _x) {
      // Keeps x between -(screenWidth - bounds[0]) and screenWidth - bounds[1], then shifts it
      // into camera units. Example: on a 480 px wide screen in area 0 the range is -296 to 304, so
      // 350 becomes 304 << 7 = 38912.
      if (_x < -(Toolkit.getScreenWidth() - BOUNDS_TABLE[Map.smSelectedArea][0])) {
         _x = -(Toolkit.getScreenWidth() - BOUNDS_TABLE[Map.smSelectedArea][0]);
      } else if (_x > Toolkit.getScreenWidth() - BOUNDS_TABLE[Map.smSelectedArea][1]) {
         _x = Toolkit.getScreenWidth() - BOUNDS_TABLE[Map.smSelectedArea][1];
      }

      return _x << 7;
   }

   /**
    * Sets up the end screen: picks the star sprite for the medal reached, awards the medal, opens
    * the next area, updates statistics and builds the result dialog. logicUpdate calls it once on
    * entering state 18.
    */
   private void showDistrictUnlock() {
      String resourceFileName = "_none";
      // resourceFileName only names the medal in the tracker entry; the sprite follows the highest
      // milestone reached.
      if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get3rdHappinessMilestone()) {
         resourceFileName = "_gold";
         this.cursorSprite = ResourceManager.getAnimation(131246);
      } else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone()) {
         resourceFileName = "_silver";
         this.cursorSprite = ResourceManager.getAnimation(131244);
      } else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get1stHappinessMilestone()) {
         resourceFileName = "_bronze";
         this.cursorSprite = ResourceManager.getAnimation(131245);
      } else {
         this.cursorSprite = ResourceManager.getAnimation(131251);
      }

      this.cursorSprite.setAnimationFrame(0);
      this.animationLength = this.cursorSprite.getAnimationLength();
      this.setTutorial(19);
      if (Toolkit.getSoundEffectVolume() > 0) {
         DCGotham.aMusics[11].PlayMusic(false);
      }

      if (!DCGotham.openLite) {
         TrackerWrapper.sendTrackerLogEntry("Story_District_Unlock_" + (Map.smSelectedArea + 1) + resourceFileName);
      }

      this.headerText = Toolkit.getText(367);
      this.mDialogMenu = new MenuObject();
      this.mDialogMenu.setScreen(1, 1, 1);
      this.mDialogMenu.setImageFonts(Game.smMenusFont, Game.smMenusFont, Game.smMenusFont);
      String medalText;
      // Below the first milestone the area is failed, with a different message for the last area
      // (4).
      if (Game.smAreaHappinessScore[Map.smSelectedArea] < this.levelArea.get1stHappinessMilestone()) {
         if (Map.smSelectedArea == 4) {
            medalText = Toolkit.getText(369);
         } else {
            medalText = Toolkit.getText(368);
         }
      } else {
         if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get3rdHappinessMilestone()) {
            String[] txtToConverted = new String[]{"" + (int)Game.smAreaHappinessScore[Map.smSelectedArea]};
            medalText = Toolkit.replaceParameters(Toolkit.getText(372), txtToConverted);
            // Gold also grants silver when silver was not yet earned; the stored medal only ever
            // goes up.
            if (Game.smAreaAwardMedals[Map.smSelectedArea] < 3) {
               this.canClaimGold = true;
               if (Game.smAreaAwardMedals[Map.smSelectedArea] < 2) {
                  this.canClaimSilver = true;
               }

               Game.smAreaAwardMedals[Map.smSelectedArea] = 3;
            }
         } else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone()) {
            String[] txtToConverted = new String[]{"" + (int)Game.smAreaHappinessScore[Map.smSelectedArea]};
            medalText = Toolkit.replaceParameters(Toolkit.getText(371), txtToConverted);
            if (Game.smAreaAwardMedals[Map.smSelectedArea] < 2) {
               Game.smAreaAwardMedals[Map.smSelectedArea] = 2;
               this.canClaimSilver = true;
            }
         } else {
            String[] txtToConverted = new String[]{"" + (int)Game.smAreaHappinessScore[Map.smSelectedArea]};
            medalText = Toolkit.replaceParameters(Toolkit.getText(370), txtToConverted);
            if (Game.smAreaAwardMedals[Map.smSelectedArea] <= 0) {
               Game.smAreaAwardMedals[Map.smSelectedArea] = 1;
            }
         }

         // If the next area has a deck that is not finished, no reward card is offered; the next
         // area's score is raised from -1 to 0.
         if (Map.smSelectedArea + 1 < 5) {
            if (Game.smAreaCards[Map.smSelectedArea + 1] != null && Game.smAreaCardIndex[Map.smSelectedArea + 1] < Game.smAreaCards[Map.smSelectedArea + 1].length) {
               this.canClaimGold = false;
               this.canClaimSilver = false;
            }

            if (Game.smAreaHappinessScore[Map.smSelectedArea + 1] == -1) {
               Game.smAreaHappinessScore[Map.smSelectedArea + 1] = 0;
            }
         }

         Statistics.getInstance().setMax(17, 1);
         byte medalCount = 0;
         byte threeStarsMedalCount = 0;
         byte highTowerLevels = 0;

         // Counts areas with any medal, areas with gold, and type 2 towers in areas 2 to 4 that
         // have at least silver, the last capped at the achievement target.
         for(byte ak = 0; ak < 5; ++ak) {
            if (Game.smAreaAwardMedals[ak] > 0) {
               ++medalCount;
            }

            if (Game.smAreaAwardMedals[ak] == 3) {
               ++threeStarsMedalCount;
            }

            if (ak >= 2 && Game.smAreaAwardMedals[ak] >= 2 && Game.smAreaSlotTowers[ak] != null) {
               for(byte i = 0; i < Game.smAreaSlotTowers[ak].length; ++i) {
                  if (Game.smAreaSlotTowers[ak][i] == 2 && highTowerLevels < Tuner.ACHIEVEMENTS[28][1]) {
                     ++highTowerLevels;
                  }
               }
            }
         }

         Statistics.getInstance().setMax(18, medalCount);
         Statistics.getInstance().setMax(19, threeStarsMedalCount);
         Statistics.getInstance().setMax(20, highTowerLevels);
      }

      this.mDialogMenu.setItem(0, 1, medalText, (Image[])null, -1);
      this.mDialogMenu.setStyle(2);
      int pivotYWithOffset = this.cursorSprite.getHeight() - this.cursorSprite.getPivotY();
      this.mDialogMenu.setBounds(0, SCREEN_HEIGHT_31 + pivotYWithOffset, Toolkit.getScreenWidth(), Toolkit.getScreenHeight() - SCREEN_HEIGHT_31 - pivotYWithOffset);
      // For areas 0 to 3 an achievement is granted when no usable slot is left empty: a slot
      // counts as filled if it holds a tower, has locked land (sprite 1) or has no tile (-1).
      if (Map.smSelectedArea < 4) {
         boolean hasExtraEmptySpaces = false;
         byte i = 0;

         while(i < this.mAreaWidth * this.mAreaHeight) {
            if (this.mSlotOffsets[i] == 1 || this.mSlotOffsets[i] == -1 || Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1) {
               ++i;
               continue;
            }

            hasExtraEmptySpaces = true;
            break;
         }

         if (!hasExtraEmptySpaces && Statistics.getInstance().setMax(Map.smSelectedArea + 8, Tuner.ACHIEVEMENTS[Map.smSelectedArea + 16][1])) {
            this.checkAchievementBox();
         }
      }

      this.refreshButtons();
   }

   // Clamps to the area's vertical scroll bounds; the result is in 7-bit fixed point.
   private static int clampScrollY(int _y) {
      // Same as clampScrollX for the vertical axis, using bounds columns 2 and 3.
      if (_y < -(Toolkit.getScreenHeight() - BOUNDS_TABLE[Map.smSelectedArea][2])) {
         _y = -(Toolkit.getScreenHeight() - BOUNDS_TABLE[Map.smSelectedArea][2]);
      } else if (_y > Toolkit.getScreenHeight() - BOUNDS_TABLE[Map.smSelectedArea][3]) {
         _y = Toolkit.getScreenHeight() - BOUNDS_TABLE[Map.smSelectedArea][3];
      }

      return _y << 7;
   }

   /**
    * Refreshes the card view for the highlighted action: illustration frame, description (the
    * disabled text when the action cannot be used), selector colour and buttons. Waits until the
    * character info screen has ended.
    */
   private void updateCardDisplay() {
      if (this.characterInfo.isCharacterInfoScreenEnded()) {
         byte tempCard = Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]];
         this.mHudGraphics[16].setAnimationFrame(GRAPHIC_INDEX_MAP[Tuner.CARDS[tempCard][this.cardMenu.getSelectedItem()]]);
         if (this.actionEnabled[this.cardMenu.getSelectedItem()]) {
            this.actionMenu.changeItemText(0, Card.getActionDescription(Tuner.CARDS[tempCard][this.cardMenu.getSelectedItem()]));
         } else {
            this.actionMenu.changeItemText(0, Card.getDisableActionDescription(Tuner.CARDS[tempCard][this.cardMenu.getSelectedItem()]));
         }

         if (this.actionEnabled[this.cardMenu.getSelectedItem()]) {
            byte color = Card.getCardType(tempCard);
            this.cardMenu.setSelectedItemBackgroundColor(Tuner.CARD_ACTION_SELECTOR_COLORS[color]);
         } else {
            this.cardMenu.setSelectedItemBackgroundColor(10921638);
         }

         this.updateItemButtons();
      }

   }

    /**
     * Gain shown for the running roll; addRollingScore copies happinessGain into it and a reset or
     * a new board touch sets it to 0.
     */
    private int displayGain;

    /**
     * Puts buttons 1 to 4 into state 4 when active; button 0 is left as it is.
     */
    private void disableHudButtons() {
        byte index = 1;
        while(index < 5) {
            if(this.buttons[index].isButtonActive() && this.buttons[index].getButtonState() != 4) {
                this.buttons[index].changeButtonState(4);
            }

            ++index;
        }

    }

    /**
     * Drops the pending key event and clears the held, pressed and released key bits.
     */
    private void resetSelection() {
        this.pendingKeyEvent = -1;
        this.heldKeys = 0;
        this.pressedKeys = 0;
        this.releasedKeys = 0;
    }

    /**
     * In the card view: when any action is usable, confirm and back come up, with confirm frame 0
     * for a usable highlighted action and 2 otherwise; when none is usable only button 2 comes up,
     * whose event 41 ends the card view with result 2.
     */
    private void updateItemButtons() {
        if(!this.isCharacterTalking()) {
            int index = 0;
            boolean actionEnable = false;

            while(index < this.cardMenu.getMaxItemAmount()) {
                if(this.actionEnabled[index]) {
                    actionEnable = true;
                    break;
                }
                ++index;
            }

            if(actionEnable) {
                if(!this.buttons[1].isButtonActive()) {
                    this.buttons[1].setButtonState(3);
                }

                if(!this.buttons[3].isButtonActive()) {
                    this.buttons[3].setButtonState(3);
                }

                if(this.actionEnabled[this.cardMenu.getSelectedItem()]) {
                    this.buttons[1].setButtonFrame(0);
                } else {
                    this.buttons[1].setButtonFrame(2);
                }
            } else {
                if(!this.buttons[2].isButtonActive()) {
                    this.buttons[2].setButtonState(3);
                }

            }
        }
    }

    /**
     * Number of load steps, 0 to 8.
     */
    public static final int getLoadingCount() {
        return 9;
    }

    /**
     * Clears the soft keys and lays out the buttons for the current state: every active button
     * goes to state 4, then the ones the state needs are set to state 3. Nothing is laid out while
     * a text box, a character dialogue or a retry is running.
     */
    private void refreshButtons() {
        Toolkit.removeAllSoftKeys();

        if(textBox == null && !isCharacterTalking() && !this.mAreaRetry) {
            byte index = 0;
            while(index < 5) {
                if(this.buttons[index].isButtonActive() && this.buttons[index].getButtonState() != 4) {
                    this.buttons[index].setButtonState(4);
                }

                ++index;
            }

            // States 0 and 21 show only the pause button; 1 the card buttons; 3 confirm and end;
            // 5, 9, 10 and 26 confirm and back; 20 back only; 27 confirm unless it is already up.
            switch(this.areaState2) {
                case 0:
                case 21:
                    this.buttons[0].setButtonState(3);
                    break;
                case 1:
                    this.updateItemButtons();
                    break;
                case 3:
                    this.buttons[1].setButtonState(3);
                    this.buttons[2].setButtonState(3);
                    break;
                case 5:
                case 9:
                case 10:
                    this.buttons[1].setButtonState(3);
                    this.buttons[3].setButtonState(3);
                    break;
                case 18:
                    if(this.animationLength <= 0) {
                    }
                    break;
                case 20:
                    this.buttons[3].setButtonState(3);
                    break;
                case 26:
                    this.buttons[1].setButtonState(3);
                    this.buttons[3].setButtonState(3);
                    break;
                case 27:
                    if(!this.buttons[1].isButtonActive() || this.buttons[1].getButtonState() != 0) {
                        this.buttons[1].setButtonState(3);
                    }
                    break;
            }
        }

    }

    /**
     * Sets the confirm button to frame 0 when the cursor slot may take the current action and
     * frame 2 when it may not; logicUpdate opens a hint ticker instead of confirming on frame 2.
     * The rules match the confirm checks in logicUpdate.
     */
    private void updateSelectionButtons() {
        // Unlock states 5 and 10 need land that is still locked (0 or less).
        if(this.areaState2 != 5 && this.areaState2 != 10) {
            // Upgrade-land states 4 and 11 need usable land with no tower on it.
            if(this.areaState2 != 4 && this.areaState2 != 11) {
                // Move: before a tower is picked the slot must hold one; after that the target
                // needs land, a type 3 tower needs land 5, and a type 3 tower on the target can
                // only swap with another type 3.
                if(this.areaState2 == 9) {
                    if(this.direction == -1) {
                        if(Game.smAreaSlotTowers[Map.smSelectedArea][this.selectedSlot] == -1) {
                            this.setButtonFrame(1, 2);
                        } else {
                            this.setButtonFrame(1, 0);
                        }
                    } else if(Game.smAreaSlotTowers[Map.smSelectedArea][this.direction] == 3) {
                        if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] != 5) {
                            this.setButtonFrame(1, 2);
                        } else {
                            this.setButtonFrame(1, 0);
                        }
                    } else if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0) {
                        this.setButtonFrame(1, 2);
                    } else if(Game.smAreaSlotTowers[Map.smSelectedArea][this.selectedSlot] == 3 && Game.smAreaSlotTowers[Map.smSelectedArea][this.direction] != 3) {
                        this.setButtonFrame(1, 2);
                    } else {
                        this.setButtonFrame(1, 0);
                    }
                    return;
                } else if(this.areaState2 == 3) {
                    // Placement: type 3 needs land 5, other types any usable land.
                    if(smSelectedTowerType == 3) {
                        if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] != 5) {
                            this.setButtonFrame(1, 2);
                        } else {
                            this.setButtonFrame(1, 0);
                        }
                    } else if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0) {
                        this.setButtonFrame(1, 2);
                    } else {
                        this.setButtonFrame(1, 0);
                    }
                    return;
                } else if(this.areaState2 != 26) {
                    return;
                }

                // Renovation only needs a tower on the slot; other states leave the frame
                // unchanged.
                if(Game.smAreaSlotTowers[Map.smSelectedArea][this.selectedSlot] == -1) {
                    this.setButtonFrame(1, 2);
                    return;
                }
            } else if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0 || Game.smAreaSlotTowers[Map.smSelectedArea][this.selectedSlot] != -1) {
                this.setButtonFrame(1, 2);
                return;
            }

            this.setButtonFrame(1, 0);
        } else if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] > 0) {
            this.setButtonFrame(1, 2);
        } else {
            this.setButtonFrame(1, 0);
        }

    }

    /**
     * False while placing (state 3) or inspecting; doDraw then draws the happiness panel after the
     * relation markers instead of before them.
     */
    private boolean canSelectSlot() {
        return this.areaState2 != 3 && !this.hasSpecialState;
    }

    /**
     * Turns the pointer flags set by pointerEventOccurred into board actions, once per
     * logicUpdate, which clears the flags afterwards.
     */
    private void handlePointerInput() {
        int slotX;
        int index;
        int originX;
        int originY;
        int slotY;
        // The three branches are exclusive and checked in priority order: pressed, then
        // dragging, then confirmed. Only one of them acts per call.
        if(this.pointerPressed) {
            // Board origin on screen, the same formula doDraw uses, so touch hits line up with the
            // drawn slots.
            originX = -(this.cameraX >> 7) + (Toolkit.getScreenWidth() >> 1) - areaOffsets[Map.smSelectedArea][0];
            originY = -(this.cameraY >> 7) + (Toolkit.getScreenHeight() >> 1) - areaOffsets[Map.smSelectedArea][1];
            switch(this.areaState2) {
                case 0:
                    // heldRectangle tracks which layout rectangle is held: 1 for rectangle 4 and 2
                    // for rectangle 6. A slot can still be picked in the same pass; a slot hit
                    // sets hasSpecialState, which canSelectSlot reads.
                    if(this.heldRectangle == 0) {
                        if(this.lastPointerX >= this.mMenuLayout.getLayoutCoordinate(4, 0) && this.lastPointerX <= this.mMenuLayout.getLayoutCoordinate(4, 0) + this.mMenuLayout.getLayoutCoordinate(4, 2) && this.lastPointerY >= this.mMenuLayout.getLayoutCoordinate(4, 1) && this.lastPointerY <= this.mMenuLayout.getLayoutCoordinate(4, 1) + this.mMenuLayout.getLayoutCoordinate(4, 3)) {
                            this.heldRectangle = 1;
                            this.buttonPressed = true;
                        } else if(Game.smBoardGameTutorials[11] && this.lastPointerX >= this.mMenuLayout.getLayoutCoordinate(6, 0) && this.lastPointerX <= this.mMenuLayout.getLayoutCoordinate(6, 0) + this.mMenuLayout.getLayoutCoordinate(6, 2) && this.lastPointerY >= this.mMenuLayout.getLayoutCoordinate(6, 1) && this.lastPointerY <= this.mMenuLayout.getLayoutCoordinate(6, 1) + this.mMenuLayout.getLayoutCoordinate(6, 3)) {
                            this.mHudGraphics[3].setAnimationFrame(1);
                            this.heldRectangle = 2;
                        }

                        this.hasSpecialState = false;
                        this.displayGain = 0;

                        for(index = 0; index < Game.smAreaSlotTowers[Map.smSelectedArea].length; ++index) {
                            if(Game.smAreaSlotTowers[Map.smSelectedArea][index] != -1) {
                                // slot positions hold x in the upper bits and y in the lower 10 bits
                                slotX = this.slotPositions[index] >> 10;
                                int slotOffsetY = this.slotPositions[index] - (slotX << 10);
                                slotX = originX + slotX;
                                slotY = originY + slotOffsetY;
                                // A slot is hit within 37 px horizontally and 28 px vertically of
                                // its point.
                                if(this.lastPointerX >= slotX - 37 && this.lastPointerX <= slotX + 37 && this.lastPointerY >= slotY - 28 && this.lastPointerY <= slotY + 28) {
                                    this.hasSpecialState = true;
                                    if(this.selectedSlot != index) {
                                        this.selectedSlot = index;
                                    }

                                    this.updateTowerRelations();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                case 6:
                case 12:
                    // Tower lists: touching one of the four tower boxes (layout rectangles 12 to
                    // 15) selects that type and sets the confirm frame to show whether it can be
                    // used.
                    index = 0;

                    while(index < 4) {
                        if(Utils.intersectsRectangle(this.lastPointerX, this.lastPointerY, this.mMenuLayout.getLayoutCoordinate(index + 12, 0), this.mMenuLayout.getLayoutCoordinate(index + 12, 1), this.mMenuLayout.getLayoutCoordinate(index + 12, 2), this.mMenuLayout.getLayoutCoordinate(index + 12, 3))) {
                            // In state 2, type 3 is refused while canUpgradeTower is set, and
                            // banned or unusable types are refused too; states 6 and 12 only need
                            // the type to be usable.
                            if(this.areaState2 == 2) {
                                if(index != 3 || !this.canUpgradeTower) {
                                    if(Game.smAreaBannedTowers[Map.smSelectedArea][index] > 0 || !GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, index)) {
                                        this.setButtonFrame(1, 2);
                                    } else {
                                        this.setButtonFrame(1, 0);
                                    }
                                } else {
                                    this.setButtonFrame(1, 2);
                                }
                            } else if(!GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, index)) {
                                this.setButtonFrame(1, 2);
                            } else {
                                this.setButtonFrame(1, 0);
                            }

                            if(!this.buttons[1].isButtonActive()) {
                                this.setButtonState(1, 3);
                                this.setButtonState(3, 3);
                            }

                            smSelectedTowerType = index;
                            break;
                        }

                        ++index;
                    }
                    break;
                case 3:
                    // Placement ignores touches until the drop animation of the last placement has
                    // finished.
                    if(this.fadeTimer <= 0) {
                        index = 0;

                        while(index < Game.smAreaSlotUpgrades[Map.smSelectedArea].length) {
                            if(Game.smAreaSlotUpgrades[Map.smSelectedArea][index] != -1) {
                                slotX = this.slotPositions[index] >> 10;
                                slotY = this.slotPositions[index] - (slotX << 10);
                                slotX = originX + slotX;
                                int slotScreenY = originY + slotY;
                                if(this.lastPointerX >= slotX - 37 && this.lastPointerX <= slotX + 37) {
                                    if(this.lastPointerY >= slotScreenY - 28 && this.lastPointerY <= slotScreenY + 28) {
                                        if(!this.buttons[1].isButtonActive()) {
                                            this.setButtonState(1, 3);
                                            this.setButtonState(2, 3);
                                        }

                                        // The preview is rebuilt only when the touch lands on a
                                        // different slot.
                                        if(this.selectedSlot != index) {
                                            this.selectedSlot = index;
                                            this.updateTowerRelations();
                                            this.updateSelectionButtons();
                                        }
                                        break;
                                    }
                                }
                            }

                            ++index;
                        }
                    }
                    break;
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                case 26:
                    // The other slot-picking states only move the cursor and update the confirm
                    // frame.
                    index = 0;

                    while(index < Game.smAreaSlotUpgrades[Map.smSelectedArea].length) {
                        if(Game.smAreaSlotUpgrades[Map.smSelectedArea][index] != -1) {
                            slotX = this.slotPositions[index] >> 10;
                            int slotOffsetY = this.slotPositions[index] - (slotX << 10);
                            if(this.lastPointerX >= originX + slotX - 37 && this.lastPointerX <= slotX + originX + 37 && this.lastPointerY >= originY + slotOffsetY - 28 && this.lastPointerY <= slotOffsetY + originY + 28) {
                                if(this.selectedSlot != index) {
                                    this.selectedSlot = index;
                                }

                                this.updateSelectionButtons();
                                if(!this.buttons[1].isButtonActive()) {
                                    this.setButtonState(1, 3);
                                    this.setButtonState(3, 3);
                                }
                                break;
                            }
                        }

                        ++index;
                    }
            }
        } else if(this.isDragging) {
            if(this.heldRectangle == 1) {
                // While dragging, moving off the held rectangle drops the hold (heldRectangle 0), so
                // a later confirm does nothing.
                if(this.lastPointerX < this.mMenuLayout.getLayoutCoordinate(4, 0) || this.lastPointerX > this.mMenuLayout.getLayoutCoordinate(4, 0) + this.mMenuLayout.getLayoutCoordinate(4, 2) || this.lastPointerY < this.mMenuLayout.getLayoutCoordinate(4, 1) || this.lastPointerY > this.mMenuLayout.getLayoutCoordinate(4, 1) + this.mMenuLayout.getLayoutCoordinate(4, 3)) {
                    this.heldRectangle = 0;
                }
            } else if(this.heldRectangle == 2) {
                if(this.lastPointerX < this.mMenuLayout.getLayoutCoordinate(6, 0) || this.lastPointerX > this.mMenuLayout.getLayoutCoordinate(6, 0) + this.mMenuLayout.getLayoutCoordinate(6, 2) || this.lastPointerY < this.mMenuLayout.getLayoutCoordinate(6, 1) || this.lastPointerY > this.mMenuLayout.getLayoutCoordinate(6, 1) + this.mMenuLayout.getLayoutCoordinate(6, 3)) {
                    this.heldRectangle = 0;
                    this.mHudGraphics[3].setAnimationFrame(0);
                }
            } else {
                // Dragging the board: the camera start in whole pixels plus the finger movement is
                // clamped and stored back in camera units.
                originX = this.dragStartCameraX + (this.lastTouchX - this.touchStartX);
                originX = clampScrollX(originX);
                originY = this.dragStartCameraY + (this.lastTouchY - this.touchStartY);
                originY = clampScrollY(originY);
                this.cameraX = originX;
                this.cameraY = originY;
            }
        } else if(this.buttonConfirmed) {
            switch(this.areaState2) {
                case 0:
                    if(this.heldRectangle == 1) {
                        this.areaBoardMode = 1;
                    } else if(Game.smBoardGameTutorials[11] && this.heldRectangle == 2) {
                        this.areaBoardMode = 20;
                    }

                    this.mHudGraphics[3].setAnimationFrame(0);
            }

            // heldRectangle is cleared on every confirm, whatever the state, so a hold never carries
            // over to the next press.
            this.heldRectangle = 0;
        }

    }

    /**
     * Adds scoreChange to the area score (never below 0), stores the medal tier at index area + 5
     * (0 none to 3 gold), then starts a roll or resets the display. With amount above 0 the change
     * joins the running roll, whose length and remaining time both grow by amount up to 1500 ms,
     * and maxBuilds sets the delay. Otherwise the display jumps to the real score and markers are
     * cleared.
     */
    public void addRollingScore(int scoreChange, int amount, int maxBuilds) {
        Game.smAreaHappinessScore[Map.smSelectedArea] += scoreChange;
        if(Game.smAreaHappinessScore[Map.smSelectedArea] < 0) {
            Game.smAreaHappinessScore[Map.smSelectedArea] = 0;
        }
        Game.smAreaHappinessScore[Map.smSelectedArea + 5] = 0;
        if(Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get3rdHappinessMilestone()) {
            Game.smAreaHappinessScore[Map.smSelectedArea + 5] = 3;
        } else if(Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone()) {
            Game.smAreaHappinessScore[Map.smSelectedArea + 5] = 2;
        } else if(Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get1stHappinessMilestone()) {
            Game.smAreaHappinessScore[Map.smSelectedArea + 5] = 1;
        }

        if(amount > 0) {
            // A loss that brought the score to 0 is not added to the roll.
            if(scoreChange >= 0 || Game.smAreaHappinessScore[Map.smSelectedArea] > 0) {
                this.happinessGain += scoreChange;
            }

            this.displayGain = this.happinessGain;
            if(this.bonusMode < 0) {
                this.bonusMode = 0;
            }

            this.bonusMode += amount;
            if(this.bonusMode > 1500) {
                this.bonusMode = 1500;
            }

            this.dialogTimer += amount;
            if(this.dialogTimer > 1500) {
                this.dialogTimer = 1500;
            }

            this.mMaxBuilds = maxBuilds;
        } else {
            this.displayScore = Game.smAreaHappinessScore[Map.smSelectedArea];
            this.displayGain = 0;
            this.happinessGain = 0;
            this.bonusMode = 0;
            this.mTowerRelationArray = new byte[this.mAreaWidth * this.mAreaHeight];
            this.mTowerRelationWrongGroundArray = new boolean[this.mAreaWidth * this.mAreaHeight];
        }

    }

    /**
     * Closes an open ticker and skips a running character dialogue.
     */
    public void closeTutorial() {
        if (this.tickers != null && this.tickers.getState() > -2) {
            this.tickers.close();
        }

        if (!this.characterInfo.isCharacterInfoScreenEnded()) {
            this.characterInfo.skipCharacterSession();
        }

    }

    /**
     * Line of the discard animation, 1/16 of the screen height above the bottom.
     */
    private static final int BOTTOM_MESSAGE_Y = Toolkit.getScreenHeight() - (Toolkit.getScreenHeight() >> 4);
    private static final int STAR_SPRITE_Y = Toolkit.getScreenHeight() * 31 / 100;
    /**
     * Upgrade bits given to the tower being placed, built on entering state 3.
     */
    private byte selectedUpgrade;
    private int mCounter;
    private int mSelection;
    private int mLastState;

    /**
     * Draws everything.
     */
    public void doDraw(Graphics g) {
        // Nothing is drawn before load step 8 or during a retry.
        if (mAreaRetry || !active) {
            return;
        }

        // cameraX and cameraY carry 7 fraction bits, so >> 7 gives whole pixels. For
        // example, 1280 >> 7 = 10. The camera point is centred on screen and shifted by the
        // current area's board offset.
        int cameraVisualTilePosX = -(cameraX >> 7) + (Toolkit.getScreenWidth() >> 1) - areaOffsets[Map.smSelectedArea][0];
        int cameraVisualTilePosY = -(cameraY >> 7) + (Toolkit.getScreenHeight() >> 1) - areaOffsets[Map.smSelectedArea][1];
        // a slot position holds x above the low 10 bits and y in them
        int visualTileSelectedX = slotPositions[selectedSlot] >> 10;
        int visualTileSelectedY = slotPositions[selectedSlot] - (visualTileSelectedX << 10);
        if (!characterTalking
                && areaState2 != 20
                && areaState2 != 8
                && areaState2 != 13
                && areaState2 != 7
                && !isCharacterTalking()) {
            isTickerActive();
        }
        // The background is placed relative to the slot in the middle of the grid.
        int centerSlot = (mAreaHeight >> 1) * mAreaWidth + (mAreaWidth >> 1);
        int centerTileX = slotPositions[centerSlot] >> 10;
        int centerTileY = slotPositions[centerSlot] - (centerTileX << 10);
        int backgroundX = centerTileX + cameraVisualTilePosX - 26;
        int backgroundY = centerTileY + cameraVisualTilePosY - 6;

        // The screen is cleared to black before the board is drawn.
        g.setColor(0);
        g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        if (backgroundSprite != null) {
            backgroundSprite.draw(g, backgroundX + areaOffsets[Map.smSelectedArea][0], backgroundY + areaOffsets[Map.smSelectedArea][1]);
        }
        // Land under every slot that has a tile, using its sprite index from mSlotOffsets.
        for (int i = 0; i < slotPositions.length; i++) {
            if (mSlotOffsets[i] != -1) {
                int visualTileX = slotPositions[i] >> 10;
                int visualTileY = slotPositions[i] - (visualTileX << 10);
                effectSprites[mSlotOffsets[i]].draw(g, visualTileX + cameraVisualTilePosX, visualTileY + cameraVisualTilePosY);
            }
        }

        // marker on the selected slot
        if (areaState2 == 4 || areaState2 == 11) {
            // In the slot-picking states slotSprites[1] marks a cursor slot the confirm check
            // would refuse and slotSprites[0] one it would accept; rundown (14) always uses sprite
            // 1 and states 6, 12 and inspection sprite 0.
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] <= 0
                    || Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] != -1) {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            } else {
                slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        } else if (areaState2 == 10 || areaState2 == 5) {
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0) {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            } else {
                slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        } else if (areaState2 == 3) {
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0) {
                if (smSelectedTowerType == 3 && Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] != 5) {
                    slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                } else {
                    slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                }
            } else {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        } else if (areaState2 == 9) {
            if (direction != -1) {
                int visualTileDirectionX = slotPositions[direction] >> 10;
                int visualTileDirectionY = slotPositions[direction] - (visualTileDirectionX << 10);
                slotSprites[0].draw(cameraVisualTilePosX + visualTileDirectionX, cameraVisualTilePosY + visualTileDirectionY);
                if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0
                        && (Game.smAreaSlotTowers[Map.smSelectedArea][direction] != 3
                        || Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] == 5)) {
                    slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                } else {
                    slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                }
            } else if (Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] == -1) {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            } else {
                slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        } else if (areaState2 == 14) {
            slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
        } else if (areaState2 == 6 || areaState2 == 12 || (areaState2 == 0 && hasSpecialState)) {
            slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
        } else if (areaState2 == 26) {
            if (Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] == -1) {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            } else {
                slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        }

        // While placing, inspecting or renovating, slots with a bonus marker (3 or more) get
        // sprite 0 and slots with a loss marker (1 or 2) sprite 1.
        if (areaState2 == 3 || areaState2 == 15 || areaState2 == 26) {
            for (int i = 0; i < mTowerRelationArray.length; i++) {
                int visualTileX = slotPositions[i] >> 10;
                int visualTileY = slotPositions[i] - (visualTileX << 10);
                if (mTowerRelationArray[i] >= 3) {
                    slotSprites[0].draw(cameraVisualTilePosX + visualTileX, cameraVisualTilePosY + visualTileY);
                } else if (mTowerRelationArray[i] == 1 || mTowerRelationArray[i] == 2) {
                    slotSprites[1].draw(cameraVisualTilePosX + visualTileX, cameraVisualTilePosY + visualTileY);
                }
            }
        }

        // Towers go in slot order, so later rows are drawn over earlier ones. The tower picked up
        // in a move is left out of its own slot, and the renovated tower is drawn lifted and
        // bobbing.
        for (int slotId = 0; slotId < Game.smAreaSlotTowers[Map.smSelectedArea].length; slotId++) {
            int visualTileX = slotPositions[slotId] >> 10;
            int visualTileY = slotPositions[slotId] - (visualTileX << 10);
            if (Game.smAreaSlotTowers[Map.smSelectedArea][slotId] != -1) {
                // false when the tower is drawn lifted instead of in place
                boolean tower_regular = true;
                if (areaState2 == 9) {
                    if (slotId == direction) {
                        tower_regular = false;
                    }
                } else if (areaState2 == 26 && selectedSlot == slotId) {
                    drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][slotId],
                            Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slotId],
                            cameraVisualTilePosX + visualTileSelectedX,
                            bobOffset + (cameraVisualTilePosY + visualTileSelectedY),
                            true, false, false, true);
                    tower_regular = false;
                }
                if (tower_regular) {
                    drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][slotId],
                            Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slotId],
                            cameraVisualTilePosX + visualTileX,
                            cameraVisualTilePosY + visualTileY,
                            false, false, false, true);
                }
            }
            // the tower being placed or moved is drawn lifted over the selected slot
            if (visualTileSelectedX == visualTileX
                    && visualTileSelectedY == visualTileY) {
                if (areaState2 == 3) {
                    drawTower(smSelectedTowerType,
                            selectedUpgrade,
                            cameraVisualTilePosX + visualTileSelectedX,
                            bobOffset + (cameraVisualTilePosY + visualTileSelectedY),
                            true, false, false, true);
                } else if (areaState2 == 9 && direction != -1 && selectedSlot == slotId) {
                    drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][direction],
                            Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][direction],
                            cameraVisualTilePosX + visualTileSelectedX,
                            bobOffset + (cameraVisualTilePosY + visualTileSelectedY),
                            true, false, false, true);
                }
            }
        }
        // When slots can be selected the panel goes here, under the effects and markers.
        if (canSelectSlot()) {
            drawHappinessPanel(g);
        }
        characterTalking = false;
        // Slot effects: each pair in attackEffects is (elapsed ms, sprite id) and the slot is
        // index / 2.
        for (int effectIndex = 0; effectIndex < attackEffects.length; effectIndex += 2) {
            if (attackEffects[effectIndex] > 0) {
                boolean animated = false;
                int visualTileAttackX = slotPositions[effectIndex / 2] >> 10;
                int visualTileAttackY = slotPositions[effectIndex / 2] - (visualTileAttackX << 10);

                mRelationGraphics[2].setElapsedTime(attackEffects[effectIndex]);
                mRelationGraphics[2].draw(cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                if (attackEffects[effectIndex + 1] == 1) {
                    mRelationGraphics[4].setElapsedTime(attackEffects[effectIndex]);
                    mRelationGraphics[4].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                } else if (attackEffects[effectIndex + 1] == 2) {
                    effectSprites[1].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[19].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[19].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                } else if (attackEffects[effectIndex + 1] == 3) {
                    effectSprites[mCardIndex].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[20].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[20].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                } else if (attackEffects[effectIndex + 1] == 4) {
                    effectSprites[mCardIndex].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[21].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[21].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                } else if (attackEffects[effectIndex + 1] == 5) {
                    effectSprites[mCardIndex].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[22].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[22].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                } else if (attackEffects[effectIndex + 1] == 6) {
                    effectSprites[mCardIndex].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[23].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[23].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                }
                if (animated) {
                    // redraw the neighbouring towers over the effect
                    int rightSlot = effectIndex / 2 + 1;
                    if (rightSlot < mAreaWidth * mAreaHeight
                            && rightSlot / mAreaWidth == effectIndex / mAreaWidth
                            && Game.smAreaSlotTowers[Map.smSelectedArea][rightSlot] != -1) {
                        int towerX = slotPositions[rightSlot] >> 10;
                        int towerY = slotPositions[rightSlot] - (towerX << 10);
                        drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][rightSlot], Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][rightSlot], towerX + cameraVisualTilePosX, towerY + cameraVisualTilePosY, false, false, false, true);
                    }
                    int belowSlot = effectIndex / 2 + mAreaWidth;
                    if (belowSlot < mAreaWidth * mAreaHeight
                            && Game.smAreaSlotTowers[Map.smSelectedArea][belowSlot] != -1) {
                        int towerX = slotPositions[belowSlot] >> 10;
                        int towerY = slotPositions[belowSlot] - (towerX << 10);
                        drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][belowSlot], Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][belowSlot], towerX + cameraVisualTilePosX, towerY + cameraVisualTilePosY, false, false, false, true);
                    }
                    int belowRightSlot = effectIndex / 2 + mAreaWidth + 1;
                    if (belowRightSlot < mAreaWidth * mAreaHeight
                            && Game.smAreaSlotTowers[Map.smSelectedArea][belowRightSlot] != -1) {
                        int towerX = slotPositions[belowRightSlot] >> 10;
                        int towerY = slotPositions[belowRightSlot] - (towerX << 10);
                        drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][belowRightSlot], Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][belowRightSlot], towerX + cameraVisualTilePosX, towerY + cameraVisualTilePosY, false, false, false, true);
                    }
                    int nextSlot = effectIndex / 2 + 1;
                    if (nextSlot < mAreaWidth * mAreaHeight
                            && Game.smAreaSlotTowers[Map.smSelectedArea][nextSlot] != -1) {
                        int towerX = slotPositions[nextSlot] >> 10;
                        int towerY = slotPositions[nextSlot] - (towerX << 10);
                        drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][nextSlot], Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][nextSlot], towerX + cameraVisualTilePosX, towerY + cameraVisualTilePosY, false, false, false, true);
                    }
                }
            }
        }

        // Overlays for the current state, on top of the board.
        switch (areaState2) {
            case 0:
                drawHud(g);
                break;

            case 1:
                if (actionCooldown <= 0 && fadeTimer <= 0) {
                    // The fade darkens the board behind the dialog, driven by mCardMenuTime
                    // against a 900 limit.
                    Game.fadeToColor(0, mCardMenuTime, 900, g);
                    mHudGraphics[14].draw(mMenuLayout.getLayoutCoordinate(34, 4), mMenuLayout.getLayoutCoordinate(34, 5));
                    if (mCardCategoryName != null) {
                        Game.smMenusFont.drawString(g, mCardCategoryName, mMenuLayout.getLayoutCoordinate(30, 4),
                                mMenuLayout.getLayoutCoordinate(30, 5) - (Game.smMenusFont.getHeight() >> 1), 17);
                    }
                    mHudGraphics[16].draw(mMenuLayout.getLayoutCoordinate(31, 4), mMenuLayout.getLayoutCoordinate(31, 5));
                    int selectionY = cardMenu.getSelectedItemY() + (cardMenu.getSelectedItemH() >> 1);
                    mHudGraphics[17].draw(MenuLayout.HALF_SCREEN_X, selectionY);
                    cardMenu.doDraw(g);
                    actionMenu.doDraw(g);
                    break;
                }
                // While the card view animates in or out, only the draw animation is shown.
                mHudGraphics[2].draw(mMenuLayout.getLayoutCoordinate(4, 4), mMenuLayout.getLayoutCoordinate(4, 5));
                break;

            case 2:
            case 6:
            case 12:
                // Tower list panel, moved down by scrollOffset while it slides; the border piece
                // is tiled across the screen width.
                drawWhiteBackground(g,
                        mMenuLayout.getLayoutCoordinate(16, 0), mMenuLayout.getLayoutCoordinate(16, 1) + scrollOffset,
                        mMenuLayout.getLayoutCoordinate(16, 2), mMenuLayout.getLayoutCoordinate(16, 3),
                        true);
                if (mHudGraphics[15] != null) {
                    for (int h = 0; h < Toolkit.getScreenWidth(); h += mHudGraphics[15].getWidth()) {
                        mHudGraphics[15].draw(h, mMenuLayout.getLayoutCoordinate(16, 1) + scrollOffset);
                    }
                }
                for (byte i = 0; i < 4; i += 1) {
                    if (GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, i)) {
                        if (areaState2 == 2) {
                            byte towerUpgrade = Game.smTowerUpgrades[Map.smSelectedArea][i];
                            int towerLeftX = mMenuLayout.getLayoutCoordinate(i + 12, 4);
                            int towerLeftY = mMenuLayout.getLayoutCoordinate(i + 12, 5);
                            drawTower(i + 0, towerUpgrade, towerLeftX, scrollOffset + towerLeftY, false, true, i == smSelectedTowerType, true);
                            // Banned towers, and tower 3 once canUpgradeTower is set, get the
                            // sprite 18 overlay on top.
                            if (Game.smAreaBannedTowers[Map.smSelectedArea][i] > 0 || (canUpgradeTower && i == 3)) {
                                mHudGraphics[18].draw(mMenuLayout.getLayoutCoordinate(i + 12, 4), mMenuLayout.getLayoutCoordinate(i + 12, 5) + scrollOffset);
                            }
                        } else {
                            mHudGraphics[i + 9].draw(mMenuLayout.getLayoutCoordinate(i + 12, 4), mMenuLayout.getLayoutCoordinate(i + 12, 5) + scrollOffset);
                        }
                    } else if (areaState2 == 2) {
                        byte towerUpgrade = Game.smTowerUpgrades[Map.smSelectedArea][i];
                        int towerLeftX = mMenuLayout.getLayoutCoordinate(i + 12, 4);
                        int towerLeftY = mMenuLayout.getLayoutCoordinate(i + 12, 5);
                        drawTower(i + 0, towerUpgrade, towerLeftX, scrollOffset + towerLeftY, false, true, i == smSelectedTowerType, false);
                    } else {
                        mHudGraphics[i + 9].draw(mMenuLayout.getLayoutCoordinate(i + 12, 4), mMenuLayout.getLayoutCoordinate(i + 12, 5) + scrollOffset);
                        mHudGraphics[18].draw(mMenuLayout.getLayoutCoordinate(i + 12, 4), mMenuLayout.getLayoutCoordinate(i + 12, 5) + scrollOffset);
                    }
                }
                break;

            // Drop animation over the slot just built on.
            case 3:
                if (fadeTimer > 0) {
                    mRelationGraphics[3].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                    mRelationGraphics[4].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                }
                break;

            case 14:
                if (animationLength >= 2200) {
                    mRelationGraphics[3].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                }
                break;

            // Power-up card animation at the centre of the screen.
            case 16:
                cardGraphics[0].draw(Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
                break;

            case 18:
                // Until mEndDelay runs out, the tower relations are drawn instead of the star
                // screen.
                if (mEndDelay <= 0) {
                    if (mDialogMenu != null) {
                        if (animationLength == 0) {
                            drawWhiteBackground(g, 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), true);
                            if (textBox == null || textBox.getState() != 2) {
                                drawTitle(g, headerText);
                                mDialogMenu.doDraw(g);
                            }
                        }
                        if (textBox == null) {
                            cursorSprite.draw(Toolkit.getScreenWidth() >> 1, STAR_SPRITE_Y);
                        }
                    }
                    break;
                }
                drawTowerRelations(cameraVisualTilePosX, cameraVisualTilePosY);
                break;

            // Discard animation near the bottom edge, over the HUD.
            case 21:
                drawHud(g);
                mHudGraphics[4].draw(Toolkit.getScreenWidth() >> 1, BOTTOM_MESSAGE_Y);
                break;

            case 22:
            case 23:
                drawHud(g);
                mHudGraphics[2].draw(mMenuLayout.getLayoutCoordinate(4, 4), mMenuLayout.getLayoutCoordinate(4, 5));
                break;

            case 27:
                // the frame's middle piece is tiled between its top and bottom pieces
                g.setClip(buttonLayout.getLayoutCoordinate(0, 0), buttonLayout.getLayoutCoordinate(0, 1) + borderSprites[2].getHeight(),
                        buttonLayout.getLayoutCoordinate(0, 2), buttonLayout.getLayoutCoordinate(0, 3) - (borderSprites[2].getHeight() << 1));
                for (int y = buttonLayout.getLayoutCoordinate(0, 1);
                        y < buttonLayout.getLayoutCoordinate(0, 1) + buttonLayout.getLayoutCoordinate(0, 3);
                        y += borderSprites[1].getHeight()) {
                    borderSprites[1].draw(g, buttonLayout.getLayoutCoordinate(0, 4), y);
                }
                g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                borderSprites[2].draw(g, buttonLayout.getLayoutCoordinate(0, 4), buttonLayout.getLayoutCoordinate(0, 1));
                borderSprites[0].draw(g, buttonLayout.getLayoutCoordinate(0, 4),
                        buttonLayout.getLayoutCoordinate(0, 1) + buttonLayout.getLayoutCoordinate(0, 3));
                borderSprites[3].draw(g, buttonLayout.getLayoutCoordinate(2, 4), buttonLayout.getLayoutCoordinate(2, 5));
                Game.smTitleFont.drawStringClipped(g, areaKey, buttonLayout.getLayoutCoordinate(2, 4),
                        buttonLayout.getLayoutCoordinate(2, 5) - (Game.smTitleFont.getHeight() >> 1), 17,
                        buttonLayout.getLayoutCoordinate(2, 2));
                for (byte i = 0; i < mToolButtons.length; i += 1) {
                    if (mToolButtons[i].isButtonActive()) {
                        mToolButtons[i].doDraw(g);
                    }
                }
                break;

            default:
                break;
        }

        // Relation markers for the states that show a score preview.
        if (areaState2 == 9
                || areaState2 == 4
                || areaState2 == 5
                || areaState2 == 11
                || areaState2 == 10
                || areaState2 == 3
                || areaState2 == 26
                || hasSpecialState) {
            drawTowerRelations(cameraVisualTilePosX, cameraVisualTilePosY);
        }
        // During placement and inspection the panel is drawn on top of the markers.
        if (!canSelectSlot()) {
            drawHappinessPanel(g);
        }
        if (areaState2 == 7
                || areaState2 == 8
                || areaState2 == 13
                || areaState2 == 20) {
            towerControl.doDraw(g);
        }
        tickers.doDraw(g);
        for (byte i = 0; i < buttons.length; i += 1) {
            if (buttons[i].isButtonActive()) {
                buttons[i].doDraw(g);
            }
        }

        characterInfo.doDraw(g);
        // An open text box is drawn last, over a darkening fade that follows the box's timer.
        if (textBox != null) {
            Game.fadeToColor(0, textBox.getTime(), 900, g);
            textBox.doDraw(g);
        }
    }

    /**
     * Draws a three-piece slab shadow_width wide and centred on centerX, with text centred on it;
     * messageClosing switches all three pieces to frame 1.
     */
    public void drawSlab(Graphics g, String text, int centerX, int top, int shadow_width, boolean messageClosing) {
        // pick the frame of the three slab pieces by state
        if (messageClosing) {
            mShadowSprites[0].setAnimationFrame(1);
            mShadowSprites[1].setAnimationFrame(1);
            mShadowSprites[2].setAnimationFrame(1);
        } else {
            mShadowSprites[0].setAnimationFrame(0);
            mShadowSprites[1].setAnimationFrame(0);
            mShadowSprites[2].setAnimationFrame(0);
        }
        int h = centerX - (shadow_width >> 1);
        mShadowSprites[0].draw(h, top);
        // clip so the tiled middle piece stays inside the slab's width
        g.setClip(h, 0, shadow_width, Toolkit.getScreenHeight());
        // repeat the middle piece across the slab
        for (int i = h; i <= (h + shadow_width) - mShadowSprites[2].getPivotX(); i += mShadowSprites[1].getWidth()) {
            mShadowSprites[1].draw(i, top);
        }
        g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        mShadowSprites[2].draw(h + shadow_width, top);
        Game.smMenusFont.drawString(g, text, centerX, top - (Game.smMenusFont.getHeight() >> 1), 17);
    }

    private int animFrame;
    /**
     * Draws the title background and the title text, clipped to 192 px, at layout rectangle 1.
     */
    public void drawTitle(Graphics g, String title)
    {
        mHappinessBarGraphics[8].draw(mMenuLayout.getLayoutCoordinate(1, 4), mMenuLayout.getLayoutCoordinate(1, 5));
        Game.smTitleFont.drawStringClipped(g, title, mMenuLayout.getLayoutCoordinate(1, 4), mMenuLayout.getLayoutCoordinate(1, 5)-(Game.smTitleFont.getHeight()>>1),
                           Graphics.HCENTER|Graphics.TOP, 192);
    }
    /**
     * Draws one tower from layered sprites: shadow (the float shadow when hasTopUpgrade), base,
     * then one layer per upgrade bit. drawSelectBox adds the list box behind it, frame 1 when
     * selected. With removeSpecial false, types 2 and 3 draw a single HUD sprite instead. A lock
     * is added when the type is available in the area but not unlocked.
     */
    public void drawTower(int towerType, byte upgradeFlags, int destX, int destY, boolean hasTopUpgrade, boolean drawSelectBox, boolean boxSelected, boolean removeSpecial)
    {
        if(drawSelectBox)
        {
            if(boxSelected)
            {
                mHudGraphics[5].setAnimationFrame(1);
            }
            else
            {
                mHudGraphics[5].setAnimationFrame(0);
            }
            mHudGraphics[5].draw(destX, destY);
        }
        if(!removeSpecial)
        {
            if(towerType == 2)
            {
                mHudGraphics[7].draw(destX, destY);
                return;
            }
            if(towerType == 3)
            {
                mHudGraphics[8].draw(destX, destY);
                return;
            }
        }
        // each tower type owns six consecutive sprites
        int baseIndex = towerType * 6 + 0;
        int flag4Index = towerType * 6 + 1;
        int flag8Index = towerType * 6 + 2;
        int flag1Index = towerType * 6 + 3;
        int flag1And2Index = towerType * 6 + 4;
        if(hasTopUpgrade)
        {
            smTowerGraphics[24].draw(destX - bobOffset, destY);
        } else
        {
            smTowerGraphics[towerType * 6 + 5].draw(destX, destY);
        }
        smTowerGraphics[baseIndex].draw(destX, destY);
        // Bit 8 adds the layer at +2 and bit 4 the one at +1; bit 1 adds +3, or +4 when bit 2 is
        // also set.
        if((upgradeFlags & 8) != 0)
        {
            smTowerGraphics[flag8Index].draw(destX, destY);
        }
        if((upgradeFlags & 4) != 0)
        {
            smTowerGraphics[flag4Index].draw(destX, destY);
        }
        if((upgradeFlags & 1) != 0)
        {
            if((upgradeFlags & 2) != 0)
            {
                smTowerGraphics[flag1And2Index].draw(destX, destY);
            } else
            {
                smTowerGraphics[flag1Index].draw(destX, destY);
            }
        }
        if(GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, towerType) && !GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, towerType))
        {
            mHudGraphics[6].draw(destX, destY);
        }
    }

    /**
     * Fills the rectangle with tiled sprite 13 or plain white, clipping so tiles stop at its
     * edges, then resets the clip.
     */
    public void drawWhiteBackground(Graphics g, int x, int y, int w, int h, boolean drawTexture)
    {
        g.setClip(x, y, w, h);
        if(drawTexture)
        {
            for(int yy = 0; yy < h; yy += mHudGraphics[13].getHeight())
            {
                for(int xx = 0; xx < w; xx += mHudGraphics[13].getWidth())
                {
                    mHudGraphics[13].draw(x + xx, y + yy);
                }
            }
        } else
        {
            g.setColor(0xffffff);
            g.fillRect(x, y, w, h);
        }
        g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
    }
    public int getSelectedSlotIndex()
    {
        return selectedSlot;
    }
    /**
     * Hit test of point (x, y) against the tower list box sprite placed at (px, py) around its
     * pivot.
     */
    public boolean intersectsTowerSelectionBox(int x, int y, int px, int py)
    {
        int w = mHudGraphics[5].getWidth();
        int h = mHudGraphics[5].getHeight();
        return Utils.intersectsRectangle(x, y, px - mHudGraphics[5].getPivotX(), py - mHudGraphics[5].getPivotY(), w, h);
    }
    /**
     * Whether a card action can be used now; the card view uses it to enable each action. Actions
     * without a rule here are always available.
     */
    public boolean isActionAvailable(byte actionType)
	{
		switch(actionType)
		{
		// Build: some tower type is available, unlocked and not banned.
		case 0:
		 for(byte buySlotType = 0; buySlotType < 4; buySlotType = (byte)(buySlotType + 1))
         {
           	if(GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, buySlotType) && GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, buySlotType) && Game.smAreaBannedTowers[Map.smSelectedArea][buySlotType] <= 0)
           	{
           		return true;
           	}
       }
		 break;
		// Unlock tower: some type is available but still locked.
		case 1:
			 for(byte buySlotType = 0; buySlotType < 4; buySlotType = (byte)(buySlotType + 1))
	         {
	           	if(GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, buySlotType) && !GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, buySlotType))
	           	{
	           		return true;
	           	}
	        }
			 
			 break;
		// Upgrade tower: some usable type still lacks one of upgrade bits 8, 4 or 2.
		case 2:
		case 14:
			for(byte upgradeType = 0; upgradeType < 4; upgradeType = (byte)(upgradeType + 1))
	        {
				if(GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, upgradeType) && ((Game.smTowerUpgrades[Map.smSelectedArea][upgradeType] & 8) == 0 || (Game.smTowerUpgrades[Map.smSelectedArea][upgradeType] & 4) == 0 || (Game.smTowerUpgrades[Map.smSelectedArea][upgradeType] & 2) == 0))
				{
					return true;
				}
			}
			break;
		// Unlock land: some slot still has locked land (0).
		case 3:
		case 12:
			for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; i++)
			{
				if(Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 0)
				{
					return true;
				}
			}
			break;
		// Upgrade land: some slot has usable land and no tower.
		case 4:
		case 13:
			for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; i++)
			{
				if(Game.smAreaSlotUpgrades[Map.smSelectedArea][i] > 0 && Game.smAreaSlotTowers[Map.smSelectedArea][i] == -1)
				{
					return true;
				}
			}
			break;
		// Move or renovate: at least one tower stands on the board.
		case 6:
		case 9:
			for(int i = 0; i < Game.smAreaSlotTowers[Map.smSelectedArea].length; i++)
			{
				if(Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1)
				{
					return true;
				}
			}
			break;
		// The paid shop actions need enough score to pay: 300 and 500.
		case 20:	
			if(Game.smAreaHappinessScore[Map.smSelectedArea] >= 300)
			{
				return true;
			}
			break;
		case 21:
			if(Game.smAreaHappinessScore[Map.smSelectedArea] >= 500)
			{
				return true;
			}
			break;
		default:
			 return true;
		}
		 return false;
		}

	/**
	 * True while the character info screen has not ended; false when there is none.
	 */
	public boolean isCharacterTalking()
	{
	    return characterInfo == null ? false : !characterInfo.isCharacterInfoScreenEnded();
	}

	/**
	 * True with an open text box or an activated character screen.
	 */
	public boolean isPopUpActive()
	{
	    return textBox != null || characterInfo != null && characterInfo.isCharacterInfoScreenActivated();
	}

	public boolean isTickerActive()
	{
	    return tickers == null ? false : tickers.getState() != -3;
	}

	public boolean isTickerOpen()
	{
	    return tickers == null ? false : tickers.getState() == 0 || tickers.getState() == 1;
	}
	/**
	 * Routes a key event to whatever owns input, in order: text box, character screen, card menu
	 * or tower control, end dialog, then the board's own key bits. type 0 is a press and 1 a
	 * release; type 3 also stores the code in pendingKeyEvent.
	 */
	public void keyEventOccurred(int keyCode, int type)
    {
        if(active && !mAreaRetry)
        {
            if(type == 3)
            {
                // For event type 3, the raw key code is stored in pendingKeyEvent before any other
                // handling.
                pendingKeyEvent = keyCode;
            }
            if(textBox != null)
            {
                textBox.keyEventOccurred(keyCode, type);
                return;
            }
            // Fire closes an open info ticker and handling continues below.
            if(tickers.getState() >= 0 && tickers.getType() == 1 && Toolkit.getToolkitGameAction(keyCode) == 12)
            {
                tickers.close();
            }
            // While the character info screen is up it takes the input, and fire also marks a
            // press and stores a soft key in pendingKeyEvent, preferring soft key 1 when one exists.
            if(characterInfo.isCharacterInfoScreenActivated())
            {
                characterInfo.keyEventOccurred(keyCode, type);
                if(Toolkit.getToolkitGameAction(keyCode) == 12 && type == 0)
                {
                    heldKeys |= 0x10;
                    pressedKeys |= 0x10;
                    if(Toolkit.getSoftKey(1) != -1)
                    {
                        pendingKeyEvent = Toolkit.getSoftKey(1);
                    } else
                    {
                        pendingKeyEvent = Toolkit.getSoftKey(3);
                    }
                } else
                {
                    // 0xffffffef clears bit 0x10, the fire bit, while releasedKeys records it as
                    // released.
                    heldKeys &= 0xffffffef;
                    releasedKeys |= 0x10;
                }
                return;
            }
            // The card menu takes the key and the card view is refreshed; this branch does not
            // return, so the key bits below are also updated.
            if(areaState2 == 1)
            {
                cardMenu.keyEventOccurred(keyCode, type);
                updateCardDisplay();
            } else
            if((areaState2 == 7 || areaState2 == 8 || areaState2 == 13 || areaState2 == 20) && !isCharacterTalking())
            {
                towerControl.keyEventOccurred(keyCode, type);
                return;
            }
            // The end dialog also gets the key, and handling continues.
            if(areaState2 == 18 && mDialogMenu != null)
            {
                mDialogMenu.keyEventOccurred(keyCode, type);
            }
            // Presses set bits in heldKeys and pressedKeys; releases clear heldKeys and set
            // releasedKeys.
            if(type == 0 || type == 1)
            {
                int kc = 0;
                switch(Toolkit.getToolkitGameAction(keyCode))
                {
                case 11: // '\013'
                    kc = 1;
                    break;

                case 13: // '\r'
                    kc = 2;
                    break;

                case 9: // '\t'
                    kc = 4;
                    break;

                case 15: // '\017'
                    kc = 8;
                    break;

                case 12: // '\f'
                    // In state 18, fire stores 23 in pendingKeyEvent when the happiness score is below
                    // the first milestone, and 15 otherwise.
                    if(areaState2 == 18)
                    {
                        if(Game.smAreaHappinessScore[Map.smSelectedArea] < levelArea.get1stHappinessMilestone())
                        {
                            pendingKeyEvent = 23;
                        } else
                        {
                            pendingKeyEvent = 15;
                        }
                    }
                    kc = 16;
                    break;
                }
                if(type == 0)
                {
                    heldKeys |= kc;
                    pressedKeys |= kc;
                    // Raw codes 7 to 16 set bit keyCode - 7 of mEventCode; code 9 sets bit 2
                    // (value 4).
                    if(keyCode >= 7 && keyCode <= 16)
                    {
                        mEventCode |= 1 << keyCode - 7;
                    }
                    // Debug keys when cheats are on: 7 ends the turn on the next logicUpdate, 8
                    // adds 100, 14 runs card action 1 and 16 takes 200.
                    switch(keyCode)
                    {
                    case 7: // '\007'
                        if(Game.smCheatsEnabled)
                        {
                           mCheatTriggered = true;
                        }
                        break;

                    case 8: // '\b'
                        if(Game.smCheatsEnabled)
                        {
                            addRollingScore(100, 1500, 0);
                        }
                        break;

                    case 14: // '\016'
                        if(Game.smCheatsEnabled)
                        {
                            applyCardAction(1);
                        }
                        break;

                    case 16: // '\020'
                        if(Game.smCheatsEnabled)
                        {
                            addRollingScore(-200, 1500, 0);
                        }
                        break;
                    }
                } else
                {
                    // kc ^ 0xffffffff is every bit except kc, so only the released key is cleared.
                    heldKeys &= kc ^ 0xffffffff;
                    releasedKeys |= kc;
                    if(keyCode >= 7 && keyCode <= 16)
                    {
                        mEventCode &= (1 << keyCode - 7 ^ 0xffffffff);
                    }
                    // Any release clears accumulator.
                    accumulator = 0;
                }
            }
            return;
        }
    }

// Loading logic that sets up sprites, slot data, menus and tutorial state for each stage of an area.
// Members used here but declared in the other parts of this class:
//   private int applyCardAction(int i)
//   private void showMilestoneMessage()
//   private void refreshButtons()
//   public void addRollingScore(int i, int i1, int as)
//   public void resetButtons(boolean z)
//   public void setTutorial(int tutorialId)
    private static final int SLOT_OVERLAY_COUNT = 6;
    /**
     * Pause panel frame pieces shared by all instances: bottom, tiled middle, top and title
     * background.
     */
    private static SpriteObject[] borderSprites;



    private int loadStep;
    private byte dataFlag;
    private int towersBuilt;

    /**
     * Loads the area one step per call so the caller can spread loading over frames. Each step
     * relies on earlier ones: step 3 uses the data provider from step 0, step 4 the level from
     * step 3, and step 5 the arrays from step 4. The retry sequence in logicUpdate calls the same
     * steps.
     */
    public void load(int step) {
        if (step == 0) {
            this.loadStep = 0;
            this.areaState = 0;
            this.dataFlag = 0;
            this.dataProvider = new ToolkitDataProvider();
            this.areaState2 = 0;
            // A start mode becomes the first requested state; areaState2 is 0 here, so logicUpdate
            // runs the transition into it.
            if (this.mFadeAlpha != -1) {
                this.areaBoardMode = this.mFadeAlpha;
                // Starting in placement puts the cursor on the first unlocked empty slot;
                // hasUpgradeSlot stops step 5 from moving it.
                if (((this.areaBoardMode == 3) && (Game.smAreaSlotUpgrades[Map.smSelectedArea] != null))) {
                    for (int slot = 0; slot < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; slot++) {
                        if ((Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] > 0) && (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == -1)) {
                            selectedSlot = slot;
                            hasUpgradeSlot = true;
                            break;
                        }
                    }
                }
            } else {
                this.areaBoardMode = this.areaState2;
            }
            // No move in progress and no tower 3 restriction until a build card sets one.
            this.mDragSlot = -1;
            this.mFadeAlpha = -1;
            this.direction = -1;
            this.canUpgradeTower = false;
            // Tower names by type, used in the ban message of card action 16.
            this.mTowerNames = new String[4];
            this.mTowerNames[0] = Toolkit.getText(287);
            this.mTowerNames[1] = Toolkit.getText(288);
            this.mTowerNames[3] = Toolkit.getText(290);
            this.mTowerNames[2] = Toolkit.getText(289);
            if (!(
                    (GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, smSelectedTowerType))
            )) {
                smSelectedTowerType = 0;
            }
            // A fresh character screen and ticker are made on each load; unload releases them.
            this.characterInfo = new CharacterInfo();
            this.characterInfo.loadResources();
            this.characterInfo.uninstallCharacterInfoScreen();
            this.tickers = new Tickers(SCREEN_HEIGHT_90);
            this.failureWarningTimer = 0;
            if (this.textBox != null) {
                this.textBox.resetTimer();
            }
            this.canClaimGold = false;
            this.canClaimSilver = false;
            this.hasSpecialState = false;

        } else if (step == 1) {
            // Step 1 loads all sprites; index 24 of smTowerGraphics is the float shadow.
            smHudNumbers = ResourceManager.getAnimation(131403);
            smTowerGraphics = new SpriteObject[25];
            smTowerGraphics[0] = ResourceManager.getAnimation(131126);
            smTowerGraphics[1] = ResourceManager.getAnimation(131122);
            smTowerGraphics[2] = ResourceManager.getAnimation(131121);
            smTowerGraphics[3] = ResourceManager.getAnimation(131125);
            smTowerGraphics[4] = ResourceManager.getAnimation(131127);
            smTowerGraphics[6] = ResourceManager.getAnimation(131118);
            smTowerGraphics[7] = ResourceManager.getAnimation(131119);
            smTowerGraphics[8] = ResourceManager.getAnimation(131128);
            smTowerGraphics[9] = ResourceManager.getAnimation(131117);
            smTowerGraphics[10] = ResourceManager.getAnimation(131120);
            smTowerGraphics[12] = ResourceManager.getAnimation(131204);
            smTowerGraphics[13] = ResourceManager.getAnimation(131199);
            smTowerGraphics[14] = ResourceManager.getAnimation(131196);
            smTowerGraphics[15] = ResourceManager.getAnimation(131195);
            smTowerGraphics[16] = ResourceManager.getAnimation(131193);
            smTowerGraphics[18] = ResourceManager.getAnimation(131192);
            smTowerGraphics[19] = ResourceManager.getAnimation(131200);
            smTowerGraphics[20] = ResourceManager.getAnimation(131194);
            smTowerGraphics[21] = ResourceManager.getAnimation(131188);
            smTowerGraphics[22] = ResourceManager.getAnimation(131187);
            smTowerGraphics[5] = ResourceManager.getAnimation(131175);
            smTowerGraphics[11] = ResourceManager.getAnimation(131177);
            smTowerGraphics[17] = ResourceManager.getAnimation(131198);
            smTowerGraphics[23] = ResourceManager.getAnimation(131189);
            smTowerGraphics[24] = ResourceManager.getAnimation(131178);
            // HUD sprites in the order of the HUD_GRAPHIC constants.
            this.mHudGraphics = new SpriteObject[25];
            this.mHudGraphics[0] = ResourceManager.getAnimation(131393);
            this.mHudGraphics[1] = ResourceManager.getAnimation(196633);
            this.mHudGraphics[2] = ResourceManager.getAnimation(131419);
            this.mHudGraphics[3] = ResourceManager.getAnimation(131400);
            this.mHudGraphics[4] = ResourceManager.getAnimation(131505);
            this.mHudGraphics[5] = ResourceManager.getAnimation(131433);
            this.mHudGraphics[6] = ResourceManager.getAnimation(131467);
            this.mHudGraphics[7] = ResourceManager.getAnimation(131457);
            this.mHudGraphics[8] = ResourceManager.getAnimation(131456);
            this.mHudGraphics[9] = ResourceManager.getAnimation(131430);
            this.mHudGraphics[10] = ResourceManager.getAnimation(131431);
            this.mHudGraphics[11] = ResourceManager.getAnimation(131432);
            this.mHudGraphics[12] = ResourceManager.getAnimation(131429);
            this.mHudGraphics[13] = ResourceManager.getAnimation(131155);
            this.mHudGraphics[17] = ResourceManager.getAnimation(131417);
            this.mHudGraphics[14] = ResourceManager.getAnimation(131416);
            this.mHudGraphics[15] = ResourceManager.getAnimation(196638);
            this.mHudGraphics[16] = ResourceManager.getAnimation(131418);
            this.mHudGraphics[18] = ResourceManager.getAnimation(131242);
            this.mHudGraphics[19] = ResourceManager.getAnimation(131423);
            this.mHudGraphics[21] = ResourceManager.getAnimation(131428);
            this.mHudGraphics[20] = ResourceManager.getAnimation(131426);
            this.mHudGraphics[22] = ResourceManager.getAnimation(131427);
            this.mHudGraphics[23] = ResourceManager.getAnimation(131425);
            this.mHudGraphics[24] = ResourceManager.getAnimation(131586);
            // Bar sprites in the order of the HAPPINESS_BAR_GRAPHIC constants, with the title
            // background at 8.
            this.mHappinessBarGraphics = new SpriteObject[9];
            this.mHappinessBarGraphics[1] = ResourceManager.getAnimation(131404);
            this.mHappinessBarGraphics[0] = ResourceManager.getAnimation(131406);
            this.mHappinessBarGraphics[2] = ResourceManager.getAnimation(131411);
            this.mHappinessBarGraphics[3] = ResourceManager.getAnimation(131408);
            this.mHappinessBarGraphics[4] = ResourceManager.getAnimation(131405);
            this.mHappinessBarGraphics[5] = ResourceManager.getAnimation(131409);
            this.mHappinessBarGraphics[6] = ResourceManager.getAnimation(131407);
            this.mHappinessBarGraphics[7] = ResourceManager.getAnimation(131410);
            this.mHappinessBarGraphics[8] = ResourceManager.getAnimation(131385);
            this.slotSprites = new SpriteObject[2];
            this.slotSprites[0] = ResourceManager.getAnimation(131176);
            this.slotSprites[1] = ResourceManager.getAnimation(131207);
            this.mShadowSprites = new SpriteObject[3];
            this.mShadowSprites[0] = ResourceManager.getAnimation(131459);
            this.mShadowSprites[1] = ResourceManager.getAnimation(131458);
            this.mShadowSprites[2] = ResourceManager.getAnimation(131455);
            this.mRelationGraphics = new SpriteObject[5];
            this.mRelationGraphics[0] = ResourceManager.getAnimation(131222);
            this.mRelationGraphics[1] = ResourceManager.getAnimation(131217);
            this.mRelationGraphics[2] = ResourceManager.getAnimation(131209);
            this.mRelationGraphics[3] = ResourceManager.getAnimation(131208);
            this.mRelationGraphics[4] = ResourceManager.getAnimation(131215);
            this.cardGraphics = new SpriteObject[1];
            this.cardGraphics[0] = ResourceManager.getAnimation(131241);
            // On the area's first card the deal animation restarts and cardAnimLength holds its
            // length, which state 0 counts down.
            if (Game.smAreaCardIndex[Map.smSelectedArea] == 0) {
                this.mHudGraphics[0].setElapsedTime(0);
                this.cardAnimLength = this.mHudGraphics[0].getAnimationLength();
            }
            // Width of one tower list box.
            this.mTowerListCap = this.mHudGraphics[5].getWidth();

        } else if (step == 2) {
            this.towerControl = new AreaTowerControl(this);
            this.mDialogMenu = null;
            this.cursorSprite = null;
        } else if (step == 3) {
            // Builds the tile manager and level; if construction throws, levelArea keeps its
            // previous value.
            try {
                this.tileManager = new TileManager(6029331, this.dataProvider);
                this.levelArea = new LevelArea(Tuner.AREAS[Map.smSelectedArea], this.dataProvider, this.tileManager);
            } catch (Exception e) {
            }
            // addRollingScore(0, 0, 0) brings the shown score and medal tier in line with the
            // stored score.
            addRollingScore(0, 0, 0);
            this.happinessPercent = (Game.smAreaHappinessScore[Map.smSelectedArea] * 100 / this.levelArea.get3rdHappinessMilestone());
            this.mHappinessBarGraphics[4].setAnimationFrame(0);
            this.mHappinessBarGraphics[5].setAnimationFrame(0);
            this.mHappinessBarGraphics[6].setAnimationFrame(0);
            // Markers already passed start on their last frame, so they do not replay on load.
            if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get1stHappinessMilestone()) {
                this.mHappinessBarGraphics[4].setAnimationFrame(this.mHappinessBarGraphics[4].getFrameCount() - 1);
            }
            if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone()) {
                this.mHappinessBarGraphics[5].setAnimationFrame(this.mHappinessBarGraphics[5].getFrameCount() - 1);
            }
            if (Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get3rdHappinessMilestone()) {
                this.mHappinessBarGraphics[6].setAnimationFrame(this.mHappinessBarGraphics[6].getFrameCount() - 1);
            }
            // Example: milestones 250, 600 and 1000 give 25 and 60.
            this.firstMilestonePercent = (100 * this.levelArea.get1stHappinessMilestone() / this.levelArea.get3rdHappinessMilestone());
            this.mScoreTotal = (100 * this.levelArea.get2ndHappinessMilestone() / this.levelArea.get3rdHappinessMilestone());
        } else if (step == 4) {
            LayerLink[] layerLink = this.levelArea.getLayers();
            this.mAreaWidth = layerLink[0].getLayerSlots().getWidth();
            this.mAreaHeight = layerLink[0].getLayerSlots().getHeight();
            // The board size is kept per area in smAreaMeasures at index area * 2 and area * 2 +
            // 1.
            Game.smAreaMeasures[Map.smSelectedArea * 2] = (short) this.mAreaWidth;
            Game.smAreaMeasures[Map.smSelectedArea * 2 + 1] = (short) this.mAreaHeight;
            // A deck is made only when the area has none, so a stored game keeps its deck and
            // position.
            if (Game.smAreaCards[Map.smSelectedArea] == null) {
                Game.smAreaCards[Map.smSelectedArea] = Card.createAreaCardArray(Map.smSelectedArea);
                Game.smAreaCardIndex[Map.smSelectedArea] = 0;
            }
            this.mSlotOffsets = new int[this.mAreaWidth * this.mAreaHeight];
            this.slotPositions = new int[this.mAreaWidth * this.mAreaHeight];
            // Two shorts per slot for the running effect: elapsed ms and sprite id.
            this.attackEffects = new short[this.mAreaWidth * this.mAreaHeight * 2];
            // A fresh area marks every slot as having no tile (-1) until step 5 reads the tiles,
            // and resets each tower type's upgrades to bit 1 only.
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea] == null) {
                Game.smAreaSlotUpgrades[Map.smSelectedArea] = new byte[this.mAreaWidth * this.mAreaHeight];
                for (int slot = 0; slot < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; slot++) {
                    Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] = -1;
                }
                for (int slot = 0; slot < Game.smTowerUpgrades[Map.smSelectedArea].length; slot++) {
                    Game.smTowerUpgrades[Map.smSelectedArea][slot] = 0;
                    Game.smTowerUpgrades[Map.smSelectedArea][slot] |= 1;
                }
            }
            // The other per-slot arrays are made only when missing; towers start empty (-1).
            if (Game.smAreaSlotTowers[Map.smSelectedArea] == null) {
                Game.smAreaSlotTowers[Map.smSelectedArea] = new byte[this.mAreaWidth * this.mAreaHeight];
                for (int slot = 0; slot < Game.smAreaSlotTowers[Map.smSelectedArea].length; slot++) {
                    Game.smAreaSlotTowers[Map.smSelectedArea][slot] = -1;
                }
            }
            if (Game.smAreaSlotPopulations[Map.smSelectedArea] == null) {
                Game.smAreaSlotPopulations[Map.smSelectedArea] = new short[this.mAreaWidth * this.mAreaHeight];
            }
            if (Game.smAreaSlotTowerHeights[Map.smSelectedArea] == null) {
                Game.smAreaSlotTowerHeights[Map.smSelectedArea] = new short[this.mAreaWidth * this.mAreaHeight];
            }
            if (Game.smAreaSlotTowerUpgrades[Map.smSelectedArea] == null) {
                Game.smAreaSlotTowerUpgrades[Map.smSelectedArea] = new byte[this.mAreaWidth * this.mAreaHeight];
            }
            if (Game.smCommercialTowerMultipliers[Map.smSelectedArea] == null) {
                Game.smCommercialTowerMultipliers[Map.smSelectedArea] = new byte[this.mAreaWidth * this.mAreaHeight];
            }
            // Packs each slot's isometric screen position: x in the upper bits, y in the lower 10 bits
            int index = 0;
            for (int row = 0; row < this.mAreaHeight; row++) {
                for (int column = 0; column < this.mAreaWidth; column++) {
                    // Example: row 2, column 1 gives x = 52 - 44 = 8 and y = 88 + 13 = 101, stored
                    // as 8 * 1024 + 101 = 8293. Negative x works because >> rounds down: row 3,
                    // column 0 gives -66 * 1024 + 132 = -67452, and -67452 >> 10 is -66. y must
                    // stay below 1024.
                    this.slotPositions[index] = ((((-(row * 22)) + (column * 52)) << 10) + (row * 44 + column * 13));
                    index++;
                }
            }
        } else if (step == 5) {
            this.effectSprites = new SpriteObject[SLOT_OVERLAY_COUNT];
            this.effectSprites[0] = ResourceManager.getAnimation(131101);
            this.effectSprites[1] = ResourceManager.getAnimation(131104);
            this.effectSprites[2] = ResourceManager.getAnimation(131100);
            this.effectSprites[3] = ResourceManager.getAnimation(131099);
            this.effectSprites[4] = ResourceManager.getAnimation(131103);
            this.effectSprites[5] = ResourceManager.getAnimation(131102);
            Tile[] tiles = (this.levelArea.getLayers()[0]).getLayerSlots().getTiles();
            int len = tiles.length;
            for (int slot = 0; slot < len; slot++) {
                Tile tile = tiles[slot];
                int animationIndex;
                // The tile's animation resource decides which land sprite the slot shows; tiles
                // with another animation or none are not slots.
                int animRes = (tile != null) ? tile.getAnimationResourceId() : -1;
                if (animRes >= 0) {
                    if (animRes == 131101) {
                        animationIndex = 0;
                    } else if (animRes == 131104) {
                        animationIndex = 1;
                    } else if (animRes == 131100) {
                        animationIndex = 2;

                    } else if (animRes == 131099) {
                        animationIndex = 3;

                    } else if (animRes == 131103) {
                        animationIndex = 4;

                    } else if (animRes == 131102) {
                        animationIndex = 5;
                    } else {
                        animationIndex = -1;
                    }
                } else {
                    animationIndex = -1;
                }
                if (animationIndex != -1) {
                    // A slot seen for the first time takes its land value from the tile; stored
                    // slots keep their value and get its sprite (0 gives sprite 1, 1 gives sprite
                    // 0, 2 to 5 the same index).
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == -1) {
                        this.mSlotOffsets[slot] = animationIndex;
                        Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] = ((byte) tiles[slot].getSlotType());
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 0) {
                        this.mSlotOffsets[slot] = 1;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 1) {
                        this.mSlotOffsets[slot] = 0;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 2) {
                        this.mSlotOffsets[slot] = 2;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 3) {
                        this.mSlotOffsets[slot] = 3;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 4) {
                        this.mSlotOffsets[slot] = 4;
                    } else if (Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] == 5) {
                        this.mSlotOffsets[slot] = 5;
                    }
                    // Without a preselected slot the cursor starts on the first slot that has a
                    // tile.
                    if (!(this.hasUpgradeSlot)) {
                        this.selectedSlot = slot;
                        this.hasUpgradeSlot = true;
                    }
                } else {
                    // Slots without a tile get -1 in both arrays, so every rule skips them.
                    this.mSlotOffsets[slot] = -1;
                    Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] = -1;
                }
            }
            // Area 0 always loads its background; the other areas only when DCGotham.openLite is
            // false.
            if (Map.smSelectedArea == 0) {
                this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131376));
                System.out.println("Area.load :: " + this.backgroundSprite.getWidth());
            } else if (!DCGotham.openLite) {
                if (Map.smSelectedArea == 1) {
                    this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131489));
                } else if (Map.smSelectedArea == 2) {
                    this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131508));
                } else if (Map.smSelectedArea == 3) {
                    this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131499));
                } else if (Map.smSelectedArea == 4) {
                    this.backgroundSprite = new SpriteObject(DavinciUtilities.loadAnimation(131496));
                }
            }
        } else if (step == 6) {
            // Empty markers to start with.
            this.towersBuilt = 0;
            this.mTowerRelationArray = new byte[this.mAreaWidth * this.mAreaHeight];
            this.mTowerRelationWrongGroundArray = new boolean[this.mAreaWidth * this.mAreaHeight];
        } else if (step == 7) {
            this.mMenuLayout = new MenuLayout();
            this.mMenuLayout.loadLayout(2);
            // Main buttons from layout 2. Buttons 2, 3 and 4 share rectangle 8, and refreshButtons
            // brings up at most one of them for any state.
            this.buttons = new Button[5];
            this.buttons[0] = new Button(this.mMenuLayout.getLayoutCoordinate(2, 4), this.mMenuLayout.getLayoutCoordinate(2, 5), this.mMenuLayout.getLayoutCoordinate(2, 2), this.mMenuLayout.getLayoutCoordinate(2, 3), -1, 131395, 2, 0);
            this.buttons[1] = new Button(this.mMenuLayout.getLayoutCoordinate(7, 4), this.mMenuLayout.getLayoutCoordinate(7, 5), this.mMenuLayout.getLayoutCoordinate(7, 2), this.mMenuLayout.getLayoutCoordinate(7, 3), -1, 131399, 40, 0);
            this.buttons[2] = new Button(this.mMenuLayout.getLayoutCoordinate(8, 4), this.mMenuLayout.getLayoutCoordinate(8, 5), this.mMenuLayout.getLayoutCoordinate(8, 2), this.mMenuLayout.getLayoutCoordinate(8, 3), -1, 131398, 41, 0);
            this.buttons[3] = new Button(this.mMenuLayout.getLayoutCoordinate(8, 4), this.mMenuLayout.getLayoutCoordinate(8, 5), this.mMenuLayout.getLayoutCoordinate(8, 2), this.mMenuLayout.getLayoutCoordinate(8, 3), -1, 131394, 42, 0);
            this.buttons[4] = new Button(this.mMenuLayout.getLayoutCoordinate(8, 4), this.mMenuLayout.getLayoutCoordinate(8, 5), this.mMenuLayout.getLayoutCoordinate(8, 2), this.mMenuLayout.getLayoutCoordinate(8, 3), -1, 131402, 43, 0);
            this.buttonLayout = new MenuLayout();
            this.buttonLayout.loadLayout(3);
            // Pause tools from layout 3: music switch (event 15), the button returning 31 (event
            // 34), and a resume button (event 13) in the main confirm position.
            this.mToolButtons = new Button[3];
            this.mToolButtons[0] = new Button(this.buttonLayout.getLayoutCoordinate(4, 4), this.buttonLayout.getLayoutCoordinate(4, 5), this.buttonLayout.getLayoutCoordinate(4, 2), this.buttonLayout.getLayoutCoordinate(4, 3), 113, -1, 15, 4);
            int[] SAnimArray = {30, 29};
            // The music switch starts on frame 1 when music is on.
            this.mToolButtons[0].setSwitchButton(SAnimArray, Toolkit.getMusicVolume() > 0 ? 1 : 0);
            this.mToolButtons[1] = new Button(this.buttonLayout.getLayoutCoordinate(5, 4), this.buttonLayout.getLayoutCoordinate(5, 5), this.buttonLayout.getLayoutCoordinate(5, 2), this.buttonLayout.getLayoutCoordinate(5, 3), 109, -1, 34, 3);
            this.mToolButtons[2] = new Button(this.mMenuLayout.getLayoutCoordinate(7, 4), this.mMenuLayout.getLayoutCoordinate(7, 5), this.mMenuLayout.getLayoutCoordinate(7, 2), this.mMenuLayout.getLayoutCoordinate(7, 3), -1, 131399, 13, 0);
            borderSprites = new SpriteObject[4];
            borderSprites[0] = ResourceManager.getAnimation(131386);
            borderSprites[1] = ResourceManager.getAnimation(131384);
            borderSprites[2] = ResourceManager.getAnimation(131383);
            borderSprites[3] = ResourceManager.getAnimation(131385);
            this.areaKey = Toolkit.getText(128);
        } else if (step == 8) {
            // Step 8 opens the first tutorial, finishes loading and makes the area active.
            setTutorial(1);
            // The lite build stops once the card index passes 8; a finished deck also starts the
            // retry sequence.
            if ((DCGotham.openLite) && (Game.smAreaCardIndex[Map.smSelectedArea] > 8)) {
                this.mAreaRetry = true;
            }
            if (Game.smAreaCardIndex[Map.smSelectedArea] >= Game.smAreaCards[Map.smSelectedArea].length) {
                this.mAreaRetry = true;
            } else {
                // Without a start mode, an unfinished super action (use count above 0) is resumed
                // from its stored action id.
                if ((this.areaState2 == this.areaBoardMode) && (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] > 0)) {
                    applyCardAction(Game.smAreaSuperActionArray[Map.smSelectedArea * 2 + 1]);
                }
            }
            this.hasUpgradeSlot = false;
            this.active = true;
            // Buttons start reset and inactive; refreshButtons lays them out only when no state
            // change is pending, otherwise the transition does it.
            resetButtons(true);
            if (this.areaBoardMode == this.areaState2) {
                refreshButtons();
            }
        }
    }

    private static final int PANEL_TOP = Toolkit.getScreenHeight() * 7 / 10;
    /**
     * Panel slide distance, twice the bottom 30% of the screen; for a 320 px tall screen 2 * (320
     * - 224) = 192.
     */
    private static final int PANEL_SLIDE_HEIGHT = (Toolkit.getScreenHeight() - Area.PANEL_TOP) * 2;
    private static final int TICKER_Y = Toolkit.getScreenHeight() * 60 / 100;
    // HUD icon frame for each card action
    private static final int[] ACTION_ICON_FRAMES = {
            0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 0, 9, 3, 4, 2,
            10, 12, 13, 11, 15, 16, 17
    };
    /**
     * Time the card view has been open, capped at 300 ms.
     */
    private int mCardMenuTime;
    private String mCardCategoryName;
    /**
     * Timer for the rundown state's slot jumps and downgrade.
     */
    private int mSlotEffectTimer;
    /**
     * Bob cycle time, wrapping at 1000 ms.
     */
    private int mBounceTime;
    private boolean mStateChanged;
    /**
     * Set once a placement has been committed or ended, so the same state cannot place twice.
     */
    private boolean mPlacementDone;
    private boolean mCardUsed;
    /**
     * Slide timer of the tower list panel, counting from 2000 down to 0.
     */
    private int mPanelTimer;
    /**
     * Cards still to be drawn off in the discard state.
     */
    private int mCardsToDraw;
    /**
     * Delay before the end screen; while above 0, state 18 shows relation markers instead.
     */
    private int mEndDelay;
    private int mLayoutX;
    private int mLayoutY;
    private int mLayoutOffset;
    /**
     * Slot the camera last reached; the camera moves while it differs from selectedSlot.
     */
    private int mCameraSlot;
    private int mDelayTimer;
    private int mEventPhase;
    private int mPreviousState;

    /**
     * Runs one frame of the area. Returns -1 to stay, 2 when the turn or action is complete, 0
     * when state 24 (AREA_BOARD_MODE_GOING_TO_GAME) is reached, 4 to renovate the selected tower,
     * 31 from the pause tool button or the lite prompt, and 33 when the end screen is confirmed. A
     * retry first resets and reloads the area over several frames.
     */
    public int logicUpdate(int elapsed, IHighScore score) {
        int result;
        if (!active) {
            result = -1;
        } else if (mAreaRetry) {
            // Area values are reset one step per frame
            byte counter = this.mNullAreaValuesCounter;
            // Counter 0 closes any text box and lays out the buttons.
            if (counter == 0) {
                if (textBox != null) {
                    textBox = null;
                }
                refreshButtons();
            } else if (counter == 1) {
                // Counters 1 to 4 wipe the area's deck, score, super action, bans, slot arrays and
                // progression, so the load steps rebuild everything fresh.
                Game.smAreaCards[Map.smSelectedArea] = null;
                Game.smAreaSlotTowers[Map.smSelectedArea] = null;
                Game.smAreaCardIndex[Map.smSelectedArea] = 0;
                Game.smAreaHappinessScore[Map.smSelectedArea] = 0;
                Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 0;
                for (int i = 0; i < Game.smAreaBannedTowers[Map.smSelectedArea].length; i++) {
                    Game.smAreaBannedTowers[Map.smSelectedArea][i] = 0;
                }
            } else if (counter == 2) {
                addRollingScore(0, 0, 0);
            } else if (counter == 3) {
                Game.smAreaSlotUpgrades[Map.smSelectedArea] = null;
                Game.smAreaSlotPopulations[Map.smSelectedArea] = null;
                Game.smAreaSlotTowerHeights[Map.smSelectedArea] = null;
                Game.smAreaSlotTowers[Map.smSelectedArea] = null;
                Game.smAreaSlotTowerUpgrades[Map.smSelectedArea] = null;
                Game.mAreaChallengeCounters[Map.smSelectedArea] = 0;
                Game.smCommercialTowerMultipliers[Map.smSelectedArea] = null;
            } else if (counter == 4) {
                GameProgression.getInstance().resetArea(Map.smSelectedArea);
            } else if (counter >= 5) {
                // Counters 5 to 13 run load steps 0 to 8.
                int loadStep = counter - 5;
                if (loadStep < getLoadingCount()) {
                    load(loadStep);
                }
            }
            this.mNullAreaValuesCounter++;
            // When done, the game is saved and the music refreshed.
            if (this.mNullAreaValuesCounter >= NULL_AREA_VALUE_COUNTER_AMOUNT) {
                mAreaRetry = false;
                this.mNullAreaValuesCounter = 0;
                Game.smSaveGameProgress = true;
                Game.smUpdateMusic = true;
            }
            result = -1;
        } else if (mCheatTriggered) {
            mCheatTriggered = false;
            result = 2;
        } else {
            // The character screen reads the pending key and held bits, which are then cleared so
            // the board does not act on them too.
            if (characterInfo.isCharacterInfoScreenActivated()) {
                characterInfo.updateKeys(this.pendingKeyEvent, heldKeys);
                resetSelection();
            }
            // Switching states happens in two phases. actionCooldown plays the outgoing
            // animation, then fadeTimer plays the incoming one. The new state is applied
            // only after both have finished, or straight away when neither state has an animation.
            if (areaBoardMode != areaState2) {
                Game.smUpdateMusic = true;
                boolean stateReady = true;
                // First pass: start the outgoing animation. Entering a tower list (2, 6, 12) takes
                // 1000 ms and entering the card view the draw animation's length; other targets
                // start none, and with fadeTimer 0 the state is applied in this same frame.
                if (actionCooldown == 0) {
                    fadeTimer = 0;
                    if (areaBoardMode != 2 && areaBoardMode != 6 && areaBoardMode != 12) {
                        if (areaBoardMode == 1) {
                            mHudGraphics[2].setElapsedTime(0);
                            actionCooldown = mHudGraphics[2].getAnimationLength();
                        }
                    } else {
                        actionCooldown = 1000;
                    }
                } else if (fadeTimer == 0) {
                    // Second pass, once actionCooldown is no longer 0: leaving the card view for
                    // the board plays the draw animation as fadeTimer, leaving a tower list slides
                    // it out over 1000 ms, and anything else returns to the first pass next frame.
                    if (areaState2 != 2 && areaState2 != 6 && areaState2 != 12) {
                        if (areaState2 == 1 && areaBoardMode == 0) {
                            fadeTimer = mHudGraphics[2].getAnimationLength();
                        } else {
                            actionCooldown = 0;
                            stateReady = false;
                        }
                    } else {
                        fadeTimer = 1000;
                        mPanelTimer = 2000;
                        scrollOffset = PANEL_SLIDE_HEIGHT;
                    }
                }
                if (fadeTimer > 0) {
                    fadeTimer -= elapsed;
                    if (fadeTimer > 0) {
                        stateReady = false;
                    } else {
                        // When fadeTimer runs out it is parked at 1 with actionCooldown 0, so the
                        // next frame's first pass clears it and applies the state.
                        actionCooldown = 0;
                        fadeTimer = 1;
                        stateReady = false;
                    }
                }
                if (stateReady) {
                    // Going from the deck (0) to the card view (1) rebuilds the action menu for
                    // the current card. This only happens while cards remain; if the deck is
                    // empty, cardMenu keeps its previous value.
                    if (areaState2 == 0 && areaBoardMode == 1) {
                        actionEnabled = new boolean[3];
                        if (Game.smAreaCardIndex[Map.smSelectedArea] < Game.smAreaCards[Map.smSelectedArea].length) {
                            setTutorial(2);
                            cardMenu = new MenuObject();
                            byte card = Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]];
                            // One menu item per shown action; each action after the first moves
                            // the menu top up by 5 px and adds 5 px of height.
                            cardMenu.setScreen(0, Tuner.CARDS[card].length, 1);
                            cardMenu.setImageFonts(Game.smMenusFont, Game.smSmallBlackFont, Game.smMenusFont);
                            cardMenu.setDrawSelectionBackground(false);
                            byte action;
                            // A card can have more than three actions, but only the first three
                            // are shown, because actionEnabled holds exactly three entries.
                            for (action = 0; action < Tuner.CARDS[card].length && action < 3; action++) {
                                cardMenu.setItem(action, 0, Card.getActionName(Tuner.CARDS[card][action]), null, -1);
                                actionEnabled[action] = isActionAvailable(Tuner.CARDS[card][action]);
                                if (Tuner.CARDS[card][action] == 3) {
                                    setTutorial(7);
                                }
                                if (Tuner.CARDS[card][action] == 1) {
                                    setTutorial(9);
                                }
                                if (Tuner.CARDS[card][action] == 8) {
                                    setTutorial(15);
                                }
                                if (Tuner.CARDS[card][action] == 4) {
                                    setTutorial(17);
                                }
                                if (Tuner.CARDS[card][action] == 9) {
                                    setTutorial(25);
                                }
                                if (action == 0) {
                                    mHudGraphics[16].setAnimationFrame(ACTION_ICON_FRAMES[Tuner.CARDS[card][action]]);
                                }
                            }
                            cardMenu.setStyle(2);
                            cardMenu.setBounds(mMenuLayout.getLayoutCoordinate(32, 0),
                                    mMenuLayout.getLayoutCoordinate(32, 1) - (action - 1) * 5,
                                    mMenuLayout.getLayoutCoordinate(32, 2),
                                    (action - 1) * 5 + mMenuLayout.getLayoutCoordinate(32, 3));
                            byte cardType = Card.getCardType(card);
                            mCardCategoryName = Toolkit.getText(Card.CATEGORY_NAMES[cardType]);
                            mHudGraphics[14].setAnimationFrame(cardType);
                            mHudGraphics[17].setAnimationFrame(cardType);
                            actionMenu = new MenuObject();
                            actionMenu.setScreen(1, 1, 1);
                            actionMenu.setImageFonts(Game.smMenusFont, Game.smSmallBlackFont, Game.smSmallBlackFont);
                            if (actionEnabled[0]) {
                                actionMenu.setItem(0, 1, Card.getActionDescription(Tuner.CARDS[card][0]), null, -1);
                            } else {
                                actionMenu.setItem(0, 1, Card.getDisableActionDescription(Tuner.CARDS[card][0]), null, -1);
                            }
                            actionMenu.setStyle(2);
                            actionMenu.setBounds(mMenuLayout.getLayoutCoordinate(33, 0),
                                    mMenuLayout.getLayoutCoordinate(33, 1) - 10, mMenuLayout.getLayoutCoordinate(33, 2),
                                    mMenuLayout.getLayoutCoordinate(33, 3) + 20);
                            actionMenu.setScrollArrowUse(false);
                        }
                        if (Toolkit.getSoundEffectVolume() > 0) {
                            DCGotham.aMusics[9].PlayMusic(false);
                        }
                    }
                    // The new state is applied here; the two switches below do the leaving and
                    // entering work.
                    mPreviousState = areaState2;
                    areaState2 = areaBoardMode;
                    // Leaving the previous state
                    switch (mPreviousState) {
                        // Leaving unlock tower records how many types are unlocked.
                        case 7:
                            {
                                int unlockedCount = 0;
                                for (int tower = 0; tower < 4; tower++) {
                                    if (GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, tower)) {
                                        unlockedCount++;
                                    }
                                }
                                Statistics.getInstance().setMax(16, unlockedCount);
                                break;
                            }
                        // Leaving an upgrade state records each type's number of set bits among 2,
                        // 4 and 8.
                        case 8:
                        case 13:
                            for (int tower = 0; tower < 4; tower++) {
                                int upgradeCount = 0;
                                if ((Game.smTowerUpgrades[Map.smSelectedArea][tower] & 2) != 0) {
                                    upgradeCount = 1;
                                }
                                if ((Game.smTowerUpgrades[Map.smSelectedArea][tower] & 4) != 0) {
                                    upgradeCount++;
                                }
                                if ((Game.smTowerUpgrades[Map.smSelectedArea][tower] & 8) != 0) {
                                    upgradeCount++;
                                }
                                Statistics.getInstance().setMax(tower + 12, upgradeCount);
                            }
                            break;
                        // Leaving renovation clears its preview.
                        case 26:
                            displayScore2 = 0;
                            mTowerRelationArray = new byte[mAreaWidth * mAreaHeight];
                            mTowerRelationWrongGroundArray = new boolean[mAreaWidth * mAreaHeight];
                            break;
                        default:
                            break;
                    }
                    // Entering the new state
                    switch (areaState2) {
                        // Board, move and renovation rebuild their markers on entry; in state 0
                        // this only acts while a tower is inspected.
                        case 0:
                        case 9:
                        case 26:
                            updateTowerRelations();
                            break;
                        case 1:
                            mCardUsed = false;
                            break;
                        // The build list also triggers tutorial 4 and then shares the list setup.
                        case 2:
                            setTutorial(4);
                            // falls through
                        case 6:
                        case 12:
                            // Tower lists start with no type selected and the panel below the
                            // screen.
                            smSelectedTowerType = -1;
                            mPanelTimer = 2000;
                            scrollOffset = PANEL_SLIDE_HEIGHT;
                            break;
                        // The new tower gets upgrade bits from progression value 13 (1 gives bit
                        // 1, 2 gives bits 1 and 2) plus the type's own bits 8 and 4.
                        case 3:
                            mPlacementDone = false;
                            selectedUpgrade = 0;
                            if (GameProgression.getInstance().getValue(13) == 1) {
                                selectedUpgrade |= 1;
                            } else if (GameProgression.getInstance().getValue(13) == 2) {
                                selectedUpgrade |= 1;
                                selectedUpgrade |= 2;
                            }
                            if ((Game.smTowerUpgrades[Map.smSelectedArea][smSelectedTowerType] & 8) != 0) {
                                selectedUpgrade |= 8;
                            }
                            if ((Game.smTowerUpgrades[Map.smSelectedArea][smSelectedTowerType] & 4) != 0) {
                                selectedUpgrade |= 4;
                            }
                            setTutorial(5);
                            updateTowerRelations();
                            break;
                        case 4:
                            setTutorial(18);
                            break;
                        case 5:
                            setTutorial(8);
                            break;
                        case 7:
                        case 8:
                        case 13:
                        case 20:
                            // Tower control states hand their setup to AreaTowerControl with the
                            // state number.
                            towerControl.Initialize(areaBoardMode);
                            break;
                        // End screen: medal and dialog, highscore, then every tower matching a
                        // bonus tower of this area adds 10 over a 375 ms roll and is marked 13,
                        // which drawTowerRelations shows as +10.
                        case 18:
                            showDistrictUnlock();
                            saveScore(score);
                            mTowerRelationArray = new byte[mAreaWidth * mAreaHeight];
                            for (int season = 0; season < Game.smAreaBonusSeasonTowers[Map.smSelectedArea].length; season++) {
                                if (Game.smAreaBonusSeasonTowers[Map.smSelectedArea][season] != -1) {
                                    for (int slot = 0; slot < Game.smAreaSlotTowers[Map.smSelectedArea].length; slot++) {
                                        if (Game.smAreaSlotTowers[Map.smSelectedArea][slot]
                                                == Game.smAreaBonusSeasonTowers[Map.smSelectedArea][season]) {
                                            addRollingScore(10, 375, 0);
                                            mTowerRelationArray[slot] = 13;
                                        }
                                    }
                                }
                            }
                            break;
                        case 21:
                            mHudGraphics[4].setElapsedTime(0);
                            break;
                        // Deja vu and shop start with a full draw animation before the first card
                        // moves.
                        case 22:
                            animationLength = mHudGraphics[2].getAnimationLength();
                            break;
                        case 23:
                            animationLength = mHudGraphics[2].getAnimationLength();
                            break;
                        // Going to the tower game resets the buttons.
                        case 24:
                            resetButtons(false);
                            break;
                        default:
                            break;
                    }
                    // Buttons and info are refreshed on every state change, before
                    // updateSelectionButtons, so that placement starts from a clean HUD.
                    refreshButtons();
                    resetInfo();
                    mStateChanged = true;
                    // Placement also sets the confirm frame for the cursor slot.
                    if (areaState2 == 3) {
                        updateSelectionButtons();
                    }
                }
            }
            // Counts the outgoing animation; when done it rests at -1 and the card view shows its
            // contents.
            if (actionCooldown > 0) {
                actionCooldown -= elapsed;
                if (actionCooldown <= 0) {
                    actionCooldown = -1;
                    if (areaState2 == 1) {
                        updateCardDisplay();
                    }
                }
            }
            boolean confirm = false;
            int[] buttonEvent = null;
            // The first active button with an event wins; pointer handling runs only when no
            // button fired.
            for (int i = 0; i < buttons.length && buttonEvent == null; i++) {
                buttonEvent = buttons[i].logicUpdate(elapsed);
                if (!buttons[i].isButtonActive()) {
                    buttonEvent = null;
                }
            }
            if (buttonEvent != null) {
                if (buttonEvent[0] == 2) {
                    mButtonFocus = areaState2;
                    areaBoardMode = 27;
                } else if (buttonEvent[0] == 40) {
                    // A confirm showing frame 2 opens hint ticker 335 instead of confirming.
                    if (buttons[1].getButtonFrame() == 2) {
                        if (tickers.getState() == -3) {
                            tickers.setTickerY(TICKER_Y);
                            tickers.open(335, 1);
                        }
                    } else {
                        confirm = true;
                    }
                } else if (buttonEvent[0] == 41) {
                    // Button 2 in the card view ends the turn.
                    if (areaState2 == 1) {
                        resetInfo();
                        return 2;
                    }
                    // Button 2 during placement stops building: the roll display is reset and the
                    // super count lowered; with uses left the tower list opens again.
                    if (areaState2 == 3) {
                        resetInfo();
                        mPlacementDone = true;
                        addRollingScore(0, 0, 0);
                        Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                        if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                            return 2;
                        }
                        actionCooldown = 0;
                        fadeTimer = 0;
                        areaBoardMode = 2;
                    }
                } else if (buttonEvent[0] == 42) {
                    // Back closes an open tutorial ticker and marks that tutorial unseen, then
                    // returns to the card view, or to the board when no card menu exists, from
                    // most states.
                    if (tickers.getState() != -3 && tickers.getState() != -2) {
                        Debugger.verbose("mTutorialID " + tutorialId);
                        Game.smBoardGameTutorials[tutorialId] = false;
                        tickers.close();
                    }
                    if (areaState2 != 20 && areaState2 != 7 && areaState2 != 8 && areaState2 != 13) {
                        // Leaving a tower list clears the markers and hides confirm and back.
                        if (areaState2 == 2) {
                            mTowerRelationArray = new byte[mAreaWidth * mAreaHeight];
                            if (cardMenu != null) {
                                areaBoardMode = 1;
                            } else {
                                areaBoardMode = 0;
                            }
                            buttons[1].setButtonState(4);
                            buttons[3].setButtonState(4);
                        } else if (areaState2 == 1) {
                            areaBoardMode = 0;
                        } else if (areaState2 != 5 && areaState2 != 4) {
                            if (areaState2 != 9 && areaState2 != 26) {
                                if (areaState2 == 6) {
                                    if (actionCooldown <= 0) {
                                        areaBoardMode = 4;
                                    }
                                    buttons[1].setButtonState(4);
                                    buttons[3].setButtonState(4);
                                } else if (areaState2 == 12) {
                                    if (actionCooldown <= 0) {
                                        areaBoardMode = 11;
                                    }
                                    buttons[1].setButtonState(4);
                                    buttons[3].setButtonState(4);
                                } else if (areaState2 == 11 && Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 3) {
                                    if (cardMenu != null) {
                                        areaBoardMode = 1;
                                    } else {
                                        areaBoardMode = 0;
                                    }
                                }
                            } else {
                                direction = -1;
                                if (cardMenu != null) {
                                    areaBoardMode = 1;
                                } else {
                                    areaBoardMode = 0;
                                }
                            }
                        } else if (cardMenu != null) {
                            areaBoardMode = 1;
                        } else {
                            areaBoardMode = 0;
                        }
                    } else {
                        // Tower control states handle back themselves.
                        towerControl.setButtonEvent(4);
                    }
                }
            } else {
                // No button fired, so pointer input is handled and its flags cleared for the next
                // frame.
                handlePointerInput();
                confirm = buttonConfirmed;
                buttonConfirmed = false;
                pointerPressed = false;
                isDragging = false;
            }
            if (this.pendingKeyEvent != -1) {
                int event = this.pendingKeyEvent;
                resetSelection();
                // Event 5 behaves like the back button.
                if (event == 5) {
                    if (tickers.getState() != -3 && tickers.getState() != -2) {
                        Debugger.verbose("mTutorialID " + tutorialId);
                        Game.smBoardGameTutorials[tutorialId] = false;
                        tickers.close();
                    }
                    if (areaState2 == 20) {
                        areaBoardMode = 0;
                        return -1;
                    }
                    if (areaState2 == 2) {
                        mTowerRelationArray = new byte[mAreaWidth * mAreaHeight];
                        if (cardMenu != null) {
                            areaBoardMode = 1;
                        } else {
                            areaBoardMode = 0;
                        }
                    } else if (areaState2 == 1) {
                        areaBoardMode = 0;
                    } else if (areaState2 != 5 && areaState2 != 4) {
                        if (areaState2 != 9 && areaState2 != 26) {
                            if (areaState2 == 6) {
                                if (actionCooldown <= 0) {
                                    areaBoardMode = 4;
                                }
                            } else if (areaState2 == 12 && actionCooldown <= 0) {
                                areaBoardMode = 11;
                            }
                        } else {
                            direction = -1;
                            if (cardMenu != null) {
                                areaBoardMode = 1;
                            } else {
                                areaBoardMode = 0;
                            }
                        }
                    } else if (cardMenu != null) {
                        areaBoardMode = 1;
                    } else {
                        areaBoardMode = 0;
                    }
                } else if (event == 11) {
                    // Event 11 leaves the move state for the board.
                    if (areaState2 == 9) {
                        areaBoardMode = 0;
                    }
                } else if (event != 0 && event != 41 && event != 42) {
                    if (event == 15) {
                        if (areaState2 == 18) {
                            return 33;
                        }
                    } else if (event == 25) {
                        if (areaState2 == 1) {
                            return 2;
                        }
                        if (areaState2 == 3) {
                            mPlacementDone = true;
                            addRollingScore(0, 0, 0);
                            Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                            if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                                return 2;
                            }
                            actionCooldown = 0;
                            fadeTimer = 0;
                            areaBoardMode = 2;
                        }
                    } else if (event == 10 && (areaState2 == 10 || areaState2 == 11 || areaState2 == 12)) {
                        return 2;
                    }
                } else {
                    // Events 0, 41 and 42 count as a confirm.
                    confirm = true;
                }
            }
            // A confirm acts on the current state and closes any open ticker.
            if (confirm) {
                resetSelection();
                if (tickers != null && tickers.getState() > -2) {
                    tickers.close();
                }
                switch (areaState2) {
                    // Runs the highlighted card action when enabled; a result other than -1 is
                    // returned at once.
                    case 1:
                        if (Game.smAreaCardIndex[Map.smSelectedArea] < Game.smAreaCards[Map.smSelectedArea].length
                                && actionEnabled[cardMenu.getSelectedItem()]) {
                            byte card = Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]];
                            result = applyCardAction(Tuner.CARDS[card][cardMenu.getSelectedItem()]);
                            mCardMenuTime = 0;
                            if (result != -1) {
                                return result;
                            }
                        }
                        break;
                    // Tower list: a valid, unbanned, usable type moves to state 24 once the panel
                    // has stopped moving.
                    case 2:
                        if (actionCooldown <= 0 && fadeTimer <= 0 && smSelectedTowerType >= 0
                                && (smSelectedTowerType != 3 || !canUpgradeTower)
                                && Game.smAreaBannedTowers[Map.smSelectedArea][smSelectedTowerType] <= 0
                                && GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, smSelectedTowerType)) {
                            areaBoardMode = 24;
                            setButtonState(1, 4);
                            setButtonState(3, 4);
                        }
                        break;
                    // Placement is committed only on usable land, type 3 only on land 5, and only
                    // once per state.
                    case 3:
                        if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0
                                && (smSelectedTowerType != 3 || Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] == 5)
                                && !mPlacementDone && areaState2 == areaBoardMode) {
                            if (Toolkit.getSoundEffectVolume() > 0) {
                                DCGotham.aMusics[10].PlayMusic(false);
                            }
                            if (displayScore2 > 0) {
                                setSlotEffect(selectedSlot, (byte) 1);
                            }
                            resetInfo();
                            // Roll time is 10 ms per point up to 1500; +80 rolls for 800 ms and
                            // +200 for 1500.
                            int rollTime = Math.abs(displayScore2 * 10) < 1500 ? Math.abs(displayScore2 * 10) : 1500;
                            addRollingScore(displayScore2, rollTime, 0);
                            // The slot takes the tower with its upgrades, population (value 6) and
                            // height (value 7); a type 1 tower also stores the multiplier it
                            // gives.
                            Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] = (byte) smSelectedTowerType;
                            Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][selectedSlot] = selectedUpgrade;
                            Game.smAreaSlotPopulations[Map.smSelectedArea][selectedSlot] = (short) GameProgression.getInstance()
                                    .getValue(6);
                            Game.smAreaSlotTowerHeights[Map.smSelectedArea][selectedSlot] = (short) GameProgression.getInstance()
                                    .getValue(7);
                            GameProgression.getInstance().setValue(Map.smSelectedArea + 521, TowerLogic.smPowerUpCity);
                            if (smSelectedTowerType == 1) {
                                Game.smCommercialTowerMultipliers[Map.smSelectedArea][selectedSlot] = getTowerCapacity();
                            }
                            mRelationGraphics[3].setAnimationFrame(0);
                            mRelationGraphics[4].setAnimationFrame(0);
                            int animationLength = mRelationGraphics[4].getAnimationLength();
                            actionCooldown = -1;
                            fadeTimer = animationLength;
                            // With no super uses left (0 for a normal build) the turn ends; a
                            // super build with uses left saves and returns to the tower list.
                            if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] > 0) {
                                Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                            }
                            if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                                if (Map.smSelectedArea == 0) {
                                    setTutorial(6);
                                }
                                return 2;
                            }
                            Game.smSaveGameProgress = true;
                            actionCooldown = 0;
                            fadeTimer = 0;
                            areaBoardMode = 2;
                        }
                        break;
                    case 4:
                    case 11:
                        if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0
                                && Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] == -1) {
                            if (areaState2 == 11) {
                                areaBoardMode = 12;
                                break;
                            }
                            areaBoardMode = 6;
                        }
                        break;
                    case 5:
                    case 10:
                        // Unlock: locked land becomes 1 with the unlock effect; super unlock
                        // continues while uses remain and locked land is left.
                        if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] <= 0) {
                            setSlotEffect(selectedSlot, (byte) 2);
                            Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] = 1;
                            mSlotOffsets[selectedSlot] = 0;
                            if (areaState2 == 10 && isActionAvailable((byte) 12)) {
                                Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                                if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                                    return 2;
                                }
                                areaBoardMode = 10;
                                break;
                            }
                            return 2;
                        }
                        break;
                    case 6:
                    case 12:
                        if (actionCooldown <= 0 && fadeTimer <= 0 && smSelectedTowerType >= 0
                                && GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, smSelectedTowerType)) {
                            // Keeps the old land sprite for the effect, then sets land and sprite
                            // for the chosen type: type 0 gives 2, 1 gives 3, 2 gives 4, 3 gives
                            // 5.
                            mCardIndex = mSlotOffsets[selectedSlot];
                            if (smSelectedTowerType == 0) {
                                setSlotEffect(selectedSlot, (byte) 3);
                                Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] = 2;
                                mSlotOffsets[selectedSlot] = 2;
                            } else if (smSelectedTowerType == 1) {
                                setSlotEffect(selectedSlot, (byte) 4);
                                Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] = 3;
                                mSlotOffsets[selectedSlot] = 3;
                            } else if (smSelectedTowerType == 3) {
                                setSlotEffect(selectedSlot, (byte) 6);
                                Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] = 5;
                                mSlotOffsets[selectedSlot] = 5;
                            } else if (smSelectedTowerType == 2) {
                                setSlotEffect(selectedSlot, (byte) 5);
                                Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] = 4;
                                mSlotOffsets[selectedSlot] = 4;
                            }
                            // Super upgrade continues with the next slot while uses remain.
                            if (areaState2 == 12) {
                                Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                                if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                                    return 2;
                                }
                                areaBoardMode = 11;
                                break;
                            }
                            return 2;
                        }
                        break;
                    case 7:
                    case 8:
                    case 13:
                        // buttonEvent is null when the confirm came from a key or a pointer
                        // release rather than a button; there is no button event to pass on.
                        if (buttonEvent != null) {
                            towerControl.setButtonEvent(buttonEvent[0]);
                        }
                        break;
                    case 9:
                        {
                            // The first confirm in the move state picks up the tower on the cursor
                            // slot; the second puts it on the new slot.
                            if (direction == -1) {
                                if (Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] != -1) {
                                    direction = selectedSlot;
                                    updateTowerRelations();
                                }
                                break;
                            }
                            // Refused moves: a type 3 tower onto land other than 5, a non-type 3
                            // tower onto a type 3 tower, or a target without usable land.
                            if (Game.smAreaSlotTowers[Map.smSelectedArea][direction] == 3
                                    && Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] != 5
                                    || Game.smAreaSlotTowers[Map.smSelectedArea][direction] != 3
                                    && Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] == 3
                                    || Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] <= 0) {
                                break;
                            }
                            // Onto an empty slot the type, upgrades and population move and the
                            // old slot is emptied; onto an occupied slot the two swap.
                            if (Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] == -1) {
                                Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] = Game.smAreaSlotTowers[Map.smSelectedArea][direction];
                                Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][selectedSlot] = Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][direction];
                                Game.smAreaSlotPopulations[Map.smSelectedArea][selectedSlot] = Game.smAreaSlotPopulations[Map.smSelectedArea][direction];
                                Game.smAreaSlotTowers[Map.smSelectedArea][direction] = -1;
                                Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][direction] = 0;
                                Game.smAreaSlotPopulations[Map.smSelectedArea][direction] = 0;
                            } else {
                                swapSlots(selectedSlot, direction);
                            }
                            int rollTime;
                            if (Math.abs(displayScore2 * 10) < 1500) {
                                rollTime = Math.abs(displayScore2 * 10);
                            } else {
                                rollTime = 1500;
                            }
                            addRollingScore(displayScore2, rollTime, 0);
                            // The drop animation reuses the roll time, and the turn ends.
                            fadeTimer = rollTime;
                            direction = -1;
                            return 2;
                        }
                    case 26:
                        // Renovation returns 4 with smSelectedTowerType set to the tower on the
                        // slot.
                        if (Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] != -1) {
                            smSelectedTowerType = Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot];
                            return 4;
                        }
                        break;
                    default:
                        break;
                }
            }
            // After input: the pause tools, an open text box, or the rest of the frame.
            if (areaState2 == 27) {
                result = updateButtons(elapsed);
            } else if (textBox != null) {
                // When the box closes, the share thread starts if its left button was a share
                // button; then the gold box follows or the buttons are laid out.
                if (textBox.logicUpdate(elapsed)) {
                    if (textBox.LeftPressed()) {
                        if (textBox.isShareButton()) {
                            new AreaShareThread(this).start();
                        }
                    } else if (textBox.RightPressed()) {
                        textBox.isShareButton();
                    }
                    textBox = null;
                    // mIsRenovating here means a gold box is still due after the silver one.
                    if (mIsRenovating) {
                        showMilestoneMessage();
                    } else {
                        refreshButtons();
                    }
                    result = -1;
                } else {
                    result = -1;
                }
            } else {
                if (characterInfo != null) {
                    // A ticker open while a character talks is closed.
                    if (!characterInfo.isCharacterInfoScreenEnded() && tickers != null && tickers.getState() >= 0) {
                        tickers.close();
                    }
                    if (characterInfo.logicUpdate(elapsed) == 2) {
                        refreshButtons();
                    }
                    if (DCGotham.openLite && Game.smGoToPremium && !characterInfo.isCharacterInfoScreenActivated()) {
                        return 31;
                    }
                }
                // Tickers advance once the dialogue has ended, or while their state is -2 or
                // lower.
                if (tickers != null) {
                    if (characterInfo != null && characterInfo.isCharacterInfoScreenEnded()) {
                        tickers.logicUpdate(elapsed);
                    } else if (tickers.getState() <= -2) {
                        tickers.logicUpdate(elapsed);
                    }
                }
                backgroundSprite.logicUpdate(elapsed);
                // Move the camera towards the selected slot
                if (this.mCameraSlot != selectedSlot) {
                    int slot = selectedSlot;
                    int column = slotPositions[slot] >> 10;
                    int row = slotPositions[slot] - (column << 10);
                    int targetX = clampScrollX(column);
                    int targetY = clampScrollY(row);
                    // Camera speed is 50 camera units per ms. The axis with the longer way moves
                    // at full speed and the other is scaled so both arrive together. Example: 20
                    // ms gives 1000; with 8000 to go in x and 4000 in y that is 8 steps, so y
                    // moves 500 per step.
                    int stepY = elapsed * 50;
                    int stepX = 0;
                    if (stepY > 0) {
                        int distanceX = Math.abs(cameraX - targetX);
                        int distanceY = Math.abs(cameraY - targetY);
                        if (distanceX >= distanceY) {
                            int steps = distanceX / stepY;
                            int newStepY = steps > 0 ? distanceY / steps : stepY;
                            stepX = stepY;
                            stepY = newStepY;
                        } else {
                            int steps = distanceY / stepY;
                            if (steps > 0) {
                                stepX = distanceX / steps;
                            } else {
                                stepX = stepY;
                            }
                        }
                    } else {
                        stepY = 0;
                    }
                    // Each axis stops on its target instead of passing it.
                    if (targetX < cameraX) {
                        cameraX -= stepX;
                        if (targetX >= cameraX) {
                            cameraX = targetX;
                        }
                    } else if (targetX > cameraX) {
                        cameraX = stepX + cameraX;
                        if (targetX <= cameraX) {
                            cameraX = targetX;
                        }
                    }
                    if (targetY < cameraY) {
                        cameraY -= stepY;
                        if (targetY >= cameraY) {
                            cameraY = targetY;
                        }
                    } else if (targetY > cameraY) {
                        cameraY = stepY + cameraY;
                        if (targetY <= cameraY) {
                            cameraY = targetY;
                        }
                    }
                    // On arrival the move and renovation previews are rebuilt for the new slot.
                    if (targetX == cameraX && targetY == cameraY) {
                        this.mCameraSlot = selectedSlot;
                        if (areaState2 == 26 || areaState2 == 9) {
                            updateTowerRelations();
                        }
                    }
                }
                if (this.mDelayTimer > 0) {
                    this.mDelayTimer -= elapsed;
                }
                advanceAnimations(elapsed);
                updateHappinessBars(elapsed);
                // When mChallengeFinished is set, progression value 6 rolls into the score after a
                // 750 ms delay, challenge statistics are recorded and the turn ends.
                if (mChallengeFinished) {
                    addRollingScore(GameProgression.getInstance().getValue(6), 1500, 750);
                    setSlotEffect(smSelectedTowerType, (byte) 1);
                    mChallengeFinished = false;
                    int value = GameProgression.getInstance().getValue(520);
                    if (value > 0) {
                        Statistics.getInstance().setMax(21, 1);
                    }
                    if (value >= Tuner.ACHIEVEMENTS[30][1]) {
                        Statistics.getInstance().setMax(22, Tuner.ACHIEVEMENTS[30][1]);
                    } else {
                        Statistics.getInstance().setMax(22, value);
                    }
                    if (value >= Tuner.ACHIEVEMENTS[31][1]) {
                        Statistics.getInstance().setMax(23, Tuner.ACHIEVEMENTS[31][1]);
                    } else {
                        Statistics.getInstance().setMax(23, value);
                    }
                    result = 2;
                } else {
                    if (mPanelTimer > 0) {
                        // Slide step is (timer * 10 / 2000 / 2 + 1) * elapsed, so the panel moves
                        // fast first and slows down: at 2000 it is 6 * elapsed, below 400 just
                        // elapsed.
                        int step = (mPanelTimer * 10 / 2000 >> 1) * elapsed + elapsed;
                        mPanelTimer -= step;
                        if (mPanelTimer < 0) {
                            mPanelTimer = 0;
                        }
                        // While the outgoing timer runs the panel slides up into view; otherwise
                        // it slides back down.
                        if (actionCooldown > 0) {
                            scrollOffset = PANEL_SLIDE_HEIGHT * mPanelTimer / 2000;
                        } else {
                            scrollOffset = PANEL_SLIDE_HEIGHT * (2000 - mPanelTimer) / 2000;
                        }
                    }
                    stateSwitch: switch (areaState2) {
                        case 0:
                            // The deal animation runs first; cardAnimLength landing exactly on 0
                            // becomes -1.
                            if (cardAnimLength > 0) {
                                cardAnimLength -= elapsed;
                                if (cardAnimLength == 0) {
                                    cardAnimLength = -1;
                                }
                                mHudGraphics[0].logicUpdate(elapsed);
                            } else {
                                // Deck graphic shows how many cards are left
                                int deckFrame = (Game.smAreaCards[Map.smSelectedArea].length - 1
                                        - Game.smAreaCardIndex[Map.smSelectedArea]) * mHudGraphics[0].getFrameCount()
                                        / Game.smAreaCards[Map.smSelectedArea].length;
                                // Example: 20 cards, index 5 and 8 frames give (20 - 1 - 5) * 8 /
                                // 20 = 5. Frame 0 is kept for an empty deck, so the last card
                                // shows frame 1.
                                if (deckFrame == 0) {
                                    if (Game.smAreaCards[Map.smSelectedArea].length
                                            - Game.smAreaCardIndex[Map.smSelectedArea] > 0) {
                                        deckFrame = 1;
                                    }
                                } else if (deckFrame < 0 || deckFrame >= mHudGraphics[0].getFrameCount()) {
                                    deckFrame = 0;
                                }
                                mHudGraphics[0].setAnimationFrame(deckFrame);
                                mHudGraphics[1].logicUpdate(elapsed);
                            }
                            if (cardAnimLength <= 0 && animationLength == 0 && actionCooldown == 0 && fadeTimer == 0) {
                                mHudGraphics[2].setAnimationFrame(0);
                            }
                            // Warns once when the last few cards are reached and the score is
                            // below the first milestone.
                            if (failureWarningTimer == 0) {
                                if (Game.smAreaCardIndex[Map.smSelectedArea]
                                        >= Game.smAreaCards[Map.smSelectedArea].length
                                        - Tuner.CARDS_LEFT_FOR_FAILURE_WARNING[Map.smSelectedArea]
                                        && Game.smAreaHappinessScore[Map.smSelectedArea] < levelArea.get1stHappinessMilestone()) {
                                    failureWarningTimer = 3000;
                                    setTutorial(24);
                                }
                            } else if (characterInfo.isCharacterInfoScreenEnded()) {
                                failureWarningTimer -= elapsed;
                                if (failureWarningTimer <= 0) {
                                    failureWarningTimer = -1;
                                }
                            }
                            slotSprites[1].logicUpdate(elapsed);
                            slotSprites[0].logicUpdate(elapsed);
                            break;
                        case 1:
                            mCardMenuTime += elapsed;
                            if (mCardMenuTime > 300) {
                                mCardMenuTime = 300;
                            }
                            if (actionCooldown > 0) {
                                mHudGraphics[2].logicUpdate(elapsed);
                            } else if (fadeTimer > 0) {
                                mHudGraphics[2].setElapsedTime(fadeTimer);
                            } else {
                                cardMenu.logicUpdate(elapsed);
                                // The selector animates only for an enabled action and rests on
                                // its last frame otherwise; the card type frame is put back after
                                // each step.
                                if (actionEnabled[cardMenu.getSelectedItem()]) {
                                    int currentFrameIndex = mHudGraphics[17].getCurrentFrameIndex();
                                    if (currentFrameIndex == mHudGraphics[17].getFrameCount() - 1) {
                                        currentFrameIndex = Card.getCardType(Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]]);
                                    }
                                    mHudGraphics[17].logicUpdate(elapsed);
                                    if (mHudGraphics[17].getCurrentFrameIndex() != currentFrameIndex) {
                                        mHudGraphics[17].setAnimationFrame(currentFrameIndex);
                                    }
                                } else if (mHudGraphics[17].getCurrentFrameIndex()
                                        != mHudGraphics[17].getFrameCount() - 1) {
                                    mHudGraphics[17].setAnimationFrame(mHudGraphics[17].getFrameCount() - 1);
                                }
                            }
                            if (actionMenu != null) {
                                actionMenu.mInfoTextScreen = true;
                                actionMenu.logicUpdate(elapsed);
                            }
                            break;
                        case 3:
                        case 9:
                        case 26:
                            slotSprites[1].logicUpdate(elapsed);
                            slotSprites[0].logicUpdate(elapsed);
                            // The bob stops during the drop animation; otherwise mBounceTime,
                            // wrapping at 1000 ms, is scaled into 0..255 for Utils.getCos and the
                            // result becomes the bob in pixels, shifted up by 13.
                            if (fadeTimer > 0) {
                                mRelationGraphics[3].logicUpdate(elapsed);
                                bobOffset = 0;
                                break;
                            }
                            mBounceTime += elapsed;
                            if (mBounceTime > 1000) {
                                mBounceTime = 0;
                            }
                            bobOffset = (Utils.getCos(mBounceTime * 256 / 1000) * Toolkit.getScreenHeight() >> 16) - 13;
                            break;
                        // Confirm and back come up here if hidden; in super upgrade (11) back only
                        // comes up while all three uses remain.
                        case 4:
                        case 11:
                            if (!buttons[1].isButtonActive()) {
                                buttons[1].setButtonState(3);
                                if (areaState2 == 4 || Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 3) {
                                    buttons[3].setButtonState(3);
                                }
                            }
                            slotSprites[1].logicUpdate(elapsed);
                            slotSprites[0].logicUpdate(elapsed);
                            break;
                        case 5:
                        case 10:
                            if (!buttons[1].isButtonActive()) {
                                buttons[1].setButtonState(3);
                                buttons[3].setButtonState(3);
                            }
                            slotSprites[1].logicUpdate(elapsed);
                            slotSprites[0].logicUpdate(elapsed);
                            break;
                        // Highlights the land upgrade box of the selected type (frame 1) and
                        // resets the others.
                        case 6:
                        case 12:
                            if (mHudGraphics[smSelectedTowerType + 9].getCurrentFrameIndex() != 1) {
                                for (int tower = 0; tower < 4; tower++) {
                                    if (tower == smSelectedTowerType) {
                                        mHudGraphics[smSelectedTowerType + 9].setAnimationFrame(1);
                                    } else {
                                        mHudGraphics[tower + 9].setAnimationFrame(0);
                                    }
                                }
                            }
                            break;
                        case 7:
                        case 8:
                        case 13:
                        case 20:
                            {
                                // Tower control result 2 ends the turn; 3 returns to the card
                                // view, or to the board for the gallery or when no card menu
                                // exists.
                                int controlResult = towerControl.logicUpdate(elapsed);
                                if (controlResult == 2) {
                                    if (areaState2 == 7) {
                                        setTutorial(11);
                                    }
                                    return 2;
                                }
                                if (controlResult == 3) {
                                    if (towerControl.getTowerControlType() != 20 && cardMenu != null) {
                                        byte cardType = Card.getCardType(Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]]);
                                        mHudGraphics[14].setAnimationFrame(cardType);
                                        mHudGraphics[17].setAnimationFrame(cardType);
                                        areaBoardMode = 1;
                                        break;
                                    }
                                    areaBoardMode = 0;
                                }
                                break;
                            }
                        // Rundown: for 2200 ms the cursor jumps every 300 ms to a random empty
                        // slot with land; 1100 ms later that slot's land drops one step (1 to 0,
                        // higher values to 1) and the turn ends.
                        case 14:
                            animationLength += elapsed;
                            if (mEventPhase == 0) {
                                if (animationLength >= 2200) {
                                    mSlotEffectTimer += elapsed;
                                    slotSprites[1].logicUpdate(elapsed);
                                    mRelationGraphics[3].logicUpdate(elapsed);
                                    if (mSlotEffectTimer > 1100) {
                                        if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0) {
                                            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] == 1) {
                                                Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] = 0;
                                                mSlotOffsets[selectedSlot] = 1;
                                            } else {
                                                Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] = 1;
                                                mSlotOffsets[selectedSlot] = 0;
                                            }
                                        }
                                        animationLength = 0;
                                        mSlotEffectTimer = 0;
                                        return 2;
                                    }
                                    break;
                                }
                                mSlotEffectTimer += elapsed;
                                if (mSlotEffectTimer > 300) {
                                    // Pick a random empty slot
                                    int slot = Utils.getRandom() % (mAreaWidth * mAreaHeight);
                                    int tries = 0;
                                    // Tries up to width * height random slots; without a hit the
                                    // rundown ends with no downgrade.
                                    do {
                                        if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == -1
                                                && Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] != -1) {
                                            selectedSlot = slot;
                                            mSlotEffectTimer = 0;
                                            break stateSwitch;
                                        }
                                        slot = Utils.getRandom() % (mAreaWidth * mAreaHeight);
                                        tries++;
                                    } while (tries < mAreaWidth * mAreaHeight);
                                    animationLength = 0;
                                    mSlotEffectTimer = 0;
                                    return 2;
                                }
                            }
                            break;
                        // Inspection shows the loss markers for 2200 ms, then the turn ends.
                        case 15:
                            animationLength += elapsed;
                            if (animationLength >= 2200) {
                                animationLength = 0;
                                return 2;
                            }
                            break;
                        // Power-up: once the card animation finishes, 3 is added to progression
                        // value area + 521 and the turn ends.
                        case 16:
                            cardGraphics[0].logicUpdate(elapsed);
                            if (cardGraphics[0].isFinishedAnimation()) {
                                cardGraphics[0].setElapsedTime(0);
                                setTutorial(16);
                                GameProgression.getInstance().addValue(Map.smSelectedArea + 521, 3);
                                return 2;
                            }
                            break;
                        case 18:
                            // The end screen waits for mEndDelay and the character dialogue; then
                            // the star animation plays and the reward box follows.
                            if (mEndDelay <= 0 && (textBox != null || mDialogMenu == null || characterInfo.isCharacterInfoScreenEnded())) {
                                cursorSprite.logicUpdate(elapsed);
                                if (animationLength > 0) {
                                    animationLength -= elapsed;
                                    if (animationLength <= 0) {
                                        animationLength = 0;
                                        // Only silver and gold lead to the reward box; the buttons
                                        // are laid out either way.
                                        if (Game.smAreaHappinessScore[Map.smSelectedArea]
                                                >= levelArea.get3rdHappinessMilestone()) {
                                            showMilestoneMessage();
                                        } else if (Game.smAreaHappinessScore[Map.smSelectedArea]
                                                >= levelArea.get2ndHappinessMilestone()) {
                                            showMilestoneMessage();
                                        }
                                        refreshButtons();
                                    }
                                    break;
                                }
                                mDialogMenu.logicUpdate(elapsed);
                            }
                            break;
                        // Discard: each finished animation takes one card off the deck and saves;
                        // an empty deck leads to the end screen, mCardsToDraw reaching 0 back to
                        // the board, otherwise the animation restarts.
                        case 21:
                            mHudGraphics[4].logicUpdate(elapsed);
                            if (mHudGraphics[4].isFinishedAnimation()) {
                                if (Game.smAreaCardIndex[Map.smSelectedArea]
                                        < Game.smAreaCards[Map.smSelectedArea].length) {
                                    Game.smSaveGameProgress = true;
                                    mCardsToDraw--;
                                    Game.smAreaCardIndex[Map.smSelectedArea]++;
                                    Map.setScore(Game.smAreaHappinessScore[Map.smSelectedArea]);
                                }
                                checkAchievementBox();
                                // In the lite build, passing card index 8 shows a message and sets
                                // the premium flag.
                                if (DCGotham.openLite && Game.smAreaCardIndex[Map.smSelectedArea] > 8) {
                                    characterInfo.setCharacterInfoScreen(Toolkit.getText(365), 0);
                                    Game.smGoToPremium = true;
                                    TrackerWrapper.sendTrackerLogEntry("Upsell_Story_GameEnd_Shown");
                                }
                                if (Game.smAreaCardIndex[Map.smSelectedArea]
                                        >= Game.smAreaCards[Map.smSelectedArea].length) {
                                    if (mEndDelay <= 0) {
                                        areaBoardMode = 18;
                                    }
                                    break;
                                }
                                if (mCardsToDraw <= 0) {
                                    areaBoardMode = 0;
                                    mCardsToDraw = 1;
                                    break;
                                }
                                mHudGraphics[4].setElapsedTime(0);
                            }
                            break;
                        // Deja vu: each animation copies a random card from positions 0 to index -
                        // 1 into the current position and lowers the index by one.
                        case 22:
                            if (firstShuffleCount > 0) {
                                animationLength -= elapsed;
                                if (animationLength < 0) {
                                    mHudGraphics[2].setElapsedTime(0);
                                    byte cardIndex = Game.smAreaCardIndex[Map.smSelectedArea];
                                    // With no earlier card the state ends.
                                    if (cardIndex > 0) {
                                        Game.smAreaCards[Map.smSelectedArea][cardIndex] = Game.smAreaCards[Map.smSelectedArea][Utils.getRandom()
                                                % cardIndex];
                                        Game.smAreaCardIndex[Map.smSelectedArea]--;
                                        firstShuffleCount--;
                                        animationLength = mHudGraphics[2].getAnimationLength();
                                        break;
                                    }
                                    animationLength = 0;
                                    firstShuffleCount = 0;
                                    return 2;
                                }
                                mHudGraphics[2].setElapsedTime(animationLength);
                                break;
                            }
                            animationLength = 0;
                            firstShuffleCount = 0;
                            return 2;
                        // Shop returns work the same way, counting mTimer down.
                        case 23:
                            if (mTimer > 0) {
                                animationLength -= elapsed;
                                if (animationLength < 0) {
                                    mHudGraphics[2].setElapsedTime(0);
                                    byte cardIndex = Game.smAreaCardIndex[Map.smSelectedArea];
                                    if (cardIndex > 0) {
                                        Game.smAreaCards[Map.smSelectedArea][cardIndex] = Game.smAreaCards[Map.smSelectedArea][Utils.getRandom()
                                                % cardIndex];
                                        Game.smAreaCardIndex[Map.smSelectedArea]--;
                                        mTimer--;
                                        animationLength = mHudGraphics[2].getAnimationLength();
                                        break;
                                    }
                                    animationLength = 0;
                                    mTimer = 0;
                                    return 2;
                                }
                                mHudGraphics[2].setElapsedTime(animationLength);
                                break;
                            }
                            animationLength = 0;
                            mTimer = 0;
                            return 2;
                        // State 24 passes control to the tower game.
                        case 24:
                            return 0;
                        default:
                            break;
                    }
                    // Land sprites animate in every state that reaches this point.
                    for (int i = 0; i < effectSprites.length; i++) {
                        if (effectSprites[i] != null) {
                            effectSprites[i].logicUpdate(elapsed);
                        }
                    }
                    result = -1;
                }
            }
        }
        return result;
    }

	/**
	 * The first entry of a pair starts at 1 and grows by the frame time until the effect ends,
	 * when it is set to 0; the second is the sprite id from setSlotEffect.
	 */
	private short[] attackEffects; // per slot: active flag, sprite id
	
	
	
	
	
	
	
	
	
	
	/**
	 * Routes a pointer event in order: text box, ticker, character screen, tool or HUD buttons,
	 * card menu or tower control, then the board. Board touches only set flags and positions here;
	 * handlePointerInput acts on them in the next logicUpdate.
	 */
	public void pointerEventOccurred(int x, int y, int type){
		if (!active || mAreaRetry)
			return;

		if (textBox != null) {
			textBox.pointerEventOccurred(x, y, type);
			return;
		}
		
		// A touch down closes an open info ticker and handling continues.
		if (tickers.getState() >= 0 && tickers.getType() == 1) {
			if (type == 0)
				tickers.close();
		}
		
		if (characterInfo.isCharacterInfoScreenActivated()){
			characterInfo.pointerEventOccurred(x, y, type);
			return;
		}
		
		if (areaState2 == 27) {
			for(byte i=0;i<mToolButtons.length;i++)
			if (mToolButtons[i].pointerEventOccurred(x, y, type) && mToolButtons[i].isButtonActive()) {
				return;
			}
		} else if(actionCooldown <= 0 && fadeTimer <= 0) {
			// HUD buttons ignore touches while a state change animation runs.
			for(byte i=0;i<buttons.length;i++)
			if (buttons[i].pointerEventOccurred(x, y, type) && buttons[i].isButtonActive()) {
				return;
			}
		}
		
		if (areaState2 == 1) {
			int oldSelectedItem = cardMenu.getSelectedItem();
			
			cardMenu.pointerEventOccurred(x, y, type);
			
			// When the touch left the highlighted action unchanged, the card display is refreshed.
			if (oldSelectedItem == cardMenu.getSelectedItem()) {
				updateCardDisplay();
			} 
		} else if((areaState2 == 7 
				|| areaState2 == 8
				|| areaState2 == 13
				|| areaState2 == 20) && !isCharacterTalking()) {
			towerControl.pointerEventOccurred(x, y, type);
			return;
		}
		
		switch (type) {
			case 0: // pointer down
				pointerPressed = true;
				touchStartX = x;
				touchStartY = y;
				// The drag start is taken in whole pixels; handlePointerInput adds the finger
				// movement to it.
				dragStartCameraX = cameraX >> 7;
				dragStartCameraY = cameraY >> 7;
				break;
			case 2: // pointer drag
				isDragging = true;
				lastTouchX = x;
				lastTouchY = y;
				break;
			case 1: // pointer up
				// A release confirms whether or not there was a drag; a release without a drag on
				// the end screen also queues event 15.
				if (isDragging)
				{
					buttonConfirmed = true;
					isDragging = false;
				} else {
					buttonConfirmed = true;
					// Releasing in state 18 forces the pending key event to 15.
					if (areaState2 == 18)
						pendingKeyEvent = 15;
				}
				break;
		}		
		
		lastPointerX = x;
		lastPointerY = y;
	}
	
	
	/**
	 * Resets every button; with disable they are also all made inactive.
	 */
	public void resetButtons(boolean disable) {
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] != null)
					buttons[i].resetState();
			}
		}
		if (disable) {
			for (int i = 0; i < buttons.length; i++)
				buttons[i].setButtonActivity(false);
		}
	}
	
	/**
	 * Closes an open tutorial ticker and marks that tutorial unseen.
	 */
	public void resetOpenTicker() {
		if (tickers != null && tickers.getState() != -3 && tickers.getState() != -2) {
			Game.smBoardGameTutorials[tutorialId] = false;
			tickers.close();
		}
	}
	
	private void resetInfo() {
		// Closes only the info ticker (type 1); tutorial tickers opened on a state change stay.
		if (tickers.getState() > -2 && tickers.getType() == Tickers.TYPE_LOOP_UNTIL_PRESS_5)
			tickers.close();
	}
	
	private int newHighscore;
	private int board_game_worker;
	
	/**
	 * Offers the area score to the highscore table under category area + 3; when it is accepted
	 * (result 1) the medal for that score is stored.
	 */
	public void saveScore(IHighScore hs) {
		int[] happinessRank = new int[1];
		happinessRank[0] = Game.smAreaHappinessScore[Map.smSelectedArea]; 
		
		int result = hs.insertScore(Map.smSelectedArea + 3, happinessRank, null);
		
		if(result == 1) {
			byte medal = 0;
			
			if (Game.smAreaHappinessScore[Map.smSelectedArea] >= levelArea.get3rdHappinessMilestone())
				medal = 3;
			else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= levelArea.get2ndHappinessMilestone())
				medal = 2;
			else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= levelArea.get1stHappinessMilestone())
				medal = 1;
			Game.smAreaHighscoreMedals[Map.smSelectedArea] = medal;
		}
	}
	
	public void screenSizeChanged() { }
	
	public void setAreaBoardMode(int b)
	{
		areaBoardMode = b;
	}
	
	public void setButtonFrame(int b, int frame)
	{
		buttons[b].setButtonFrame(frame);
	}
	
	public void setButtonState(int b, int frame)
	{
		buttons[b].setButtonState(frame);
	}
	
	/**
	 * Starts an effect on the slot with elapsed 1 and the sprite id; advanceAnimations advances it
	 * and doDraw draws it.
	 */
	public void setSlotEffect(int slot, byte sprite)
	{
		attackEffects[slot * 2] = 1;
		attackEffects[slot * 2 + 1] = sprite;
	}

	
	/**
	 * Stores the state the next load starts in; load step 0 reads it.
	 */
	public void setStartMode(int sm)
	{
		mFadeAlpha = sm;
	}
	
	/**
	 * Opens an info ticker at the 60% line.
	 */
	public void setTicker(int tid)
	{
		tickers.setTickerY(TICKER_Y);
		tickers.open(tid, 1);
	}
	
	/**
	 * Shows a tutorial only the first time. Each pair in its table is (kind, text id): kind 2
	 * opens a ticker at the 90% line and other kinds open the character screen with that kind;
	 * tutorial 5 joins two texts. The tutorial is then marked seen, and tutorial 11 also starts
	 * the gallery highlight.
	 */
	public void setTutorial(int tid)
	{
		Debugger.verbose("setTutorial " + tid);
		if (Game.smBoardGameTutorials[tid] == false)
		{
			tutorialId = tid;
			// iterate through all entries of this tutorial
			for (int i = 0; i < Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId].length; i += 2)
			{
				if (Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId][i] == 2)
				{
					tickers.setTickerY(SCREEN_HEIGHT_90);
					if (tid == 5) {
						tickers.open(Toolkit.getText(352) + " " + Toolkit.getText(361), 0);
					} else {
						tickers.open(Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId][i + 1], 0);
					}
				}
				else
					characterInfo.setCharacterInfoScreen(Toolkit.getText(Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId][i + 1]), Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId][i]);
			}
			Game.smBoardGameTutorials[tid] = true;
			if (tid == 11) {
				boardUnlocked = true;
			}
		}
	}
	
	
	/**
	 * Deactivates the area and drops its menus, sprites, arrays and buttons, the shared static
	 * sprites included, then asks for garbage collection. load must run again from step 0 before
	 * the area is used.
	 */
	public void unload() {
		active = false;
		if(cardMenu != null){
			cardMenu.releaseScreen();
			cardMenu = null;
		
			if(actionMenu != null) {
				actionMenu.releaseScreen();
				actionMenu = null;
			}
		}
		// The star sprite is freed only together with the end dialog.
		if (mDialogMenu != null) {
			mDialogMenu.releaseScreen();
			mDialogMenu = null;
			
			if (cursorSprite != null) {
				cursorSprite.freeResources();
				cursorSprite = null;
			}
		}
		
		textBox = null;
		if (tickers != null) {
			tickers.unload();
			tickers = null;
		}
		
		if (characterInfo != null)
		{
			characterInfo.unloadResources();
			characterInfo = null;
		}
		
		mTowerNames = null;
		headerText = null;
		areaName = null;
		
		tileManager = null;
		dataProvider = null;
		mSlotOffsets = null;
		slotPositions = null;
		
		if (effectSprites != null)
		{
			for (int i = 0; i < effectSprites.length; i++)
				effectSprites[i] = null;
			effectSprites = null;
		}
		
		if (mHudGraphics != null) {
			for (int i = 0; i < mHudGraphics.length; i++)
				mHudGraphics[i] = null;
			mHudGraphics = null;
		}
		
		if (slotSprites != null)
		{
			for (int i = 0; i < slotSprites.length; i++)
				slotSprites[i] = null;
			slotSprites = null;
		}
		
		if (mRelationGraphics != null) {
			for (int i = 0; i < mRelationGraphics.length; i++)
				mRelationGraphics[i]= null;
			mRelationGraphics = null;
		}
		
		if (cardGraphics != null)
		{
			for (int i = 0; i < cardGraphics.length; i++)
				cardGraphics[i] = null;
			cardGraphics = null;
		}
		
		if (smTowerGraphics != null)
		{
			for (int i = 0; i < smTowerGraphics.length; i++)
				smTowerGraphics[i] = null;
			smTowerGraphics = null;
		}
		
		if (mShadowSprites != null) {
			for (int i = 0; i < mShadowSprites.length; i++)
				mShadowSprites[i] = null;
			mShadowSprites = null;
		}
		
		if (mHappinessBarGraphics != null) {
			for (int i = 0; i < mHappinessBarGraphics.length; i++)
				mHappinessBarGraphics[i] = null;
			mHappinessBarGraphics = null;
		}
		
		mTowerRelationArray = null;
		mTowerRelationWrongGroundArray = null;
		if (towerControl != null) {
			towerControl.unload();
			towerControl = null;
		}
		
		attackEffects = null;
		smHudNumbers = null;
		levelArea = null;
		areaKey = null;
		
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].unload();
				buttons[i] = null;
			}
			buttons = null;
		}
		if (mToolButtons != null) {
			for (int i = 0; i < mToolButtons.length; i++) {
				mToolButtons[i].unload();
				mToolButtons[i] = null;
			}
			mToolButtons = null;
		}
		
		mMenuLayout = null;
		buttonLayout = null;

		if (borderSprites != null) {
			for (byte i = 0; i < borderSprites.length; i++)
				borderSprites[i] = null;
			borderSprites = null;
		}
		backgroundSprite = null;
		System.gc();
	}
}
