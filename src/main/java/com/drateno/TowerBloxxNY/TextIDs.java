/*
 * Maps each piece of user-visible text to a fixed integer id, and the values, not the order of
 * declaration, are what matter. Every real id falls between 0 and 468, just under the TEXT_COUNT
 * of 469. Entries are grouped by screen or feature, and many groups run on consecutive values, so
 * an id can be worked out as the first id plus an offset. Two negative values are reserved: -1
 * marks an invalid id and -2 marks text left out of this build. Several entries at the end of the
 * interface are set to -2.
 */
package com.drateno.TowerBloxxNY;

/**
 * Fields declared in an interface are implicitly public, static and final, so the explicit
 * modifiers change nothing, and any class that implements the interface can use the names without
 * a prefix. Every field here is a compile-time constant, so its value is copied into each class
 * that reads it. Changing a value, including TEXT_COUNT, ENCODING_MAP or MULTI_LANGUAGE_BUILD,
 * therefore only takes effect once every class that uses it is recompiled. ENCODING_MAP has the
 * value -2, the same as TID_INVALID_TEXT_NOT_INCLUDED, so the value alone cannot tell the two
 * apart.
 */
public interface TextIDs
{
	/** Language Binary File data */
	static final String		LANGUAGE_BINARY_FILE		= "l";
	/** total text id count */
	static final int		TEXT_COUNT					= 469;
	/** most-likely character map for the current language */
	static final int		ENCODING_MAP				= -2;
	
	/** Language name */
	static final int TID_LANGUAGE_NAME = 0;
	/** Language code */
	static final int TID_LANGUAGE_CODE = 1;
	
	/** Invalid text ID */
	static final int TID_INVALID							= -1;
	/** Text not included in this build */
	static final int TID_INVALID_TEXT_NOT_INCLUDED			= -2;
	
	/** Whether this is a multi-language build */
	static final boolean MULTI_LANGUAGE_BUILD     		    = false;
	
	
	/**
	 * The ids in this block run from 93 to 136 with no gaps, but they are not declared in numeric
	 * order. TID_BUTTON_START_GAME is declared fifth, yet its value of 93 is the lowest in the
	 * run. Any code that walks these ids must go by value, not by where a constant is declared.
	 */
	static final int TID_BUTTON_MORE_GAME                                       = 94;
	static final int TID_BUTTON_UNLOCK_GAME                                     = 95;
	static final int TID_BUTTON_EXIT_GAME                                       = 96;
	static final int TID_BUTTON_QUICK_GAME                                      = 97;
	static final int TID_BUTTON_START_GAME                                      = 93;
	static final int TID_BUTTON_BOARD_GAME                                      = 98;
	/**
	 * These three mode labels drop the BUTTON prefix but sit in the same run of values, 99 to 101,
	 * between the game-mode buttons and the profile button.
	 */
	static final int TID_TIME_ATTACK                                            = 99;
	static final int TID_CO_OP                                                  = 100;
	static final int TID_CHALLENGES                                             = 101;
	static final int TID_BUTTON_PROFILE                                         = 102;
	static final int TID_BUTTON_INSTRUCTIONS                                    = 103;
	static final int TID_BUTTON_SETTINGS                                        = 104;
	static final int TID_BUTTON_ABOUT                                           = 105;
	static final int TID_BUTTON_HIGHSCORES                                      = 106;
	static final int TID_BUTTON_TROPHY_GALLERY                                  = 107;
	static final int TID_BUTTON_TOWER_COMPARISON                                = 108;
	/**
	 * Values 109 to 116 follow on one after another. The mix of tabs and spaces before the equals
	 * sign only affects alignment, not the value.
	 */
	static final int TID_BUTTON_MENU                                          	= 109;
	static final int TID_BUTTON_SHARE						                     	= 110;
	static final int TID_BUTTON_IPOD						                     	= 111;
	static final int TID_BUTTON_LANGUAGE					                    	= 112;
	static final int TID_BUTTON_MUSIC						                     	= 113;
	static final int TID_BUTTON_SFX							                     	= 114;
	static final int TID_BUTTON_RETRY						                     	= 115;
	static final int TID_BUTTON_RESET 						                     	= 116;
	static final int TID_BUTTON_BUILD_TOWER	                                    = 117;
	static final int TID_BUTTON_POWER_UP		                                = 118;
	static final int TID_BUTTON_TROPHIES		                                = 119;
	static final int TID_BUTTON_RENOVATION	                                    = 120;
	static final int TID_BUTTON_BACK		                                    = 121;
	/**
	 * The five area table titles take the consecutive values 132 to 136. So 132 + k reaches each
	 * title for k from 0 to 4. With k = 5 the result is 137, which is TID_ACHIEVEMENT_STATUS
	 * rather than a table title, so any offset used this way has to stay within 0 to 4.
	 */
	static final int TID_GAME_TITLE		                                        = 122;
	static final int TID_GAME_HIGH_SCORE_TABLE                                  = 123;
	static final int TID_MENU_BUILD_CITY		                                = 124;
	static final int TID_DEMO_END_MSG		                                    = 125;
	static final int TID_RESET_CURRENT_GAME_MODE		                        = 126;
	static final int TID_RETRY		                                            = 127;
	static final int TID_PAUSE_TITLE		                                    = 128;
	static final int TID_GAME_HIGH_SCORE_TABLE_QUICK_HEIGHT	                    = 129;
	static final int TID_GAME_HIGH_SCORE_TABLE_QUICK_TOONIES	                = 130;
	static final int TID_GAME_HIGH_SCORE_TABLE_TIME_ATTACK_HEIGHT	            = 131;
	static final int TID_GAME_HIGH_SCORE_TABLE_CITY_UPPER_SIDE	                = 132;
	static final int TID_GAME_HIGH_SCORE_TABLE_CITY_PARK_AREA	                = 133;
	static final int TID_GAME_HIGH_SCORE_TABLE_CITY_MIDTOWN	                    = 134;
	static final int TID_GAME_HIGH_SCORE_TABLE_CITY_DOWNTOWN	                = 135;
	static final int TID_GAME_HIGH_SCORE_TABLE_CITY_F_DISTRICT	                = 136;
	
	
	/**
	 * The achievement block covers 137 to 203. Most achievements have a title followed by a text,
	 * but several have only a title (numbers 2, 3, 6, 8, 9, 14 and 16). Adding 1 to a title
	 * therefore does not always give its text. For example, TID_ACHIEVEMENT_2_TITLE is 141, and
	 * 141 + 1 = 142 is TID_ACHIEVEMENT_3_TITLE.
	 */
	static final int TID_ACHIEVEMENT_STATUS	                                    = 137;
	static final int TID_ACHIEVEMENT_UNLOCKED	                                = 138;
	static final int TID_ACHIEVEMENT_1_TITLE	                                = 139;
	static final int TID_ACHIEVEMENT_1_COMBO                                    = 140;
	static final int TID_ACHIEVEMENT_2_TITLE	                                = 141;
	static final int TID_ACHIEVEMENT_3_TITLE	                                = 142;
	static final int TID_ACHIEVEMENT_4_TITLE	                                = 143;
	static final int TID_ACHIEVEMENT_4		                                    = 144;
	static final int TID_ACHIEVEMENT_5_TITLE	                                = 145;
	static final int TID_ACHIEVEMENT_5_PERFECT_ROW	                            = 146;
	static final int TID_ACHIEVEMENT_6_TITLE	                                = 147;
	static final int TID_ACHIEVEMENT_7_TITLE	                                = 148;
	static final int TID_ACHIEVEMENT_7_HEIGHT	                                = 149;
	static final int TID_ACHIEVEMENT_8_TITLE	                                = 150;
	static final int TID_ACHIEVEMENT_9_TITLE	                                = 151;
	static final int TID_ACHIEVEMENT_10_TITLE	                                = 152;
	static final int TID_ACHIEVEMENT_10	                                        = 153;
	static final int TID_ACHIEVEMENT_11_TITLE                                   = 154;
	static final int TID_ACHIEVEMENT_11_TOONIES	                                = 155;
	static final int TID_ACHIEVEMENT_12_TITLE	                                = 156;
	static final int TID_ACHIEVEMENT_12_TOONIES	                                = 157;
	static final int TID_ACHIEVEMENT_13_TITLE	                                = 158;
	static final int TID_ACHIEVEMENT_13	                                        = 159;
	static final int TID_ACHIEVEMENT_14_TITLE	                                = 160;
	static final int TID_ACHIEVEMENT_15_TITLE	                                = 161;
	static final int TID_ACHIEVEMENT_15_POWERUP	                                = 162;
	static final int TID_ACHIEVEMENT_16_TITLE	                                = 163;
	static final int TID_ACHIEVEMENT_17_TITLE	                                = 164;
	/**
	 * Achievement 17 splits into parts A to D. Part A uses the achievement's own title at 164 and
	 * has only a text entry, at 165. Parts B, C and D each have a title and a text, at 166/167,
	 * 168/169 and 170/171, so from B on the title of each part sits 2 above the previous one.
	 */
	static final int TID_ACHIEVEMENT_17A	                                    = 165;
	static final int TID_ACHIEVEMENT_17B_TITLE	                                = 166;
	static final int TID_ACHIEVEMENT_17B	                                    = 167;
	static final int TID_ACHIEVEMENT_17C_TITLE	                                = 168;
	static final int TID_ACHIEVEMENT_17C	                                    = 169;
	static final int TID_ACHIEVEMENT_17D_TITLE	                                = 170;
	static final int TID_ACHIEVEMENT_17D		                                = 171;
	static final int TID_ACHIEVEMENT_18_TITLE	                                = 172;
	/**
	 * Achievement 18 follows the same layout as 17. The shared title is at 172 and part A's text
	 * is at 173. Parts B to D then take title/text pairs at 174/175, 176/177 and 178/179.
	 */
	static final int TID_ACHIEVEMENT_18A	                                    = 173;
	static final int TID_ACHIEVEMENT_18B_TITLE	                                = 174;
	static final int TID_ACHIEVEMENT_18B	                                    = 175;
	static final int TID_ACHIEVEMENT_18C_TITLE	                                = 176;
	static final int TID_ACHIEVEMENT_18C	                                    = 177;
	static final int TID_ACHIEVEMENT_18D_TITLE	                                = 178;
	static final int TID_ACHIEVEMENT_18D	                                    = 179;
	/**
	 * From achievement 19 through 26 every title is directly followed by its text. Titles take the
	 * even values 180 to 194 and texts the odd values 181 to 195, so within this run the text id
	 * is always title + 1.
	 */
	static final int TID_ACHIEVEMENT_19_TITLE	                                = 180;
	static final int TID_ACHIEVEMENT_19	                                        = 181;
	static final int TID_ACHIEVEMENT_20_TITLE	                                = 182;
	static final int TID_ACHIEVEMENT_20	                                        = 183;
	static final int TID_ACHIEVEMENT_21_TITLE	                                = 184;
	static final int TID_ACHIEVEMENT_21	                                        = 185;
	static final int TID_ACHIEVEMENT_22_TITLE	                                = 186;
	static final int TID_ACHIEVEMENT_22	                                        = 187;
	static final int TID_ACHIEVEMENT_23_TITLE	                                = 188;
	static final int TID_ACHIEVEMENT_23	                                        = 189;
	static final int TID_ACHIEVEMENT_24_TITLE	                                = 190;
	static final int TID_ACHIEVEMENT_24	                                        = 191;
	static final int TID_ACHIEVEMENT_25_TITLE	                                = 192;
	static final int TID_ACHIEVEMENT_25	                                        = 193;
	static final int TID_ACHIEVEMENT_26_TITLE	                                = 194;
	static final int TID_ACHIEVEMENT_26	                                        = 195;
	/**
	 * Achievement 27 ends the block with the same four-part layout as 17 and 18. The shared title
	 * is at 196, part A's text is at 197, and parts B to D take pairs from 198 to 203.
	 */
	static final int TID_ACHIEVEMENT_27_TITLE	                                = 196;
	static final int TID_ACHIEVEMENT_27A	                                    = 197;
	static final int TID_ACHIEVEMENT_27B_TITLE	                                = 198;
	static final int TID_ACHIEVEMENT_27B	                                    = 199;
	static final int TID_ACHIEVEMENT_27C_TITLE	                                = 200;
	static final int TID_ACHIEVEMENT_27C	                                    = 201;
	static final int TID_ACHIEVEMENT_27D_TITLE	                                = 202;
	static final int TID_ACHIEVEMENT_27D	                                    = 203;
	/**
	 * The five area names sit at 208 to 212, so area k (1 to 5) maps to 207 + k. For example, area
	 * 3 gives 210, TID_NAME_AREA3. Any k outside 1 to 5 lands on a score or premium-card entry
	 * instead.
	 */
	static final int TID_SCORE			                                        = 204;
	static final int TID_HIGH_SCORE			                                    = 205;
	static final int TID_SK_ADD			                                        = 206;
	static final int TID_SK_UNLOCK		                                        = 207;
	static final int TID_NAME_AREA1		                                        = 208;
	static final int TID_NAME_AREA2		                                        = 209;
	static final int TID_NAME_AREA3		                                        = 210;
	static final int TID_NAME_AREA4		                                        = 211;
	static final int TID_NAME_AREA5		                                        = 212;
    
	/**
	 * These two award titles, at 213 and 214, are far from the related premium-card entries at 373
	 * to 376. Ids are not grouped by name prefix, so each one must be used by its own constant.
	 */
	static final int TID_PREMIUM_CARD_AWARD_TITLE_GOLDEN		                = 213;
	static final int TID_PREMIUM_CARD_AWARD_TITLE_SILVER		                = 214;
	/**
	 * The five action category labels take the consecutive values 215 to 219.
	 */
	static final int TID_ACTION_CATEGORY_COMMON                                 = 215;
	static final int TID_ACTION_CATEGORY_PREMIUM                                = 216;
	static final int TID_ACTION_CATEGORY_UNLUCKY                                = 217;
	static final int TID_ACTION_CATEGORY_MAKE_A_WISH                            = 218;
	static final int TID_ACTION_CATEGORY_SHOP		                            = 219;
	/**
	 * Each card has a name and then a description, and some cards also have a DISABLE entry. The
	 * step from one card to the next is therefore 2 or 3, not a fixed stride. For example,
	 * BUILD_TOWER is 220 and UNLOCK_TOWER is 222, but UNLOCK_TOWER's disable text at 224 pushes
	 * TOWER_UPGRADE to 225.
	 */
	static final int TID_CARD_BUILD_TOWER		                                = 220;
	static final int TID_CARD_BUILD_TOWER_DESCRIPTION                           = 221;
	static final int TID_CARD_UNLOCK_TOWER		                                = 222;
	static final int TID_CARD_UNLOCK_TOWER_DESCRIPTION                          = 223;
	static final int TID_CARD_UNLOCK_TOWER_DISABLE		                        = 224;
	static final int TID_CARD_TOWER_UPGRADE		                                = 225;
	static final int TID_CARD_TOWER_UPGRADE_DESCRIPTION                         = 226;
	static final int TID_CARD_TOWER_UPGRADE_DISABLE		                        = 227;
	static final int TID_CARD_LAND_UPGRADE		                                = 228;
	/**
	 * The DESCRPTION spelling is part of the constant's name. Any code that refers to it must
	 * spell it exactly that way.
	 */
	static final int TID_CARD_LAND_UPGRADE_DESCRPTION                           = 229;
	static final int TID_CARD_LAND_UPGRADE_DISABLE		                        = 230;
	static final int TID_CARD_LAND_UNLOCK		                                = 231;
	static final int TID_CARD_LAND_UNLOCK_DESCRIPTION                           = 232;
	static final int TID_CARD_LAND_UNLOCK_DISABLE		                        = 233;
	static final int TID_CARD_HAPPINESS		                                    = 234;
	static final int TID_CARD_HAPPINESS_DESCRPTION                              = 235;
	static final int TID_CARD_MOVING_DAY		                                = 236;
	static final int TID_CARD_MOVING_DAY_DESCRIPTION                            = 237;
	static final int TID_CARD_MOVING_DAY_DISABLE		                        = 238;
	static final int TID_CARD_CHALLENGE		                                    = 239;
	static final int TID_CARD_CHALLENGE_DESCRIPTION                             = 240;
	static final int TID_CARD_POWER_UP		                                    = 241;
	static final int TID_CARD_POWER_UP_DESCRIPTION                              = 242;
	static final int TID_CARD_RENOVATION		                                = 243;
	static final int TID_CARD_RENOVATION_DESCRIPTION                            = 244;
	static final int TID_CARD_RENOVATION_DISABLE		                        = 245;
	static final int TID_CARD_SUPER_BUILD		                                = 246;
	static final int TID_CARD_SUPER_BUILD_DESCRIPTION                           = 247;
	static final int TID_CARD_DEJA_VU		                                    = 248;
	static final int TID_CARD_DEJA_VU_DESCRIPTION                               = 249;
	/**
	 * The two super land cards break the name-then-description layout. Both names come first, at
	 * 250 and 251, followed by both descriptions at 252 and 253. So the unlock description is name
	 * + 2, not name + 1.
	 */
	static final int TID_CARD_SUPER_LAND_UNLOCK		                            = 250;
	static final int TID_CARD_SUPER_LAND_UPGRADE		                        = 251;
	static final int TID_CARD_SUPER_LAND_UNLOCK_DESCRIPTION                     = 252;
	static final int TID_CARD_SUPER_LAND_UPGRADE_DESCRIPTION                    = 253;
	static final int TID_CARD_SUPER_TOWER_UPGRADE		                        = 254;
	static final int TID_CARD_SUPER_TOWER_UPGRADE_DESCRIPTION	                = 255;
	static final int TID_CARD_RUNDOWN		                                    = 256;
	static final int TID_CARD_RUNDOWN_DESCRIPTION	                            = 257;
	static final int TID_CARD_TOWER_BAN		                                    = 258;
	static final int TID_CARD_TOWER_BAN_DESCRIPTION	                            = 259;
	static final int TID_CARD_MOM_SICK		                                    = 260;
	/**
	 * The shorter padding from here on changes only the layout, not the values, which still run on
	 * one after another.
	 */
	static final int TID_CARD_MOM_SICK_DESCRIPTION	                    = 261;
	static final int TID_CARD_INSPECTION		                        = 262;
	static final int TID_CARD_INSPECTION_DESCRIPTION	                = 263;
	/**
	 * The inspection card has a third entry, its passed text at 264, after the name at 262 and the
	 * description at 263.
	 */
	static final int TID_CARD_INSPECTION_PASSED		                    = 264;
	static final int TID_CARD_SHOP_FREE_SAMPLE		                    = 265;
	static final int TID_CARD_SHOP_FREE_SAMPLE_DESCRIPTION	        	= 266;
	static final int TID_CARD_SHOP_BUY		                            = 267;
	static final int TID_CARD_SHOP_BUY_DESCRIPTION	            		= 268;
	static final int TID_CARD_SHOP_BUY_DISABLE		                    = 269;
	static final int TID_HAPPINESS_TEXT		                            = 270;
	static final int TID_TOWER_BAN_TEXT		                            = 271;
	static final int TID_BONUS_SEASON_TEXT		                        = 272;
	static final int TID_CHALLENGE_COMPLETE		                        = 273;
	static final int TID_CHALLENGE_FAILED		                        = 274;
	static final int TID_CHECKPOINT		                                = 275;
	/**
	 * Values 276 to 282 are single labels with no name/description pairing.
	 */
	static final int TID_POWER_UP                                       = 276;
	static final int TID_RESULTS                                        = 277;
	static final int TID_TOWER_HEIGHT                                   = 278;
	static final int TID_POPULATION                                     = 279;
	static final int TID_LONGEST_COMBO                                  = 280;
	static final int TID_BONUS_HAPPYNESS                                = 281;
	static final int TID_BONUS_TIME                                     = 282;
	/**
	 * The four power-up names sit at 283 to 286, so power-up n (1 to 4) maps to 282 + n. For
	 * example, n = 2 gives 284.
	 */
	static final int TID_POWERUP_1                                      = 283;
	static final int TID_POWERUP_2                                      = 284;
	static final int TID_POWERUP_3                                      = 285;
	static final int TID_POWERUP_4                                      = 286;
	/**
	 * The tower type names are ordered residential, commercial, monument, skyscraper (287 to 290).
	 * The tower control texts at 301 to 304 put skyscraper before monument. So one type index
	 * cannot be added to both bases: index 2 gives 289, the monument name, but 303, the skyscraper
	 * text.
	 */
	static final int TID_TOWER_NAME_RESIDENTIAL                         = 287;
	static final int TID_TOWER_NAME_COMMERCIAL	                        = 288;
	static final int TID_TOWER_NAME_MONUMENT		                    = 289;
	static final int TID_TOWER_NAME_SKYSCRAPER	                        = 290;
	static final int TID_UNLOCK_TOWER	                                = 291;
	static final int TID_UPGRADE_TOWER	                                = 292;
	static final int TID_SUPER_UPGRADE_TOWER                            = 293;
	static final int TID_GALLERY                                        = 294;
	static final int TID_NEW_TOWER                                      = 295;
	static final int TID_TOWER_CONTROL_HEIGHT                           = 296;
	static final int TID_TOWER_CONTROL_UPGRADES	                        = 297;
	static final int TID_TOWER_CONTROL_LOCKED	                        = 298;
	static final int TID_TOWER_CONTROL_LOCKED_REQUIRE	                = 299;
	static final int TID_TOWER_CONTROL_NOT_AVAILABLE	                = 300;
	static final int TID_TOWER_CONTROL_RESIDENTIAL_TEXT                 = 301;
	static final int TID_TOWER_CONTROL_COMMERCIAL_TEXT                  = 302;
	static final int TID_TOWER_CONTROL_SKYSCRAPER_TEXT                  = 303;
	static final int TID_TOWER_CONTROL_MONUMENT_TEXT                    = 304;
	/**
	 * There are six upgrade labels (305 to 310) but eight upgrade texts (311 to 318). Label n plus
	 * 6 gives text n only for n from 1 to 6. Texts 7 and 8, at 317 and 318, have no matching
	 * label.
	 */
	static final int TID_TOWER_CONTROL_UPGRADE_1                        = 305;
	static final int TID_TOWER_CONTROL_UPGRADE_2                        = 306;
	static final int TID_TOWER_CONTROL_UPGRADE_3                        = 307;
	static final int TID_TOWER_CONTROL_UPGRADE_4                        = 308;
	static final int TID_TOWER_CONTROL_UPGRADE_5                        = 309;
	static final int TID_TOWER_CONTROL_UPGRADE_6                        = 310;
	static final int TID_TOWER_CONTROL_UPGRADE_1_TEXT                   = 311;
	static final int TID_TOWER_CONTROL_UPGRADE_2_TEXT                   = 312;
	static final int TID_TOWER_CONTROL_UPGRADE_3_TEXT                   = 313;
	static final int TID_TOWER_CONTROL_UPGRADE_4_TEXT                   = 314;
	static final int TID_TOWER_CONTROL_UPGRADE_5_TEXT                   = 315;
	static final int TID_TOWER_CONTROL_UPGRADE_6_TEXT                   = 316;
	static final int TID_TOWER_CONTROL_UPGRADE_7_TEXT                   = 317;
	static final int TID_TOWER_CONTROL_UPGRADE_8_TEXT                   = 318;
	/**
	 * The three info texts at 319 to 321 and the four placement messages at 322 to 325 are
	 * separate single entries.
	 */
	static final int TID_TOWER_GALLERY_INFO_TEXT                        = 319;
	static final int TID_TOWER_UPGRADE_INFO_TEXT                        = 320;
	static final int TID_TOWER_TYPE_UNLOCK_INFO_TEXT                    = 321;
	static final int TID_CANNOT_BUILD_HERE                              = 322;
	static final int TID_SLOT_ALREADY_OPEN                              = 323;
	static final int TID_CANNOT_UPGRADE_HERE                            = 324;
	static final int TID_CANNOT_BUILD_SKYSCRAPER_HERE                   = 325;
	/**
	 * The suffixes 1, 4, 7 and 9 on these challenge bubbles are not offsets. The four entries take
	 * the consecutive values 326 to 329, so challenge 4 is 327, not 326 + 3.
	 */
	static final int TID_BUBBLE_CHALLENGE_1                             = 326;
	static final int TID_BUBBLE_CHALLENGE_4                             = 327;
	static final int TID_BUBBLE_CHALLENGE_7                             = 328;
	static final int TID_BUBBLE_CHALLENGE_9                             = 329;
	static final int TID_BUBBLE_QUICK_GAME                              = 330;
	static final int TID_BUBBLE_CHALLENGE_RENOVATION                    = 331;
	/**
	 * The five ticker texts take 332 to 336. Their names carry no number, so no index maps onto
	 * them.
	 */
	static final int TID_TICKER_PERFECT_DROP                            = 332;
	static final int TID_TICKER_CONTROLS                                = 333;
	static final int TID_TICKER_POWERUP                                 = 334;
	static final int TID_TICKER_RED_CROSS                               = 335;
	static final int TID_TICKER_COOP                                    = 336;
	/**
	 * The thirteen tutorial bubbles sit at 337 to 349, so bubble n maps to 336 + n for n from 1 to
	 * 13. With n = 14 the result is 350, which is the first tutorial ticker rather than a bubble.
	 */
	static final int TID_TUTORIAL_BOARD_BUBBLE_1                        = 337;
	static final int TID_TUTORIAL_BOARD_BUBBLE_2                        = 338;
	static final int TID_TUTORIAL_BOARD_BUBBLE_3                        = 339;
	static final int TID_TUTORIAL_BOARD_BUBBLE_4                        = 340;
	static final int TID_TUTORIAL_BOARD_BUBBLE_5                        = 341;
	static final int TID_TUTORIAL_BOARD_BUBBLE_6                        = 342;
	static final int TID_TUTORIAL_BOARD_BUBBLE_7                        = 343;
	static final int TID_TUTORIAL_BOARD_BUBBLE_8                        = 344;
	static final int TID_TUTORIAL_BOARD_BUBBLE_9                        = 345;
	static final int TID_TUTORIAL_BOARD_BUBBLE_10                       = 346;
	static final int TID_TUTORIAL_BOARD_BUBBLE_11                       = 347;
	static final int TID_TUTORIAL_BOARD_BUBBLE_12                       = 348;
	static final int TID_TUTORIAL_BOARD_BUBBLE_13                       = 349;
	/**
	 * The eleven tutorial tickers sit at 350 to 360, so ticker n maps to 349 + n. The discard
	 * ticker comes straight after them, at 361.
	 */
	static final int TID_TUTORIAL_BOARD_TICKER_1                        = 350;
	static final int TID_TUTORIAL_BOARD_TICKER_2                        = 351;
	static final int TID_TUTORIAL_BOARD_TICKER_3                        = 352;
	static final int TID_TUTORIAL_BOARD_TICKER_4                        = 353;
	static final int TID_TUTORIAL_BOARD_TICKER_5                        = 354;
	static final int TID_TUTORIAL_BOARD_TICKER_6                        = 355;
	static final int TID_TUTORIAL_BOARD_TICKER_7                        = 356;
	static final int TID_TUTORIAL_BOARD_TICKER_8                        = 357;
	static final int TID_TUTORIAL_BOARD_TICKER_9                        = 358;
	static final int TID_TUTORIAL_BOARD_TICKER_10                       = 359;
	static final int TID_TUTORIAL_BOARD_TICKER_11                       = 360;
	static final int TID_TUTORIAL_BOARD_TICKER_DISCARD                  = 361;
	static final int TID_TUTORIAL_CO_OP_TICKER_1                        = 362;
	static final int TID_TUTORIAL_CO_OP_TICKER_2                        = 363;
	static final int TID_TUTORIAL_FAILURE_WARNING                       = 364;
	static final int TID_TUTORIAL_UPSELL                                = 365;
	/**
	 * The end-game medals rise in value from bronze (370) to silver (371) to golden (372). The two
	 * no-medal texts come just before them, at 368 and 369.
	 */
	static final int TID_END_GAME_CHARACTER                             = 366;
	static final int TID_END_GAME_TITLE                                 = 367;
	static final int TID_END_GAME_NO_MEDAL                              = 368;
	static final int TID_END_GAME_NO_MEDAL_LAST_AREA                    = 369;
	static final int TID_END_GAME_MEDAL_BRONZE                          = 370;
	static final int TID_END_GAME_MEDAL_SILVER                          = 371;
	static final int TID_END_GAME_MEDAL_GOLDEN                          = 372;
	static final int TID_PREMIUM_CARD_TITLE                             = 373;
	static final int TID_PREMIUM_CARD_AWARD_TITLE                       = 374;
	static final int TID_PREMIUM_CARD_AWARD_SILVER                      = 375;
	static final int TID_PREMIUM_CARD_AWARD_GOLD                        = 376;
	/**
	 * The area bubbles start at area 2, so area n maps to 375 + n for n from 2 to 5. There is no
	 * area 1 entry; n = 1 would give 376, which is TID_PREMIUM_CARD_AWARD_GOLD.
	 */
	static final int TID_BUBBLE_AREA2                                   = 377;
	static final int TID_BUBBLE_AREA3                                   = 378;
	static final int TID_BUBBLE_AREA4                                   = 379;
	static final int TID_BUBBLE_AREA5                                   = 380;
	/**
	 * The tip suffixes do not follow value order. CORE_1 is 381, the seven city tips fill 382 to
	 * 388, and then CORE_2, CORE_5, CORE_3, CORE_4 and CORE_7 take 389 to 393 in that order.
	 * CORE_6 is -2, near the end of the interface.
	 */
	static final int TID_TIPS_CORE_1                                    = 381;
	static final int TID_TIPS_CITY_1                                    = 382;
	static final int TID_TIPS_CITY_2                                    = 383;
	static final int TID_TIPS_CITY_3                                    = 384;
	static final int TID_TIPS_CITY_4                                    = 385;
	static final int TID_TIPS_CITY_5                                    = 386;
	static final int TID_TIPS_CITY_6                                    = 387;
	static final int TID_TIPS_CITY_7                                    = 388;
	static final int TID_TIPS_CORE_2                                    = 389;
	static final int TID_TIPS_CORE_5                                    = 390;
	static final int TID_TIPS_CORE_3                                    = 391;
	static final int TID_TIPS_CORE_4                                    = 392;
	static final int TID_TIPS_CORE_7                                    = 393;
	/**
	 * The intro and outro verse texts take 394 to 398, with the extra 1B verse placed between
	 * verses 1 and 2.
	 */
	static final int TID_INTRO_VERSE_1                                  = 394;
	static final int TID_INTRO_VERSE_1B                                 = 395;
	static final int TID_INTRO_VERSE_2                                  = 396;
	static final int TID_INTRO_VERSE_3                                  = 397;
	static final int TID_OUTRO_VERSE_1                                  = 398;
	/**
	 * The instruction texts fill 399 to 417 with no gaps. The build-tower header, at 416, comes
	 * after the other build-tower texts rather than before them.
	 */
	static final int TID_INSTRUCTIONS_BUILD_TOWER	                    = 399;
	static final int TID_INSTRUCTIONS_BUILD_TOWER_TOONIES	            = 400;
	static final int TID_INSTRUCTIONS_BUILD_TOWER_POWERUP	            = 401;
	static final int TID_INSTRUCTIONS_BUILD_TOWER_LIVES	                = 402;
	static final int TID_INSTRUCTIONS_BUILD_TOWER_LIVES_1	            = 403;
	static final int TID_INSTRUCTIONS_BUILD_TOWER_TIME_ATTACK	        = 404;
	static final int TID_INSTRUCTIONS_QUICK_GAME	                    = 405;
	static final int TID_INSTRUCTIONS_QUICK_GAME_POWERUP	            = 406;
	static final int TID_INSTRUCTIONS_QUICK_GAME_POWERUP_2	            = 407;
	static final int TID_INSTRUCTIONS_TIME_ATTACK	                    = 408;
	static final int TID_INSTRUCTIONS_TIME_ATTACK_POWERUP	            = 409;
	static final int TID_INSTRUCTIONS_BOARD_GAME	                    = 410;
	static final int TID_INSTRUCTIONS_BOARD_GAME_PART2	                = 411;
	static final int TID_INSTRUCTIONS_BOARD_GAME_PART3	                = 412;
	static final int TID_INSTRUCTIONS_CHALLENGES	                    = 413;
	static final int TID_INSTRUCTIONS_TROPHIES	                        = 414;
	static final int TID_INSTRUCTIONS_POWERUPS	                        = 415;
	static final int TID_INSTRUCTIONS_BUILD_TOWER_HEADER	            = 416;
	static final int TID_INSTRUCTIONS_RENOVATION	                    = 417;
	/**
	 * The upsell title is 418, text n (1 to 7) maps to 417 + n, and the button label closes the
	 * group at 426.
	 */
	static final int TID_UPSELL_TITLE	                                = 418;
	static final int TID_UPSELL_TEXT_01	                                = 419;
	static final int TID_UPSELL_TEXT_02	                                = 420;
	static final int TID_UPSELL_TEXT_03	                                = 421;
	static final int TID_UPSELL_TEXT_04	                                = 422;
	static final int TID_UPSELL_TEXT_05	                                = 423;
	static final int TID_UPSELL_TEXT_06	                                = 424;
	static final int TID_UPSELL_TEXT_07	                                = 425;
	static final int TID_UPSELL_BUTTON	                                = 426;
	/**
	 * The ten comparison texts sit at 427 to 436, so comparison n maps to 426 + n. The next value,
	 * 437, is not a comparison text; it is used by TID_GEN_ABOUT_TEXT_FREE_TRIAL further down.
	 */
	static final int TID_TOWER_COMPARISON_1	                            = 427;
	static final int TID_TOWER_COMPARISON_2	                            = 428;
	static final int TID_TOWER_COMPARISON_3	                            = 429;
	static final int TID_TOWER_COMPARISON_4	                            = 430;
	static final int TID_TOWER_COMPARISON_5	                            = 431;
	static final int TID_TOWER_COMPARISON_6	                            = 432;
	static final int TID_TOWER_COMPARISON_7	                            = 433;
	static final int TID_TOWER_COMPARISON_8	                            = 434;
	static final int TID_TOWER_COMPARISON_9	                            = 435;
	static final int TID_TOWER_COMPARISON_10	                        = 436;
	/**
	 * The suffixes 10, 20, 30 and 40 here are not offsets. The four entries take 438 to 441, so
	 * the suffix h maps to 437 + h / 10. For example, h = 30 gives 440.
	 */
	static final int TID_TOWER_HEIGHT_10	                            = 438;
	static final int TID_TOWER_HEIGHT_20	                            = 439;
	static final int TID_TOWER_HEIGHT_30	                            = 440;
	static final int TID_TOWER_HEIGHT_40	                            = 441;
	/**
	 * This general block is declared roughly by name rather than by value. Its ids fall between 17
	 * and 43, plus the thousands separator at 450. Two more from the same range, 19 and 23, are
	 * declared further down.
	 */
	static final int TID_GEN_ABOUT			                                = 38;
	static final int TID_GEN_ABOUT_TEXT		                                = 18;
	static final int TID_GEN_ABOUT_TEXT_2	                                = 22;
	static final int TID_GEN_CHEATS_ENABLED	                                = 20;
	static final int TID_GEN_CONTINUE		                                = 25;
	static final int TID_GEN_CONTROLS		                                = 35;
	static final int TID_GEN_ENABLE_SOUNDS	                                = 40;
	static final int TID_GEN_EXIT_CONFIRMATION	                            = 17;
	static final int TID_GEN_GAMENAME		                                = 43;
	static final int TID_GEN_GAME_MODES		                                = 37;
	static final int TID_GEN_GAME_RULES		                                = 36;
	static final int TID_GEN_INSTRUCTIONS	                                = 34;
	static final int TID_GEN_LOADING		                                = 27;
	/**
	 * The thousands-separator entry is 450, far above the surrounding general entries. Its value
	 * must be kept as it is, not renumbered to fit the list.
	 */
	static final int TID_GEN_NUMBER_THOUSANDS_SEPARATOR	    	            = 450;
	static final int TID_GEN_LANGUAGE		                                = 31;
	static final int TID_GEN_OFF			                                = 30;
	static final int TID_GEN_ON			                                    = 29;
	static final int TID_GEN_PAUSE			                                = 39;
	static final int TID_GEN_PAUSE_MENU_EXIT_CONFIRMATION                   = 42;
	static final int TID_GEN_PLAY			                                = 24;
	static final int TID_GEN_PLEASE_CONFIRM	                                = 21;
	static final int TID_GEN_RESET_GAME		                                = 32;
	static final int TID_GEN_RESET_GAME_CONFIRMATION	                    = 33;
	static final int TID_GEN_SETTINGS		                                = 26;
	static final int TID_GEN_SOUND			                                = 28;
	static final int TID_HS_HIGH_SCORES		                                = 41;
	/**
	 * Thirty numbered entries fill 44 to 73, so entry n (1 to 30) maps to 43 + n. For example,
	 * entry 10 gives 53.
	 */
	static final int TID_GEN_WEIBO_1		                                = 44;
	static final int TID_GEN_WEIBO_2		                                = 45;
	static final int TID_GEN_WEIBO_3		                                = 46;
	static final int TID_GEN_WEIBO_4		                                = 47;
	static final int TID_GEN_WEIBO_5		                                = 48;
	static final int TID_GEN_WEIBO_6		                                = 49;
	static final int TID_GEN_WEIBO_7		                                = 50;
	static final int TID_GEN_WEIBO_8		                                = 51;
	static final int TID_GEN_WEIBO_9		                                = 52;
	static final int TID_GEN_WEIBO_10		                                = 53;
	static final int TID_GEN_WEIBO_11		                                = 54;
	static final int TID_GEN_WEIBO_12		                                = 55;
	static final int TID_GEN_WEIBO_13		                                = 56;
	static final int TID_GEN_WEIBO_14		                                = 57;
	static final int TID_GEN_WEIBO_15		                                = 58;
	static final int TID_GEN_WEIBO_16		                                = 59;
	static final int TID_GEN_WEIBO_17		                                = 60;
	static final int TID_GEN_WEIBO_18		                                = 61;
	static final int TID_GEN_WEIBO_19		                                = 62;
	static final int TID_GEN_WEIBO_20		                                = 63;
	static final int TID_GEN_WEIBO_21		                                = 64;
	static final int TID_GEN_WEIBO_22		                                = 65;
	static final int TID_GEN_WEIBO_23		                                = 66;
	static final int TID_GEN_WEIBO_24		                                = 67;
	static final int TID_GEN_WEIBO_25		                                = 68;
	static final int TID_GEN_WEIBO_26		                                = 69;
	static final int TID_GEN_WEIBO_27		                                = 70;
	static final int TID_GEN_WEIBO_28		                                = 71;
	static final int TID_GEN_WEIBO_29		                                = 72;
	static final int TID_GEN_WEIBO_30		                                = 73;
	/**
	 * The run from 74 to 85 continues straight on from 73. It is what connects the general block
	 * to the button block that starts at 93, by way of 86 to 92 below.
	 */
	static final int TID_GEN_CLICKDOMOB		                                = 74;
	static final int TID_GEN_QUICKGAME		                                = 75;
	static final int TID_GEN_DRATENO			                                = 76;
	static final int TID_GEN_UNLOCKGAME		                                = 77;
	static final int TID_GEN_EXITGAME		                                = 78;
	static final int TID_GEN_PLAYER1_WIN	                                = 79;
	static final int TID_GEN_PLAYER2_WIN	                                = 80;
	static final int TID_GEN_WHAT_FULL_VERSION	                            = 81;
	static final int TID_GEN_QUICK_GAME		                                = 82;
	static final int TID_GEN_TROPHIES		                                = 83;
	static final int TID_GEN_GAMEMODE_TIMEATTACK	                        = 84;
	static final int TID_GEN_RESTART		                                = 85;
	
	
	/**
	 * Values 86 to 92 fill the gap between the general entries ending at 85 and the game buttons
	 * starting at 93.
	 */
	static final int TID_SK_DISCARD			                                = 86;
	static final int TID_SK_HELP			                                = 87;
	static final int TID_DEMO_GET_THE_GAME		                            = 88;
	static final int TID_GMG_GET_MORE_GAMES		                            = 89;
	static final int TID_GMG_MULTI_LINK_CONFIRMATION	                    = 90;
	static final int TID_CHOCOLATE_CLUB		                                = 91;
	static final int TID_CHOCOLATE_CLUB_TEXT	                            = 92;
    
	/**
	 * The fifteen soft-key labels take the lowest ids after the language name and code (0 and 1),
	 * running from 2 to 16.
	 */
	static final int TID_GEN_SK_OK			                                = 2;
	static final int TID_GEN_SK_SELECT		                                = 3;
	static final int TID_GEN_SK_EXIT		                                = 4;
	static final int TID_GEN_SK_BACK		                                = 5;
	static final int TID_GEN_SK_MENU		                                = 6;
	static final int TID_GEN_SK_RETRY		                                = 7;
	static final int TID_GEN_SK_YES			                                = 8;
	static final int TID_GEN_SK_NO			                                = 9;
	static final int TID_GEN_SK_CANCEL		                                = 10;
	static final int TID_GEN_SK_NEXT		                                = 11;
	static final int TID_GEN_SK_CHANGE		                                = 12;
	static final int TID_GEN_SK_DONE		                                = 13;
	static final int TID_GEN_SK_PAUSE		                                = 14;
	static final int TID_GEN_SK_CONTINUE	                                = 15;
	static final int TID_GEN_SK_SKIP		                                = 16;
	
	/**
	 * These two fill ids 23 and 19, which fall inside the general range of 17 to 43 even though
	 * they are declared here.
	 */
	static final int TID_GEN_ABOUT_TEXT_2_IPHONE	                        = 23;
	static final int TID_GEN_ABOUT_TEXT_FREE_IPHONE	                        = 19;
	
	/**
	 * 453 and 437 are single entries declared out of value order; 437 is the gap left between the
	 * comparison texts and the height texts.
	 */
	static final int TID_GMG_NOLINK			                                = 453;
	static final int TID_GEN_ABOUT_TEXT_FREE_TRIAL	                        = 437;
	
	/**
	 * The demo messages are declared out of order: the start message is 455, the expired message
	 * 457 and the play count 456. Only the values tie them to text.
	 */
	static final int TID_DEMO_START_MSG			                            = 455;
	static final int TID_DEMO_EXPIRED_MSG		                            = 457;
	static final int TID_DEMO_PLAY_COUNT		                            = 456;
	static final int TID_GMG_ERROR			                                = 454;
	
	/**
	 * This mixed group uses 451, 458, 445 and 452 out of order, and 459 and 460 follow. A gap in
	 * declaration order does not mean a value is unused.
	 */
	static final int TID_GEN_SK_GET_IT_BROWSE		                        = 451;
	static final int TID_GEN_SK_GET_IT		                                = 458;
	static final int TID_GEN_INVALID_ASPECT_RATIO	                        = 445;
	static final int TID_ML_GMG_LANGUAGE_COUNTRY_CODE	                    = 452;
	static final int TID_DEMO_BROWSER		                                = 459;
	static final int TID_DEMO_BROWSER_GET_THE_GAME	                    	= 460;
	/**
	 * 462 is declared before 461; the two values are swapped relative to their lines.
	 */
	static final int TID_DEMO_DEMO			        = 462;
	static final int TID_DEMO_NO_BROWSER		    = 461;
	/**
	 * The three pairs from 463 to 468 put each text directly before its title, so the title is
	 * text + 1. 468 is the highest id in the interface, one below TEXT_COUNT (469), so it stays
	 * within range when that count is used as an exclusive upper bound.
	 */
	static final int TID_GMG_CALIFORNIA_GOLD_RUSH_TEXT	             = 463;
	static final int TID_GMG_CALIFORNIA_GOLD_RUSH_TITLE	             = 464;
	static final int TID_GMG_CRAZY_MONKEY_SPIN_TEXT	                 = 465;
	static final int TID_GMG_CRAZY_MONKEY_SPIN_TITLE	             = 466;
	static final int TID_GMG_MINI_GOLF_99_THEME_PARK_TEXT	         = 467;
	static final int TID_GMG_MINI_GOLF_99_THEME_PARK_TITLE	         = 468;
	
	/**
	 * These five entries equal TID_INVALID_TEXT_NOT_INCLUDED (-2). Any code that uses an id as an
	 * index into a table of TEXT_COUNT entries must test for -2 first, because a negative Java
	 * array index throws ArrayIndexOutOfBoundsException. Since all five share one value, at most
	 * one of them can appear as a case label in a single switch, or the switch will not compile.
	 */
	static final int TID_NETWORK_TERM_CONNECTION_QUERY_LONG_STANDARD_CHARGE	= -2;
	static final int TID_NETWORK_TERM_CONNECTION_QUERY_LONG_THREE_UK_IT	= -2;
	static final int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_O2_UK	= -2;
	static final int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_STANDARD_CHARGE	= -2;
	static final int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_THREE_UK_IT	= -2;
	static final int TID_NETWORK_TERM_FREE_CHARGE	= -2;
	/**
	 * The four get-more-games queries take 446 to 449, but they are not declared in value order:
	 * the second and third lines hold 448 and 447.
	 */
	static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_STANDARD_CHARGE	= 446;
	static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_O2_UK	= 448;
	static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_THREE_UK_IT	= 447;
	static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_VODAFONE_DE	= 449;
	
	
	/**
	 * This entry is -2, while the two WIFI answers right below are real ids, 443 and 444. Their
	 * query, 442, is declared after them.
	 */
	static final int TID_TAF_TELL_A_FRIEND	= -2;
	static final int TID_WIFI_CONTINUE	= 443;
	static final int TID_WIFI_DISCONTINUE	= 444;
	
	static final int TID_WIFI_ENABLE_QUERY	= 442;
	/**
	 * Like the entry at 510, this one is -2, so the pair is not included in this build.
	 */
	static final int TID_TAF_MESSAGE	= -2;
	
	/**
	 * Both disclaimer entries are -2, which marks them as not included in this build.
	 */
	static final int TID_GEN_NOKIA_DISCLAIMER_SK_SKIP	= -2;
	static final int TID_GEN_NOKIA_DISCLAIMER_SCREEN	= -2;
	/**
	 * CORE_6 is -2, unlike the other core tips, which fall in the range 381 to 393. Code that
	 * steps through the tips by number cannot get it by offset.
	 */
	static final int TID_TIPS_CORE_6				= -2;
	
	/**
	 * Both are -2, so they compare equal to each other, to ENCODING_MAP and to
	 * TID_INVALID_TEXT_NOT_INCLUDED.
	 */
	static final int TID_TICKER_CHECKPOINTS				= -2;
	static final int TID_GEN_ACCELEROMETER_LABEL_TEXT	= -2;
	
	/**
	 * The edit and erase soft keys are -2, unlike the other soft-key labels, which fall in the
	 * range 2 to 16.
	 */
	static final int TID_GEN_SK_EDIT	= -2;
	static final int TID_GEN_SK_ERASE	= -2;
	
	/**
	 * All three are -2, the value that marks text not included in this build.
	 */
	static final int TID_GEN_VOLUME         = -2;
	static final int TID_GEN_VIBRATION      = -2;
	static final int TID_GEN_SOUNDS_MUTED   = -2;
}
