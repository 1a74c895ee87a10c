/*
 * Sixteen layout ids fill 0x7f030000 to 0x7f03000f, each used once, in no numeric order.
 * UIUtils.getResLayout resolves layouts by name and does not read these values.
 */
package com.drateno.sdk.ui;

public final class R$layout {
    public final static int drateno_share = 0x7f03000b;
    public final static int drateno_sns = 0x7f03000c;
    public final static int drateno_sns_item = 0x7f03000d;
    public final static int drateno_dialog = 0x7f030005;
    public final static int drateno_titlebar = 0x7f03000e;
    public final static int drateno_setting_item = 0x7f03000a;
    public final static int drateno_auth = 0x7f030004;
	public final static int uyun_download_notification=0x7f030000;
	public final static int uyun_web_progress=0x7f030001;
	public final static int uyun_webview=0x7f030002;
	
	// app update
	public final static int drateno_appupdate = 0x7f030003;
	
	// UI for more games
	public final static int drateno_moregames = 0x7f030007;
	public final static int drateno_indicator = 0x7f030006;
	
	public final static int drateno_moregames_icon_item = 0x7f030008;
	public final static int drateno_moregames_photo_item = 0x7f030009;
	/**
	 * This is the highest value here, so the next unused layout id is 0x7f030010.
	 */
	public final static int yodo1gmg_temp = 0x7f03000f;
}
