/*
 * Dimension resource ids for the more games grid and bars, the app update view and the user item
 * command bar. Each is an id, not a size; Resources.getDimension or getDimensionPixelSize turns it
 * into a measurement.
 */
package com.drateno.sdk;

public final class R$dimen {
	public static final int user_item_commandsbar_height=			2131230722;
	public static final int drateno_appupdate_buttons_margintop=		2131230728;
	public static final int drateno_appupdate_view_height=			2131230727;
	public static final int drateno_mg_bottombar_marginbottom=		2131230726;
	public static final int drateno_mg_content_height=				2131230725;
	public static final int drateno_mg_content_margintop=				2131230724;
	public static final int drateno_mg_view_height=					2131230723;
	public static final int drateno_moregames_bottom_height=			2131230721;
	public static final int drateno_moregames_icon_columnwidth=		2131230720;
}
