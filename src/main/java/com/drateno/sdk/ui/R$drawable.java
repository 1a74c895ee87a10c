/*
 * Eighty drawable id constants run without gaps from 0x7f020000 to 0x7f02004f, each value used
 * once and declared in rising order, so a line's position matches its id. A constant stays correct
 * only while it equals the id that the packaged resources give the same name.
 */
package com.drateno.sdk.ui;

/**
 * Drawable ids in the 0x7f02 type block, numbered consecutively from 0x7f020000. A drawable added
 * to the resources needs a new, unused value here, and a removed one leaves a stale id that
 * resolves to nothing or to another resource. UIUtils.showLoadingDialog does not use these
 * constants; it looks up "drateno_loading_small" by name at run time, so renaming that drawable
 * breaks the dialog even if this class is updated.
 */
public final class R$drawable {
	public static final int i1 = 0x7f020000;
	/**
	 * The five screen_share ids are consecutive, 0x7f020001 to 0x7f020005, so screen_share3 equals
	 * screen_share0 plus 3. That holds only while no drawable is inserted between them.
	 */
	public static final int screen_share0 = 0x7f020001;
	public static final int screen_share1 = 0x7f020002;
	public static final int screen_share2 = 0x7f020003;
	public static final int screen_share3 = 0x7f020004;
	public static final int screen_share4 = 0x7f020005;
	public static final int uyun_baidu = 0x7f020006;
	public static final int uyun_banner_bg = 0x7f020007;
	public static final int uyun_cancel = 0x7f020008;
	public static final int uyun_detail_bg = 0x7f020009;
	public static final int uyun_icon_default = 0x7f02000a;
	public static final int uyun_jump = 0x7f02000b;
	public static final int uyun_jump_apk = 0x7f02000c;
	public static final int uyun_jump_list = 0x7f02000d;
	public static final int uyun_jump_url = 0x7f02000e;
	public static final int uyun_loading = 0x7f02000f;
	public static final int uyun_loading_seek = 0x7f020010;
	public static final int uyun_next = 0x7f020011;
	public static final int uyun_next_no = 0x7f020012;
	public static final int uyun_pre = 0x7f020013;
	public static final int uyun_pre_no = 0x7f020014;
	public static final int uyun_progressbar = 0x7f020015;
	public static final int uyun_seek = 0x7f020016;
	public static final int uyun_seek_bg = 0x7f020017;
	public static final int weibo_image = 0x7f020018;
	/**
	 * From here to 0x7f02004e the names run in alphabetical order along with the ids. Placing a
	 * new name in that order shifts every later id by one, while appending after the last entry
	 * leaves the existing values as they are.
	 */
	public static final int drateno_arrow_right = 0x7f020019;
	public static final int drateno_bar_mask = 0x7f02001a;
	public static final int drateno_bg_darkgreen = 0x7f02001b;
	public static final int drateno_bg_green = 0x7f02001c;
	public static final int drateno_block_bg = 0x7f02001d;
	public static final int drateno_button = 0x7f02001e;
	public static final int drateno_button_back = 0x7f02001f;
	/**
	 * Some drawables come as a base name plus _normal and _pressed variants, here 0x7f02001f,
	 * 0x7f020020 and 0x7f020021. Each variant has its own id and is resolved on its own.
	 */
	public static final int drateno_button_back_normal = 0x7f020020;
	public static final int drateno_button_back_pressed = 0x7f020021;
	public static final int drateno_button_darkgreen = 0x7f020022;
	public static final int drateno_button_darkgreen_normal = 0x7f020023;
	public static final int drateno_button_darkgreen_pressed = 0x7f020024;
	public static final int drateno_button_green = 0x7f020025;
	public static final int drateno_button_green_normal = 0x7f020026;
	public static final int drateno_button_green_pressed = 0x7f020027;
	public static final int drateno_button_normal = 0x7f020028;
	public static final int drateno_button_orange = 0x7f020029;
	public static final int drateno_button_orange_normal = 0x7f02002a;
	public static final int drateno_button_orange_pressed = 0x7f02002b;
	public static final int drateno_button_pressed = 0x7f02002c;
	public static final int drateno_checkbox = 0x7f02002d;
	public static final int drateno_checkbox_checked = 0x7f02002e;
	public static final int drateno_checkbox_small = 0x7f02002f;
	public static final int drateno_checkbox_small_checked = 0x7f020030;
	public static final int drateno_checkbox_small_unchecked = 0x7f020031;
	public static final int drateno_checkbox_unchecked = 0x7f020032;
	public static final int drateno_close = 0x7f020033;
	public static final int drateno_close_normal = 0x7f020034;
	public static final int drateno_close_pressed = 0x7f020035;
	public static final int drateno_gray_bg = 0x7f020036;
	public static final int drateno_green_bg = 0x7f020037;
	public static final int drateno_icon_roundbg_selected = 0x7f020038;
	public static final int drateno_indicator = 0x7f020039;
	public static final int drateno_indicator_normal = 0x7f02003a;
	public static final int drateno_indicator_selected = 0x7f02003b;
	public static final int drateno_listitem_bg = 0x7f02003c;
	public static final int drateno_listitem_bg_normal = 0x7f02003d;
	public static final int drateno_listitem_bg_pressed = 0x7f02003e;
	/**
	 * Here the id is 0x7f02003f, but showLoadingDialog gets its id from getResDrawable at run
	 * time, which returns 0 when the name is absent. The two values agree only when the packaged
	 * resources assign this id.
	 */
	public static final int drateno_loading_small = 0x7f02003f;
	public static final int drateno_logo = 0x7f020040;
	public static final int drateno_menu = 0x7f020041;
	public static final int drateno_menu_normal = 0x7f020042;
	public static final int drateno_menu_pressed = 0x7f020043;
	public static final int drateno_next = 0x7f020044;
	public static final int drateno_next_normal = 0x7f020045;
	public static final int drateno_next_pressed = 0x7f020046;
	public static final int drateno_play = 0x7f020047;
	public static final int drateno_play_normal = 0x7f020048;
	public static final int drateno_play_pressed = 0x7f020049;
	public static final int drateno_prev = 0x7f02004a;
	public static final int drateno_prev_normal = 0x7f02004b;
	public static final int drateno_prev_pressed = 0x7f02004c;
	public static final int drateno_shadow = 0x7f02004d;
	public static final int drateno_title_bg = 0x7f02004e;
	/**
	 * This last entry sits outside the alphabetical run above. The next unused value in this block
	 * is 0x7f020050.
	 */
	public static final int yodo1gmgtemp = 0x7f02004f;
}
