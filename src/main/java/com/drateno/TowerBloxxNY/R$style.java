/*
 * Integer identifiers for nine style resources, numbered consecutively from 0x7f090000 to
 * 0x7f090008 in declaration order.
 */
package com.drateno.TowerBloxxNY;

public final class R$style {
	public static final int drateno_activity_dialog=0x7f090000;
	public static final int drateno_button=0x7f090001;
	public static final int drateno_button_text=0x7f090002;
	public static final int drateno_green_button_text=0x7f090003;
	public static final int drateno_button_small=0x7f090004;
	public static final int drateno_image_preview_anim=0x7f090005;
	public static final int drateno_boldtext_with_shadow=0x7f090006;
	public static final int drateno_button_large=0x7f090007;
	/**
	 * drateno_activitytemp_dialog sits last at 0x7f090008, after the button and text styles, not
	 * next to drateno_activity_dialog at 0x7f090000.
	 */
	public static final int drateno_activitytemp_dialog=0x7f090008;
}
