/*
 * Dims an image view's drawable while it is pressed and restores full opacity on release, cancel
 * or outside touch.
 */
package com.drateno.game.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ItemTouchListener implements View.OnTouchListener {

	private MoreGamesAdapter adapter;

	ItemTouchListener(MoreGamesAdapter adapter) {
		this.adapter = adapter;

	}

	public final boolean onTouch(View paramView, MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			((ImageView) paramView).getDrawable().setAlpha(100);
			paramView.invalidate();
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_OUTSIDE) {
			((ImageView) paramView).getDrawable().setAlpha(255);
			paramView.invalidate();
		}
		// Returning false leaves the event unconsumed, so the view's click listener still fires.
		return false;
	}

}
