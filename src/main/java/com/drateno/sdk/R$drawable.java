/*
 * Maps each drawable name to a compile-time int id. The ids run without gaps from 2130837504 to
 * 2130837583, one per field, and any class compiled against this file has the numbers inlined, so
 * it keeps old values until it is recompiled.
 */
package com.drateno.sdk;

/**
 * Drawable resource ids, sorted by name. The values are assigned by the resource table in name
 * order, so renaming or adding a drawable shifts the ids that follow it. Code must always refer to
 * a drawable through these fields and never through a raw number. The uyun entries and the drateno
 * entries are grouped by prefix. Normal and pressed pairs back state list drawables such as
 * drateno_button_back.
 */
public final class R$drawable {
	public static final int i1=						2130837504;
	/**
	 * The five screen_share ids are consecutive, 2130837505 to 2130837509, so screen_share0 plus n
	 * for n from 0 to 4 reaches screen_shareN only while the five stay adjacent here.
	 */
	public static final int screen_share0=			2130837505;
	public static final int screen_share1=			2130837506;
	public static final int screen_share2=			2130837507;
	public static final int screen_share3=			2130837508;
	public static final int screen_share4=			2130837509;
	/**
	 * Among the uyun images, uyun_next and uyun_pre each have a _no sibling, and uyun_jump has
	 * _apk, _list and _url variants.
	 */
	public static final int uyun_baidu=				2130837510;
	public static final int uyun_banner_bg=			2130837511;
	public static final int uyun_cancel=			2130837512;
	public static final int uyun_detail_bg=			2130837513;
	public static final int uyun_icon_default=		2130837514;
	public static final int uyun_jump=				2130837515;
	public static final int uyun_jump_apk=			2130837516;
	public static final int uyun_jump_list=			2130837517;
	public static final int uyun_jump_url=			2130837518;
	public static final int uyun_loading=			2130837519;
	public static final int uyun_loading_seek=		2130837520;
	public static final int uyun_next=				2130837521;
	public static final int uyun_next_no=			2130837522;
	public static final int uyun_pre=				2130837523;
	public static final int uyun_pre_no=			2130837524;
	public static final int uyun_progressbar=		2130837525;
	public static final int uyun_seek=				2130837526;
	public static final int uyun_seek_bg=			2130837527;
	public static final int weibo_image=			2130837528;
	public static final int drateno_arrow_right=		2130837529;
	public static final int drateno_bar_mask=			2130837530;
	public static final int drateno_bg_darkgreen=		2130837531;
	public static final int drateno_bg_green=			2130837532;
	public static final int drateno_block_bg=			2130837533;
	/**
	 * The plain states of drateno_button are drateno_button_normal at 2130837544 and
	 * drateno_button_pressed at 2130837548, further down the list rather than next to it, because
	 * the colour variants sort in between.
	 */
	public static final int drateno_button=			2130837534;
	public static final int drateno_button_back=		2130837535;
	public static final int drateno_button_back_normal=2130837536;
	public static final int drateno_button_back_pressed=2130837537;
	public static final int drateno_button_darkgreen=	2130837538;
	public static final int drateno_button_darkgreen_normal=2130837539;
	public static final int drateno_button_darkgreen_pressed=2130837540;
	public static final int drateno_button_green=		2130837541;
	public static final int drateno_button_green_normal=2130837542;
	public static final int drateno_button_green_pressed=2130837543;
	public static final int drateno_button_normal=	2130837544;
	public static final int drateno_button_orange=	2130837545;
	public static final int drateno_button_orange_normal=2130837546;
	public static final int drateno_button_orange_pressed=2130837547;
	public static final int drateno_button_pressed=	2130837548;
	/**
	 * Checkbox art comes in two sizes, and both drateno_checkbox and drateno_checkbox_small have
	 * checked and unchecked siblings, so switching size means swapping all three ids.
	 */
	public static final int drateno_checkbox=			2130837549;
	public static final int drateno_checkbox_checked=	2130837550;
	public static final int drateno_checkbox_small=	2130837551;
	public static final int drateno_checkbox_small_checked=2130837552;
	public static final int drateno_checkbox_small_unchecked=2130837553;
	public static final int drateno_checkbox_unchecked=2130837554;
	public static final int drateno_close=			2130837555;
	public static final int drateno_close_normal=		2130837556;
	public static final int drateno_close_pressed=	2130837557;
	public static final int drateno_gray_bg=			2130837558;
	public static final int drateno_green_bg=			2130837559;
	public static final int drateno_icon_roundbg_selected=2130837560;
	/**
	 * drateno_indicator is the only base here whose siblings end in _normal and _selected instead
	 * of _pressed.
	 */
	public static final int drateno_indicator=		2130837561;
	public static final int drateno_indicator_normal=	2130837562;
	public static final int drateno_indicator_selected=2130837563;
	public static final int drateno_listitem_bg=		2130837564;
	public static final int drateno_listitem_bg_normal=2130837565;
	public static final int drateno_listitem_bg_pressed=2130837566;
	public static final int drateno_loading_small=	2130837567;
	public static final int drateno_logo=				2130837568;
	public static final int drateno_menu=				2130837569;
	public static final int drateno_menu_normal=		2130837570;
	public static final int drateno_menu_pressed=		2130837571;
	public static final int drateno_next=				2130837572;
	public static final int drateno_next_normal=		2130837573;
	public static final int drateno_next_pressed=		2130837574;
	public static final int drateno_play=				2130837575;
	public static final int drateno_play_normal=		2130837576;
	public static final int drateno_play_pressed=		2130837577;
	public static final int drateno_prev=				2130837578;
	public static final int drateno_prev_normal=		2130837579;
	public static final int drateno_prev_pressed=		2130837580;
	public static final int drateno_shadow=			2130837581;
	public static final int drateno_title_bg=			2130837582;
	/**
	 * Last drawable id, 2130837583; the yodo1 spelling matches the yodo1gmg_temp layout name and
	 * the drateno_share_yodo1sns ids.
	 */
	public static final int yodo1gmgtemp=			2130837583;
}
