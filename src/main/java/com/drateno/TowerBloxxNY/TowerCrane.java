/*
 * Simulates the crane rope that swings the active block and draws it. logicUpdate moves the rope
 * end along an ellipse: x is blockWidth times a cosine and y is blockHeight times a sine, both
 * using the phase elapsedTime*200/ropeSpeed mod 256, and the whole path is shifted down by the
 * rope length and offsets. While the block is in state 1 or 6, logicUpdate writes the rope
 * position, speed and angle into that block. calculateNewRopeSpeed retunes speed, ellipse size and
 * offset for the current level. reset sets ropeSpeed, which logicUpdate divides by, so reset must
 * run before the first update.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerCrane
{
	private int ropeLength;
	private int craneX;
	private int craneY; 
	private int ropeX;
	private int ropeY;
	private int ropeAngle;

	/**
	 * Subtracted from craneY in the ropeY formula; calculateNewRopeSpeed sets it negative, so
	 * higher levels push the rope lower.
	 */
	private int ropeOffset; // distance between 0 point and physical rope
	private int ropeSpeed;

	private int blockWidth;
	private int blockHeight;

	private int screenOffsetY;

	private int previousRopeX = 0;
	private int previousRopeY = 0;
	
	private int elapsedTime = 0;

	public  SpriteObject mHookSprite = ResourceManager.getAnimation(131086);
	public  SpriteObject mHookHalfSprite = ResourceManager.getAnimation(131205);
	public  SpriteObject mHookRoundSprite = ResourceManager.getAnimation(131226);
	
	TowerCrane()
	{
	}

	/**
	 * aMode 0 scales the ellipse by level/80 and may use the roof tables; any other mode scales by
	 * level/200. For example, in mode 0 at level 40 the factor is 100 + 40*100/80 = 150, so
	 * blockWidth is 1.5 times the table width.
	 */
	public void calculateNewRopeSpeed(int aMode, int aTowerType, int level, int topBlockState, int[] aStats)
	{
		if (aMode == 0)
		{
			// If last block before roof.
			if (level + 1 == topBlockState)
			{
				// Interpolates linearly from ROPE_SPEEDS_ROOF[t] at level 0 to
				// ROPE_SPEEDS_ROOF[t+2] when level equals TOWER_HEIGHTS[t].
				setRopeSpeed(Tuner.ROPE_SPEEDS_ROOF[aTowerType]
				             - (Tuner.ROPE_SPEEDS_ROOF[aTowerType] - Tuner.ROPE_SPEEDS_ROOF[aTowerType + 2]) * level / Tuner.TOWER_HEIGHTS[aTowerType]);
				blockWidth = (Tuner.PATH_WIDTHS_ROOF[aTowerType] * (100 + (level * 100 / 80))) / 100;
				blockHeight = (Tuner.PATH_HEIGHTS_ROOF[aTowerType] * (100 + (level * 100 / 80))) / 100;
			}
			else
			{
				setRopeSpeed(Tuner.ROPE_SPEEDS[aTowerType]
				             - (Tuner.ROPE_SPEEDS[aTowerType] - Tuner.ROPE_SPEEDS[aTowerType + 2]) * level / Tuner.TOWER_HEIGHTS[aTowerType]);
				blockWidth = (Tuner.PATH_WIDTHS[aTowerType] * (100 + (level * 100 / 80))) / 100;
				blockHeight = (Tuner.PATH_HEIGHTS[aTowerType] * (100 + (level * 100 / 80))) / 100;
			}
			// Level 10 gives -(10*2406/100) = -240.
			setRopeOffset(-(level * 2406 / 100));
		}
		else
		{
			blockWidth = (Tuner.PATH_WIDTHS[aTowerType] * (100 + (level * 100 / 200))) / 100;
			blockHeight = (Tuner.PATH_HEIGHTS[aTowerType] * (100 + (level * 100 / 200))) / 100;
			if (level < 100)
			{
				// Math.max stops the speed from passing ROPE_SPEEDS[t+2]; at level 50 the speed is
				// halfway between ROPE_SPEEDS[0] and that limit.
				setRopeSpeed(Math.max(Tuner.ROPE_SPEEDS[aTowerType + 2], Tuner.ROPE_SPEEDS[0] - (Tuner.ROPE_SPEEDS[0] - Tuner.ROPE_SPEEDS[aTowerType + 2]) * level / 100));
			}
			else
			{
				setRopeOffset(-Math.min(256, ((level - 100) * 256 / 300 + 128)));
			}
			setRopeOffset(-(level * 2406 / 180));
		}
	}
	/**
	 * World coordinates become screen coordinates through (world - camera)*10>>8, so 256 world
	 * units map to 10 pixels. Screen y grows downward, which is why the y difference is
	 * subtracted.
	 */
	public void doDraw(Graphics g, int aScreenCentreX, int aScreenCentreY, int cameraPointX, int aCameraPointY, boolean aIntro, TowerBlock aActiveBlock)
	{
		int craneX2D = aScreenCentreX + ((craneX - cameraPointX) * 10 >> 8);
		int craneY2D = aScreenCentreY - (((craneY - aCameraPointY) * 10) >> 8) - 0;
		int craneBottomX2D = aScreenCentreX + (((ropeX - cameraPointX) * 10) >> 8);
		int craneBottomY2D = aScreenCentreY - (((ropeY - aCameraPointY) * 10) >> 8);

		if (aActiveBlock.isRoof())
		{
			CollisionBox bottomBorders = aActiveBlock.getCollisionBox(2);
			if (bottomBorders == null) bottomBorders = aActiveBlock.getCollisionBox(0);
			int cbHalfWidth = mHookSprite.getCollisionBox(0).getY();
			int cbHookWidth = bottomBorders.getX();
			int cbHookHeight = bottomBorders.getY() + cbHalfWidth + 15;
			g.setColor(5202537);
			// Each rope segment is drawn twice, one pixel apart, in two colours. For a roof, the
			// rope stops 75 pixels above the rope end, where the round hook is drawn.
			g.drawLine(craneX2D, craneY2D, craneBottomX2D, craneBottomY2D - 90 + 15);
			g.setColor(6915212);
			g.drawLine(craneX2D + 1, craneY2D, craneBottomX2D + 1, craneBottomY2D - 90 + 15);

			int state = aActiveBlock.getState();
			if (state == 1 || state == 6 || state == 3 || state == 4)
			{
				if (!aActiveBlock.isFoyer() || state == 1)
				{
					g.setColor(5202537);
					// Slings run from 90 pixels above the rope end out to the half-widths of the
					// block's collision box (box 2, or box 0 when box 2 is missing), one on each
					// side.
					g.drawLine(craneBottomX2D, craneBottomY2D - 90, craneBottomX2D - cbHookWidth, craneBottomY2D + cbHookHeight + 15);
					g.drawLine(craneBottomX2D, craneBottomY2D - 90, craneBottomX2D + cbHookWidth, craneBottomY2D + cbHookHeight + 15);
					g.setColor(6915212);
					g.drawLine(craneBottomX2D + 1, craneBottomY2D - 90, craneBottomX2D + 1 - cbHookWidth, craneBottomY2D + cbHookHeight + 15);
					g.drawLine(craneBottomX2D + 1, craneBottomY2D - 90, craneBottomX2D + 1 + cbHookWidth, craneBottomY2D + cbHookHeight + 15);

					CollisionBox cbHookTop = aActiveBlock.getCollisionBox(1);
					if (cbHookTop != null)
					{
						cbHookWidth = cbHookTop.getX();
						cbHookHeight = cbHookTop.getY() + cbHalfWidth;
						g.setColor(5202537);
						g.drawLine(craneBottomX2D, craneBottomY2D - 90, craneBottomX2D - cbHookWidth, craneBottomY2D + cbHookHeight);
						g.drawLine(craneBottomX2D, craneBottomY2D - 90, craneBottomX2D + cbHookWidth, craneBottomY2D + cbHookHeight);
						g.setColor(6915212);
						g.drawLine(craneBottomX2D + 1, craneBottomY2D - 90, craneBottomX2D + 1 - cbHookWidth, craneBottomY2D + cbHookHeight);
						g.drawLine(craneBottomX2D + 1, craneBottomY2D - 90, craneBottomX2D + 1 + cbHookWidth, craneBottomY2D + cbHookHeight);
					}
				}
			}
			mHookRoundSprite.draw(g, craneBottomX2D, craneBottomY2D - 90 + 10);
		}
		else
		{
			g.setColor(5202537);
			g.drawLine(craneX2D, craneY2D, craneBottomX2D, craneBottomY2D);
			g.setColor(6915212);
			g.drawLine(craneX2D + 1, craneY2D, craneBottomX2D + 1, craneBottomY2D);

			// Tilts the hook by the rope angle, then sets the rotation back to 0 so that later
			// sprites are drawn upright.
			Toolkit.getRenderingPlatform().setRotation(ropeAngle << 8);
			if (aIntro)
			{
				mHookHalfSprite.draw(g, craneBottomX2D, craneBottomY2D);
			}
			else
			{
				mHookSprite.draw(g, craneBottomX2D, craneBottomY2D);
			}
			Toolkit.getRenderingPlatform().setRotation(0);
		}
	}
	public int getCraneY()
	{
		return craneY;
	}
	public int getRopeAngle()
	{
		return ropeAngle;
	}
	public int getRopeSpeed()
	{
		return ropeSpeed;
	}
	public int getRopeX()
	{
		return ropeX;
	}
	public int getRopeY()
	{
		return ropeY;
	}

	/**
	 * aTimeStep is a divisor for the block speeds, so each call needs a positive step. The
	 * previous rope position is stored at the end, so each speed is the movement over one step.
	 */
	public void logicUpdate(TowerBlock aActiveBlock, int aTimeStep)
	{
		elapsedTime += aTimeStep;
		if (aActiveBlock.getState() == 6)
		{
			// Lowers the block at 2/3 of a unit per time unit, so a step of 30 adds 20, until the
			// rope reaches its target length and the block changes to state 1.
			setRopeLength(ropeLength + aTimeStep * 2 / 3);
			int wantedLength = 2464;
			if (aActiveBlock.isRoof()) wantedLength = 1724;
			
			if (ropeLength >= wantedLength)
			{
				setRopeLength(wantedLength);
				aActiveBlock.setState(1);
			}
		}
		// The cosine product is shifted right by 8. For example, elapsedTime 1000 with ropeSpeed
		// 400 gives the phase 500 % 256 = 244.
		ropeX = blockWidth * Utils.getCos(elapsedTime * 200 / ropeSpeed % 256) >> 8;
		if (aActiveBlock.isRoof()) ropeAngle = 0;
		else ropeAngle = -ropeX / 32;  // Skewed hanging slot slightly when far from being center. Symmetric R & L.
		ropeY = -(blockHeight * Utils.getSin(elapsedTime * 200 / ropeSpeed % 256) >> 8) + (craneY - ropeOffset - (ropeLength + screenOffsetY));
		if (aActiveBlock.getState() == 1 || aActiveBlock.getState() == 6)
		{
			// Math.min(0, …) passes on only the rope's downward vertical speed and drops any
			// upward speed.
			int rotYSpeed = Math.min(0, ((ropeY - previousRopeY) * 256) / aTimeStep);
			aActiveBlock.setSpeed((ropeX - previousRopeX) * 8 * 13 / aTimeStep, rotYSpeed);
			aActiveBlock.setPosition(ropeX, ropeY);
			// The block leans at 80% of the rope angle.
			aActiveBlock.setAngle(ropeAngle * 80 / 100);
		}
		previousRopeX = ropeX;
		previousRopeY = ropeY;
	}

	public void reset(int aStartY, int aTowerType)
	{
		craneX = 0;
		setCraneY(aStartY);
		setRopeLength(2464);
		ropeAngle = 0;
		elapsedTime = 0;
		ropeOffset = 0;
		ropeSpeed = Tuner.ROPE_SPEEDS[aTowerType];
		blockWidth = 128;
		blockHeight = 64;
		ropeX = blockWidth * Utils.getCos(elapsedTime * 200 / ropeSpeed % 256) >> 8;
		ropeY = -(blockHeight * Utils.getSin(elapsedTime * 200 / ropeSpeed % 256) >> 8) + (craneY - ropeOffset - (ropeLength + screenOffsetY));
		screenOffsetY = Utils.getFixed(Toolkit.getScreenHeight() - 420);
	}
	public void setCraneY(int aCY)
	{
		// Subtracting a negative value raises craneY. On a screen 320 pixels high, 320*-23/100 =
		// -73, so the result is aCY + getFixed(73) + 1203.
		craneY = aCY - Utils.getFixed(Toolkit.getScreenHeight() * -23 / 100) + 1203;
	}
	public void setRopeLength(int aLength)
	{
		ropeLength = aLength;
	}
	public void setRopeOffset(int aOffset)
	{
		Debugger.verbose("setRopeOffset " + aOffset);
		ropeOffset = aOffset;
	}
	public void setRopePosition(int aX, int aY)
	{
		ropeX = aX;
		ropeY = aY;
	}
	public void setRopeSpeed(int aSpeed)
	{
		ropeSpeed = aSpeed;
	}
	public void setRopeSpeedFromType(int aType)
	{
		ropeSpeed = Tuner.ROPE_SPEEDS[aType];
	}
	
    /**
     * After this call the sprites are null, so doDraw must not be called again.
     */
    public void unload()
    {
        mHookSprite = null;
        mHookHalfSprite = null;
        mHookRoundSprite = null;
    }
	
}
