/*
 * Resolves resources by name in the host app's package, shows and hides one shared loading dialog,
 * and builds view animations from the ANIM_ constants. showLoadingDialog combines getResDrawable
 * and createAnimation(ANIM_SPIN) to put a spinning image in a borderless dialog, and
 * hideLoadingDialog dismisses it. Both dialog methods share the static loadingDialog field and
 * work on windows and views, so they belong on the main thread and are meant to be paired: show,
 * then hide.
 */
package com.drateno.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class UIUtils {
    
	public static final int ANIM_SPIN = 0;              // endless rotation, used for the loading indicator
    public static final int ANIM_FADEIN = 1;
    public static final int ANIM_FADEOUT = 2;
    public static final int ANIM_SLIDE_FROM_BOTTOM = 3;
    public static final int ANIM_SLIDE_TO_TOP = 4;
    public static final int ANIM_SLIDE_FROM_LEFT = 5;
    public static final int ANIM_ZOOM_IN = 6;
    public static final int ANIM_ZOOM_OUT = 7;
	
    /**
     * The field is non-null from showLoadingDialog until hideLoadingDialog, and it keeps the
     * Context given to showLoadingDialog until then. While it is non-null, further show calls do
     * nothing.
     */
    private static Dialog loadingDialog = null;
    
    /**
     * Builds a full name such as pkg:drawable/drateno_logo from the app's own package, so the host
     * app's resources are searched, and getIdentifier returns 0 when no such resource exists. The
     * other getRes methods below work the same way for their own resource type.
     */
    public static final int getResDrawable(Context context, String name) {
        return context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + name, null, null);
    }
    
    public static final int getResId(Context context, String name) {
        return context.getResources().getIdentifier(context.getPackageName() + ":id/" + name, null, null);
    }
    
    /**
     * Returns the resource id of the integer, not its value; to read the value, pass that id to
     * getResources().getInteger.
     */
    public static final int getResInt(Context context, String name) {
        return context.getResources().getIdentifier(context.getPackageName() + ":integer/" + name, null, null);
    }
    
    public static final int getResLayout(Context context, String name) {
        return context.getResources().getIdentifier(context.getPackageName() + ":layout/" + name, null, null);
    }
    
    /**
     * A missing name gives id 0, and getString(0) throws Resources.NotFoundException rather than
     * returning null.
     */
    public static final String getResString(Context context, String name) {
        return context.getString(getResStringId(context, name));
    }
    
    public static final int getResStringId(Context context, String name) {
        return context.getResources().getIdentifier(context.getPackageName() + ":string/" + name, null, null);
    }
    
    public static final int getResStyle(Context context, String name) {
        return context.getResources().getIdentifier(context.getPackageName() + ":style/" + name, null, null);
    }

	/**
	 * Does nothing when no dialog is held. Clearing the field lets the next showLoadingDialog
	 * build a fresh dialog.
	 */
	public static final void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Builds a dialog only when none is held, so a second call before hideLoadingDialog keeps the
	 * first dialog, even when given another Context.
	 */
	public static final void showLoadingDialog(Context context) {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(context);
			Window dialogWindow = loadingDialog.getWindow();
			// Colour 0 is fully transparent, so only the image shows, centred on screen, and the
			// zero dimAmount below leaves the screen behind it undarkened.
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			dialogWindow.setGravity(Gravity.CENTER);

			LayoutParams lp = dialogWindow.getAttributes();
			lp.dimAmount = 0f;
			
			ImageView imgProgress = new ImageView(context);
			imgProgress.setImageResource(getResDrawable(context, "drateno_loading_small"));
			
			Animation a = UIUtils.createAnimation(ANIM_SPIN);
			
			loadingDialog.setContentView(imgProgress);
			imgProgress.startAnimation(a);
			loadingDialog.show();
		}
	}
	
	/** create animation object. */
    public static final Animation createAnimation(int type) {

        // Stays null for any type outside 0 to 7, for example 8, and that null is returned.
        Animation newAnim = null;

        switch (type) {

            case ANIM_SPIN: {
                // 3600 degrees over 10000 ms is ten turns at 360 degrees per second. The linear
                // interpolator keeps the speed even across each repeat, and the 0.5 pivots make
                // the view spin about its centre.
                newAnim = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                newAnim.setInterpolator(new LinearInterpolator());
                newAnim.setRepeatCount(Animation.INFINITE);
                newAnim.setDuration(10000);
                break;
            }
            case ANIM_FADEIN: {
                newAnim = new AlphaAnimation(0.0f, 1.0f);
                newAnim.setInterpolator(new LinearInterpolator());
                newAnim.setDuration(300);
                break;
            }
            case ANIM_FADEOUT: {
                newAnim = new AlphaAnimation(1.0f, 0.0f);
                newAnim.setInterpolator(new LinearInterpolator());
                newAnim.setDuration(300);
                break;
            }
            case ANIM_SLIDE_FROM_BOTTOM: {
                newAnim = new AnimationSet(true);
                newAnim.setInterpolator(new LinearInterpolator());
                // The view starts one of its own heights above its place (Y fraction -1.0) and
                // moves down over 500 ms. The fade waits 350 ms and then runs for 350 ms, so it
                // ends 700 ms after the start.
                Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                a.setDuration(300);
                a.setDuration(500);
                ((AnimationSet)newAnim).addAnimation(a);
                a = new AlphaAnimation(0.0f, 1.0f);
                a.setDuration(350);
                a.setStartOffset(350);
                ((AnimationSet)newAnim).addAnimation(a);
                break;
            }
            case ANIM_SLIDE_TO_TOP: {
                // Moves the view up by one of its own heights, Y fraction 0 to -1.0, over 500 ms;
                // no interpolator is set here, so the default is used.
                newAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                newAnim.setDuration(300);
                newAnim.setDuration(500);
                break;
            }
            case ANIM_SLIDE_FROM_LEFT: {
                // Starts 70% of the view's own width to the left (X -0.7) and slides it into place
                // over 500 ms.
                newAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                newAnim.setDuration(150);
                newAnim.setDuration(500);
                break;
            }
            case ANIM_ZOOM_IN: {
            	// A RELATIVE_TO_PARENT value of 0.0 resolves to 0 px, so the pivot is the view's
            	// top-left corner and the view grows from there over 300 ms; ANIM_ZOOM_OUT shrinks
            	// toward the same corner.
            	newAnim =  new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                newAnim.setInterpolator(new LinearInterpolator());
                newAnim.setDuration(300);
                break;
            }
            case ANIM_ZOOM_OUT: {
                newAnim =  new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                newAnim.setInterpolator(new LinearInterpolator());
                newAnim.setDuration(300);
                break;
            }
        }

        return newAnim;
    }
    
}
