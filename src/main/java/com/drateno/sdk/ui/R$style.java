/*
 * Nine style ids fill 0x7f090000 to 0x7f090008, each used once, with drateno_button_text and
 * drateno_button declared in swapped value order. UIUtils.getResStyle finds styles by name and
 * does not read these.
 */
package com.drateno.sdk.ui;

public final class R$style {
    public final static int drateno_activity_dialog = 0x7f090000;
    public final static int drateno_button_text = 0x7f090002;
    public final static int drateno_button = 0x7f090001;
    public final static int drateno_green_button_text = 0x7f090003;
    public final static int drateno_button_small = 0x7f090004;
    public final static int drateno_image_preview_anim = 0x7f090005;
    public final static int drateno_boldtext_with_shadow = 0x7f090006;
    public final static int drateno_button_large= 0x7f090007;
    public final static int drateno_activitytemp_dialog = 0x7f090008;
}
