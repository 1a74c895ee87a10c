/*
 * Textbox that shows a taller content area through a clipped window, with scrollOffset as the
 * number of pixels scrolled. Pointer drags move the offset directly and record a fling speed,
 * which update applies and decays after the touch is released. scroll moves the offset by one font
 * line. The offset is clamped between 0 and scrollingAreaHeight minus the visible height.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class MenusScrollingTextbox extends MenusTextbox
{

	public static final int DIRECTION_UP = 0, DIRECTION_DOWN = 1;

	private int scrollOffset;

	private int touchY;

	private int lineStep = Game.smTitleFont.getHeight();

	private int scrollingAreaHeight;

	private int scrollbarTouchY;

	private int scrollbarGrabOffset;

	private int flingSpeed;

	private void clampScrollOffset()
	{
		// The lower bound is applied first, so when the content is shorter than the box the result
		// is negative: an area of 80 and a height of 100 give -20.
		scrollOffset = Math.max(0, scrollOffset);
		scrollOffset = Math.min(scrollingAreaHeight - getHeight(), scrollOffset);
	}

	public void draw(Graphics g, boolean active)
	{
		if (state != 3)
		{
			g.setClip(getX(), getY(), getWidth(), getHeight());
			// y is the local coordinate and is shifted up by scrollOffset only while the parent
			// draws. With y 50 and offset 30 the content starts at 20, and the clip hides the part
			// above the box.
			int tmpy = y;
			setY(y - scrollOffset);
			super.draw(g, active);
			setY(tmpy);
			g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		}
	}

	public int getScrollingAreaHeight()
	{
		return scrollingAreaHeight;
	}

	public boolean isDownArrowVisible()
	{
		return scrollingAreaHeight > getHeight() && scrollOffset + getHeight() < scrollingAreaHeight;
	}

	public boolean isUpArrowVisible()
	{
		return scrollingAreaHeight > getHeight() && scrollOffset > 0;
	}
	
	public void pointerEvent(int localTouchX, int localTouchY, int type)
	{
		if (scrollingAreaHeight <= height)
			return;

		if (type == 0)
		{
			//grab touch hit on the scroll bar for dragging.
			int scrollbarHandleCenterY = (getHeight() * scrollOffset / (scrollingAreaHeight - getHeight()) + getY());
			if (localTouchY >= scrollbarHandleCenterY && localTouchY <= scrollbarHandleCenterY && localTouchX >= getX() + getWidth()
					&& localTouchX <= getX() + getWidth())
			{
				scrollbarGrabOffset = localTouchY - scrollbarHandleCenterY;
				scrollbarTouchY = localTouchY;
			}

			//scroll hit (just store y, actual scroll is calculated while dragging)
			else if (localTouchX >= getX() && localTouchX <= getX() + getWidth() && localTouchY >= 0 && localTouchY <= Toolkit.getScreenHeight())
				touchY = localTouchY;
		}
		else if (type == 2)
		{
			if (localTouchY >= 0)
			{
				if (touchY >= 0)
				{
					// Content follows the finger: a drag 12 pixels down lowers the offset by 12,
					// and 12 is kept as the fling speed.
					int diff = localTouchY - touchY;

					if (diff != 0)
					{
						flingSpeed = diff;
						scrollOffset -= diff;
						clampScrollOffset();
					}

					touchY = localTouchY;
				}
				else if (scrollbarTouchY >= 0)
					scrollbarTouchY = localTouchY;
			}
		}
		else if (type == 1)
		{
			// -999 marks that no touch is in progress. update moves the offset by the fling speed
			// only while touchY holds this value, though the speed keeps decaying during a drag.
			touchY = -999;
			scrollbarTouchY = -999;
			scrollbarGrabOffset = -999;
		}
	}
	
	public void reset()
	{
		scrollOffset = 0;
		touchY = -999;
		scrollbarTouchY = -999;
		scrollbarGrabOffset = -999;
		open();
	}
	
	public void scroll(int direction)
	{
		if (direction == DIRECTION_UP)
		{
			scrollOffset -= lineStep;
			if (scrollOffset < 0)
				scrollOffset = 0;
		}
		else if (direction == DIRECTION_DOWN)
		{
			scrollOffset += lineStep;
			if (scrollOffset + getHeight() > scrollingAreaHeight)
				scrollOffset = scrollingAreaHeight - getHeight();
		}
	}

	public void setScrollingAreaHeight(int h)
	{
		this.scrollingAreaHeight = h;
	}
	
	public int update(int actionRead)
	{
		if (flingSpeed != 0)
		{
			if (touchY == -999)
				scrollOffset -= flingSpeed;

			clampScrollOffset();

			if (flingSpeed > 0)
				flingSpeed = Math.max(0, flingSpeed - 5);
			else
				flingSpeed = Math.min(0, flingSpeed + 5);
		}

		//update position of linear scrollbar
		else if (scrollbarTouchY > 0)
		{
			// Maps the bar position linearly onto the offset range. With height 100, area 300, and
			// the bar touched 50 below the top with no grab offset, the offset is 50 * 200 / 100 =
			// 100.
			scrollOffset = (scrollbarTouchY - scrollbarGrabOffset - getY()) * (scrollingAreaHeight - getHeight()) / getHeight();
			clampScrollOffset();
		}

		return super.update(actionRead);
	}

}
