/*
 * An AdViewLayout that counts every touch-down in DCGotham.clickDomobCount before the layout
 * handles the event as usual. On a down, once quickGame_Unock, clickDrateno_Unlock and openLite
 * are all true and the count is at least 2, it clears openLite and sets modifyMenuShow, so the
 * switch happens once.
 */
package com.drateno.TowerBloxxNY;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.adview.AdViewLayout;

public class domobView extends AdViewLayout {

	
	public domobView(Activity context, String appid) {
		super(context, appid);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			DCGotham.clickDomobCount++;
			if (DCGotham.quickGame_Unock && DCGotham.clickDomobCount >= 2 && DCGotham.clickDrateno_Unlock && DCGotham.openLite){
				DCGotham.openLite = false;
				DCGotham.modifyMenuShow = true;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			break;
			
		case MotionEvent.ACTION_UP:
			break;
		
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	

}
