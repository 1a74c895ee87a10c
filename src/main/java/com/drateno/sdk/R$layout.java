package com.drateno.sdk;

/**
 * Layout resource ids. The uyun layouts are the download notification and web views, and the drateno
 * layouts are the SDK screens and list items.
 */
public final class R$layout {
	public static final int uyun_download_notification=		2130903040;
	public static final int uyun_web_progress=				2130903041;
	public static final int uyun_webview=					2130903042;
	public static final int drateno_appupdate=				2130903043;
	public static final int drateno_auth=						2130903044;
	public static final int drateno_dialog=					2130903045;
	public static final int drateno_indicator=				2130903046;
	public static final int drateno_moregames=				2130903047;
	public static final int drateno_moregames_icon_item=		2130903048;
	public static final int drateno_moregames_photo_item=		2130903049;
	public static final int drateno_setting_item=				2130903050;
	public static final int drateno_share=					2130903051;
	public static final int drateno_sns=						2130903052;
	public static final int drateno_sns_item=					2130903053;
	public static final int drateno_titlebar=					2130903054;
	public static final int yodo1gmg_temp=					2130903055;
}
