/*
 * Holds the game's build-time configuration as public static final fields: feature switches,
 * integer selectors with their option values, layout sizes and offsets, RGB colors, key codes,
 * sound format codes and build settings. Every field is a primitive or String set from a constant
 * expression, so javac treats each one as a compile-time constant and copies its value into any
 * class that reads it. An edited value reaches other classes only when they are recompiled. An if
 * on a false boolean from here lets the compiler drop the guarded code. Several groups share
 * numbers or alias one another, as noted where they occur.
 */
package com.drateno.TowerBloxxNY;

/**
 * This class contains constants that can be subject to optimization
 */
public final class Statics {
    /**
     * Both the leading and the trailing '/' are part of the value, so a file name joined onto it
     * should start without a separator. For example, RESOURCE_PATH + "icon.png" gives
     * "/assets/icon.png", while "/icon.png" would give "/assets//icon.png".
     */
    public static final String RESOURCE_PATH = "/assets/";

    /**
     * Flag indicating if the application is a preview build of the game
     */
    public static final boolean PREVIEW = false;

	/**
	 * Flag indicating if the application is the TowerBloxxNY Lite version of the game
	 */
	public static final boolean LITE = false;
    
    /**
     * Sleep this amount of milliseconds in each loop
     */
    public static final int SYSTEM_COMPONENT_SLEEP_TIME = 0;
    
    /**
     * Neither this value nor MINIMUM_LOADING_TIME declares a unit; the javadoc above gives
     * milliseconds only for SYSTEM_COMPONENT_SLEEP_TIME.
     */
    public static final int DISCLAIMER_DISPLAY_TIME = 10000;
    public static final int MINIMUM_LOADING_TIME = 50;
 
    // Size of an icon
    public static final int VIRTUAL_KEY_ICON_WIDTH = 0;
    public static final int VIRTUAL_KEY_ICON_HEIGHT = 0;

    public static final int SCREEN_RATIO = 2;

    // Margin between item Area and screen border
    public static final int SCREEN_X_MARGIN = 4;
    /**
     * The X and Y margins are equal at 4, but they are separate literals, so changing one leaves
     * the other as it is.
     */
    public static final int SCREEN_Y_MARGIN = 4;

    // Payment managers
    public static final int PAYMENT_MANAGER_NONE = 0;
    public static final int PAYMENT_MANAGER_APPLE_APP_STORE = 1;
    /**
     * Defined by reference rather than by literal, so renumbering PAYMENT_MANAGER_NONE moves this
     * selector with it. Today it resolves to 0, and the only other payment option declared here is
     * 1.
     */
    public static final int USED_PAYMENT_MANAGER = PAYMENT_MANAGER_NONE;

	/**
	 * implementation specific variables
	 */
	
	public static final int RENDERING_PLATFORM_SIMPLE		= 0;
	/**
	 * The four rendering-platform codes run from 0 to 3 without gaps. The virtual keypad and mouse
	 * groups below are defined as aliases of these numbers, so renumbering this group renumbers
	 * those too.
	 */
	public static final int RENDERING_PLATFORM_MIDP2		= 1;
	public static final int RENDERING_PLATFORM_DCHOC		= 2;
	public static final int RENDERING_PLATFORM_OPENGL		= 3;
	/**
	 * Written as the literal 0, which equals ACCELEROMETER_CONTROL_SCHEME_ANALOG_DIRECTIONS
	 * declared further down. Because it is not a reference to that constant, renumbering the
	 * scheme constants would not change this selector.
	 */
	public static final int USED_ACCELEROMETER_CONTROL_SCHEME = 0;
    public static final boolean USE_GRAPHICAL_FONT_FOR_SOFTKEYS = false;
	/**
	 * The 3D codes skip 1: NO_3D is 0 and M3G is 2.
	 */
	public static final int NO_3D = 0;
	public static final int M3G = 2;
	/**
	 * Resolves to 2 through M3G, so a test such as USED_3D_API == NO_3D is a constant false.
	 */
	public static final int USED_3D_API = M3G;
	/**
	 * Resolves to 0, the RENDERING_PLATFORM_SIMPLE code. A comparison with any of the other three
	 * platform codes is a constant expression that javac folds to false.
	 */
	public static final int USED_RENDERING_PLATFORM = RENDERING_PLATFORM_SIMPLE;
	public static final int USED_CONTROLLER = 0;
	public static final int USED_TWITTER_CONNECTION = 0;
	public static final int USED_MOUSE_IMPLEMENTATION = 0;
	public static final int USED_WCRM_CLIENT = 0;
	public static final int USED_SERVER_SOCKET_CONNECTION = 0;
	public static final int USED_HTTP_CONNECTION = 0;
	/**
	 * These integer selectors are plain literals: USED_LICENSE_MANAGER is 100,
	 * USED_HIGH_SCORE_MANAGER is 2 and the others around them are 0. None of them refers to a
	 * named option constant in this class.
	 */
	public static final int USED_LICENSE_MANAGER = 100;
	public static final int USED_HIGH_SCORE_MANAGER = 2;
	
    /**
     * The implementation selectors from here to USED_CANVAS_IMPLEMENTATION are Strings rather than
     * ints, so they are compared with equals. Constant Strings are interned, so == between two
     * such literals also holds, but it fails against a String built at run time.
     */
    public static final String USED_KEY_IMPLEMENTATION = "StandardKeypad";
    /**
     * Three selectors in this group hold the word "none" as their value. That is a four-letter
     * String, not a null reference.
     */
    public static final String USED_GRAPHICS_IMPLEMENTATION = "none";
    public static final String USED_BACKLIGHT_IMPLEMENTATION = "none";
    public static final String USED_SOUND_IMPLEMENTATION = "MMAPISound";
    public static final String USED_RECORDSTORE_IMPLEMENTATION = "FileSystem";
    public static final String USED_RESOURCE_IMPLEMENTATION = "Resource";
    public static final String USED_VIBRA_IMPLEMENTATION = "MIDP2Vibra";
    public static final String USED_FONT_IMPLEMENTATION = "none";
    public static final String USED_CANVAS_IMPLEMENTATION = "FullTouchScreenCanvas";

    /**
     * These three alias the rendering-platform codes: VIRTUAL_KEYPAD_NONE is 0,
     * VIRTUAL_KEYPAD_FULL is 1 and VIRTUAL_KEYPAD_NAVIGATIONKEY is 2. Renumbering
     * RENDERING_PLATFORM_* silently renumbers them as well.
     */
    public static final int VIRTUAL_KEYPAD_NONE = RENDERING_PLATFORM_SIMPLE;
    public static final int VIRTUAL_KEYPAD_FULL = RENDERING_PLATFORM_MIDP2;
    public static final int VIRTUAL_KEYPAD_NAVIGATIONKEY = RENDERING_PLATFORM_DCHOC;
    // Virtual keypad
	public static final int VIRTUAL_KEYPAD_IMPLEMENTATION_NONE = VIRTUAL_KEYPAD_NONE;
	/**
	 * Written as the literal 1, the same number as VIRTUAL_KEYPAD_FULL.
	 * VIRTUAL_KEYPAD_IMPLEMENTATION_NONE, by contrast, is an alias chain that ends at
	 * RENDERING_PLATFORM_SIMPLE (0).
	 */
	public static final int VIRTUAL_KEYPAD_IMPLEMENTATION_DCHOC = 1;
    /**
     * Resolves through two aliases to 0, so any code guarded by a comparison with
     * VIRTUAL_KEYPAD_IMPLEMENTATION_DCHOC (1) sits behind a constantly false condition.
     */
    public static final int USED_VIRTUAL_KEYPAD_IMPLEMENTATION = VIRTUAL_KEYPAD_IMPLEMENTATION_NONE;

    /**
     * This flag is false, and so are the related SKIP_FIRST_HIDE_NOTIFY_PAUSE and
     * PAUSE_ON_SHOW_NOTIFY further down; each is an independent literal.
     */
    public static final boolean DISABLE_HIDE_NOTIFY_PAUSE = false;

    /**
     * The mouse codes also alias rendering-platform codes. MOUSE_NONE is 0 and MOUSE_DCHOC is 1,
     * the same number as VIRTUAL_KEYPAD_FULL, so values from the two groups cannot be told apart
     * if they end up in one variable.
     */
    public static final int MOUSE_NONE = RENDERING_PLATFORM_SIMPLE;
    public static final int MOUSE_DCHOC = RENDERING_PLATFORM_MIDP2;

    // Record store
    public static final boolean USE_LOADING_BAR_FOR_RECORD_STORE = false;
    public static final boolean FREE_MENUS_IN_NETWORK_COMPONENTS = true;

    // Network
    public static final boolean ENABLE_INPUT_ITEMS = false;
	public static final boolean CONNECTION_KEEPALIVE = false;
	public static final boolean ENABLE_SLIDER_ITEMS = false;
	public static final boolean ENABLE_TABLE_ITEMS = false;
	/**
	 * ENABLE_SUB_MENUS is the only true flag among the ten flags grouped under the Network
	 * heading.
	 */
	public static final boolean ENABLE_SUB_MENUS = true;
    public static final boolean ENABLE_USER_NAME_INPUT = false;
    public static final boolean ENABLE_NUMERIC_INPUT = false;
    public static final boolean ENABLE_PHONENUMBER_INPUT = false;
    public static final boolean ENABLE_TEXT_INPUT = false;
    public static final boolean ENABLE_LOCALIZED_TEXT_INPUT = false;

    public static final boolean SLOW_RECORD_STORE_HANDLING = false;
    public static final boolean TRIVIAL_RECORDSTORE_ACT = false;

    //================================================================================
    // Menu
    //================================================================================

    public static final String APPLICATION_ID = "1136";
    /**
     * APPLICATION_ID just above is the String "1136", not a number, so it must be compared with
     * equals or parsed before any arithmetic. TITLE_DURATION declares no unit.
     */
    public static final int TITLE_DURATION = 5000;

	/**
	 * The constants in this block reuse the values 1 to 5. BOTTOM, HIGH_PORTRAIT and MASCOT are
	 * all 1; TOP and PORTRAIT are 2; RIGHT and SQUARE are 3; LEFT and LANDSCAPE are 4;
	 * WIDE_LANDSCAPE and CENTER are 5. One switch cannot use two names with the same value as case
	 * labels, because javac rejects duplicate case constants.
	 */
	public static final int BOTTOM = 1;
	public static final int HIGH_PORTRAIT = 1;
	public static final int WIDE_LANDSCAPE = 5;
	public static final int CENTER = 5;
	public static final int LEFT = 4;
	public static final int RIGHT = 3;
	public static final int TOP = 2;
	public static final int PORTRAIT = 2;
	public static final int LANDSCAPE = 4;
	public static final int SQUARE = 3;
    public static final int MASCOT = 1;
	/**
	 * ABSOLUTE_JAR_SIZE_LIMIT is 10,000 times JAR_SIZE_LIMIT (100,000,000 against 10,000). Both
	 * are plain literals, and no formula links them.
	 */
	public static final int JAR_SIZE_LIMIT = 10000;
	public static final int ABSOLUTE_JAR_SIZE_LIMIT = 100000000;
	public static final int MAX_TEXT_PACK_SIZE = 100;
	public static final int MAX_RESOURCE_PACK_SIZE = 100;
	public static final int HEAP_LIMIT = 100000;
    public static final int PRELOAD_HEAP_SIZE = 0;

	/**
	 * REAL_SCREEN_HEIGHT by REAL_SCREEN_WIDTH describes an area 800 high and 480 wide, taller than
	 * it is wide. ORIGINAL_SCREEN_HEIGHT (420) is a separate literal and is not derived from
	 * either.
	 */
	public static final int ORIGINAL_SCREEN_HEIGHT = 420;
	public static final int REAL_SCREEN_HEIGHT 	= 800;
	public static final int REAL_SCREEN_WIDTH	= 480;
	public static final int TITLE_BAR_GRADIENT_SLIDE_HEIGHT = 2;
	/**
	 * Colors from here on are written as six hex digits in the form 0xRRGGBB, so the top byte of
	 * each int is 0. For example, TITLE_BAR_GRADIENT_COLOR 0x9999FF splits into red 0x99, green
	 * 0x99 and blue 0xFF.
	 */
	public static final int TITLE_BAR_GRADIENT_COLOR = 0x9999FF;
	public static final int TITLE_BAR_COLOR = 0xCCCCFF;
	public static final int BORDER_COLOR = 0x0000FF;
    public static final int BACKGROUND_GRADIENT_COLOR = 0x99FF99;
    public static final int BACKGROUND_COLOR = 0xCCFFCC;
    public static final int INGAME_BACKGROUND_COLOR = 0xB8E3FF;
    /**
     * Each input-box element has one color for the active state and one for the inactive state.
     * The border, background and inner-border pairs all differ between states; the background, for
     * example, is 0xFFFFFF when active and 0xB0B0B0 when inactive.
     */
    public static final int INPUT_BOX_ACTIVE_BORDER_COLOR 			= 0xA00000;
    public static final int INPUT_BOX_INACTIVE_BORDER_COLOR 		= 0xFFFFFF;
    public static final int INPUT_BOX_ACTIVE_BACKGROUND_COLOR 		= 0xFFFFFF;
    public static final int INPUT_BOX_INACTIVE_BACKGROUND_COLOR 	= 0xB0B0B0;
    public static final int INPUT_BOX_ACTIVE_INNER_BORDER_COLOR 	= 0xFF9000;
    public static final int INPUT_BOX_INACTIVE_INNER_BORDER_COLOR 	= 0x333333;
    public static final int MENU_BACKGROUND_COLOR = 0xFFFFFF;
	public static final int SELECTED_BACKGROUND_COLOR = 0x97D920;
	public static final int SOFTKEY_COLOR = 0xFFFFFF;
	/**
	 * 0x0 is the same int as 0x000000, so SOFTKEY_OUTLINE_COLOR, SLIDER_INACTIVE_COLOR and
	 * COLOR_BLANK_TEXT are all 0.
	 */
	public static final int SOFTKEY_OUTLINE_COLOR = 0x0;
	public static final int SLIDER_ACTIVE_COLOR = 0xFF0000;
	public static final int SLIDER_INACTIVE_COLOR = 0x0;
    public static final int SOFTKEY_AREA_BACKGROUND_COLOR = 0xFFFFFF;
    public static final int COLOR_BLANK_SELECTED_TEXT_BACKGROUND = 0x90C0D6;
    public static final int COLOR_BLANK_BACKGROUND = 0xFFFFFF;
    public static final int COLOR_BLANK_TEXT = 0x000000;

	/**
	 * FONT_COLOR_SELECTION, FONT_COLOR_LOADING_SCREEN and FONT_COLOR_TITLEBAR all hold 0xFFFFFF,
	 * while the text, border and blink colors each differ.
	 */
	public static final int FONT_COLOR_TEXT = 0x115EA0;
	public static final int FONT_COLOR_SELECTION = 0xFFFFFF;
	public static final int FONT_COLOR_LOADING_SCREEN = 0xFFFFFF;
	public static final int FONT_COLOR_TITLEBAR = 0xFFFFFF;
	public static final int FONT_COLOR_BORDERS = 0x04B404;
	public static final int FONT_COLOR_MENU_BLINK = 0xFF0000;

	/**
	 * The title bar alignment is 1, while the text-screen and menu-screen defaults are 0. These
	 * are bare literals and do not refer to LEFT, RIGHT, TOP or CENTER above.
	 */
	public static final int DEFAULT_TITLE_BAR_ALIGNMENT = 1;
	public static final int DEFAULT_TEXT_SCREEN_ALIGNMENT = 0;
	public static final int DEFAULT_MENU_SCREEN_ALIGNMENT = 0;

	public static final int MENU_BUTTON_X = -51;

	/**
	 * The style, size and face values equal the matching constants of the MIDP Font class: plain 0
	 * and bold 1; small 8, medium 0 and large 16; system 0, monospace 32 and proportional 64.
	 * Medium size and system face are both 0, so a 0 read from a size or face setting means medium
	 * or system respectively.
	 */
	public static final int FONT_STYLE_PLAIN = 0;
	public static final int FONT_STYLE_BOLD = 1;

	public static final int FONT_SIZE_SMALL = 8;
	public static final int FONT_SIZE_MEDIUM = 0;
	public static final int FONT_SIZE_LARGE = 16;

	public static final int FONT_FACE_SYSTEM = 0;
	public static final int FONT_FACE_MONOSPACE = 32;
	public static final int FONT_FACE_PROPORTIONAL = 64;


    /**
     * The menu title resolves to bold at medium size (0), and the menu text to plain at small size
     * (8). Both use the monospace face (32), as do the soft keys below.
     */
    public static final int MENU_TITLE_FONT_STYLE = FONT_STYLE_BOLD;
	public static final int MENU_TITLE_FONT_SIZE = FONT_SIZE_MEDIUM;
    public static final int MENU_TEXT_FONT_STYLE = FONT_STYLE_PLAIN;
	public static final int MENU_TEXT_FONT_SIZE = FONT_SIZE_SMALL;
	public static final int MENU_TITLE_FONT_FACE = FONT_FACE_MONOSPACE;
	public static final int MENU_TEXT_FONT_FACE = FONT_FACE_MONOSPACE; 

	/**
	 * Soft-key text resolves to bold (1), small (8) and monospace (32), the same face and size as
	 * the menu text but with the title's style.
	 */
	public static final int SOFT_KEY_FONT_STYLE = FONT_STYLE_BOLD;
	public static final int SOFT_KEY_FONT_SIZE = FONT_SIZE_SMALL;
	public static final int SOFT_KEY_FONT_FACE = FONT_FACE_MONOSPACE;

	/**
	 * ITEM_X_MARGIN equals SCREEN_X_MARGIN (4), but ITEM_Y_MARGIN is 3, one less than
	 * SCREEN_Y_MARGIN.
	 */
	public static final int ITEM_X_MARGIN = 4;
	public static final int ITEM_Y_MARGIN = 3;


	/**
	 * The letter-box area is 100 by 100 and the result screen 80 by 100. No unit is declared for
	 * either.
	 */
	public static final int LETTER_BOX_SCREEN_WIDTH = 100;
	public static final int LETTER_BOX_SCREEN_HEIGHT = 100;
	public static final int RESULT_SCREEN_WIDTH = 80;
	public static final int RESULT_SCREEN_HEIGHT = 100;

    //================================================================================
    // Language
    //================================================================================

    public static final int TABLE_CELL_X_BORDER = 2;

    //================================================================================
    // Map
    //================================================================================

    public static final int MOVE_ROPE_HIGHER = 0;


    //================================================================================
    // Tower
    //================================================================================

    public static final int BLOCK_HEIGHT = 158;  // Keep in mind the deformation of blocks: proportions for any axis should be the same
    /**
     * Equal to BLOCK_HEIGHT (158). To keep the 1:1 ratio that the note beside BLOCK_HEIGHT asks
     * for, an edit to either value must be matched in the other.
     */
    public static final int BLOCK_WIDTH = 158;
    public static final int ROPE_Y_OFFSET = 6;

	/**
	 * The roof is also square at 52 by 52. The hook below is 20 by 20, and both hook offsets are
	 * 0.
	 */
	public static final int ROOF_HEIGHT = 52;
	public static final int ROOF_WIDTH = 52;


	/**
	 * BLOCK_SIZE (28) is an independent literal and is not computed from BLOCK_WIDTH or
	 * BLOCK_HEIGHT (158).
	 */
	public static final int BLOCK_SIZE = 28;
	public static final int HOOK_HEIGHT = 20;
	public static final int HOOK_WIDTH = 20;
	public static final int HOOK_X_OFFSET = 0;
	public static final int HOOK_Y_OFFSET = 0;



	public static final int CHALLENGE_TEXTBOX_HEIGHT = 70;

	/**
	 * ADJUST_ROPE_HEIGHT and MOVE_ROPE_HIGHER are both 0, while ROPE_Y_OFFSET is 6; the three are
	 * separate constants.
	 */
	public static final int ADJUST_ROPE_HEIGHT = 0;

    /**
     * Board tiles are not square: 74 wide against 56 high.
     */
    public static final int BOARD_TILE_HEIGHT = 56; // Height of a tile
    public static final int BOARD_TILE_WIDTH = 74; // Width of the tile image

	public static final int SPEECH_BUBBLE_Y_ADJUST = 120;

    public static final int ADJUST_CARD_Y = 0;

    /**
     * The three HUD adjustments mix signs: -5 for the score's Y, and -5 on X and +3 on Y for the
     * rolling score.
     */
    public static final int BOARD_GAME_HUD_SCORE_ADJUST_Y = -5;
    public static final int BOARD_GAME_HUD_ROLLING_SCORE_ADJUST_X = -5;
    public static final int BOARD_GAME_HUD_ROLLING_SCORE_ADJUST_Y = 3;

    //================================================================================
    // Score/High Scores/Achievements/Medals
    //================================================================================
    public static final int COMBO_METER_FILL_Y_PERCENTAGE = 14;
    /**
     * COMBO_METER_FILL_Y_PERCENTAGE (14) is one point above COMBO_METER_Y_PERCENTAGE (13), and
     * TOONIES_TO_SHOW_PERCENTAGE further down is the full 100.
     */
    public static final int COMBO_METER_Y_PERCENTAGE = 13;

    public static final int POPULATION_Y_PERCENTAGE = 80;

    public static final int TOONIES_TO_SHOW_PERCENTAGE = 100;

    public static final int SCORE_BOX_WIDTH_PERCENTAGE = 60;

	public static final boolean USE_HORIZONTAL_SCROLL_ARROWS = true;
	public static final boolean USE_LEFT_SK_AS_DEFAULT = true;
	
	/**
	 * Gameloop related defines
	 */
	public static final boolean USE_BACKLIGHT = false;
	/**
	 * Unlike USE_BACKLIGHT, every flag from here through USE_FREE_TRIAL is true, including all
	 * five USE_AREA_n switches.
	 */
	public static final boolean USE_BACKGROUND_ALPHA = true;
	public static final boolean USE_AREA_1 = true;
	public static final boolean USE_AREA_2 = true;
	public static final boolean USE_AREA_3 = true;
	public static final boolean USE_AREA_4 = true;
	public static final boolean USE_AREA_5 = true;
	public static final boolean USE_GMG_LINK_ASSETS = true;
	public static final boolean USE_PLATFORM_REQUEST = true;
	public static final boolean USE_NETWORK = true;
	public static final boolean USE_LINK_IMAGES_IN_GMG = true;
	public static final boolean USE_GMG_MULTI_LINK_FLOW = true;
	public static final boolean USE_LICENSE_MANAGER = true;
	public static final boolean USE_GHOST_RECORD_STORE = true;
	public static final boolean USE_HIGH_SCORE_MANAGER = true;
	public static final boolean USE_EXIT_CONFIRMATION = true;
	public static final boolean USE_FREE_TRIAL = true;

	/**
	 * Every flag in this block is true except USE_TRUE_3D_BACKGROUND at its end.
	 */
	public static final boolean USE_CARD_ALPHA_BG = true;
	public static final boolean USE_CARD_DECORATIONS = true;
	public static final boolean USE_CARD_ILLUSTRATIONS = true;
	public static final boolean USE_CARD_DISCARD_ANIMATION = true;
	public static final boolean USE_CARD_ZOOM_ANIMATION = true;
	public static final boolean USE_CARD_SEPARATOR = true;
	public static final boolean USE_SUMEA_LOGO = true;
	public static final boolean USE_CARD_ACTION_DESCRIPTION = true;
	public static final boolean USE_TRUE_3D_BACKGROUND = false;

	public static final boolean USE_IPHONE_MAIN_MENU = true;
    public static final boolean USE_CHEAT_CODE = true;

	/**
	 * This flag and the six after it, through USE_SOUND_EFFECTS, are all true.
	 */
	public static final boolean USE_SOUND = true;
	public static final boolean USE_MAIN_MENU_INTRO = true;
	public static final boolean USE_LOADING_TIPS = true;
	public static final boolean USE_ANIMATED_GRAPHICAL_BACKGROUND = true;

    public static final boolean USE_TIME_ATTACK = true;
    public static final boolean USE_CHOCOLATE_CLUB = true;
    public static final boolean USE_SOUND_EFFECTS = true;

    //================================================================================
    // Build and platform settings
    //================================================================================

    public static final int ACCELEROMETER_ANALOG_RANGE_ANGLE = 45;
    /**
     * The two control-scheme codes are 0 and 1. The selector USED_ACCELEROMETER_CONTROL_SCHEME
     * near the top holds 0 as a literal, not as a reference to either code.
     */
    public static final int ACCELEROMETER_CONTROL_SCHEME_ANALOG_DIRECTIONS = 0;
    public static final int ACCELEROMETER_CONTROL_SCHEME_RAW_DATA = 1;
    public static final int ACCELEROMETER_DEVICE_MAX_ANGLE_VALUE = -1;
    public static final int ACCELEROMETER_ZERO_Y_ANGLE = 0;
    /**
     * This setting and several later String settings hold the four-letter text "null", not a null
     * reference. A check such as value == null is false for them, while "null".equals(value) is
     * true.
     */
    public static final String ADDITIONAL_PARAMETER_FOR_MICROJOCS_EMU = "null";
    public static final String ADDITIONAL_SOURCE_FILE_FOLDER = "null";
    /**
     * The values -6 and -7 appear three times each: here, as KEYCODE_LEFT/RIGHT_SOFTKEY and as
     * KEY_CODE_LEFT/RIGHT_SOFTKEY. All six are separate literals, so editing one copy leaves the
     * others unchanged.
     */
    public static final int ALTERNATIVE_KEY_CODE_LEFT_SOFTKEY = -6;
    public static final int ALTERNATIVE_KEY_CODE_RIGHT_SOFTKEY = -7;
    /**
     * The orientation codes are 0, 1 and 2. MIDLET_APP_ORIENATION below is the literal 2, the same
     * number as APP_ORIENTATION_PORTRAIT_ONLY.
     */
    public static final int APP_ORIENTATION_BOTH_LANDSCAPE_AND_PORTRAIT = 0;
    public static final int APP_ORIENTATION_LANDSCAPE_ONLY = 1;
    public static final int APP_ORIENTATION_PORTRAIT_ONLY = 2;
    public static final int BACKGROUND_GRADIENTS_SLICE_HEIGHT = 5;
    public static final int BACKGROUND_GRADIENT_SLIDE_HEIGHT = 1;
    public static final String BOT_CLASSPATH = "j2me2android.jar;android.jar;AdViewSDK_Android.jar;Yodo1SDK.jar;Analytics_Android_SDK_3.3.jar;domob_android_sdk-2.2.0.jar;adOn-3.2.4.jar;adwosdk2.5.1.jar;mobisageSDK.jar;smartmad-sdk-android.jar;umeng_ad_android_sdk_v1.4.2.jar;";
    public static final boolean BUFFER_KEY_AND_APP_EVENTS = true;
    public static final String BUILD_LANGUAGES = "en";
    public static final String BUILD_OPTIONS = "null";
    public static final String BUILD_TARGET = "1.4";
    public static final boolean CALL_GET_DURATION_WHILE_PLAYING_MUSIC = false;
    public static final String CLASSPATH = "cldcapi11.jar;midpapi20.jar;jsr184.jar;mmapi.jar;wma20.jar;sensor.jar;j2se_1_4_awt.zip;mjemuapi.jar;j2se_1_4_net.zip;lwjgl.jar;lwjgl_util.jar;j2se_1_4_3d_utils.zip;lobo.jar;lobo-pub.jar;j2se_1_5_common.zip;json.jar";
    public static final String CLDC_PROFILE = "CLDC-1.0";
    public static final boolean CLOSE_MAIN_LOOP_ON_PAUSE = false;
    public static final String COMPRESSOR = "none";
    /**
     * Both thresholds are 200, so the off and on points coincide; raising one without the other
     * separates them.
     */
    public static final int CONTROLLER_THRESHOLD_OFF = 200;
    public static final int CONTROLLER_THRESHOLD_ON = 200;
    public static final int CURRENT_YEAR = 2011;
    public static final int CUSTOM_SOFTKEY_AREA_HEIGHT = 0;
    public static final String DAVINCI_COLOR_BIT_DEPTH = "6666";
    public static final String DAVINCI_COLOR_CORRECTION = "null";
    public static final boolean DAVINCI_HEAP_LOADING = true;
    public static final boolean DAVINCI_PACK_IMAGES = true;
    public static final String DAVINCI_REDUCED_COLORS_FOLDER = "null";
    public static final String DAVINCI_TEXTURE_SIZE = "null";
    public static final int DCHOC_PERFORMANCE = 40;
    /**
     * DEBUG is false, while DEBUG_ASSERTIONS, DEBUG_EXCEPTIONS, DEBUG_TOOLKIT and DEBUG_VERBOSE
     * are true. Each flag is its own constant and none is computed from DEBUG, so flipping DEBUG
     * changes none of them.
     */
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_ASSERTIONS = true;
    public static final boolean DEBUG_EXCEPTIONS = true;
    public static final boolean DEBUG_PROFILER = false;
    public static final boolean DEBUG_TOOLKIT = true;
    public static final boolean DEBUG_USE_RECORD_STORE = false;
    public static final boolean DEBUG_VERBOSE = true;
    public static final int DEFAULT_SOUND_VOLUME = 50;
    public static final boolean DELAY_ON_SETTING_SOFTKEYS = true;
    public static final boolean DELAY_SOUNDS_ON_RESUME = false;
    public static final int DEMO_PLAY_COUNT_LIMIT = 5;
    public static final int DEMO_TIME_LIMIT = 60;
    public static final int DEVICE_ID = 0;
    public static final boolean DISABLE_DRAWING_OUTSIDE_VIEWPORT = false;
    public static final boolean DISABLE_FREE_IMAGE_RESOURCES = false;
    public static final boolean DISABLE_MAIN_LOOP_PAUSING = false;
    public static final boolean DO_GC_IN_EVERY_LOOP = false;
    public static final boolean DRAW_SOFTKEY_ICON = false;
    public static final boolean DYNAMIC_APP_NAME_AND_ID = false;
    public static final boolean E61_BUG = false;
    public static final boolean ENABLE_BACKGROUND_GRADIENT = true;
    public static final boolean ENABLE_CLASS_INLINING = false;
    public static final boolean ENABLE_DAVINCI_ICONS = true;
    public static final boolean ENABLE_DAVINCI_SCROLL_ARROWS = true;
    public static final boolean ENABLE_EXTENDED_ITEM_PARAMETERS = false;
    public static final boolean ENABLE_IMAGE_ICONS = true;
    public static final boolean ENABLE_ITEM_BLINK = true;
    public static final boolean ENABLE_ITEM_SCROLLING = true;
    public static final boolean ENABLE_ITEM_SPECIFIC_TITLE_BARS = false;
    public static final boolean ENABLE_SETTING_RECORD_STORE_READ_ONLY = true;
    public static final boolean ENABLE_SMOOTH_TEXT_SCROLLING = true;
    public static final boolean ENABLE_TITLE_BARS = true;
    public static final boolean ENABLE_TOONS = true;
    public static final boolean EXIT_ON_PLATFORM_REQUEST = false;
    public static final int FACEBOOK_IMAGE_BORDER = 2;
    public static final int FACEBOOK_IMAGE_WIDTH = 34;
    public static final int FACEBOOK_IMAGE_WIDTH_BIG = 50;
    /**
     * The ten thresholds numbered _00 to _09 rise strictly: 5, 10, 20, 35, 52, 67, 100, 150, 200,
     * 300. Each is a literal, so inserting a step means renumbering the names by hand.
     */
    public static final int FACEBOOK_SCORE_00 = 5;
    public static final int FACEBOOK_SCORE_01 = 10;
    public static final int FACEBOOK_SCORE_02 = 20;
    public static final int FACEBOOK_SCORE_03 = 35;
    public static final int FACEBOOK_SCORE_04 = 52;
    public static final int FACEBOOK_SCORE_05 = 67;
    public static final int FACEBOOK_SCORE_06 = 100;
    public static final int FACEBOOK_SCORE_07 = 150;
    public static final int FACEBOOK_SCORE_08 = 200;
    public static final int FACEBOOK_SCORE_09 = 300;
    public static final boolean FIX_BROKEN_CLOCK_ON_MANUAL_PAUSE = false;
    public static final boolean FIX_FREE_3D_WORLD = false;
    public static final boolean FIX_MBX_CHIP_3D_HEAP_BUG = false;
    public static final boolean FIX_MIDP2_GETRGB_BUG = false;
    public static final boolean FIX_SK_PLACEMENT_USING_EMPTY_SK = false;
    public static final boolean FORCE_GRAPHICAL_FONT = false;
    public static final boolean FORCE_REDRAW = false;
    public static final boolean FORCE_RESUMING_ON_SHOW_NOTIFY = false;
    public static final boolean HAS_SPRITE_BUG_3D = false;
    public static final boolean HIDE_CANVAS_IN_MOBILE_LEAGUE = false;
    public static final boolean HIDE_CANVAS_ON_PLATFORM_REQUEST = false;
    public static final boolean IGNORE_END_OF_MEDIA_EVENTS = false;
    public static final boolean IMAGE_CACHING = false;
    public static final int IMAGE_SCALE_FACTOR = 1;
    /**
     * INITIAL_DELTA_TIME (40) and INTERRUPTION_SLEEP_TIME (30) declare no unit; only
     * SYSTEM_COMPONENT_SLEEP_TIME near the top is documented in milliseconds.
     */
    public static final int INITIAL_DELTA_TIME = 40;
    public static final int INTERRUPTION_SLEEP_TIME = 30;
    public static final boolean KEEP_IMAGE_FILE_EXTENSIONS = false;
    public static final boolean KEEP_SOUND_FILE_EXTENSIONS = true;
    /**
     * Many key codes in this block share a number: KEY_0 and KEY_WHITESPACE are 7, KEY_2 and
     * KEY_ABC 9, KEY_3 and KEY_DEF 10, KEY_4 and KEY_GHI 11, KEY_5 and KEY_JKL 12, KEY_6 and
     * KEY_MNO 13, KEY_7 and KEY_PQRS 14, KEY_8 and KEY_TUV 15, KEY_9 and KEY_WXYZ 16, KEY_STAR and
     * KEY_SYMBOL 17, and KEY_POUND and KEY_UPPER_CASE 18. A code that equals one name of a pair
     * also equals the other.
     */
    public static final int KEYCODE_ACTION_KEY = 23;
    /**
     * The value -11111 is shared by KEYCODE_GREEN_DIAL_KEY, KEYCODE_KEY_BACK, KEYCODE_KEY_CLEAR
     * and KEYCODE_RED_DIAL_KEY. These four cannot be told apart by value, and at most one of them
     * can label a case in a single switch.
     */
    public static final int KEYCODE_GREEN_DIAL_KEY = -11111;
    public static final int KEYCODE_KEY_0 = 7;
    public static final int KEYCODE_KEY_1 = 8;
    public static final int KEYCODE_KEY_2 = 9;
    public static final int KEYCODE_KEY_3 = 10;
    public static final int KEYCODE_KEY_4 = 11;
    public static final int KEYCODE_KEY_5 = 12;
    public static final int KEYCODE_KEY_6 = 13;
    public static final int KEYCODE_KEY_7 = 14;
    public static final int KEYCODE_KEY_8 = 15;
    public static final int KEYCODE_KEY_9 = 16;
    public static final int KEYCODE_KEY_ABC = 9;
    public static final int KEYCODE_KEY_BACK = -11111;
    public static final int KEYCODE_KEY_CLEAR = -11111;
    public static final int KEYCODE_KEY_DEF = 10;
    /**
     * The direction codes run up 19, down 20, left 21 and right 22, with KEYCODE_ACTION_KEY at 23
     * just after them.
     */
    public static final int KEYCODE_KEY_DOWN = 20;
    public static final int KEYCODE_KEY_GHI = 11;
    public static final int KEYCODE_KEY_JKL = 12;
    public static final int KEYCODE_KEY_LEFT = 21;
    public static final int KEYCODE_KEY_MNO = 13;
    public static final int KEYCODE_KEY_POUND = 18;
    public static final int KEYCODE_KEY_PQRS = 14;
    public static final int KEYCODE_KEY_RIGHT = 22;
    public static final int KEYCODE_KEY_STAR = 17;
    public static final int KEYCODE_KEY_SYMBOL = 17;
    public static final int KEYCODE_KEY_TUV = 15;
    public static final int KEYCODE_KEY_UP = 19;
    public static final int KEYCODE_KEY_UPPER_CASE = 18;
    public static final int KEYCODE_KEY_WHITESPACE = 7;
    public static final int KEYCODE_KEY_WXYZ = 16;
    public static final int KEYCODE_LEFT_SOFTKEY = -6;
    public static final int KEYCODE_RED_DIAL_KEY = -11111;
    public static final int KEYCODE_RIGHT_SOFTKEY = -7;
    /**
     * The keypad layouts take the distinct codes 1 to 7. KEYPAD_TYPE is the literal 1, equal to
     * KEYPAD_STANDARD but not a reference to it.
     */
    public static final int KEYPAD_3650 = 2;
    public static final int KEYPAD_7600 = 3;
    public static final int KEYPAD_BLACKBERRY = 5;
    public static final int KEYPAD_NO_NAVIGATION = 6;
    public static final int KEYPAD_NO_NUMBERS = 4;
    public static final int KEYPAD_QWERTY = 7;
    public static final int KEYPAD_STANDARD = 1;
    public static final int KEYPAD_TYPE = 1;
    public static final boolean KEYPRESS_STARVATION_FIX = false;
    /**
     * The KEY_CODE_* names form a set separate from KEYCODE_*: KEY_CODE_BACK_KEY is 4 while
     * KEYCODE_KEY_BACK is -11111. Both volume codes here are 0, the same value as each other.
     */
    public static final int KEY_CODE_BACK_KEY = 4;
    public static final int KEY_CODE_ERASE_KEY = -8;
    public static final int KEY_CODE_LEFT_SOFTKEY = -6;
    public static final int KEY_CODE_MIDDLE_SOFTKEY = -5;
    public static final int KEY_CODE_RIGHT_SOFTKEY = -7;
    /**
     * KEY_CODE_SYMBOL (49) and KEY_CODE_WHITESPACE (48) equal MIDP_KEY_CODE_NUM1 and
     * MIDP_KEY_CODE_NUM0 below, so a key code matching one name of either pair matches the other
     * as well.
     */
    public static final int KEY_CODE_SYMBOL = 49;
    public static final int KEY_CODE_VOLUME_DOWN = 0;
    public static final int KEY_CODE_VOLUME_UP = 0;
    public static final int KEY_CODE_WHITESPACE = 48;
    /**
     * LANDSCAPE_MODE_NOT_SUPPORTED is true, while PORTRAIT_MODE_NOT_SUPPORTED further down is
     * false; the two are independent literals.
     */
    public static final boolean LANDSCAPE_MODE_NOT_SUPPORTED = true;
    public static final int LANDSCAPE_WIDTH_PERCENTAGE = 75;
    public static final int LETTERBOX_SCREEN_HORIZONTAL_POSITION = 5;
    public static final int LETTERBOX_SCREEN_VERTICAL_POSITION = 5;
    public static final boolean LICENSE_MANAGER_MENU_ITEM_ON_TOP = true;
    /**
     * The six LIMIT_F_n values step by 5 from 285 to 310. Each is a literal, so nothing keeps that
     * spacing if one of them is edited.
     */
    public static final int LIMIT_F_0 = 285;
    public static final int LIMIT_F_1 = 290;
    public static final int LIMIT_F_2 = 295;
    public static final int LIMIT_F_3 = 300;
    public static final int LIMIT_F_4 = 305;
    public static final int LIMIT_F_5 = 310;
    public static final boolean LOWEST_SCORE_IS_THE_BEST = false;
    public static final int M3G_DEPTH_OFFSET_3D = 3;
    public static final int MANUAL_PAUSE_TIME = 2000;
    public static final String MASTER_PROFILE = "null";
    public static final int MAX_IMAGE_HEIGHT = -1;
    public static final int MAX_IMAGE_WIDTH = -1;
    public static final int MAX_NUMBER_OF_SCORES = 5;
    public static final int MIDLET_APP_ORIENATION = 2;
    public static final String MIDLET_ICON = "64x64x12";
    public static final String MIDLET_ICON_FILE_NAME = "icon.png";
    /**
     * These four equal the character codes of '0', '1', '#' and '*' (48, 49, 35 and 42), so they
     * compare directly with a char literal such as '#'.
     */
    public static final int MIDP_KEY_CODE_NUM0 = 48;
    public static final int MIDP_KEY_CODE_NUM1 = 49;
    public static final int MIDP_KEY_CODE_POUND = 35;
    public static final int MIDP_KEY_CODE_STAR = 42;
    public static final String MIDP_PROFILE = "MIDP-2.0";
    public static final boolean MINIMIZE_ON_SYS_NOTIFICATION = false;
    public static final int MULTI_PLAYER_PAUSE_Y = 102;
    public static final boolean NEGATIVE_SOFTKEY_NOT_VISIBLE = false;
    public static final String OBFUSCATOR = "proguard";
    public static final String OBFUSCATOR_OPTIONS = "-keepclasseswithmembers public class * extends DChocMIDlet; -overloadaggressively; -dontusemixedcaseclassnames; -allowaccessmodification; -defaultpackage";
    public static final String PACKAGER_PROFILE = "null";
    public static final boolean PACK_MIDLET_SUITE = true;
    public static final boolean PAD_SOFTKEY_WITH_BLANK = false;
    public static final boolean PASSIVE_MATRIX_DISPLAY = false;
    public static final boolean PAUSE_ON_PLATFORM_REQUEST = false;
    public static final boolean PAUSE_ON_SHOW_NOTIFY = false;
    /**
     * The three product kinds use the codes 1 to 3, with subscription first at 1, then consumable
     * at 2 and non-consumable at 3.
     */
    public static final int PAYMENT_PRODUCT_CONSUMABLE = 2;
    public static final int PAYMENT_PRODUCT_NONCONSUMABLE = 3;
    public static final int PAYMENT_PRODUCT_SUBSCRIPTION = 1;
    public static final int PERFORMANCE_3D = 328;
    public static final int PERFORMANCE_FLOAT = 0;
    public static final int PIXEL_COUNT = 76800;
    public static final boolean PLAY_EMPTY_MIDI_AT_PAUSE = false;
    public static final boolean PLAY_EMPTY_SOUND_TO_STOP = false;
    public static final boolean PLAY_MUSIC_AND_EFFECTS_SIMULTANEOUSLY = true;
    public static final boolean PLAY_SIMULTANEOUS_SOUND_EFFECTS = true;
    public static final boolean PLAY_SOUND_EFFECTS = true;
    public static final boolean PORTRAIT_MODE_NOT_SUPPORTED = false;
    public static final boolean PP_DEBUG_VERBOSE = true;
    public static final boolean PREFETCH_SOUNDS_ON_LOADING = false;
    public static final boolean PRELOAD_MULTIPLE_PLAYERS = false;
    public static final boolean PRELOAD_SOUNDS = false;
    public static final boolean PREVENT_PARTIALLY_VISIBLE_LINES = true;
    public static final String PROGUARD_DCHOC_OPTIONS = "null";
    public static final boolean REAL_WIDTH_HEIGHT_AT_PORTRAITSCREEN = false;
    public static final boolean REDUCE_BOARD_TOWER_BACKGROUND = true;
    public static final boolean REMOVE_DISPLAYABLE_FULLY = false;
    public static final boolean REMOVE_DISPLAYABLE_IN_NETWORK_COMMUNICATIONS = false;
    /**
     * RESOLUTION packs two numbers into one String separated by a comma. Reading them as ints
     * means splitting on ',' and parsing each part, which gives 120 and 130.
     */
    public static final String RESOLUTION = "120,130";
    public static final boolean RESOURCE_CACHING = false;
    public static final boolean RESOURCE_STREAM_MEMORY_LEAK = false;
    public static final boolean RES_MANAGER_CACHE_ANIMATIONS = true;
    public static final boolean REVERSE_BRACKETS_IN_ARABIC_STRINGS = false;
    public static final boolean REVERSE_DIGITS_IN_ARABIC_STRINGS = false;
    public static final boolean REVERSE_PARENTHESES_IN_ARABIC_STRINGS = false;
    public static final boolean REVERSE_SOFTKEYS_IN_SYSTEM_COMPONENTS = false;
    public static final boolean SET_FULL_SCREEN_CLIP = false;
    public static final boolean SET_SOUND_CONTROLS_ON_EVERY_LOOP = false;
    public static final boolean SHOW_FPS = false;
    public static final boolean SHOW_ONSCREEN_HEAP_USAGE = false;
    public static final boolean SHOW_SOUND_QUERY_ONCE = false;
    public static final boolean SKIP_FIRST_HIDE_NOTIFY_PAUSE = false;
    public static final boolean SKIP_LOOP_AFTER_KEY_EVENT = false;
    public static final boolean SKIP_OBFUSCATION = true;
    public static final boolean SKIP_SIMULTANEOUS_SOUND_EFFECTS = false;
    public static final boolean SKIP_SOUNDS_AFTER_PAUSE_UNTIL_KEY_PRESS = false;
    /**
     * 65535 is 0xFFFF, the largest value that an unsigned 16-bit field or a Java char can hold.
     */
    public static final int SK_ID_EMPTY = 65535;
    public static final boolean SLEEP_AFTER_PLATFORM_REQUEST = false;
    public static final boolean SLEEP_IN_ML_LOGIC_UPDATE = false;
    /**
     * SLEEP_TIME_AFTER_PLATFORM_REQUEST is 300 even though SLEEP_AFTER_PLATFORM_REQUEST is false;
     * the number is declared whatever the flag says.
     */
    public static final int SLEEP_TIME_AFTER_PLATFORM_REQUEST = 300;
    public static final int SLIDER_SECTION_WIDTH = 6;
    public static final int SOFTKEY_ADJUSTMENT_ACCORDING_TO_DEVICE = 0;
    public static final boolean SOFTKEY_EVENT_ON_KEY_RELEASED = false;
    public static final int SOFTKEY_POSITION = 1;
    public static final boolean SOFTKEY_REMOVAL_FIX = false;
    public static final int SOFT_KEY_MARGIN = 2;
    /**
     * SOUND_FORMAT is the literal 11, the same number as SOUND_MP3 below. Because it is not
     * written as a reference, renumbering SOUND_MP3 would leave SOUND_FORMAT at 11.
     */
    public static final int SOUND_FORMAT = 11;
    public static final boolean SOUND_LOOPING_BUG = false;
    /**
     * The twelve sound format codes from SOUND_MIDI to SOUND_WAV are distinct and cover 1 to 12
     * exactly once, so all of them can be case labels in one switch.
     */
    public static final int SOUND_MIDI = 1;
    public static final int SOUND_MIDI_1 = 10;
    public static final int SOUND_MIDI_4 = 2;
    public static final int SOUND_MIDI_AMR = 8;
    public static final int SOUND_MIDI_MP3 = 12;
    public static final int SOUND_MIDI_OTT = 9;
    public static final int SOUND_MIDI_WAV = 7;
    public static final int SOUND_MMF = 4;
    public static final int SOUND_MP3 = 11;
    public static final int SOUND_OTT = 3;
    public static final int SOUND_SPF = 5;
    public static final int SOUND_WAV = 6;
    public static final boolean STOP_ON_EVENT = false;
    public static final boolean STOP_SOUND_INSTEAD_OF_PAUSE_SOUND = false;
    public static final boolean STOP_SOUND_ON_PAUSE = true;
    public static final boolean STOP_SOUND_ON_RESUME = false;
    public static final boolean SUPPORTS_ACCELEROMETER = true;
    public static final boolean SUPPORTS_BLUETOOTH = false;
    public static final boolean SUPPORTS_FULL_TOUCH = false;
    public static final boolean SUPPORTS_MMS_MESSAGES = false;
    public static final boolean SUPPORTS_SOUND_CHANNEL_VOLUME_CONTROL = true;
    public static final boolean SUPPORTS_SOUND_MASTER_VOLUME_CONTROL = true;
    public static final boolean SUPPORTS_SOUND_RATE_CONTROL = true;
    public static final boolean SYNCHRONIZED_CALL_SERIALLY = true;
    public static final boolean TEXT_CACHING = false;
    public static final int TEXT_LINE_Y_MARGIN = 1;
    public static final boolean UNPACK_ALL_RESOURCES = false;
    public static final int USED_DEVICE_VIRTUAL_KEY_PAD = 1;
    public static final boolean USE_16BIT_M3G_RESOURCES = false;
    public static final boolean USE_3UK_HIGHSCORES_WRAPPER = false;
    /**
     * USE_ACCELEROMETER is false although SUPPORTS_ACCELEROMETER above is true; they are separate
     * constants and neither is computed from the other.
     */
    public static final boolean USE_ACCELEROMETER = false;
    public static final boolean USE_ACHIEVEMENTS = true;
    public static final boolean USE_AFFINE_TEXTURE_3D = false;
    public static final boolean USE_ALA_CARTE_RESOURCE_LOADING = false;
    public static final boolean USE_ALL_SOUNDS = true;
    public static final boolean USE_ALL_TOONS = true;
    public static final boolean USE_ALPHA_CHANNEL = true;
    public static final boolean USE_ALPHA_IMAGES = true;
    public static final boolean USE_ALTERNATE_MIDLET_NAME_IN_PACKAGER = false;
    /**
     * USE_ANDROID is true, while USE_IPHONE and USE_J2SE further down are false. The three are
     * independent literals, so nothing here prevents more than one of them from being true.
     */
    public static final boolean USE_ANDROID = true;
    public static final boolean USE_ANTI_ALIAS = true;
    public static final boolean USE_AREA_BOARD_BIG_TILE_LAYER = true;
    public static final boolean USE_AREA_BOARD_DECORATION_LAYER = true;
    public static final boolean USE_AREA_BOARD_EFFECTS = true;
    public static final boolean USE_AREA_TOWER_CONTROL = true;
    public static final boolean USE_BACK_KEY_FUNCTIONALITY = true;
    public static final boolean USE_BLACKBERRY_PHONE_LISTENER = false;
    public static final boolean USE_BLANK_TEXTBOX_FIX = false;
    public static final boolean USE_BLOCK_DEFORMATION = true;
    public static final boolean USE_BOARD_EFFECT_MOVEMENT = true;
    public static final boolean USE_BOARD_MODE = true;
    public static final boolean USE_BUTTON_FOR_SOFTKEYS = false;
    public static final boolean USE_CALL_SERIALLY = false;
    public static final boolean USE_CHANGING_SCREEN_SIZE = true;
    public static final boolean USE_CLEAR_KEY_FUNCTIONALITY = false;
    public static final boolean USE_COMBO_HUD_SPRITEOBJECT_FX = true;
    public static final boolean USE_CONTROLLER = false;
    public static final boolean USE_CUSTOM_DATA_INPUT_STREAM = false;
    public static final String USE_DAVINCI_IMAGE_FORMAT = "PNG";
    public static final boolean USE_DAVINCI_PNG_FORMAT = false;
    public static final boolean USE_DISABLING_SOFTKEY_DRAWING = false;
    public static final boolean USE_DOJA_API = false;
    public static final boolean USE_DOUBLE_BUFFERING = false;
    public static final boolean USE_DRAW_TO_IMAGE = true;
    public static final boolean USE_DYNAMIC_LANGUAGE_CHANGE = true;
    public static final boolean USE_END_SCREEN_DECORATION = true;
    public static final boolean USE_FACEBOOK = true;
    public static final boolean USE_FADE_EFFECTS = false;
    public static final boolean USE_FIREWORKS_FLASHES = true;
    public static final boolean USE_FUN_DELIVERY_WITH_GMG = false;
    public static final boolean USE_GAME_COMMUNITY_BLOCKING_CALLS = true;
    public static final boolean USE_GAME_SERVER = false;
    public static final boolean USE_GET_MORE_GAMES = false;
    public static final boolean USE_GHOST_BLOCK = true;
    public static final boolean USE_GRADIENT = true;
    public static final boolean USE_GRAPHICAL_COMBO_NUMBERS = true;
    public static final boolean USE_GRAPHICAL_FONT = false;
    public static final boolean USE_GRAPHICAL_HAPPINESS_BAR = true;
    public static final boolean USE_GRAPHICAL_HUD = true;
    public static final boolean USE_GRAPHICAL_MAP_SCREEN = true;
    public static final boolean USE_GRAPHICAL_MENUSLAB = true;
    public static final boolean USE_GRAPHICAL_MENU_BACKGROUND = false;
    public static final boolean USE_GRAPHICAL_MENU_BLINK_FONT = false;
    public static final boolean USE_GRAPHICAL_MENU_LOGO = true;
    public static final boolean USE_GRAPHICAL_TEXTBOX = true;
    public static final boolean USE_GRAPHICAL_TROPHY_SCREEN = true;
    public static final boolean USE_GROUPING_3D = true;
    public static final boolean USE_HAPPINESS_BAR_DECORATIONS = true;
    public static final boolean USE_HYBRID_FREE_TRIAL = true;
    public static final boolean USE_HYBRID_HIGHSCORES = true;
    public static final boolean USE_INGAME_ADVERTISING = false;
    public static final boolean USE_INGAME_BACKGROUND_GRADIENT = true;
    public static final boolean USE_INGAME_BGR_1_LAYER = true;
    public static final boolean USE_INGAME_BGR_2_LAYER = true;
    public static final boolean USE_INGAME_BGR_3_LAYER = true;
    public static final boolean USE_INGAME_BGR_4_LAYER = true;
    public static final boolean USE_INGAME_BGR_5_LAYER = true;
    public static final boolean USE_INGAME_BGR_6_LAYER = true;
    public static final boolean USE_INGAME_GRAPHICAL_BACKGROUND = true;
    public static final boolean USE_INGAME_SOUND = true;
    public static final boolean USE_INGAME_VOLUME_CONTROL = false;
    public static final boolean USE_INPUT_FIELD = false;
    public static final boolean USE_INTRO = true;
    public static final boolean USE_IPHONE = false;
    public static final boolean USE_J2SE = false;
    public static final boolean USE_LETTER_BOX = false;
    public static final boolean USE_LINEAR_FILTERING_3D = false;
    public static final boolean USE_LOADING_BAR_GRAPHICS = true;
    public static final boolean USE_MAIN_MENU_BACKGROUND_ANIMATIONS = true;
    public static final boolean USE_MAIN_MENU_ITEM_FOR_CONTROLLER = false;
    public static final boolean USE_MANUAL_PAUSE = false;
    public static final boolean USE_MAP_GRAPHICAL_POINTER = true;
    public static final boolean USE_MENU_ITEM_FOR_HIGH_SCORE_MANAGER = true;
    public static final boolean USE_MENU_ITEM_FOR_LICENSE_MANAGER = true;
    public static final boolean USE_MIDDLE_SOFTKEY = false;
    public static final boolean USE_MIDP2 = true;
    public static final boolean USE_MMS_MESSAGES = false;
    public static final boolean USE_MOBILE_LEAGUE = false;
    public static final boolean USE_MOUSE_POINTER_IMAGE = false;
    public static final boolean USE_MOUSE_WHEEL_EVENTS = false;
    public static final boolean USE_MULTIPLE_FRAME_SET = true;
    public static final boolean USE_MULTI_TEXTURE_3D = false;
    public static final boolean USE_NETWORK_USAGE_TERMS = false;
    public static final boolean USE_NOKIA_DISCLAIMER = false;
    public static final boolean USE_NOKIA_UI_API = false;
    public static final boolean USE_ONLY_FREE_TRIAL = false;
    public static final boolean USE_OPTIMIZED_TEXT_PACKING = false;
    public static final boolean USE_OUTRO = true;
    public static final boolean USE_PACKAGER_DROPPABLE_CONTENT = false;
    public static final boolean USE_PERFECT_DROP_EFFECT = true;
    public static final boolean USE_PORTRAIT_IMAGES = true;
    public static final boolean USE_POWER_ICON = true;
    public static final boolean USE_POWER_UPS = true;
    public static final boolean USE_POWER_UP_EFFECTS = true;
    public static final boolean USE_REALTIME_TRANSFORMATIONS_FOR_ALPHA_IMAGES = false;
    public static final boolean USE_REAL_SCREEN_SIZE = false;
    public static final boolean USE_REAL_TIME_BLOCK_ROTATION = true;
    public static final boolean USE_ROAD_SIGN_GRAPHICS = true;
    public static final boolean USE_ROTATING_SCREEN = true;
    public static final boolean USE_SAMSUNG_SMS = false;
    public static final boolean USE_SETTINGS_MENU_SWITCH_ITEM_FOR_CONTROLLER = false;
    public static final boolean USE_SET_CLIP = true;
    public static final boolean USE_SE_RETURN_KEY = false;
    public static final boolean USE_SHADOW = true;
    public static final boolean USE_SHORT_SK_GREEK_AS_ENGLISH = false;
    public static final boolean USE_SHORT_SMS_MESSAGE = false;
    public static final boolean USE_SHORT_SOFTKEY_LABELS = false;
    public static final boolean USE_SIEMENS_SMS = false;
    public static final boolean USE_SMOKE_EFFECT = true;
    public static final boolean USE_SONYERICSSON_EMBED = false;
    public static final boolean USE_SOUND_CHANNEL_VOLUME_CONTROL = false;
    public static final boolean USE_SOUND_DURATION_FOR_LOOPING = false;
    public static final boolean USE_SOUND_MASTER_VOLUME_CONTROL = false;
    public static final boolean USE_SOUND_MUTED_NOTIFICATION_SCREEN = false;
    public static final boolean USE_SOUND_QUERY_ICON = true;
    public static final boolean USE_SOUND_RATE_CONTROL = false;
    public static final boolean USE_SPARK_EFFECTS = true;
    public static final boolean USE_SPRINT_API = false;
    public static final boolean USE_SPRINT_HIGHSCORES = false;
    public static final boolean USE_SYSTEM_INPUT = false;
    public static final boolean USE_TELL_A_FRIEND = false;
    public static final boolean USE_TEXTBOX_ANIMATION = true;
    public static final boolean USE_THREAD_FOR_MMS = false;
    public static final boolean USE_THREAD_FOR_PLATFORM_REQUEST = false;
    public static final boolean USE_THREAD_FOR_SMS = false;
    public static final boolean USE_TICKER_GRAPHICS = true;
    public static final boolean USE_TIMER_FOR_LICENSE_MANAGER = false;
    public static final boolean USE_TITLE_LOGO = true;
    /**
     * USE_TOUCH_SCREEN is true while SUPPORTS_FULL_TOUCH above is false; the two are independent
     * literals.
     */
    public static final boolean USE_TOUCH_SCREEN = true;
    public static final boolean USE_TOWER_DEMOS = true;
    public static final boolean USE_TRANSITION_EFFECTS = true;
    public static final boolean USE_TUTORIAL = true;
    public static final boolean USE_UNLOCKABLE_TRIAL = false;
    public static final boolean USE_VIBRA = false;
    public static final boolean USE_VIRTUAL_KEYPAD = false;
    public static final boolean USE_VODAFONE_TRIAL = false;
    public static final boolean USE_VOLUME_CONTROL_KEYS = false;
    public static final boolean USE_YIELD_TO_INTERRUPT = false;
    public static final boolean USE_ZEEMOTE = false;
    public static final int VIBRA_ENABLED_DURATION = 200;
    public static final boolean VOLUME_CONTROL_PROBLEMS = false;
    public static final boolean WAIT_ON_UPDATE = false;

	/**
	 * All members are static, so an instance holds no state of its own. The class is final, so
	 * this public constructor permits new Statics() but no subclass.
	 */
	public Statics(){}
}
