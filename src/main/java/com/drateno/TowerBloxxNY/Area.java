package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class Area
{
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
	
	public static final int HAPPINESS_BAR_GRAPHIC_BG			= 0;
	public static final int HAPPINESS_BAR_GRAPHIC_BAD_GHOST_FILL		= 1;
	public static final int HAPPINESS_BAR_GRAPHIC_FILL			= 2;
	public static final int HAPPINESS_BAR_GRAPHIC_GHOST_FILL		= 3;
	public static final int HAPPINESS_BAR_GRAPHIC_MILESTONE_BRONZE	= 4;
	public static final int HAPPINESS_BAR_GRAPHIC_MILESTONE_SILVER	= 5;
	public static final int HAPPINESS_BAR_GRAPHIC_MILESTONE_GOLD	= 6;
	public static final int HAPPINESS_BAR_GRAPHIC_SMILEY			= 7;
	
	public static final byte RELATION_GRAPHIC = 0;
	public static final byte RELATION_GRAPHIC_SCORING_BOX	= 1;
	public static final byte RELATION_GRAPHIC_SPARK_CLUSTER	= 2;
	public static final byte RELATION_GRAPHIC_TOWER_DROPPED = 3;
	public static final byte RELATION_GRAPHIC_TOWER_SCORING = 4;
	public static final byte RELATION_GRAPHICS_AMOUNT	= 5;
	
	public static final byte RELATION_GRAPHICS_INDEX_PLUS	= 10;
	public static final byte RELATION_GRAPHICS_INDEX_EQUALS	= 12;
	public static final byte RELATION_GRAPHICS_INDEX_HAPPY	= 13;
	public static final byte RELATION_GRAPHICS_INDEX_SAD	= 14;
	public static final byte RELATION_GRAPHICS_INDEX_MINUS	= 15;
	public static final byte RELATION_GRAPHICS_INDEX_X		= 11;
    
    public static final byte NO_VALUE = -1;
    
    public static final byte TOWER_RELATION_NONE		= 0;
    public static final byte TOWER_RELATION_EQUALS0	= 1;
    public static final byte TOWER_RELATION_INSPECTION	= 2;
    public static final byte TOWER_RELATION_BONUS		= 3;
    
    /** The types of AreaSlot effects. */
    public static final byte SLOT_EFFECT_TYPE_SPARKLING					= 0;
    public static final byte SLOT_EFFECT_TYPE_HAPPINESS					= 1;
    public static final byte SLOT_EFFECT_TYPE_UNLOCK					= 2;
    public static final byte SLOT_EFFECT_TYPE_UPGRADE_RESIDENTAL		= 3;
    public static final byte SLOT_EFFECT_TYPE_UPGRADE_COMMERCIAL		= 4;
    public static final byte SLOT_EFFECT_TYPE_UPGRADE_MONUMENT			= 5;
    public static final byte SLOT_EFFECT_TYPE_UPGRADE_SKYSCRAPER		= 6;
    
    /** The slot effect graphics. */
    public static final byte EFFECT_GRAPHICS_AMOUNT						= 1;
    public static final byte EFFECT_GRAPHIC_POWER_UP					= 0;
	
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
	
	public static final byte SLAB_GRAPHIC_LEFT	= 0;
	public static final byte SLAB_GRAPHIC_MIDDLE = 1;
	public static final byte SLAB_GRAPHIC_RIGHT = 2;
	public static final byte SLAB_GRAPHICS_AMOUNT = 3;
	
	/**
	 * Scores the given slot for a relation in the given direction. The slot is
	 * emptied while it is scored and restored afterwards.
	 */
	private int applyRelationScore(int slot, int direction, int bonus) {
		// A slot whose land upgrade is 0 or below scores nothing and its tower state is left
		// untouched.
		if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] <= 0) {
			return 0;
		}
		int score = bonus;
		byte type = Game.smAreaSlotTowers[Map.smSelectedArea][slot];
		byte towerUpgrade = Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot];
		short population = Game.smAreaSlotPopulations[Map.smSelectedArea][slot];
		short height = Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot];
		// The slot's tower, tower upgrade, population and height are cleared so the adjacency
		// checks and neighbour/relation scoring below see the slot as empty; they are restored
		// before returning, so every path out past this point must keep the restore.
		Game.smAreaSlotTowers[Map.smSelectedArea][slot] = -1;
		Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot] = 0;
		Game.smAreaSlotPopulations[Map.smSelectedArea][slot] = 0;
		Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot] = 0;
		// Direction selects which land upgrade earns the bonus: 0 rewards upgrade 2, 1 rewards 3,
		// 2 rewards 4 (only +5), 3 rewards 5; upgrade 1 is neutral and any other value costs 10.
		if (direction == 0) {
			if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 1) {
				score += 0;
			} else if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 2) {
				score += 100;
			} else {
				score += -10;
			}
			// For direction 0 a tower found by the type-3 adjacency search zeroes the score (or
			// -10 off matching ground), discarding the bonus. Otherwise a type-1 neighbour doubles
			// it, e.g. bonus 20 on upgrade 2 gives (20 + 100) * 2 = 240.
			if (findAdjacentTower(slot, 3, -1) == -1) {
				if (findAdjacentTower(slot, 1, -1) == -1) {
				} else {
					score *= 2;
					if (Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 1 || Game.smAreaSlotUpgrades [Map.smSelectedArea][slot] == 2) {
						score -= 0;
					} else {
						score -= 10;
					}
				}
			} else {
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
			score += calculateTowerRelation(slot, false);
		}
		// Restores the four values cleared above; skipping this would leave the slot looking empty
		// to later scoring and drawing.
		Game.smAreaSlotTowers[Map.smSelectedArea][slot] = type;
		Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slot] = towerUpgrade;
		Game.smAreaSlotPopulations[Map.smSelectedArea][slot] = population;
		Game.smAreaSlotTowerHeights[Map.smSelectedArea][slot] = height;
		return score;
	}
	
	/**
	 * Sums population of the up, down, left and right neighbours that hold tower type 0 and have
	 * no type-1 or type-3 tower beside them, plus +100 for land upgrade 2 and -10 for anything but
	 * 1 or 2. When recordScore is set, also marks the relation arrays for display.
	 */
	private int calcNeighbourScore (int slot, boolean recordScore) {
		int score = 0;
		int tmpSlot;
		
		// Slots are numbered row by row, so one row up is slot minus the width; negative means off
		// the top edge.
		tmpSlot = slot - mAreaWidth;
		if (tmpSlot >= 0) {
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
						// The wrong-ground flag is stored on selectedSlot, not on the scored
						// neighbour or the slot argument.
						mTowerRelationWrongGroundArray[selectedSlot] = true;
					}
				}
				score += 0;
				if (recordScore)
					mTowerRelationArray[tmpSlot] = (byte)-getTowerCapacity();
			}
		}
		
		tmpSlot = slot + mAreaWidth;
		// Index at or past width * height is below the bottom row.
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
		
		tmpSlot = slot - 1;
		// The row check stops the left neighbour wrapping onto the end of the previous row, e.g.
		// with width 5 slot 5 has no left neighbour because slot 4 is in row 0.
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
		
		tmpSlot = slot + 1;
		// Same row check on the right, so the last slot of a row does not pick up the first slot
		// of the next row.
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
		// Returns the score scaled by capacity in tenths minus the raw score, i.e. only the extra
		// part. E.g. capacity 15 and score 200 give 15 * 200 / 10 - 200 = 100; capacity 10 gives
		// 0. Integer division truncates toward zero, so negative scores round up.
		return getTowerCapacity() * score / 10 - score;
	}
	
	public static SpriteObject smTowerGraphics[];
	public static int smSelectedTowerType;
	public static final int RIGHT_ARROW = 1;
	public static final int LEFT_ARROW = -1;
	public static final int MIDDLE_ARROW = 3;
	public static final int UP_ARROW = 2;
	public static final int DOWN_ARROW = -2;
	
	/**
	 * Computed once at class load from getLoadingCount(), so it does not follow later changes to
	 * that count.
	 */
	public static final int NULL_AREA_VALUE_COUNTER_AMOUNT = getLoadingCount() + 6;
	
	/**
	 * Lookup from one graphic index to another; several entries map to the same target (0, 2, 3
	 * and 4 each appear twice), so the mapping is not reversible.
	 */
	private static final int[] GRAPHIC_INDEX_MAP =
    {
		0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 0, 9, 3, 4, 2, 10, 12, 13, 11, 15, 16, 17
	};
	
	private int selectedSlot;
	/**
	 * These radii are squared distances, compared without a square root: 100 is a radius of 10,
	 * 175 about 13, 10000 a radius of 100.
	 */
	public static final int SELECTOR_ARROW_ACTION_RADIUS2	= 100;
	public static final int SELECTOR_ARROW_MIN_RADIUS2		= 175;
	public static final int SELECTOR_ARROW_MAX_RADIUS2		= 10000;
	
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
	 * These screen-height fractions are fixed when the class loads, so they do not follow a later
	 * change of screen size.
	 */
	private static final int SCREEN_HEIGHT_70 = (Toolkit.getScreenHeight() * 7) / 10;
	/**
	 * Twice the bottom 30 percent of the screen; e.g. a 320 pixel screen gives 224 for 70 percent
	 * and (320 - 224) * 2 = 192.
	 */
	private static final int SCREEN_HEIGHT_REMAINDER_X2 = (Toolkit.getScreenHeight() - SCREEN_HEIGHT_70) * 2;
	/**
	 * Screen height minus a sixteenth, using a shift; e.g. 320 - 20 = 300.
	 */
	private static final int SCREEN_HEIGHT_MINUS_1_16 = Toolkit.getScreenHeight() - (Toolkit.getScreenHeight() >> 4);
	private static final int SCREEN_HEIGHT_31 = (Toolkit.getScreenHeight() * 31) / 100;
	private static final int SCREEN_HEIGHT_90 = (Toolkit.getScreenHeight() * 90) / 100;
	private static final int tickerY = (Toolkit.getScreenHeight() * 60) / 100;
	
	public static final int EVENT_START_BUILD_CITY					= 0;
	public static final int EVENT_START_CHALLENGE					= 1;
	public static final int EVENT_TURN_COMPLETED					= 2;
	public static final int EVENT_BACK							= 3;
	public static final int EVENT_START_BUILD_CITY_RENOVATION		= 4;
	
	public static final int BUTTON_TOOLBOX	= 0;
	public static final int BUTTON_CONFIRM	= 1;
	public static final int BUTTON_CONFIRM_DISCARD = 2;
	public static final int BUTTON_CONFIRM_BACK	= 3;
	public static final int BUTTON_CONFIRM_STOP	= 4;
	
	/**
	 * Count of buttons, one past the last button id; it must be kept in step if a button id is
	 * added after BUTTON_CONFIRM_STOP.
	 */
	public static final int BUTTONS_AMOUNT = BUTTON_CONFIRM_STOP + 1;
	
	public static final int HUD_TITLE_BG	= 8;
	
	/**
	 * Each row is an {x, y} pixel offset; rows line up with the rows of BOUNDS_TABLE, so both
	 * tables must keep the same length and order.
	 */
	private static final int[][] areaOffsets = {
			{0, 0},
			{1, 1},
			{28, 8},
			{9, -6},
			{-40, 91}
	};
	/**
	 * Four values per row, kept in the same row order as areaOffsets.
	 */
	private static final int[][] BOUNDS_TABLE = {
            {184, 176, 371, 269},
            {214, 146, 428, 212},
            {214, 146, 428, 212},
            {266, 94, 441, 199},
            {243, 137, 485, 155}
    };
    public static SpriteObject smHudNumbers;
    public int mAreaHeight;
    public boolean mAreaRetry;
    public int mAreaWidth;
    public boolean mChallengeFinished;
    public SpriteObject[] mHappinessBarGraphics;
    public SpriteObject[] mHudGraphics;
    public MenuLayout mMenuLayout;
    public byte mNullAreaValuesCounter;
    public SpriteObject[] mRelationGraphics;
    public int mTowerListCap;
    public String[] mTowerNames;
    public byte[] mTowerRelationArray;
    public boolean[] mTowerRelationWrongGroundArray;
    private MenuObject cardMenu;
    private MenuObject actionMenu;
    private int areaState;
    private int hoveredSlot = -1;
    private boolean active = false;
    private String areaName;
    private boolean canUpgradeTower;
    private int animationLength;
    private int firstShuffleCount;
    private int mTimer;
    private int idleTimer;
    private int bobTimer;
    private int bobOffset;
    private byte mode;
    private LevelArea levelArea;
    private TileManager tileManager;
    private LevelDataProvider dataProvider;
    private int[] mSlotOffsets;
    private int[] slotPositions;
    private SpriteObject[] effectSprites;
    private SpriteObject backgroundSprite;
    private int actionCounter;
    private Tickers tickers;
    private int failureWarningTimer;
    private boolean characterTalking;
    private int lastPointerX;
    private int lastPointerY;
    private boolean buttonPressed;
    private boolean buttonCancelled;
    private boolean buttonConfirmed;
    private boolean isDragging;
    private int lastTouchX;
    private int lastTouchY;
    private int mScoreBonus;
    private int mHappiness;
    private int mPopulation;
    private int mPopulationGoal;
    private boolean mIsGameOver;
    private boolean hasUpgradeSlot;
    private int mCardIndex;
    private byte mPreviousMode;
    private boolean[] mSlotLocked;
    private int mMenuIndex;
    private boolean mCheatTriggered;
    private boolean mIsRenovating;
    private boolean[] actionEnabled;
    private int tutorialId;
    private MenuLayout buttonLayout;
    private SpriteObject[] slotSprites;
    private SpriteObject[] mShadowSprites;
    private boolean hasSpecialState;
    private AreaTowerControl towerControl;
    private int displayScore;
    private int displayScore2;
    private int mDragOffsetX;
    private int scrollOffset;
    private int mSelectedSlot;
    private Button[] buttons;
    private Button[] mToolButtons;
    private int mButtonFocus;
    private String areaKey;
    private int happinessGain;
    private int bonusMode;
    private int dialogTimer;
    private int mMaxBuilds;
    private int happinessPercent;
    private int firstMilestonePercent;
    private int mScoreTotal;
    private short[] attackEffects;
    private SpriteObject[] cardGraphics;
    private boolean boardUnlocked;
    private CharacterInfo characterInfo;
    private int bonusCounter;
    private int hoverIndex;
    private int mEventCode;
    private int frameStep;
    private int animationTick;
    private int cameraY;
    private int accumulator;
    private int animationPhase;
    private int areaState2;
    private int areaBoardMode;
    private int mDragSlot;
    private int mFadeAlpha;
    private int direction;
    private int actionCooldown;
    private int cardAnimLength;
    private int fadeTimer;
    private byte mDifficulty;
    private MyTextBox textBox;
    private String headerText;
    private MenuObject mDialogMenu;
    private SpriteObject cursorSprite;
    private boolean canClaimGold;
    private boolean canClaimSilver;
}
