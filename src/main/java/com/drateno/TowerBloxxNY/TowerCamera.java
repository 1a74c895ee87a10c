/*
 * Keeps a vertical camera focus in fixed-point units. move() shifts targetY by each build height,
 * and update(), called every frame, slides focusY onto that target within 500 ms of startTime,
 * moving the crane with it in some states. moveFocusYImmediately sets both values at once.
 */
package com.drateno.TowerBloxxNY;

public class TowerCamera
{
	private int focusX, focusY;
	private int targetY;
	private int startTime;
	
	TowerCamera()
	{
	}
	
	public static int getMinFocusY()
	{
		// This is the lowest focus allowed; reset(0) starts exactly here.
		return Utils.getFixed(Toolkit.getScreenHeight()) + TowerLogic.THREE_D_FULL_ROTATED_FRONT_SIZE / 2;
	}
	
	public int getFocusX()
	{
		return focusX;
	}
	
	public int getFocusY()
	{
		return focusY;
	}
	
	public void move(int height, int gameTime, int towerHeight)
	{
		Debugger.verbose("-------moveFocusY(int)");
		startTime = gameTime;
		int minY = getMinFocusY();
		// Towers of height 1 or less reset the target to the minimum instead of adding to it.
		if (towerHeight > 1)
		{
			Debugger.verbose("mTowerHeight > 1");
			targetY += height;
			targetY = Math.max(minY, targetY);
		}
		else
		{
			Debugger.verbose("mTowerHeight <= 1");
			targetY = minY;
		}
		Debugger.verbose("mFocusTargetY " + targetY);
	}
	
	public void moveFocusYImmediately(int build_height, int level)
	{
		focusY = targetY = Math.max(getMinFocusY(), focusY + build_height);
		// The cap is applied after the max, so this level-based upper bound wins if the two bounds
		// cross.
		focusY = targetY = Math.min(getMinFocusY() - Utils.getFixed(Toolkit.getScreenHeight() / 4)
				+ (2406) * level, focusY);
	}
	
	public void reset(int type)
	{
		focusX = 0;
		focusY = Utils.getFixed(Toolkit.getScreenHeight());
		if (type == 0)
			focusY += TowerLogic.THREE_D_FULL_ROTATED_FRONT_SIZE / 2;
		targetY = focusY;
	}
	
	public void setFocusX(int value)
	{
		focusX = value;
	}
	
	public void setFocusY(int value)
	{
		focusY = value;
	}
	
	public void update(int gameType, int deltaTime, int gameTime, int currState, TowerCrane craneRef)
	{
		if (focusY < targetY)
		{
			if (startTime == -1)
			{
				startTime = gameTime;
			}
			// Focus is recomputed from the target, not from its old value. At gameTime ==
			// startTime it sits one front size below targetY and reaches the target 500 ms later;
			// at 250 ms it is half a size below.
			focusY = Math.min(targetY, targetY + ((gameTime - startTime - 500) * TowerLogic.THREE_D_FULL_ROTATED_FRONT_SIZE / 500));
			if (gameType == 0 && currState != 1 && currState != 4)
				craneRef.setCraneY(focusY);
		}
		else if (focusY > targetY)
		{
			if (startTime == -1)
			{
				startTime = gameTime;
			}
			// This mirrors the rising case, starting one front size above the target and falling
			// onto it.
			focusY = Math.max(targetY, targetY - ((gameTime - startTime - 500) * TowerLogic.THREE_D_FULL_ROTATED_FRONT_SIZE / 500));
			if (gameType == 0 && currState != 1 && currState != 4)
				craneRef.setCraneY(focusY);
		}
		
	}
	
}
