/*
 * Names the analytics event strings as constants, grouped by the screen or game mode that raises
 * them. Constants whose values end with an underscore are prefixes and those starting with one are
 * suffixes, meant to be joined with other parts.
 */
package com.drateno.TowerBloxxNY;

public interface TrackerIDs {
	public static final String	EVENT_GENERAL_RESET						= "Reset";
	public static final String	EVENT_GENERAL_MENU						= "Menu";
	public static final String	EVENT_GENERAL_LAUNCH					= "Launch";

	/**
	 * Prefixes that can be put before any other event name.
	 */
	public static final String	EVENT_GENERAL_PREFIX_FIRST				= "First_";
	public static final String	EVENT_GENERAL_PREFIX_SECOND				= "Second_";

	/**
	 * Choices on the options screen.
	 */
	public static final String	EVENT_SUBMENUS_OPTIONS_ABOUT			= "Options_About";
	public static final String	EVENT_SUBMENUS_OPTIONS_INSTRUCTIONS		= "Options_Instructions";
	public static final String	EVENT_SUBMENUS_OPTIONS_SETTINGS			= "Options_Settings";
	public static final String	EVENT_SUBMENUS_OPTIONS_BACK				= "Options_Back";

	/**
	 * Toggles on the settings screen; the same toggles on the pause screen have their own Pause_
	 * names so the two screens stay apart.
	 */
	public static final String	EVENT_SUBMENUS_SETTINGS_SOUNDS			= "Settings_Sounds";
	public static final String	EVENT_SUBMENUS_SETTINGS_MUSIC			= "Settings_Music";
	public static final String	EVENT_SUBMENUS_SETTINGS_SOUNDFX			= "Settings_SoundFx";
	public static final String	EVENT_SUBMENUS_SETTINGS_IPOD			= "Settings_Ipod";
	public static final String	EVENT_SUBMENUS_SETTINGS_RESET			= "Settings_Reset";
	public static final String	EVENT_SUBMENUS_SETTINGS_LANGUAGE		= "Settings_Language";
	public static final String	EVENT_SUBMENUS_SETTINGS_BACK			= "Settings_Back";

	public static final String	EVENT_SUBMENUS_LANGUAGE_CHANGE			= "Language_Change";
	/**
	 * Values carry two-letter language codes.
	 */
	public static final String	EVENT_SUBMENUS_LANGUAGE_EN				= "Language_En";
	public static final String	EVENT_SUBMENUS_LANGUAGE_FR				= "Language_Fr";
	public static final String	EVENT_SUBMENUS_LANGUAGE_IT				= "Language_It";
	public static final String	EVENT_SUBMENUS_LANGUAGE_DE				= "Language_De";
	public static final String	EVENT_SUBMENUS_LANGUAGE_ES				= "Language_Es";

	public static final String	EVENT_SUBMENUS_GAME_PAUSE				= "Game_Pause";

	public static final String	EVENT_SUBMENUS_PAUSE_MENU				= "Pause_Menu";

	public static final String	EVENT_SUBMENUS_PAUSE_MUSIC				= "Pause_Music";
	public static final String	EVENT_SUBMENUS_PAUSE_SOUNDS				= "Pause_Sounds";
	public static final String	EVENT_SUBMENUS_PAUSE_SOUNDFX			= "Pause_SoundFx";
	public static final String	EVENT_SUBMENUS_PAUSE_IPOD				= "Pause_Ipod";

	public static final String	EVENT_SUBMENUS_PAUSE_INSTRUCTIONS		= "Pause_Instructions";
	public static final String	EVENT_SUBMENUS_PAUSE_BACK				= "Pause_Back";

	/**
	 * Main menu entries, each value starting with Menu_.
	 */
	public static final String	EVENT_MENUS_MAIN_PLAY					= "Menu_PlayMenu";
	public static final String	EVENT_MENUS_MAIN_MAP					= "Menu_MapScreen";
	public static final String	EVENT_MENUS_MAIN_LEVEL					= "Menu_LevelSelect";
	public static final String	EVENT_MENUS_MAIN_OPTIONS				= "Menu_Options";
	public static final String	EVENT_MENUS_MAIN_QUICKGAME				= "Menu_QuickGame";

	public static final String	EVENT_MENUS_TO_MAIN						= "To_main_menu";


	/**
	 * Joined after a mode prefix: QuickGame_ with _Start gives the same value as
	 * EVENT_GAME_QUICKGAME_START.
	 */
	public static final String	EVENT_GAME_START_SUFFIX					= "_Start";
	public static final String	EVENT_GAME_END_SUFFIX					= "_End";
	public static final String	EVENT_GAME_FAILED_SUFFIX				= "_Failed";
	public static final String	EVENT_GAME_COMPLETE_SUFFIX				= "_Complete";

	/**
	 * The level prefix begins with the story prefix, so any story level event also starts with
	 * StoryMode_.
	 */
	public static final String	EVENT_GAME_STORY_PREFIX					= "StoryMode_";
	public static final String	EVENT_GAME_STORY_LEVEL_PREFIX			= "StoryMode_Level_";


	public static final String	EVENT_GAME_QUICKGAME_PREFIX				= "QuickGame_";
	public static final String	EVENT_GAME_QUICKGAME_START				= "QuickGame_Start";

	public static final String	EVENT_GAME_QUICKGAME_COMPLETE			= "QuickGame_Complete";

	public static final String	EVENT_GAME_TIMEATTACK_START				= "TimeAttack_Start";

	public static final String	EVENT_GAME_COOP_START					= "Coop_Start";

	public static final String	EVENT_GAME_CHALLENGE_START				= "Challenge_Start";

	/**
	 * Prefix followed by a reached height value.
	 */
	public static final String	EVENT_QUICKGAME_HEIGHT_REACHED_PREFIX	= "QuickGame_H_";

	public static final String	EVENT_STORY_DISTRICT_UNLOCK_PREFIX		= "Story_District_Unlock_";

	/**
	 * Upsell_ plus Success gives the value of EVENT_UPSELL_SUCCESS; adding the _Success suffix
	 * instead would give a double underscore.
	 */
	public static final String	EVENT_UPSELL_PREFIX						= "Upsell_";
	public static final String	EVENT_UPSELL_LEVEL_PREFIX				= "Upsell_Level_";
	public static final String	EVENT_UPSELL_SHOWN_SUFFIX				= "_Shown";
	public static final String	EVENT_UPSELL_SUCCESS_SUFFIX				= "_Success";

	public static final String	EVENT_UPSELL_MAIN_MENU_SHOW				= "Upsell_MainMenu_Shown";
	public static final String	EVENT_UPSELL_STORY_GAME_END_SHOW		= "Upsell_Story_GameEnd_Shown";
	public static final String	EVENT_UPSELL_QUICK_GAME_END_SHOW		= "Upsell_Quick_GameEnd_Shown";
	public static final String	EVENT_UPSELL_COOP_END_SHOW				= "Upsell_Coop_GameEnd_Shown";
	public static final String	EVENT_UPSELL_GAME_SHOW					= "Upsell_Game_Shown";
	public static final String	EVENT_UPSELL_GAME_END_SUCCESS			= "Upsell_GameEnd_Success";
	public static final String	EVENT_UPSELL_MAIN_SUCCESS				= "Upsell_MainMenu_Success";

	public static final String	EVENT_UPSELL_SUCCESS					= "Upsell_Success";

	public static final String	EVENT_CHALLENGE_COMPLETED_PREFIX		= "Challenge_Completed_";

	/**
	 * Ends with an underscore, so it works as a prefix although its name says otherwise.
	 */
	public static final String	EVENT_ACHIEVEMENT_UNLOCKED				= "Unlocked_Achievement_";
	public static final String	EVENT_UPSELL_SHOW						= "Upsell_Shown";
	
	/**
	 * The value reads Fail while the name says skipped; code receiving events sees only the value.
	 */
	public static final String	EVENT_ICRM_IREG_SKIPPED					= "Ireg_Fail";
	public static final String	EVENT_ICRM_IREG_SUCCESS					= "Ireg_Success";
	public static final String	EVENT_ICRM_IREG_MAIN_MENU_PRESSED		= "Ireg_MainMenu";
	public static final String EVENT_ICRM_GMG_PRESSED					= "GMG_MainMenu";
}
