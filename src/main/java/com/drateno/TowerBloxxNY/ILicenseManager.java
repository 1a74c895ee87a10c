/*
 * A license contract sharing the same draw, update, key and pointer cycle, plus a license mode, a
 * menu label and position, a demo end and timer updates.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public interface ILicenseManager {
	void doDraw(Graphics g);

	void endDemo();

	String getLicenseManagerMenuItemLabel();

	int getLicenseManagerMenuItemPosition();

	int getLicenseMode();

	void initMenus();

	void keyEventOccurred(int key, int type);

	int logicUpdate(int time);

	void pointerEventOccurred(int x, int y, int type);

	boolean setState(int state);

	void updateTimer(int elapsedTime);
}
