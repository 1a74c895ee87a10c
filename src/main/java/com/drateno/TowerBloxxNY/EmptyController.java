/*
 * No-op IController: every method ignores its arguments, draws nothing and returns null, false or
 * zero. The static accessor returns null instead of an instance, and both support and enabled
 * checks report false.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class EmptyController implements IController {
	/**
	 * Returns null, not an EmptyController, so a caller of this accessor gets no controller
	 * object.
	 */
	public static IController getUsedController() {return null;}

	@Override
	public void doDraw(Graphics g) {
		// empty
	}

	@Override
	public String getControllerAboutText() {
		// empty
		return null;
	}

	@Override
	public String getControllerMenuItemLabel() {
		// empty
		return null;
	}

	@Override
	public void initMenus() {
		// empty
	}

	@Override
	public boolean isControllerEnabled() {
		// empty
		return false;
	}

	@Override
	public boolean isControllerSupported() {
		// empty
		return false;
	}

	@Override
	public void keyEventOccurred(int aKey, int aEventType) {
		// empty
	}

	@Override
	public int logicUpdate(int aDelta) {
		// empty
		return 0;
	}

	@Override
	public void pointerEventOccurred(int aX, int aY, int aEventType) {
		// empty
	}

	@Override
	public boolean setState(int state) {
		// empty
		return false;
	}
}
