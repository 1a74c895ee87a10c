/*
 * Integer identifiers for sixteen layout resources, one per constant, with values rising by one
 * from 0x7f030000 to 0x7f03000f.
 */
package com.drateno.TowerBloxxNY;

public final class R$layout {
	/**
	 * Identifiers follow declaration order rather than name order, so the uyun_ entries take the
	 * lowest values and yodo1gmg_temp the highest.
	 */
	public static final int uyun_download_notification=0x7f030000;
	public static final int uyun_web_progress=0x7f030001;
	public static final int uyun_webview=0x7f030002;
	public static final int drateno_appupdate=0x7f030003;
	public static final int drateno_auth=0x7f030004;
	public static final int drateno_dialog=0x7f030005;
	public static final int drateno_indicator=0x7f030006;
	public static final int drateno_moregames=0x7f030007;
	public static final int drateno_moregames_icon_item=0x7f030008;
	public static final int drateno_moregames_photo_item=0x7f030009;
	public static final int drateno_setting_item=0x7f03000a;
	public static final int drateno_share=0x7f03000b;
	public static final int drateno_sns=0x7f03000c;
	public static final int drateno_sns_item=0x7f03000d;
	public static final int drateno_titlebar=0x7f03000e;
	public static final int yodo1gmg_temp=0x7f03000f;
}
