/*
 * Maps each view name to a distinct int id. Together the ids fill 2131165184 to 2131165252 with no
 * gaps, one per field, and classes compiled against them hold inlined copies.
 */
package com.drateno.sdk;

/**
 * View ids used with findViewById in the SDK layouts. The names are not in id order, because the
 * ids follow the order of declaration in the layouts while the fields are sorted by name. Never
 * hard code one of these values, because regenerating the resources may reassign it. The uyun ids
 * belong to the web and download views, the drateno ids to the share, settings, more games and app
 * update screens.
 */
public final class R$id {
	/**
	 * download_progress and webView have no uyun or drateno prefix, but their ids, 2131165226 and
	 * 2131165228, sit inside the uyun block.
	 */
	public static final int download_progress=			2131165226;
	public static final int uyun_appIcon=				2131165220;
	public static final int uyun_cancel=				2131165235;
	public static final int uyun_description=			2131165224;
	public static final int uyun_loading=				2131165230;
	public static final int uyun_loading_progress=		2131165231;
	public static final int uyun_loading_view=			2131165229;
	/**
	 * uyun_pre, uyun_next, uyun_reflesh and uyun_cancel take consecutive ids, 2131165232 to
	 * 2131165235, in that order.
	 */
	public static final int uyun_next=					2131165233;
	public static final int uyun_notification=			2131165222;
	public static final int uyun_pre=					2131165232;
	public static final int uyun_progress_bar=			2131165225;
	public static final int uyun_progress_text=			2131165221;
	public static final int uyun_reflesh=				2131165234;
	public static final int uyun_title=					2131165223;
	public static final int uyun_web_main=				2131165227;
	public static final int webView=					2131165228;
	/**
	 * The five app update ids run from 2131165236 to 2131165240 in the order icon, description,
	 * update, cancel, close.
	 */
	public static final int drateno_appupdate_cancel=		2131165239;
	public static final int drateno_appupdate_close=		2131165240;
	public static final int drateno_appupdate_description=2131165237;
	public static final int drateno_appupdate_icon=		2131165236;
	public static final int drateno_appupdate_update=		2131165238;
	public static final int drateno_auth=					2131165219;
	/**
	 * Dialog ids run from 2131165196 to 2131165199 in the order message, confirm, cancel, buttons.
	 */
	public static final int drateno_dialog_buttons=		2131165199;
	public static final int drateno_dialog_cancel=		2131165198;
	public static final int drateno_dialog_confirm=		2131165197;
	public static final int drateno_dialog_message=		2131165196;
	public static final int drateno_main_switcher=		2131165191;
	/**
	 * More games ids span 2131165242 for the title to 2131165252 for drateno_moregamestemp_close,
	 * and the item ids are icon 249, title 250, photo 251.
	 */
	public static final int drateno_moregames_bottombar=	2131165243;
	public static final int drateno_moregames_close=		2131165248;
	public static final int drateno_moregames_content=	2131165247;
	public static final int drateno_moregames_item_icon=	2131165249;
	public static final int drateno_moregames_item_photo=	2131165251;
	public static final int drateno_moregames_item_title=	2131165250;
	public static final int drateno_moregames_nextpage=	2131165245;
	public static final int drateno_moregames_pageindicator=2131165246;
	public static final int drateno_moregames_prevpage=	2131165244;
	public static final int drateno_moregames_title=		2131165242;
	public static final int drateno_moregamestemp_close=	2131165252;
	/**
	 * The setting item views hold 2131165212 to 2131165216, while drateno_setting_list is
	 * 2131165190, well apart from them.
	 */
	public static final int drateno_setting_item=			2131165216;
	public static final int drateno_setting_item_check=	2131165212;
	public static final int drateno_setting_item_icon=	2131165213;
	public static final int drateno_setting_item_name=	2131165214;
	public static final int drateno_setting_item_username=2131165215;
	public static final int drateno_setting_list=			2131165190;
	public static final int drateno_share_appsns=			2131165206;
	public static final int drateno_share_appsns_container=2131165207;
	public static final int drateno_share_fixed_text=		2131165186;
	/**
	 * drateno_share_input holds 2131165184, the lowest view id in this class.
	 */
	public static final int drateno_share_input=			2131165184;
	public static final int drateno_share_pic=			2131165185;
	public static final int drateno_share_picvideo_checker=2131165210;
	public static final int drateno_share_picvideo_thumbnail=2131165211;
	public static final int drateno_share_post=			2131165189;
	public static final int drateno_share_posticon=		2131165203;
	public static final int drateno_share_posttext=		2131165204;
	public static final int drateno_share_status=			2131165188;
	public static final int drateno_share_topic=			2131165187;
	public static final int drateno_share_wordslimit=		2131165205;
	public static final int drateno_share_yodo1sns=		2131165208;
	public static final int drateno_share_yodo1sns_container=2131165209;
	/**
	 * The sns ids run list 2131165192, icon 193, name 194, item 195.
	 */
	public static final int drateno_sns_item=				2131165195;
	public static final int drateno_sns_item_icon=		2131165193;
	public static final int drateno_sns_item_name=		2131165194;
	public static final int drateno_sns_list=				2131165192;
	/**
	 * Title bar ids are split into two runs: back, rightbutton and menu at 2131165200 to
	 * 2131165202, and title and title_bar at 2131165217 and 2131165218.
	 */
	public static final int drateno_title=				2131165217;
	public static final int drateno_title_back=			2131165200;
	public static final int drateno_title_bar=			2131165218;
	public static final int drateno_title_menu=			2131165202;
	public static final int drateno_title_rightbutton=	2131165201;
	public static final int drateno_webview=				2131165241;
}
