/*
 * Runs a panel with a tiled sprite border through four states: 0 while opening, 1 while open, 2
 * while closing and 3 when closed. update moves a timer up to duration when opening and back down
 * to zero when closing. When closing ends, update hands back, once, the value given to close. draw
 * paints the border around the group's bounds before the group's own items, and pointer input
 * reaches the items only in state 1.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class MenusTextbox extends MenusGroup {
	private SpriteObject sprite;
	
	private int tileWidth;
	private int tileHeight;
	
	protected int state;
	private int color;
	
	private int timer;
	private int duration = 200;
	
	/**
	 * -1 means no pending result; update returns the stored value once when closing ends and then
	 * resets it to -1.
	 */
	private int closeResult = -1;

	public void close(int callbackResult) {
		timer = duration;
		state = 2;
		
		closeResult = callbackResult;
	}
	
	public void draw(Graphics g, boolean onlyDirtyItems) {
		if (state != 3) {
			int x = getX();
			int y = getY();
			int w = getWidth();
			int h = getHeight();
			
			if (sprite != null) {
				g.setClip(x, 0, w, Toolkit.getScreenHeight());
				// Top and bottom edges are tiled across the width, clipped to the box's columns;
				// tileWidth must be nonzero for this loop to advance.
				for (int i = x; i <= x + w; i += tileWidth) {
					sprite.setAnimationFrame(1);
					sprite.draw(g, i, y);
					sprite.setAnimationFrame(7);
					sprite.draw(g, i, y + h);
				}
				
				g.setClip(0, y, Toolkit.getScreenWidth(), h);
				for (int i = y; i <= y + h; i += tileHeight) {
					sprite.setAnimationFrame(3);
					sprite.draw(g, x, i);
					sprite.setAnimationFrame(5);
					sprite.draw(g, x + w, i);
				}
				
				// The clip is widened back to the full screen so the corners drawn at x+w and y+h
				// are not cut by the edge clips.
				g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
				sprite.setAnimationFrame(0);
				sprite.draw(g, x, y);
				sprite.setAnimationFrame(2);
				sprite.draw(g, x + w, y);
				sprite.setAnimationFrame(6);
				sprite.draw(g, x, y + h);
				sprite.setAnimationFrame(8);
				sprite.draw(g, x + w, y + h);
			}
			
			super.draw(g, onlyDirtyItems);
		}
	}
	
	public int getColor() {
		return color;
	}
	
	public SpriteObject getSprite() {
		return sprite;
	}

	public void open() {
		timer = 0;
		state = 0;
	}
	
	public void pointerEvent(int x, int y, int touchEvent) {
		if (state == 1) {
			super.pointerEvent(x, y, touchEvent);
		}
	}
	
	public void reset() {
		timer = 0;
		state = 3;
		super.reset();
	}
	
	public void setColor(int color) {
		this.color = color;
	}
	
	public void setSprite(SpriteObject sprite) {
		this.sprite = sprite;
		this.sprite.setAnimationFrame(1);
		// Tile sizes are read from frame 1 (drawn along the top) and frame 3 (drawn down the left)
		// and set the step of the edge loops in draw.
		tileWidth = SpriteObjectWrapper.getCollisionBoxValue(this.sprite, 0, 2);
		this.sprite.setAnimationFrame(3);
		tileHeight = SpriteObjectWrapper.getCollisionBoxValue(this.sprite, 0, 3);
	}

	public int update(int elapsed) {
		switch (state) {
			case 0: {
				timer = Math.min(timer + elapsed, duration);
				if (timer == duration) {
					state = 1;
				}
				break;
			}
			// Reaching zero ends the close. The stored result is returned in place of the group's
			// own update result and cleared, so later calls in state 3 yield -1.
			case 2: {
				timer = Math.max(timer - elapsed, 0);
				if (timer == 0) {
					state = 3;
					int result = closeResult;
					closeResult = -1;
					return result;
				}
				break;
			}
			case 3: {
				return -1;
			}
		}
		
		return super.update(elapsed);
	}
}
