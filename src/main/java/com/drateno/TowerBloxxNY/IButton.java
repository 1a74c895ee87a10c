package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
 * A button on screen. logicUpdate returns its event pair once after a click, otherwise null.
 */
public interface IButton {

	public void destroy();

	public void doDraw(Graphics g);

	public int getHeight();

	public int getWidth();

	public int getX();

	public int getY();

	public int getPivotX();

	public int getPivotY();

	public int[] logicUpdate(int elapsedMs);

	/** Returns true when the point is inside the button. */
	public boolean pointerEventOccurred(int x, int y, int type);

	public void resetState();

	public void setPosition(int x, int y);

	public void setSize(int width, int height);
}
