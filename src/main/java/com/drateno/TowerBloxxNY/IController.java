/*
 * A component contract sharing the menus' cycle of doDraw, logicUpdate, key and pointer events,
 * plus setState, support and enabled checks, and about and menu label texts.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public interface IController {
	void doDraw(Graphics g);

	String getControllerAboutText();

	String getControllerMenuItemLabel();

	void initMenus();

	boolean isControllerEnabled();

	boolean isControllerSupported();

	void keyEventOccurred(int aKey, int aEventType);

	int logicUpdate(int aDelta);

	void pointerEventOccurred(int aX, int aY, int aEventType);

	boolean setState(int state);
}
