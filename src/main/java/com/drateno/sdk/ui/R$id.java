/*
 * Sixty-nine view id constants cover 0x7f070000 to 0x7f070044 with no gaps and no value repeated,
 * grouped by screen rather than sorted by value. UIUtils.getResId finds ids by name at run time
 * and does not read these constants, so the two agree only while each value here equals the
 * packaged id for its name.
 */
package com.drateno.sdk.ui;

public final class R$id {

    /**
     * These two are declared first, but their values, 0x7f070006 and 0x7f070007, fall between the
     * share block (0x7f070000 to 0x7f070005) and the sns block, which starts at 0x7f070008.
     */
    public final static int drateno_setting_list = 0x7f070006;
    public final static int drateno_main_switcher = 0x7f070007;
    
    // share view
    public final static int drateno_share_input = 0x7f070000;
    public final static int drateno_share_pic = 0x7f070001;
    public final static int drateno_share_fixed_text = 0x7f070002;
    public final static int drateno_share_topic = 0x7f070003;
    public final static int drateno_share_status = 0x7f070004;
    public final static int drateno_share_post = 0x7f070005;
    
    // sns view
    public final static int drateno_sns_list = 0x7f070008;
    public final static int drateno_sns_item_icon = 0x7f070009;
    public final static int drateno_sns_item_name = 0x7f07000a;
    public final static int drateno_sns_item = 0x7f07000b;
    
    // basic dialog
    public final static int drateno_dialog_message = 0x7f07000c;
    public final static int drateno_dialog_confirm = 0x7f07000d;
    public final static int drateno_dialog_cancel = 0x7f07000e;
    public final static int drateno_dialog_buttons = 0x7f07000f;
    
    /**
     * The ids from here to drateno_share_appsns_container fill 0x7f070012 to 0x7f07001b, but the
     * last two declared take 0x7f070016 and 0x7f070017, so declaration order is no guide to the
     * next value.
     */
    public final static int drateno_title_menu = 0x7f070012;
    public final static int drateno_share_posticon = 0x7f070013;
    public final static int drateno_share_posttext = 0x7f070014;
    public final static int drateno_share_wordslimit = 0x7f070015;
    public final static int drateno_share_yodo1sns = 0x7f070018;
    public final static int drateno_share_yodo1sns_container = 0x7f070019;
    public final static int drateno_share_picvideo_checker = 0x7f07001a;
    public final static int drateno_share_picvideo_thumbnail = 0x7f07001b;
    public final static int drateno_share_appsns = 0x7f070016;
    public final static int drateno_share_appsns_container = 0x7f070017;
    
    // titlebar
    public final static int drateno_title_back = 0x7f070010;
    public final static int drateno_title_rightbutton = 0x7f070011;
    public final static int drateno_title = 0x7f070021;
    public final static int drateno_title_bar = 0x7f070022;
    
    /**
     * Read top to bottom, the setting item ids count down from 0x7f070020 to 0x7f07001c.
     */
    public final static int drateno_setting_item = 0x7f070020;
    public final static int drateno_setting_item_username = 0x7f07001f;
    public final static int drateno_setting_item_name = 0x7f07001e;
    public final static int drateno_setting_item_icon = 0x7f07001d;
    public final static int drateno_setting_item_check = 0x7f07001c;
    
    public final static int drateno_auth = 0x7f070023;
    public final static int uyun_appIcon = 0x7f070024;
	public final static int uyun_progress_text = 0x7f070025;
	public final static int uyun_notification = 0x7f070026;
	/**
	 * This entry is declared before the title entry below but is one higher: 0x7f070028 against
	 * 0x7f070027.
	 */
	public final static int uyun_description = 0x7f070028;
	public final static int uyun_title = 0x7f070027;
	public final static int uyun_progress_bar = 0x7f070029;
	public final static int download_progress = 0x7f07002a;
	public final static int uyun_web_main = 0x7f07002b;
	public final static int webView = 0x7f07002c;
	public final static int uyun_loading_view = 0x7f07002d;
	public final static int uyun_loading = 0x7f07002e;
	public final static int uyun_loading_progress = 0x7f07002f;
	public final static int uyun_pre = 0x7f070030;
	public final static int uyun_next = 0x7f070031;
	public final static int uyun_reflesh = 0x7f070032;
	public final static int uyun_cancel = 0x7f070033;
	
	// appupdate
	public final static int drateno_appupdate_icon = 0x7f070034;
	public final static int drateno_appupdate_description = 0x7f070035;
	public final static int drateno_appupdate_update = 0x7f070036;
	public final static int drateno_appupdate_cancel = 0x7f070037;
	public final static int drateno_appupdate_close = 0x7f070038;
	
	public final static int drateno_moregames_title = 0x7f07003a;
	public final static int drateno_moregames_bottombar = 0x7f07003b;
	public final static int drateno_moregames_prevpage = 0x7f07003c;
	public final static int drateno_moregames_nextpage = 0x7f07003d;
	public final static int drateno_moregames_pageindicator = 0x7f07003e;
	public final static int drateno_moregames_content = 0x7f07003f;
	public final static int drateno_moregames_close = 0x7f070040;
	/**
	 * 0x7f070039 fills the value just below the more-games block, which starts at 0x7f07003a.
	 */
	public final static int drateno_webview = 0x7f070039;
	
	public final static int drateno_moregames_item_icon = 0x7f070041;
	public final static int drateno_moregames_item_title = 0x7f070042;
	public final static int drateno_moregames_item_photo = 0x7f070043;
	/**
	 * This is the highest id in the class, so a new id takes 0x7f070045.
	 */
	public final static int drateno_moregamestemp_close = 0x7f070044;
	
    
}
