/*
 * Style ids for the dialog-themed activities, the button sizes and texts, bold shadowed text and
 * the image preview animation. The nine fields fill 2131296256 to 2131296264 with no gaps.
 */
package com.drateno.sdk;

public final class R$style {
	public static final int drateno_activity_dialog=		2131296256;
	public static final int drateno_activitytemp_dialog=	2131296264;
	public static final int drateno_boldtext_with_shadow=	2131296262;
	public static final int drateno_button=				2131296257;
	public static final int drateno_button_large=			2131296263;
	public static final int drateno_button_small=			2131296260;
	public static final int drateno_button_text=			2131296258;
	public static final int drateno_green_button_text=	2131296259;
	public static final int drateno_image_preview_anim=	2131296261;
}
