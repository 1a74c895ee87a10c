package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu screen as handed out by DChocMIDlet.getNewMenuObject().
 */
public interface IMenu {

	/**
	 * MenuObject reads screenType 0 as a list, 1 as text and 3 as a pager; alignFlags bit 1
	 * centres across, bit 2 down.
	 */
	public void setScreen(int screenType, int itemCapacity, int alignFlags);

	public void setTitleBar(String text, Image image, int flags);

	public void setItem(int id, int type, String text, Image[] images, int state);

	public void setSoftkey(int softkeyId, int position);

	public void setSize(int width, int height);

	public void setVisible();

	/** Returns null, or once after a choice {itemId, softkeyId}. */
	public int[] logicUpdate(int elapsedMs);

	public void doDraw(Graphics g, int x, int y);

	public void keyEventOccurred(int keyCode, int type);

	public void pointerEventOccurred(int x, int y, int type);
}
