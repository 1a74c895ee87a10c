/*
 * Click handler that finishes the Yodo1GMGtempActivity it was built with, so any click on its view
 * closes that screen.
 */
package com.drateno.TowerBloxxNY;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener{
	
	private Yodo1GMGtempActivity activity;
	
	CloseButtonListener(Yodo1GMGtempActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
