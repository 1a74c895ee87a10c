/*
 * Holds the game's tuning numbers and lookup tables as constants, with no methods or mutable
 * fields of its own. Many integer constants serve as positions in the arrays further down, so a
 * constant and its table must change together. ACHIEVEMENT_*_INDEX names the columns of
 * ACHIEVEMENTS and CHALLENGE_INDEX_* the columns of CHALLENGE_ARRAY. The card index values line up
 * one for one with the rows of CARDS, and TROPHY_INDEX_* values are row positions in ACHIEVEMENTS.
 * The per-area decks mix card indices with batch values that resolve through BATCHES, so
 * reordering or inserting a row in any table moves what every constant past it points at.
 */
package com.drateno.TowerBloxxNY;

/**
 * Every member is a public static final constant, read as Tuner.NAME without creating an instance.
 */
public class Tuner {
	public static final int BACKGROUND_MOVING_OBJECTS_SPEED = 3840;
	public static final int SELECT_TOWER_MENU_MOVEMENT_TIMER = 2000;

	/**
	 * Four tower types, TOWER_TYPE_RESIDENTIAL 0 through TOWER_TYPE_SKYSCRAPER 3, and
	 * TOWER_HEIGHTS, ROOF_UPGRADE_POPULATION_NEEDED, FIRST_AREA_FOR_THE_TOWERS and the three
	 * TOON_LIMIT arrays each hold exactly this many entries.
	 */
	public static final int TOWERS_AMOUNT = 4;
	
	// General
    public static final int TUTORIAL_POWER_UP = 0;

	/**
	 * Column positions within each ACHIEVEMENTS row: the statistic index first, then the target
	 * number, then two text ids.
	 */
	public static final int ACHIEVEMENT_TYPE_INDEX = 0;
	public static final int ACHIEVEMENT_NB_INDEX = 1;
	public static final int ACHIEVEMENT_TEXT_ID = 2;
	public static final int ACHIEVEMENT_DESC_TEXT_ID = 3;
	public static final int BONUS_SEASON_HAPPINESS_INCREASE = 10;

	// Achievements index
	public static final int STATISTICS_BEST_COMBO = 0;
	public static final int STATISTICS_BEST_PERFECT_DROPS_IN_A_ROW = 1;
	public static final int STATISTICS_POWER_UPS_USED = 2;
	public static final int STATISTICS_QUICK_GAME_MAX_TOWER_HEIGHT = 3;
	public static final int STATISTICS_QUICK_GAME_TOONIES_IN_A_TOWER = 4;
	public static final int STATISTICS_QUICK_GAME_TOONIES_BEFORE_50M = 5;
	public static final int STATISTICS_QUICK_GAME_TOONIES_BEFORE_100M = 6;
	public static final int STATISTICS_QUICK_GAME_MAX_TOWER_HEIGHT_WITHOUT_POWER_UPS = 7;
	public static final int STATISTICS_BOARD_GAME_AREA_FULL_UPPER_SIDE = 8;
	public static final int STATISTICS_BOARD_GAME_AREA_FULL_PARK = 9;
	public static final int STATISTICS_BOARD_GAME_AREA_FULL_MIDTOWN = 10;
	public static final int STATISTICS_BOARD_GAME_AREA_FULL_DOWNTOWN = 11;
	public static final int STATISTICS_BOARD_GAME_TOWER_UPGRADE_RESIDENTIAL = 12;
	public static final int STATISTICS_BOARD_GAME_TOWER_UPGRADE_COMMERCIAL = 13;
	public static final int STATISTICS_BOARD_GAME_TOWER_UPGRADE_MONUMENT = 14;
	public static final int STATISTICS_BOARD_GAME_TOWER_UPGRADE_SKYSCRAPER = 15;
	public static final int STATISTICS_BOARD_GAME_TOWERS_UNLOCKED = 16;
	public static final int STATISTICS_BOARD_GAME_HERO = 17;
	public static final int STATISTICS_BOARD_GAME_BIG_HERO = 18;
	public static final int STATISTICS_BOARD_GAME_SUPER_HERO = 19;
	public static final int STATISTICS_BOARD_GAME_MONUMENTAL_HERO = 20;
	public static final int STATISTICS_BOARD_GAME_ROOKIE_CHALLENGER = 21;
	public static final int STATISTICS_BOARD_GAME_MASTER_CHALLENGER = 22;
	public static final int STATISTICS_BOARD_GAME_SUPER_CHALLENGER = 23;
	public static final int STATISTICS_BOARD_GAME_POLISHER_RESIDENTIAL = 24;
	public static final int STATISTICS_BOARD_GAME_POLISHER_COMMERCIAL = 25;
	public static final int STATISTICS_BOARD_GAME_POLISHER_MONUMENT = 26;
	public static final int STATISTICS_BOARD_GAME_POLISHER_SKYSCRAPER = 27;
	/**
	 * One more than the highest statistics index, 27, so an array sized by it has a slot for every
	 * STATISTICS_* value; a new statistic needs the next value, 28, with this count raised to
	 * match.
	 */
	public static final int NUMBER_OF_STATISTICS = 28;
	
	// Trophy index
	public static final int TROPHY_INDEX_UPPER_SIDE_FULL = 16;
	/**
	 * Like TROPHY_INDEX_UPPER_SIDE_FULL (16), each trophy index is a row position in ACHIEVEMENTS:
	 * rows 17 to 19 are the park, midtown and downtown area-full rows, so inserting an
	 * ACHIEVEMENTS row ahead of them moves the rows these values name.
	 */
	public static final int TROPHY_INDEX_PARK_FULL = 17;
	public static final int TROPHY_INDEX_MIDTOWN_FULL = 18;
	public static final int TROPHY_INDEX_DOWNTOWN_FULL = 19;
	/**
	 * Row 28 of ACHIEVEMENTS is the monumental-hero row and rows 29 to 31 hold the rookie, master
	 * and super challenger rows, which is why the master value (30) is lower than the super value
	 * (31) although it is declared after it.
	 */
	public static final int TROPHY_INDEX_MONUMENTAL_HERO = 28;
	public static final int TROPHY_INDEX_SUPER_CHALLENGER = 31;
	public static final int TROPHY_INDEX_MASTER_CHALLENGER = 30;
	/**
	 * Rows 32 to 35 are the last four rows of ACHIEVEMENTS, the polisher rows, in residential,
	 * commercial, monument, skyscraper order.
	 */
	public static final int TROPHY_INDEX_POLISHER_RESIDENTIAL = 32;
	public static final int TROPHY_INDEX_POLISHER_COMMERCIAL = 33;
	public static final int TROPHY_INDEX_POLISHER_MONUMENT = 34;
	public static final int TROPHY_INDEX_POLISHER_SKYSCRAPER = 35;
	
	// Area index
	public static final int AREA_TYPE_UPPER_SIDE = 0;
	/**
	 * Area types run 0 to 4 with AREA_AMOUNT 5; AREA_CHALLENGES, AWARD_PREMIUM_CARDS,
	 * CARDS_LEFT_FOR_FAILURE_WARNING and AREAS each hold five entries, and the five AREA_n_ deck
	 * arrays are numbered one above their type.
	 */
	public static final int AREA_TYPE_PARK_AREA = 1;
	public static final int AREA_TYPE_MIDTOWN = 2;
	public static final int AREA_TYPE_DOWNTOWN = 3;
	public static final int AREA_TYPE_FINANCIAL_DISTRICT = 4;
	
	// Tower types
    public static final byte TOWER_TYPE_RESIDENTIAL = 0;
    public static final byte TOWER_TYPE_COMMERCIAL = 1;
    public static final byte TOWER_TYPE_MONUMENT = 2;
    public static final byte TOWER_TYPE_SKYSCRAPER = 3;
    /**
     * One height per tower type, indexed by the TOWER_TYPE_* value:
     * TOWER_HEIGHTS[TOWER_TYPE_MONUMENT] is 20.
     */
    public static final int[] TOWER_HEIGHTS = {15, 10, 20, 40};
    /**
     * Takes the value just past the four real tower types, so any array of TOWERS_AMOUNT entries
     * has no slot at this index.
     */
    public static final byte TOWER_TYPE_POWER_UP = 4;
    /**
     * Indexed like TOWER_HEIGHTS; for example the commercial entry is 25 and the skyscraper entry
     * 100.
     */
    public static final int[] ROOF_UPGRADE_POPULATION_NEEDED = {50, 25, 5, 100};
    
    // Slot types
    public static final byte SLOT_TYPE_CLOSED = 0;
    public static final byte SLOT_TYPE_OPEN = 1;
    /**
     * Each building slot type equals its tower type plus 2, the first two values being closed and
     * open: SLOT_TYPE_MONUMENT 4 is TOWER_TYPE_MONUMENT 2 plus 2.
     */
    public static final byte SLOT_TYPE_RESIDENTIAL = 2;
    public static final byte SLOT_TYPE_COMMERCIAL = 3;
    public static final byte SLOT_TYPE_MONUMENT = 4;
    public static final byte SLOT_TYPE_SKYSCRAPER = 5;
    
    // Background moving objects
    public static final int BACKGROUND_MOVING_OBJECTS_INDEX_Y = 0;
    public static final int BACKGROUND_MOVING_OBJECTS_INDEX_TYPE = 1;
    public static final int BACKGROUND_MOVING_OBJECTS_INDEX_CREATION_TIME = 2;
	/**
	 * Record stride in BACKGROUND_MOVING_OBJECTS: the three offsets above pick a field within a
	 * record, and records follow one another every three values.
	 */
	public static final int BACKGROUND_MOVING_OBJECTS_INDEX_NUMBER = 3;
	/**
	 * Two records of three values by those offsets: {1500, 0, 4000} and {10000, 1, 2000}, each a
	 * Y, a type and a creation time; adding an object means appending three values.
	 */
	public static final int[] BACKGROUND_MOVING_OBJECTS = {1500, 0, 4000, 10000, 1, 2000};
    
	/**
	 * Each of these four path tables holds five entries, and the roof tables are smaller at every
	 * position, for example 128 against 281 at the first width.
	 */
	public static final int[] PATH_WIDTHS = {281, 294, 307, 320, 332};
	public static final int[] PATH_HEIGHTS = {76, 76, 76, 89, 102};
	public static final int[] PATH_WIDTHS_ROOF = {128, 140, 153, 166, 179};
	public static final int[] PATH_HEIGHTS_ROOF = {51, 51, 51, 64, 76};
	public static final int CRANE_POSITION_SCREEN_PERCENTAGE_TO_ADD = -23;
	public static final int CRANE_ROOF_ROPES_HEIGHT = 90;
	public static final int ROPE_LENGTH_REDUCTION_QUICK_GAME = 180;
	public static final int ROPE_LENGTH_REDUCTION_BUILD_CITY = 100;
	public static final int ROPE_PATH_REDUCTION_QUICK_GAME = 200;
	public static final int ROPE_PATH_REDUCTION_BUILD_CITY = 80;
	public static final int MAX_ROPE_LENGTH = 2464;
	public static final int MAX_ROPE_LENGTH_ROOF = 1724;
	/**
	 * Seven equal entries in each speed table, so every index currently yields the same rope
	 * speed, 1500 plain and 1800 for the roof.
	 */
	public static final int[] ROPE_SPEEDS = {1500, 1500, 1500, 1500, 1500, 1500, 1500};
	public static final int[] ROPE_SPEEDS_ROOF = {1800, 1800, 1800, 1800, 1800, 1800, 1800};

	// General colors
    public static final int HUD_BACKGROUND_COLOR = 0xFFFFFF;
    /**
     * These colors are written as 0xRRGGBB with a zero top byte, so the values carry no alpha.
     */
    public static final int HUD_BORDER_COLOR = 0x115EA0;
    public static final int UNAVAILABLE_CARD_ACTION = 0xA6A6A6;
    public static final int ROPE_DARK_COLOR = 0x4F6269;
    public static final int ROPE_LIGHT_COLOR = 0x69848C;
    public static final int HAPPINESS_BAR_COLOR = 0xF3FB01;
    
    // Challenge array indexes
    public static final int CHALLENGE_INDEX_TIME = 0;
    /**
     * With CHALLENGE_INDEX_TIME at 0, these name the ten columns, 0 to 9, of every CHALLENGE_ARRAY
     * row, so a new column needs both an index here and a value in all fifteen rows.
     */
    public static final int CHALLENGE_INDEX_HEIGHT = 1;
    public static final int CHALLENGE_INDEX_TOONIES = 2;
    public static final int CHALLENGE_INDEX_PREFILLED_BLOCKS = 3;
    public static final int CHALLENGE_INDEX_PREFILLED_BLOCKS_SWING = 4;
    /**
     * The tower-type column holds TOWER_TYPE_* values; CHALLENGE_ARRAY uses 0, 1 and 3.
     */
    public static final int CHALLENGE_INDEX_TOWER_TYPE = 5;
    public static final int CHALLENGE_INDEX_STORY_TID = 6;
    public static final int CHALLENGE_INDEX_REWARD = 7;
    /**
     * Penalties in CHALLENGE_ARRAY are stored as negative numbers, -100 to -500, while rewards are
     * positive, 500 to 1000.
     */
    public static final int CHALLENGE_INDEX_PENALTY = 8;
    public static final int CHALLENGE_INDEX_RENOVATION_BLOCKS = 9;
    public static final int CHALLENGE_MAX_SWING_VALUE = 1500;
    public static final int CHALLENGE_NUMBER_IN_BUILD_CITY = 1;
    
    // Check points
    public static final int CHECK_POINT_QUICK_GAME = 0;
	public static final int CHECK_POINT_TIME_ATTACK = 1;
	/**
	 * Indexed first by CHECK_POINT_QUICK_GAME or CHECK_POINT_TIME_ATTACK; both rows ascend, the
	 * quick-game row with ten values and uneven gaps, the time-attack row with 25 values stepping
	 * by 10, the same as TIME_ATTACK_CHECKPOINT_HEIGHT.
	 */
	public static final int[][] CHECK_POINTS = {{30, 60, 90, 120, 150, 200, 250, 300, 350, 400}, {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250}};

	// Towers stuff
	public static final int TOWER_HEIGHT = 144;
	public static final int TOWER_STARTS_LEANING_AFTER_X_BLOCKS_IN_IT = 4;
	/**
	 * The renovation leaning factors are smaller than the standard ones below: 700 against 3500
	 * for X, 100 against 300 for Y.
	 */
	public static final int TOWER_LEANING_BLOCK_ROTATION_X_PERCENTAGE_RENOVATION = 700;
	public static final int TOWER_LEANING_BLOCK_ROTATION_Y_PERCENTAGE_RENOVATION = 100;
	public static final int TOWER_LEANING_BLOCK_ROTATION_X_PERCENTAGE = 3500;
	public static final int TOWER_LEANING_BLOCK_ROTATION_Y_PERCENTAGE = 300;
	public static final int TOWER_LEANING_BLOCK_ROTATION_ANGLE_INCREMENT_DIVISOR = 30500;
	public static final int HOOK_ROTATION_DIVISOR = 32;
	public static final int HOOK_ATTACHED_BLOCK_ROTATION_PERCENTAGE_OF_HOOK_ROTATION = 80;
	public static final int BLOCK_HITS_TOWER_MAX_ANGLE_DIVISOR = 168;
	public static final int BLOCK_FALLING_ANGLE_BACK_TO_NORMAL_SPEED = 5000;
	public static final int BLOCK_HITS_TOWER_TIME_ANGLE_1 = 100;
	public static final int BLOCK_HITS_TOWER_TIME_ANGLE_2 = 500;
	public static final int BLOCK_HITS_TOWER_TIME_ANGLE_3 = 800;
	public static final int BLOCK_HITS_TOWER_MAX_ANGLE = 24;
	public static final int TOWER_ON_WRONG_AREA_REDUCE = 10;
	public static final int BLOCK_COLLAPSE_SPEED_X = 250;
	public static final int BLOCK_COLLAPSE_SPEED_Y = 50;
	public static final int BLOCK_MOVEMENT_TIME = 60;
	public static final int DEFORMATION_PIXELS_Y_MOVE = 4;
	/**
	 * Equals 2, the value that starts many pairs in BOARD_GAME_TUTORIAL_TIDS, alongside 0 and 1,
	 * which equal the CHARACTER_* indices.
	 */
	public static final int BOARD_GAME_TUTORIAL_TYPE_TICKER = 2;
	/**
	 * Tutorial rows 20 to 23 serve areas 2 to 5; in BOARD_GAME_TUTORIAL_TIDS they read {0, 377}
	 * through {0, 380}.
	 */
	public static final int BOARD_GAME_TUTORIAL_AREA_2 = 20;
	public static final int BOARD_GAME_TUTORIAL_AREA_3 = 21;
	public static final int BOARD_GAME_TUTORIAL_AREA_4 = 22;
	public static final int BOARD_GAME_TUTORIAL_AREA_5 = 23;
	
	// Wobbling
	public static final int WOOBLING_HORIZONTAL_PRECENTAGE = 20;
	/**
	 * The vertical wobble percentage is the negative of the horizontal one.
	 */
	public static final int WOOBLING_VERTICAL_PRECENTAGE = -20;
	public static final int WOOBLING_TIME = 150;
	
	// Grid map
	public static final int MAP_MOVEMENT_SPEED = 50;
	public static final int AREA_MOVEMENT_INTERVAL = 200;
	public static final int AREA_MOVEMENT_SPEED = 50;
	public static final int AREA_AMOUNT = 5;
	/**
	 * One area type per tower type, indexed by TOWER_TYPE_*: residential and commercial map to
	 * AREA_TYPE_UPPER_SIDE (0), monument to AREA_TYPE_MIDTOWN (2) and skyscraper to
	 * AREA_TYPE_DOWNTOWN (3).
	 */
	public static final byte[] FIRST_AREA_FOR_THE_TOWERS = {0, 0, 2, 3};
	
	// Vibration
	public static final int FIRST_BLOCK_VIBRA_DURATION = 400;
	public static final int MISSED_BLOCK_VIBRA_DURATION = 250;

	// Gravity
	public static final int NORMAL_GRAVITY = 100;
	public static final int CAMERA_SPEED = 500;
	public static final int ROOF_GRAVITY = 100;
	
	// Camera shake
	public static final int CAMERA_SHAKE_TIME_FIRST_BLOCK = 600;
	/**
	 * The missed-block vibration is shorter than the first-block one, 250 against 400, while the
	 * missed-block camera shake is the longer, 900 against 600.
	 */
	public static final int CAMERA_SHAKE_TIME_MISSED_BLOCK = 900;
	public static final int CAMERA_SHAKE_X = 4;
	public static final int CAMERA_SHAKE_Y = 4;
	
	// Fading
	public static final int FADE_ALPHA = 128;
	public static final int SCORE_ROLLING_TIME = 1500;
	public static final int TIME_TO_WAIT_BEFORE_SCORE_CARD = 1500;
	public static final int MODE_CHANGE_TIME = 600;
	
	// Renovations
	public static final int Y_ROTATION = 100;
    public static final int RENOVATION_COOP_TIME = 60;
    public static final int RENOVATION_COOP_BONUS_BLOCK_ALIGNED_ADD = 2;
    public static final int RENOVATION_COOP_BONUS_BLOCK_ALIGNED = 2;
	/**
	 * Board and coop renovation share the time of 60 and the aligned-block add of 2 but differ in
	 * the aligned bonus, 5 here against 2 for coop.
	 */
	public static final int RENOVATION_BOARD_TIME = 60;
	public static final int RENOVATION_BLOCK_IS_GONNA_FALL_TIME_TO_COLLAPSE = 5000;
	public static final int RENOVATION_BLOCK_IS_GONNA_FALL_RADIUS = 2830;
    public static final int RENOVATION_BOARD_BONUS_WON = 50;
    public static final int RENOVATION_BOARD_BONUS_LOSE = 500;
    public static final int RENOVATION_BOARD_BONUS_WON_PER_SECOND = 1;
    public static final int RENOVATION_BOARD_BONUS_BLOCK_ALIGNED_ADD = 2;
    public static final int RENOVATION_BOARD_BONUS_BLOCK_ALIGNED = 5;
    public static final int RENOVATION_SNAP_TO_PERFECT_WIDTH = 25;
    
    // Rundown
    public static final int RUNDOWN_TOTAL_TIME = 2200;
	public static final int RUNDOWN_PAUSE_TIME = 300;
    
    // Commercial Tower
    public static final int COMMERCIAL_TOWER_BALCONY_BLOCK_MULTIPLIER_ADD = 5;
    public static final int COMMERCIAL_TOWER_TROPHY_ROOF_MAX_MULTIPLIER_ADD = 10;
    public static final int COMMERCIAL_TOWER_MULTIPLIER = 15;
    
    // Tutorials
    public static final int TUTORIAL_CHECKPOINT = 2;
    public static final int TUTORIAL_PERFECT_DROP = 1;
    public static final int TUTORIAL_CONTROLS = 3;
    /**
     * These three values, 26 to 28, exceed the four entries of TUTORIAL_TIDS but fall within
     * BOARD_GAME_TUTORIAL_TIDS, whose rows 26 to 28 are {2, 360}, {2, 362} and {2, 363}.
     */
    public static final int TUTORIAL_RENOVATION = 26;
	public static final int TUTORIAL_COOP_1 = 27;
	public static final int TUTORIAL_COOP_2 = 28;
	/**
	 * Four text ids in the order of the quick-game tutorial values: power-up 0, perfect drop 1,
	 * checkpoint 2, controls 3; the checkpoint slot holds -2 rather than a positive id, the same
	 * value found in LOADING_TIPS_BUILD_TOWER.
	 */
	public static final int[] TUTORIAL_TIDS = {334, 332, -2, 333};
	
	// Loading Screen
	public static final int[] LOADING_TIPS_BUILD_CITY = {382, 0x0002000F, 383, 0x0002000F, 384, 0x0002000F, 385, 0x0002000F, 386, 0x0002000F, 387, 0x0002000F, 388, 0x0002000F, 381, 0x0002004F};
	/**
	 * Pairs of a text id then a picture id; the build-city list has 16 values, or 8 tips, and this
	 * one 14 values, or 7 tips, so each list has to keep an even length, and text 381 appears in
	 * both.
	 */
	public static final int[] LOADING_TIPS_BUILD_TOWER = {381, 0x0002004F, 389, 0x0002004F, 391, 0x0002004F, 392, 0x0002004F, 390, 0x0002004F, -2, 0x0002004F, 393, 0x0002004F};
	public static final int HAPPINESS_GHOST_BAR_COLOR = 0xB6B6B6;
	public static final int HAPPINESS_NEGATIVE_GHOST_BAR_COLOR = 0xF30A0A;
	public static final int LOADING_TIPS_INDEX_TEXT_ID = 0;
	public static final int LOADING_TIPS_INDEX_PIC_ID = 1;
	/**
	 * Stride between tips, with TEXT_ID and PIC_ID as offsets: tip n starts at n times 2, so the
	 * third tip of LOADING_TIPS_BUILD_TOWER reads text 391 at position 4 and its picture at 5.
	 */
	public static final int LOADING_TIPS_INDEX_NUMBER = 2;
	
	public static final int ROAD_SIGN_BACKGROUND_COLOR = 0x00D16C;
	public static final int ROAD_SIGN_BORDER_COLOR = 0xFFFFFF;

	// Areas
	public static final int[] AREAS = {0x5C0009, 0x5C000B, 0x5C000D, 0x5C000F, 0x5C0011};

	/**
	 * Action codes run 0 through 21 with no gaps or repeats; ACTION_BUILD_TOWER, though declared
	 * second, is 0, and CARDS rows are lists of these codes.
	 */
	public static final byte ACTION_UNLOCK_TOWER = 1;
	public static final byte ACTION_BUILD_TOWER = 0;
	public static final byte ACTION_UPGRADE_TOWER = 2;
	public static final byte ACTION_UNLOCK_LAND = 3;
	public static final byte ACTION_UPGRADE_LAND = 4;
	public static final byte ACTION_HAPPINESS = 5;
	public static final byte ACTION_MOVING_DAY = 6;
	public static final byte ACTION_CHALLENGE = 7;
	public static final byte ACTION_POWER_UP = 8;
	public static final byte ACTION_RENOVATION = 9;
	public static final byte ACTION_SUPERBUILD = 10;
	public static final byte ACTION_DEJA_VU = 11;
	public static final byte ACTION_SUPER_LAND_UNLOCK = 12;
	public static final byte ACTION_SUPER_LAND_UPGRADE = 13;
	public static final byte ACTION_SUPER_TOWER_UPGRADE = 14;
	public static final byte ACTION_RUNDOWN = 15;
	public static final byte ACTION_TOWER_BAN = 16;
	public static final byte ACTION_MOM_SICK = 17;
	public static final byte ACTION_INSPECTION = 18;
	public static final byte ACTION_SHOP_FREE_SAMPLE = 19;
	public static final byte ACTION_SHOP_CHEAP_ITEM = 20;
	public static final byte ACTION_SHOP_EXPENSIVE_ITEM = 21;

	// Card indexes
	public static final byte COMMON_CARD_1 = 0;
	/**
	 * Card indices stored as bytes, so every index must stay at or below 127; with COMMON_CARD_1
	 * at 0, the common group runs 0 to 32 without gaps.
	 */
	public static final byte COMMON_CARD_2 = 1;
	public static final byte COMMON_CARD_3 = 2;
	public static final byte COMMON_CARD_4 = 3;
	public static final byte COMMON_CARD_5 = 4;
	public static final byte COMMON_CARD_6 = 5;
	public static final byte COMMON_CARD_7 = 6;
	public static final byte COMMON_CARD_8 = 7;
	public static final byte COMMON_CARD_9 = 8;
	public static final byte COMMON_CARD_10 = 9;
	public static final byte COMMON_CARD_11 = 10;
	public static final byte COMMON_CARD_12 = 11;
	public static final byte COMMON_CARD_13 = 12;
	/**
	 * The names skip 14 and 15, and later 18, so from here the number in a name runs ahead of its
	 * value: COMMON_CARD_16 is 13 and COMMON_CARD_36 is 32.
	 */
	public static final byte COMMON_CARD_16 = 13;
	public static final byte COMMON_CARD_17 = 14;
	public static final byte COMMON_CARD_19 = 15;
	public static final byte COMMON_CARD_20 = 16;
	public static final byte COMMON_CARD_21 = 17;
	public static final byte COMMON_CARD_22 = 18;
	public static final byte COMMON_CARD_23 = 19;
	public static final byte COMMON_CARD_24 = 20;
	public static final byte COMMON_CARD_25 = 21;
	public static final byte COMMON_CARD_26 = 22;
	public static final byte COMMON_CARD_27 = 23;
	public static final byte COMMON_CARD_28 = 24;
	public static final byte COMMON_CARD_29 = 25;
	public static final byte COMMON_CARD_30 = 26;
	public static final byte COMMON_CARD_31 = 27;
	public static final byte COMMON_CARD_32 = 28;
	public static final byte COMMON_CARD_33 = 29;
	public static final byte COMMON_CARD_34 = 30;
	public static final byte COMMON_CARD_35 = 31;
	public static final byte COMMON_CARD_36 = 32;
	/**
	 * Count of common cards and also the first premium index, since each group begins right after
	 * the previous one: PREMIUM_CARD_1 is 33, WISH_CARD_1 is 33 + 5 = 38, UNLUCKY_CARD_1 is 38 + 2
	 * = 40, SHOP_CARD_1 is 40 + 4 = 44 and BATCH_1 is 44 + 1 = 45.
	 */
	public static final byte COMMON_CARD_AMOUNT = 33;
	public static final byte PREMIUM_CARD_1 = 33;
	public static final byte PREMIUM_CARD_2 = 34;
	public static final byte PREMIUM_CARD_3 = 35;
	public static final byte PREMIUM_CARD_4 = 36;
	public static final byte PREMIUM_CARD_5 = 37;
	public static final byte PREMIUM_CARD_AMOUNT = 5;
	public static final byte WISH_CARD_1 = 38;
	public static final byte WISH_CARD_2 = 39;
	public static final byte WISH_CARD_AMOUNT = 2;
	public static final byte UNLUCKY_CARD_1 = 40;
	public static final byte UNLUCKY_CARD_2 = 41;
	public static final byte UNLUCKY_CARD_3 = 42;
	public static final byte UNLUCKY_CARD_4 = 43;
	public static final byte UNLUCKY_CARD_AMOUNT = 4;
	public static final byte SHOP_CARD_1 = 44;
	public static final byte SHOP_CARD_AMOUNT = 1;
	/**
	 * BATCH_1 to BATCH_8, 45 to 52, lie past the last CARDS row, 44, and there are eight of them
	 * for the eight BATCHES rows; the area decks mix them with card indices.
	 */
	public static final byte BATCH_1 = 45;
	public static final byte BATCH_2 = 46;
	public static final byte BATCH_3 = 47;
	public static final byte BATCH_4 = 48;
	public static final byte BATCH_5 = 49;
	public static final byte BATCH_6 = 50;
	public static final byte BATCH_7 = 51;
	public static final byte BATCH_8 = 52;
	public static final byte DEJA_VU_CARD_AMOUNT = 3;
	/**
	 * Equals the value of COMMON_CARD_9, 8.
	 */
	public static final int LITE_VERSION_LAST_CARD_INDEX = 8;

	/**
	 * Five entries, as many as there are area types.
	 */
	public static final byte[] CARDS_LEFT_FOR_FAILURE_WARNING = {3, 5, 10, 10, 10};

	public static final int[] CARD_ACTION_SELECTOR_COLORS = {0xA1E35B, 0xBDE019, 0xAABFF7, 0xFF9B85, 0xD5B5F8};

	/**
	 * One row per card index, each listing that card's action codes: 33 common rows, then 5
	 * premium, 2 wish, 4 unlucky and 1 shop row, 45 in all. For example COMMON_CARD_24 is 20 and
	 * row 20 is {ACTION_POWER_UP}; rows hold one to four actions.
	 */
	public static final byte[][] CARDS = {
		{ACTION_BUILD_TOWER},
		{ACTION_UNLOCK_LAND},
		{ACTION_BUILD_TOWER, ACTION_UNLOCK_LAND},
		{ACTION_UPGRADE_TOWER},
		{ACTION_BUILD_TOWER, ACTION_UPGRADE_TOWER},
		{ACTION_UPGRADE_TOWER, ACTION_UPGRADE_LAND},
		{ACTION_UNLOCK_TOWER},
		{ACTION_UNLOCK_TOWER, ACTION_UPGRADE_TOWER},
		{ACTION_UNLOCK_TOWER, ACTION_UPGRADE_LAND},
		{ACTION_UPGRADE_TOWER, ACTION_UNLOCK_LAND},
		{ACTION_BUILD_TOWER, ACTION_HAPPINESS},
		{ACTION_HAPPINESS, ACTION_UNLOCK_LAND},
		{ACTION_UPGRADE_TOWER, ACTION_HAPPINESS},
		{ACTION_CHALLENGE},
		{ACTION_BUILD_TOWER, ACTION_CHALLENGE},
		{ACTION_UPGRADE_TOWER, ACTION_CHALLENGE},
		{ACTION_CHALLENGE, ACTION_UPGRADE_LAND},
		{ACTION_MOVING_DAY},
		{ACTION_MOVING_DAY, ACTION_HAPPINESS},
		{ACTION_BUILD_TOWER, ACTION_MOVING_DAY},
		{ACTION_POWER_UP},
		{ACTION_POWER_UP, ACTION_BUILD_TOWER},
		{ACTION_UNLOCK_LAND, ACTION_POWER_UP},
		{ACTION_RENOVATION, ACTION_POWER_UP},
		{ACTION_UPGRADE_TOWER, ACTION_POWER_UP},
		{ACTION_BUILD_TOWER, ACTION_UPGRADE_LAND},
		{ACTION_UPGRADE_TOWER, ACTION_UNLOCK_LAND},
		{ACTION_UPGRADE_LAND},
		{ACTION_UNLOCK_LAND, ACTION_MOVING_DAY},
		{ACTION_UNLOCK_LAND, ACTION_HAPPINESS},
		{ACTION_POWER_UP, ACTION_UPGRADE_LAND},
		{ACTION_RENOVATION},
		{ACTION_RENOVATION, ACTION_CHALLENGE},
		{ACTION_SUPER_LAND_UNLOCK, ACTION_SUPERBUILD},
		{ACTION_SUPERBUILD, ACTION_DEJA_VU},
		{ACTION_SUPER_LAND_UPGRADE, ACTION_SUPER_TOWER_UPGRADE},
		{ACTION_SUPER_LAND_UNLOCK, ACTION_SUPER_LAND_UPGRADE},
		{ACTION_DEJA_VU, ACTION_SUPER_TOWER_UPGRADE},
		{ACTION_BUILD_TOWER, ACTION_HAPPINESS, ACTION_MOVING_DAY, ACTION_RENOVATION},
		{ACTION_BUILD_TOWER, ACTION_MOVING_DAY, ACTION_HAPPINESS, ACTION_RENOVATION},
		{ACTION_RUNDOWN, ACTION_INSPECTION},
		{ACTION_TOWER_BAN, ACTION_MOM_SICK},
		{ACTION_MOM_SICK, ACTION_INSPECTION},
		{ACTION_RUNDOWN, ACTION_TOWER_BAN},
		{ACTION_SHOP_FREE_SAMPLE, ACTION_SHOP_CHEAP_ITEM, ACTION_SHOP_EXPENSIVE_ITEM},
	};

	/**
	 * Each row is a run of card indices, all common except SHOP_CARD_1 ending the sixth row; a
	 * card may repeat within a row, as COMMON_CARD_3 does three times in that row. Rows seven and
	 * eight hold the same twelve cards in the same order.
	 */
	public static final byte[][] BATCHES = {
		{COMMON_CARD_30, COMMON_CARD_3, COMMON_CARD_24, COMMON_CARD_5},
		{COMMON_CARD_28, COMMON_CARD_30, COMMON_CARD_3, COMMON_CARD_27, COMMON_CARD_11},
		{COMMON_CARD_25, COMMON_CARD_5, COMMON_CARD_10},
		{COMMON_CARD_10, COMMON_CARD_3, COMMON_CARD_12, COMMON_CARD_1},
		{COMMON_CARD_17, COMMON_CARD_25, COMMON_CARD_27, COMMON_CARD_13, COMMON_CARD_33, COMMON_CARD_26, COMMON_CARD_6},
		{COMMON_CARD_3, COMMON_CARD_5, COMMON_CARD_11, COMMON_CARD_17, COMMON_CARD_23, COMMON_CARD_29, COMMON_CARD_3, COMMON_CARD_3, SHOP_CARD_1},
		{COMMON_CARD_17, COMMON_CARD_25, COMMON_CARD_27, COMMON_CARD_12, COMMON_CARD_3, COMMON_CARD_3, COMMON_CARD_13, COMMON_CARD_33, COMMON_CARD_32, COMMON_CARD_28, COMMON_CARD_6, COMMON_CARD_3},
		{COMMON_CARD_17, COMMON_CARD_25, COMMON_CARD_27, COMMON_CARD_12, COMMON_CARD_3, COMMON_CARD_3, COMMON_CARD_13, COMMON_CARD_33, COMMON_CARD_32, COMMON_CARD_28, COMMON_CARD_6, COMMON_CARD_3},
	};

	/**
	 * Deck for area type 0: 17 card indices, no batch values, ending in WISH_CARD_1.
	 */
	public static final byte[] AREA_1_UPPER_SIDE = {COMMON_CARD_1, COMMON_CARD_7, COMMON_CARD_1, COMMON_CARD_2,
		COMMON_CARD_3, COMMON_CARD_24, COMMON_CARD_3, COMMON_CARD_35, COMMON_CARD_4, COMMON_CARD_10, 
		COMMON_CARD_28, COMMON_CARD_1, COMMON_CARD_36, COMMON_CARD_5, COMMON_CARD_26, 
		COMMON_CARD_3, WISH_CARD_1};
	/**
	 * Deck for area type 1, 13 entries; batch values, 45 and up, sit among card indices, 0 to 44,
	 * and since the ranges do not overlap each entry is either a CARDS row or a batch by its
	 * value.
	 */
	public static final byte[] AREA_2_PARK_AREA = {BATCH_3, COMMON_CARD_1, COMMON_CARD_36, COMMON_CARD_31, 
		COMMON_CARD_3, BATCH_4, COMMON_CARD_36, BATCH_5, UNLUCKY_CARD_1, COMMON_CARD_35, 
		COMMON_CARD_1, BATCH_6, WISH_CARD_1};
	/**
	 * Deck for area type 2, 18 entries, ending like every area deck in WISH_CARD_1.
	 */
	public static final byte[] AREA_3_MIDTOWN = {BATCH_3, COMMON_CARD_3, COMMON_CARD_7, COMMON_CARD_6,
		COMMON_CARD_5, COMMON_CARD_1, COMMON_CARD_13, COMMON_CARD_36, COMMON_CARD_20, UNLUCKY_CARD_2,
		BATCH_4, BATCH_5, COMMON_CARD_27, COMMON_CARD_36, UNLUCKY_CARD_1, BATCH_6, COMMON_CARD_35, WISH_CARD_1};
	/**
	 * Deck for area type 3, 20 entries; it is the only deck that uses BATCH_7.
	 */
	public static final byte[] AREA_4_DOWNTOWN = {COMMON_CARD_3, COMMON_CARD_6, BATCH_4, COMMON_CARD_7, COMMON_CARD_31, COMMON_CARD_1, 
		COMMON_CARD_20, COMMON_CARD_35, COMMON_CARD_6, COMMON_CARD_1, COMMON_CARD_29, COMMON_CARD_6, COMMON_CARD_36, 
		UNLUCKY_CARD_2, BATCH_7, COMMON_CARD_35, UNLUCKY_CARD_1, COMMON_CARD_36, BATCH_6, 
		WISH_CARD_1};
	/**
	 * Deck for area type 4, the longest at 26 entries and the only one drawing UNLUCKY_CARD_3,
	 * UNLUCKY_CARD_4 and BATCH_8.
	 */
	public static final byte[] AREA_5_FINANCIAL_DISTRICT = {BATCH_3, COMMON_CARD_3, COMMON_CARD_6, COMMON_CARD_1, COMMON_CARD_27, 
		UNLUCKY_CARD_2, COMMON_CARD_31, BATCH_4, COMMON_CARD_36, UNLUCKY_CARD_3, COMMON_CARD_3, 
		COMMON_CARD_23, COMMON_CARD_35, UNLUCKY_CARD_3, COMMON_CARD_31, COMMON_CARD_3, UNLUCKY_CARD_4, 
		COMMON_CARD_27, COMMON_CARD_31, BATCH_8, UNLUCKY_CARD_2, 
		COMMON_CARD_35, UNLUCKY_CARD_1, BATCH_6, COMMON_CARD_36, WISH_CARD_1};
	
	/**
	 * One row per area type, each three pairs of a number then a premium card index; Java ignores
	 * the trailing commas, so every row has six values. The numbers rise within a row, e.g. the
	 * last row pairs 25 with PREMIUM_CARD_4, 30 with PREMIUM_CARD_5 and 35 with PREMIUM_CARD_2.
	 */
	public static final byte[][] AWARD_PREMIUM_CARDS = new byte[][]{
		{5,PREMIUM_CARD_1,10,PREMIUM_CARD_2,15,PREMIUM_CARD_3,},
		{5,PREMIUM_CARD_1,10,PREMIUM_CARD_2,15,PREMIUM_CARD_3,},
		{5,PREMIUM_CARD_1,10,PREMIUM_CARD_2,20,PREMIUM_CARD_3,},
		{5,PREMIUM_CARD_1,10,PREMIUM_CARD_2,20,PREMIUM_CARD_3,},
		{25,PREMIUM_CARD_4,30,PREMIUM_CARD_5,35,PREMIUM_CARD_2,}
	};
	
	/**
	 * Fifteen rows of ten columns, read through CHALLENGE_INDEX_*, in three groups of five by
	 * tower type: rows 0 to 4 type 0, 5 to 9 type 1, 10 to 14 type 3. Row 10 gives time 30, height
	 * 0, toonies 0, 20 prefilled blocks with swing 100, tower type 3, story text 331, reward 500,
	 * penalty -100 and 9 renovation blocks. AREA_CHALLENGES picks rows by position, e.g. area 2
	 * takes rows 1, 6 and 11.
	 */
	public static final int[][] CHALLENGE_ARRAY = new int[][]{
		{35, 20, 0, 0, 0, 0, 326, 500, -100, 0},
		{55, 35, 0, 0, 0, 0, 326, 600, -200, 0},
		{75, 50, 0, 0, 0, 0, 326, 700, -300, 0},
		{50, 50, 0, 20, 0, 0, 328, 800, -400, 0},
		{50, 60, 0, 30, 0, 0, 328, 1000, -500, 0},
		{30, 0, 100, 0, 0, 1, 327, 500, -100, 0},
		{35, 0, 400, 0, 0, 1, 327, 600, -200, 0},
		{60, 0, 700, 0, 0, 1, 327, 700, -300, 0},
		{30, 0, 400, 20, 0, 1, 329, 800, -400, 0},
		{60, 0, 900, 40, 0, 1, 329, 1000, -500, 0},
		{30, 0, 0, 20, 100, 3, 331, 500, -100, 9},
		{40, 0, 0, 20, 100, 3, 331, 600, -200, 19},
		{50, 0, 0, 20, 100, 3, 331, 700, -300, 29},
		{60, 0, 0, 20, 100, 3, 331, 800, -400, 39},
		{75, 0, 0, 20, 100, 3, 331, 1000, -500, 49},
	};
	// Indexes into CHALLENGE_ARRAY for each area
	public static final byte[][] AREA_CHALLENGES = new byte[][]{
		{0},
		{0, 5, 10},
		{1, 6, 11},
		{2, 7, 12},
		{3, 8, 13},
	};
	// Towers
    public static final byte TOWER_UPGRADE_AMOUNT = 3;
    
    // Actions
    public static final byte MAX_ACTION_AMOUNT_IN_CARD = 3;
    
    // Boolean bits
    public static final byte BIT_UPGRADE_BALCONY = 4;
    /**
     * Distinct powers of two, ROOF 1, TROPHY_ROOF 2, BALCONY 4 and FOYER 8, so they can be OR-ed
     * into one flags value and each tested with a bitwise AND; a further bit would take 16.
     */
    public static final byte BIT_UPGRADE_TROPHY_ROOF = 2;
    public static final byte BIT_UPGRADE_FOYER = 8;
    public static final byte BIT_ROOF = 1;
    
    // Super tower upgrade
    public static final int SUPER_TOWER_UPGRADE_AMOUNT = 3;
    
    // Super land upgrade amounts
    public static final int SUPER_LAND_UPGRADE_AMOUNT = 3;
    
    // Super build
    public static final int SUPER_BUILD_AMOUNT = 3;
    
    // Super land unlock
    public static final int SUPER_LAND_UNLOCK_AMOUNT = 3;
    
    // Happiness
    public static final int HAPPINESS_ADD = 300;
    
	public static final int BLOCK_AFTER_DROP_SPEED_X_MULTIPLIER = 13;
	
	// Characters
	public static final int TOON_LIMITS_NUMBER = 6;
	public static final int TOON_MAX_NUMBER_OF_TOONS_TO_SHOW = 2;
	/**
	 * Each limit array holds four equal values, as many as TOWERS_AMOUNT, rising from 224 to 404
	 * to 808 across the three arrays.
	 */
	public static final int[] TOON_LIMIT_1 = new int[]{224,224,224,224};
	public static final int[] TOON_LIMIT_2 = new int[]{404,404,404,404};
	public static final int[] TOON_LIMIT_3 = new int[]{808,808,808,808};
	
	// Star colors
	public static final int REACHED_STAR_COLOR = 0xFFCC05;    
	public static final int UNREACHED_STAR_COLOR = 0xAC9435;
	
    /**
     * Character indices 0 and 1 with CHARACTER_AMOUNT 2; CHARACTERS_RID, CHARACTERS_COMING_FROM
     * and CHARACTERS_OFFSET_Y each hold two entries in this order.
     */
    public static final byte CHARACTER_REAL_STATE_AGENT = 0;
    public static final byte CHARACTER_ENGINEER = 1;
	public static final byte CHARACTER_AMOUNT = 2;
	/**
	 * 29 and 30 are the last two rows of BOARD_GAME_TUTORIAL_TIDS, both empty arrays, and
	 * BOARD_GAME_TUTORIALS_AMOUNT, 31, equals that table's row count.
	 */
	public static final int BOARD_GAME_OUTRO_DISPLAYED = 30;
	public static final int BOARD_GAME_INTRO_DISPLAYED = 29;
	public static final int BOARD_GAME_TUTORIALS_AMOUNT = 31;
	public static final int BOARD_GAME_TUTORIAL_AREA_START = 1;
	public static final int BOARD_GAME_TUTORIAL_MAP_START = 0;
	public static final int BOARD_GAME_TUTORIAL_POWER_UP = 15;
	public static final int TIME_ATTACK_WARNING_TIME_LEFT = 5000;
	public static final int TIME_ATTACK_PERFECT_DROP_TIME = 1000;
	public static final int TIME_ATTACK_INITIAL_TIME = 30;
	public static final int TIME_ATTACK_CECCKPOINT_TIME_ADD = 10;
	/**
	 * Equal to the step between entries of the time-attack row of CHECK_POINTS.
	 */
	public static final int TIME_ATTACK_CHECKPOINT_HEIGHT = 10;
	
	public static final int POWER_UPS_CROWD_MAKER_TOONS_TO_ADD = 50;
	public static final int POWER_UPS_FREEZE_TOWER_TIME = 7000;
	public static final int POWER_UPS_SPEED = 500;
	/**
	 * Of the four starting power-up counts, only the quick-game one is nonzero.
	 */
	public static final int POWER_UPS_INITIAL_NUMBER_QUICK_GAME = 1;
	public static final int POWER_UPS_INITIAL_NUMBER_TIME_ATTACK = 0;
	public static final int POWER_UPS_INITIAL_NUMBER_CHALLENGE = 0;
	public static final int POWER_UPS_INITIAL_NUMBER_BUILD_CITY = 0;
	public static final int MAX_LIVES = 3;
	public final static int CARD_SEPARATOR_COLOR = 0xA3E55C;
	public static final int HUD_LEFT_SPACE = 10;
	public static final int HUD_RIGHT_SPACE = 10;
	public static final byte INSPECTIONS_HAPPINESS_DECREASE = 20;

	/**
	 * Flat pairs like BOARD_GAME_TUTORIAL_TIDS rows, a leading value then a text id, but the
	 * leading value here is -1 or 0 rather than 0 to 2.
	 */
	public static final int[] BOARD_GAME_INTRO = new int[]{-1, 394, -1, 396, 0, 397};
	public static final int[] BOARD_GAME_OUTRO = new int[]{-1, 398};
	public static final int TOWER_SELECTION_ANIMATION_TIME = 1000;
	public static final byte TOWER_BAN_TURN_AMOUNT = 3;
	public static final int SKYSCRAPER_BONUS_REDUCE = 10;
	public static final int SKYSCRAPER_MAX_BONUS = 25;
	public static final int COMMERCIAL_AREA_HAPPINESS_INCREASE = 100;
	/**
	 * The monument area increase is 5 while the residential, commercial and skyscraper ones are
	 * 100 each.
	 */
	public static final int MONUMENT_AREA_HAPPINESS_INCREASE = 5;
	public static final int RESIDENTIAL_AREA_HAPPINESS_INCREASE = 100;
	public static final int SKYSCRAPER_AREA_HAPPINESS_INCREASE = 100;
	public static final byte POWER_UP_ADD_AMOUNT = 3;
	public static final int BOARD_GAME_TUTORIAL_INSERT_TOWER = 5;
	public static final int BOARD_GAME_TUTORIAL_SECOND_CARD = 6;
	/**
	 * Both shop items come to 100 per card: 300 for 3 cards and 500 for 5.
	 */
	public static final int SHOP_CHEAP_ITEM_PRICE = 300;
	public static final int SHOP_EXPENSIVE_ITEM_PRICE = 500;
	public static final int SHOP_CHEAP_ITEM_CARDS = 3;
	public static final int SHOP_EXPENSIVE_ITEM_CARDS = 5;
	public static final short FAILURE_WARNING_TIME = 3000;
	/**
	 * Tutorial row indices written partly in hex: 0x13 is 19, whose BOARD_GAME_TUTORIAL_TIDS row
	 * is {0, 366}, and 0x10 is 16, row {0, 347}.
	 */
	public static final int BOARD_GAME_TUTORIAL_END_AREA = 0x13;
	public static final int BOARD_GAME_TUTORIAL_BASIC_ACTIONS = 0x10;
	public static final int BOARD_GAME_TUTORIAL_LAND_UPGRADE = 0x11;
	public static final int BOARD_GAME_TUTORIAL_LAND_UPGRADE_SELECTION = 0x12;
	/**
	 * 0xA is 10, row {2, 355}; the upgrade-tower values 0xC to 0xE cover rows 12 to 14.
	 */
	public static final int BOARD_GAME_TUTORIAL_UNLOCK_TOWER_SELECTION = 0xA;
	public static final int BOARD_GAME_TUTORIAL_UPGRADE_TOWER = 0xC;
	public static final int BOARD_GAME_TUTORIAL_UPGRADE_TOWER_COMPLETED = 0xE;
	public static final int BOARD_GAME_TUTORIAL_UPGRADE_TOWER_SELECTION = 0xD;
	public static final int BOARD_GAME_TUTORIAL_UNLOCK_TOWER = 0x9;
	public static final int BOARD_GAME_TUTORIAL_UNLOCK_LAND_SELECTION = 0x8;
	/**
	 * 4 selects row {2, 359} and the tower-build value 3 selects row {1, 341}.
	 */
	public static final int BOARD_GAME_TUTORIAL_TOWER_SELECTION = 4;
	public static final int BOARD_GAME_TUTORIAL_TOWER_BUILD = 3;
	public static final int BOARD_GAME_TUTORIAL_UNLOCK_LAND = 7;
	/**
	 * 0x18 is 24, row {0, 364}, and 0x19 is 25, row {0, 349}.
	 */
	public static final int BOARD_GAME_TUTORIAL_FAILURE_WARNING = 0x18;
	public static final int BOARD_GAME_TUTORIAL_RENOVATION_SELECT_TOWER = 0x19;
	/**
	 * Row 2, {1, 340}, is the first row with a single pair; rows 0 and 1 are the only ones with
	 * three.
	 */
	public static final int BOARD_GAME_TUTORIAL_CARD = 2;
	public static final int BOARD_GAME_TUTORIAL_UNLOCK_TOWER_COMPLETED = 0xB;
	public static final int TEXTBOX_FADE_TIME_MULTIPLIER = 3;
	public static final int TEXTBOX_FADE_COLOR = 0;
	public static final int CHARACTERS_COMING_FROM_LEFT = 0;
	public static final int CHARACTERS_COMING_FROM_RIGHT = 1;
	public static final int TEXTBOX_BACKGROUND_COLOR = 0xFFFFFF;
	public static final int TEXTBOX_BACKGROUND_COLOR_SELECTED = 0xFFFF00;
	public static final int TEXTBOX_BORDER_COLOR = 0x115EA0;
	public static final int[] CHARACTERS_RID = new int[]{131333, 131334};
	/**
	 * Indexed by CHARACTER_* value: CHARACTER_REAL_STATE_AGENT (0) comes from the left and
	 * CHARACTER_ENGINEER (1) from the right.
	 */
	public static final int[] CHARACTERS_COMING_FROM = new int[]{
		CHARACTERS_COMING_FROM_LEFT,
		CHARACTERS_COMING_FROM_RIGHT,
	};
	public static final byte[] CHARACTERS_OFFSET_Y = new byte[]{0, 0};
	/**
	 * 31 rows indexed by the BOARD_GAME_TUTORIAL_* values and by TUTORIAL_RENOVATION and the coop
	 * values; each row is a flat list of pairs, a type then a text id, where type 0 or 1 equals a
	 * CHARACTER_* index and 2 equals BOARD_GAME_TUTORIAL_TYPE_TICKER. Rows 0 and 1 hold three
	 * pairs, rows 29 and 30 none, the rest one; BOARD_GAME_TUTORIAL_UNLOCK_LAND (7) reads {0,
	 * 342}.
	 */
	public static final int[][] BOARD_GAME_TUTORIAL_TIDS = new int[][]{
		{0, 395, 
			0, 337, 
			2, 350},
		{0, 338,
			0, 339,
			2, 351},
		{1, 340},
		{1, 341},
		{2, 359},
		{2, 352},
		{2, 353},
		{0, 342},
		{2, 354},
		{1, 343},
		{2, 355},
		{1, 344},
		{1, 345},
		{2, 356},
		{2, 357},
		{1, 346},
		{0, 347},
		{0, 348},
		{2, 358},
		{0, 366},
		{0, 377},
		{0, 378},
		{0, 379},
		{0, 380},
		{0, 364},
		{0, 349},
		{2, 360},
		{2, 362},
		{2, 363},
		new int[0],
		new int[0],
	};
    /**
     * 36 rows of statistic index, target, text id and description text id, read by the
     * ACHIEVEMENT_*_INDEX constants. A statistic can appear in several rows with rising targets,
     * as STATISTICS_BEST_COMBO does at 5, 10 and 15, and rows may share a description id, 140 for
     * all three. TROPHY_INDEX_* values are positions here: row 28 is the monumental-hero row.
     */
    public static final int[][] ACHIEVEMENTS  = new int[][] {
	{STATISTICS_BEST_COMBO, 5, 139, 140},
    {STATISTICS_BEST_COMBO, 10, 141, 140},
    {STATISTICS_BEST_COMBO, 15, 142, 140},
 
	{STATISTICS_BEST_PERFECT_DROPS_IN_A_ROW, 1, 143, 144},
	{STATISTICS_BEST_PERFECT_DROPS_IN_A_ROW, 5, 145, 146},
	{STATISTICS_BEST_PERFECT_DROPS_IN_A_ROW, 15, 147, 146},

	{STATISTICS_QUICK_GAME_MAX_TOWER_HEIGHT, 50, 148, 149},
	{STATISTICS_QUICK_GAME_MAX_TOWER_HEIGHT, 100, 150, 149},
	{STATISTICS_QUICK_GAME_MAX_TOWER_HEIGHT, 250, 151, 149},
	
	{STATISTICS_QUICK_GAME_MAX_TOWER_HEIGHT_WITHOUT_POWER_UPS, 200, 152, 153},

	{STATISTICS_QUICK_GAME_TOONIES_BEFORE_50M, 1500, 154, 155},

	{STATISTICS_QUICK_GAME_TOONIES_BEFORE_100M, 3500, 156, 157},

	{STATISTICS_QUICK_GAME_TOONIES_IN_A_TOWER, 6000, 158, 159},
	
	{STATISTICS_POWER_UPS_USED, 5, 160, 162},
	{STATISTICS_POWER_UPS_USED, 30, 161, 162},
	{STATISTICS_POWER_UPS_USED, 100, 163, 162},
    
// Area
    {STATISTICS_BOARD_GAME_AREA_FULL_UPPER_SIDE, 6, 164, 165},
    {STATISTICS_BOARD_GAME_AREA_FULL_PARK, 14, 166, 167},
    {STATISTICS_BOARD_GAME_AREA_FULL_MIDTOWN, 19, 168, 169},
    {STATISTICS_BOARD_GAME_AREA_FULL_DOWNTOWN, 18, 170, 171},
	
// Tower upgrades
    {STATISTICS_BOARD_GAME_TOWER_UPGRADE_RESIDENTIAL, 3, 172, 173},
    {STATISTICS_BOARD_GAME_TOWER_UPGRADE_COMMERCIAL, 3, 174, 175},    
    {STATISTICS_BOARD_GAME_TOWER_UPGRADE_MONUMENT, 3, 176, 177},    
    {STATISTICS_BOARD_GAME_TOWER_UPGRADE_SKYSCRAPER, 3, 178, 179},    

// Towers unlocked      
    {STATISTICS_BOARD_GAME_TOWERS_UNLOCKED, 4, 180, 181},
    
	{STATISTICS_BOARD_GAME_HERO, 1, 182, 183},
    
	{STATISTICS_BOARD_GAME_BIG_HERO, 5, 184, 185},

	{STATISTICS_BOARD_GAME_SUPER_HERO, 5, 186, 187},

	{STATISTICS_BOARD_GAME_MONUMENTAL_HERO, 5, 188, 189},

	{STATISTICS_BOARD_GAME_ROOKIE_CHALLENGER, 1, 190, 191},

	{STATISTICS_BOARD_GAME_MASTER_CHALLENGER, 5, 192, 193},

	{STATISTICS_BOARD_GAME_SUPER_CHALLENGER, 11, 194, 195},

	{STATISTICS_BOARD_GAME_POLISHER_RESIDENTIAL, 500, 196, 197},

	{STATISTICS_BOARD_GAME_POLISHER_COMMERCIAL, 200, 198, 199},

	{STATISTICS_BOARD_GAME_POLISHER_MONUMENT, 15, 200, 201},

	{STATISTICS_BOARD_GAME_POLISHER_SKYSCRAPER, 2000, 202, 203},
	};
}
