/*
 * Nine dimension ids fill 0x7f080000 to 0x7f080008, each used once, and are declared mostly from
 * highest to lowest. The next free id is therefore 0x7f080009, not one above the last line.
 */
package com.drateno.sdk.ui;

public final class R$dimen {
	public static final int user_item_commandsbar_height=0x7f080002;
	public static final int drateno_moregames_bottom_height=0x7f080001;
	public static final int drateno_moregames_icon_columnwidth=0x7f080000;
	public static final int drateno_appupdate_buttons_margintop=0x7f080008;
	public static final int drateno_appupdate_view_height=0x7f080007;	
	public static final int drateno_mg_bottombar_marginbottom=0x7f080006;
	public static final int drateno_mg_content_height=0x7f080005;
	public static final int drateno_mg_content_margintop=0x7f080004;
	public static final int drateno_mg_view_height=0x7f080003;
}
