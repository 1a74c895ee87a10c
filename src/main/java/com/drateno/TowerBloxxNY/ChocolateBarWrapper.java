/*
 * Singleton module that, once shown through moduleEventOccurred, draws a black 200 by 87 bar at
 * the bottom of a 480-pixel-high area and opens a browser when the bar is tapped. Its remaining
 * calls do nothing and report the module as active in the background.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class ChocolateBarWrapper {
	public static final int RETURN_VALUE_MODULE_ACTIVE_BACKGROUND = 1;
	public static final int RETURN_VALUE_MODULE_ACTIVE_FOREGROUND = 2;
	public static final int RETURN_VALUE_MODULE_DEACTIVE = 0;
	
	public static final int EVENT_SHOW = 0;
	public static final int EVENT_HIDE = 1;
	
	private static ChocolateBarWrapper instance;
	
	private boolean visible = false;
	
	public static ChocolateBarWrapper getInstance() {
		if (instance == null) {
			instance = new ChocolateBarWrapper();
			
			Toolkit.getSelectedLanguageCode();
		}
		
		return instance;
	}
	
	public void doDraw (Graphics g) {
		if (visible) {
			g.setColor(0x000000);
			g.fillRect(120, 480 - 87, 200, 87);
		}
	}
	
	public void keyEventOccurred (int id, int state, int flags) {
		
	}
	
	public int logicUpdate (int timeElapsed) {
		return RETURN_VALUE_MODULE_ACTIVE_BACKGROUND;
	}
	
	public int moduleEventOccurred (int id) {
		switch (id) {
		case EVENT_SHOW:
			visible = true;
			break;
		case EVENT_HIDE:
			visible = false;
			break;
		}
		
		return RETURN_VALUE_MODULE_ACTIVE_BACKGROUND;
	}
	
	public void pointerEventOccurred (int id, int x, int y, int eventType) {
		if (visible) {
			// Only event type 1 counts, and the hit test uses strict bounds, so touches on the
			// bar's edges are ignored.
			if (eventType == 1 && x > 120 && x < 320 && y > 480 - 87 && y < 480) {
				DChocMIDlet.getInstance();
				DChocMIDlet.openBrowser("http://www.google.com");
			}
		}
	}

}
