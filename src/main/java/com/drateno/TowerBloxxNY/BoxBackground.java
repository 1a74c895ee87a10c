/*
 * Draws a resizable box frame by tiling regions of one sprite in a nine-slice layout. The
 * constructor reads ten collision boxes from the sprite, evens out the corner sizes and derives
 * the inner text margins from box 9. Callers set the position and size, then call doDraw. doDraw
 * fills an inset rectangle with a fixed color, then draws the top row, the repeated center rows
 * and the bottom row. For each cell it clips to the cell's screen area and draws the whole sprite
 * offset into that clip.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class BoxBackground {

	/**
	 * Indices into the array returned by getMargins, in the order the constructor fills it.
	 */
	public final static int TEXT_BOX_TOP_MARGIN_INDEX = 2;

	public final static int TEXT_BOX_BOTTOM_MARGIN_INDEX = 3;

	public final static int TEXT_BOX_LEFT_MARGIN_INDEX = 0;

	public final static int TEXT_BOX_RIGHT_MARGIN_INDEX = 1;

	/**
	 * Collision boxes within the sprite image: 0-2 top row (left, middle,
	 * right), 3-5 center row, 6-8 bottom row, 9 the inner text area used for
	 * the margins.
	 */
	private int[][] collisionBoxes;

	/**
	 * Margins within sprite image: 0:left, 1:right, 2:top, 3:bottom
	 */
	private int[] margins;

	private SpriteObject sprite;

	private int height;

	private int width;

	private int x;

	private int y;

	public BoxBackground(int[] spriteData) {
		sprite = SpriteObjectWrapper.loadSpriteObject(spriteData, true);
		// Each row is read as x, y, width, height within the sprite; the margin math below relies
		// on that order.
		collisionBoxes = new int[10][4];

		for (int i = 0; i < collisionBoxes.length; i++) {
			collisionBoxes[i][0] = SpriteObjectWrapper.getCollisionBoxValue(
					sprite, i, 0);
			collisionBoxes[i][1] = SpriteObjectWrapper.getCollisionBoxValue(
					sprite, i, 1);
			collisionBoxes[i][2] = SpriteObjectWrapper.getCollisionBoxValue(
					sprite, i, 2);
			collisionBoxes[i][3] = SpriteObjectWrapper.getCollisionBoxValue(
					sprite, i, 3);
		}

		// fix heights of top and bottom corners
		int val = Math.max(collisionBoxes[0][3], collisionBoxes[2][3]);
		collisionBoxes[0][3] = val;
		collisionBoxes[1][3] = val;
		// Both bottom corners take the larger height, so the bottom row, whose clips all use box
		// 6's height, lines up.
		val = Math.max(collisionBoxes[6][3], collisionBoxes[8][3]);
		collisionBoxes[6][3] = val;
		collisionBoxes[8][3] = val;

		// fix widths of left and right corners
		val = Math.max(collisionBoxes[0][2], collisionBoxes[6][2]);
		collisionBoxes[6][2] = val;
		collisionBoxes[0][2] = val;
		val = Math.max(collisionBoxes[2][2], collisionBoxes[8][2]);
		collisionBoxes[8][2] = val;
		collisionBoxes[2][2] = val;

		// initialize margins
		margins = new int[4];
		margins[0] = collisionBoxes[9][0];
		// Right margin is what remains after the left margin and the text box width. For example,
		// sprite width 60, box 9 at x 12 with width 36 gives 60 - 12 - 36 = 12.
		margins[1] = sprite.getWidth() - margins[0] - collisionBoxes[9][2];
		margins[2] = collisionBoxes[9][1];
		margins[3] = sprite.getHeight() - margins[2] - collisionBoxes[9][3];
	}

	public void doDraw(Graphics g) {
		// Working from the center means a raised height grows evenly up and down. For example, y
		// 100 and height 20 give yc 110; raised to 30, the top becomes 95.
		final int xc = x + (width >> 1);
		final int yc = y + (height >> 1);

		int h = height;
		int w = width;

		// A box narrower than the left plus right center cells is not drawn at all.
		final int minimumWidth = collisionBoxes[3][2] + collisionBoxes[5][2];
		final int minimumHeight = collisionBoxes[1][3] + collisionBoxes[7][3];

		// draw only if wide enough; the height is raised to the minimum
		if (w >= minimumWidth) {
			if (h < minimumHeight) {
				h = minimumHeight;
			}

			// Find top left
			int x = xc - (w >> 1);
			final int y = yc - (h >> 1);

			g.setColor(144, 76, 35);
			// The clip confines the fixed 480x320 fill to the area inset 10 pixels on each side.
			g.setClip(xc - (w >> 1) + 10, yc - (h >> 1) + 10, w - 20, h - 20);
			g.fillRect(0, 0, 480, 320);

			// TOP
			// top left
			g.setClip(x, y, collisionBoxes[0][2], collisionBoxes[0][3]);
			sprite.draw(g, x, y);
			x += collisionBoxes[0][2];
			final int right = xc + (w >> 1) - collisionBoxes[2][2];
			// middle
			while (x + collisionBoxes[1][2] < right) {
				g.setClip(x, y, collisionBoxes[1][2], collisionBoxes[1][3]);
				sprite.draw(g, x - collisionBoxes[1][0], y);
				x += collisionBoxes[1][2];
			}
			g.setClip(x, y, right - x, collisionBoxes[1][3]);
			sprite.draw(g, x - collisionBoxes[1][0], y);
			// top right
			x = xc + (w >> 1) - collisionBoxes[2][2];
			g.setClip(x, y, collisionBoxes[2][2], collisionBoxes[2][3]);
			// The sprite's right edge is aligned with the box's right edge, so its top-right
			// region lands in the clip.
			sprite.draw(g, xc + (w >> 1) - sprite.getWidth(), y);
			// Main Area
			int ty = y + collisionBoxes[0][3];
			final int rx = xc + (w >> 1) - collisionBoxes[5][2];
			final int by = yc + (h >> 1) - collisionBoxes[6][3];
			// Rows step by the center-left height; th trims the last row so it stops at by.
			while (ty < by) {
				final int th = Math.min(collisionBoxes[3][3], by - ty);
				x = xc - (w >> 1);
				// center left
				g.setClip(x, ty, collisionBoxes[3][2], th);
				sprite.draw(g, xc - (w >> 1), ty - collisionBoxes[6][3]);
				x += collisionBoxes[3][2];
				// center middle
				while (x + collisionBoxes[4][2] < rx) {
					g.setClip(x, ty, collisionBoxes[4][2], th);
					sprite.draw(g, x - collisionBoxes[4][0], ty
							- collisionBoxes[6][3]);
					x += collisionBoxes[4][2];
				}
				// The partial cell closes the gap so that center-right starts exactly at rx.
				int fillWidth = rx - x;
				g.setClip(x, ty, fillWidth, th);
				sprite.draw(g, x - collisionBoxes[4][0], ty
						- collisionBoxes[6][3]);
				x += fillWidth;
				// center right
				g.setClip(x, ty, collisionBoxes[5][2], th);
				sprite.draw(g, rx - collisionBoxes[5][0], ty
						- collisionBoxes[6][3]);
				ty += collisionBoxes[3][3];
			}
			// BOTTOM
			// bottom left
			x = xc - (w >> 1);
			g.setClip(x, by, collisionBoxes[6][2], collisionBoxes[6][3]);
			sprite.draw(g, xc - (w >> 1), by - collisionBoxes[6][1]);
			x += collisionBoxes[6][2];
			final int bottomRight = xc + (w >> 1) - collisionBoxes[8][2];
			// middle
			while (x + collisionBoxes[7][2] < bottomRight) {
				g.setClip(x, by, collisionBoxes[7][2], collisionBoxes[6][3]);
				sprite.draw(g, x - collisionBoxes[7][0], by
						- collisionBoxes[6][1]);
				x += collisionBoxes[7][2];
			}
			int fillWidth = bottomRight - x;
			g.setClip(x, by, fillWidth, collisionBoxes[6][3]);
			sprite.draw(g, x - collisionBoxes[7][0], by - collisionBoxes[6][1]);
			x += fillWidth;
			// bottom right
			g.setClip(x, by, collisionBoxes[8][2], collisionBoxes[6][3]);
			sprite.draw(g, bottomRight - collisionBoxes[8][0], by
					- collisionBoxes[6][1]);
		}
	}

	public int getHeight() {
		return height;
	}

	public int[] getMargins() {
		return margins;
	}

	public int getWidth() {
		return width;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Passes the frame counter on to the sprite.
	 */
	public void logicUpdate(int frame) {
		sprite.logicUpdate(frame);
	}

	/**
	 * Desired size; doDraw raises a height below the minimum but skips drawing for a width below
	 * it.
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

}
