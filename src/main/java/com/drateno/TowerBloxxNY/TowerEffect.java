/*
 * Runs a pool of EFFECTS_MAX_NUMBER on-screen effects, each held in one slot of the parallel
 * arrays. set fills the first free slot, and a request is dropped when no slot is free.
 * logicUpdate advances each slot and frees it when its animation ends or its duration runs out.
 * doDraw draws every type except power-ups, and doDrawOnTopOfBlocks draws only the power-up types
 * 4 to 7 with a caption. The effect type indexes effectSpriteIds, effectDurations and
 * effectSprites.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerEffect
{
	public final static int EFFECTS_MAX_NUMBER = 5;
	public final static int EFFECT_NONE = -1;
	public final static int EFFECT_DROP = 0;
	public final static int EFFECT_DROP_PERFECT = 1;
	public final static int EFFECT_NUMBERS = 2;
	public final static int EFFECT_CHECKPOINT_REACHED = 3;
	public final static int EFFECT_DROP_PERFECT_POWER_UP_FIRST = 4;
	public final static int EFFECT_DROP_PERFECT_POWER_UP_LAST = 7;
	
	/**
	 * EFFECT_NUMBERS values carry their kind as an offset: 20005 is drawn as 5 with the suffix
	 * 'p'.
	 */
	public final static int EFFECT_NUMBERS_SECONDS = 10000;
	public final static int EFFECT_NUMBERS_POWER_UPS = 20000;
	public final static int EFFECT_NUMBERS_HAPPINESS = 30000;
	
	private int[] effectSpriteIds = { 131137, 131129, 131211, 131148,
										131234, 131235, 131232, 131233 };
	// Durations in game time. -1 means stop at the end of the animation.
	private int[] effectDurations = { -1, -1, 3000, -1, 15*60, 15*60, 15*60, 15*60 };
	/**
	 * effectText is a single field shared by every slot, so the most recent power-up set decides
	 * the caption for all power-up slots.
	 */
	private String effectText, shownText;
	private int lastShownValue = -1;
	/**
	 * Java fills new int arrays with 0, which is EFFECT_DROP, so reset must mark the slots free
	 * before the first set.
	 */
	private int[] effectX = new int[EFFECTS_MAX_NUMBER];
	private int[] effectY = new int[EFFECTS_MAX_NUMBER];
	private int[] effectType = new int[EFFECTS_MAX_NUMBER];
	private int[] effectStopFrame = new int[EFFECTS_MAX_NUMBER];
	private int[] effectValue = new int[EFFECTS_MAX_NUMBER];
	private int[] effectElapsed = new int[EFFECTS_MAX_NUMBER];
	private SpriteObject[] effectSprites = new SpriteObject[effectSpriteIds.length];
	
	public TowerEffect()
	{
		// An id of -1 leaves its sprite slot null; each draw and update path checks for null
		// before using a sprite.
		int i = effectSprites.length - 1;
		while (i >= 0)
		{
			if (effectSpriteIds[i] != -1) effectSprites[i] = ResourceManager.getAnimation(effectSpriteIds[i]);
			i--;
		}
	}
	public void doDraw(Graphics g, int aScreenCentreX, int aScreenCentreY, int aCameraPointX, int aCameraPointY, int aCurrentFrame)
	{
		for (int i = 0; i < EFFECTS_MAX_NUMBER; i++)
		{
			// A negative stop frame draws the effect on every frame; otherwise it is drawn only
			// when aCurrentFrame equals the stop frame.
			if (effectType[i] != EFFECT_NONE && (effectStopFrame[i] < 0 || aCurrentFrame == effectStopFrame[i]))
			{
				int tX = aScreenCentreX + (((effectX[i] - aCameraPointX) * 10) >> 8); 
				int tY = aScreenCentreY - (((effectY[i] - aCameraPointY) * 10) >> 8); 
				switch (effectType[i])
				{
					case EFFECT_NUMBERS:
						int iVal = effectValue[i];
						int iText = ' ';
						if (iVal >= EFFECT_NUMBERS_HAPPINESS)
						{
							iVal -= EFFECT_NUMBERS_HAPPINESS; 
							iText = 'h';
						}
						else if (iVal >= EFFECT_NUMBERS_POWER_UPS)
						{
							iVal -= EFFECT_NUMBERS_POWER_UPS; 
							iText = 'p';
						}
						else if (iVal >= EFFECT_NUMBERS_SECONDS)
						{
							iVal -= EFFECT_NUMBERS_SECONDS; 
							iText = 's';
						}
						// Scales from 0 to 1024 over the first 500 time units and back down over
						// the last 500. With the 3000 duration, elapsed 250 gives 512 and elapsed
						// 2750 gives (3000-2750)*1024/500 = 512.
						int s = Math.min(1024, effectElapsed[i] * 1024 / 500);
						if (effectElapsed[i] > effectDurations[effectType[i]] - 500) s = Math.min(1024, (effectDurations[effectType[i]] - effectElapsed[i]) * 1024 / 500);
						Toolkit.getRenderingPlatform().setScale(s, s);
						if (effectSprites[effectType[i]] != null)
						{
							Utils.drawNumber(g, effectSprites[effectType[i]], iVal, -1, (char) iText, true, tX, tY, 0, Graphics.HCENTER | Graphics.VCENTER);
						}
						else
						{
							// The text string is rebuilt only when the value changes, so drawing
							// an unchanged value makes no new string.
							if (lastShownValue != iVal)
							{
								lastShownValue = iVal;
								shownText = null;
							    shownText = "+" + iVal + (char) iText;
							}
							Game.smTitleFont.drawString(g, shownText, Toolkit.getScreenWidth() / 2, Toolkit.getScreenHeight() / 2, Graphics.HCENTER | Graphics.TOP);
						}
						// Restores rotation and full scale so that later drawing is not shrunk.
						Toolkit.getRenderingPlatform().setRotation(0);
						Toolkit.getRenderingPlatform().setScale(1024, 1024);
						break;
					default:
						// Power-up types are skipped here because doDrawOnTopOfBlocks draws them.
						if (effectType[i] < EFFECT_DROP_PERFECT_POWER_UP_FIRST || effectType[i] > EFFECT_DROP_PERFECT_POWER_UP_LAST)
						{
							if (effectSprites[effectType[i]] != null) effectSprites[effectType[i]].draw(g, tX, tY);
						}
						break;
				}
			}
		}
	}
	public void doDrawOnTopOfBlocks(Graphics g, int aScreenCentreX, int aScreenCentreY, int aCameraPointX, int aCameraPointY)
	{
		for (int i = 0; i < EFFECTS_MAX_NUMBER; i ++)
		{
			if (effectType[i] != EFFECT_NONE && effectType[i] >= EFFECT_DROP_PERFECT_POWER_UP_FIRST && effectType[i] <= EFFECT_DROP_PERFECT_POWER_UP_LAST)
			{
				int tX = aScreenCentreX + (((effectX[i] - aCameraPointX) * 10) >> 8); 
				int tY = Toolkit.getScreenHeight() * 6 / 10;
				if (effectSprites[effectType[i]] != null) effectSprites[effectType[i]].draw(g, tX , tY);
				if (effectText != null)
				{
					if (effectSprites[effectType[i]] != null)
					{
						// The caption sits at the bottom edge of the sprite's first collision box.
						Game.smTitleFont.drawString(g, effectText, tX, tY + effectSprites[effectType[i]].getCollisionBox(0).getY() + effectSprites[effectType[i]].getCollisionBox(0).getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
					}
				}
			}
		}
	}

	public void logicUpdate(int aTimeStep)
	{
		for (int i = 0; i < EFFECTS_MAX_NUMBER; i++)
		{
			if (effectType[i] != EFFECT_NONE)
			{
				int type = effectType[i]; 
				if (effectSprites[type] != null) effectSprites[type].logicUpdate(aTimeStep);
				// A duration of -1 needs a loaded sprite. Without one, the timer branch frees the
				// slot on the first update, since elapsed is at least 0, which is not below -1.
				if (effectDurations[type] == -1
					&& effectSprites[type] != null)
				{   // Effects that stop at the end of their animation.
					if (effectSprites[type].isFinishedAnimation())
					{
						effectType[i] = EFFECT_NONE;
					}
				}
				else
				{
					effectElapsed[i] += aTimeStep;
					if (effectElapsed[i] >= effectDurations[type])
					{
						effectType[i] = EFFECT_NONE;
					}
				}
			}
		}
	}

	public void reset()
	{
		for (int i = 0; i < EFFECTS_MAX_NUMBER; i++) effectType[i] = EFFECT_NONE;
	}

	public void set(int aX, int aY, int aType, int aStayOnFrame, int aValue)
	{
		for (int i = 0; i < EFFECTS_MAX_NUMBER; i++)
		{
			if (effectType[i] == EFFECT_NONE)
			{
				int stopFrame = aStayOnFrame;
				// Clamps the stop frame to at most MAX_BLOCKS_TOWER - 2.
				if (stopFrame >= TowerLogic.MAX_BLOCKS_TOWER - 1) stopFrame = TowerLogic.MAX_BLOCKS_TOWER - 2;
				effectType[i] = aType;
				effectX[i] = aX;
				effectY[i] = aY;
				effectValue[i] = aValue;
				effectElapsed[i] = 0;
				effectStopFrame[i] = stopFrame;
				// Restarts the shared sprite for this type, so a second effect of the same type
				// also restarts the animation of one already running.
				if (effectSprites[aType] != null) effectSprites[aType].setAnimation(0, 1, true);
				switch (aType)
				{
					case EFFECT_DROP_PERFECT_POWER_UP_FIRST: effectText = Toolkit.getText(283); break;
					case EFFECT_DROP_PERFECT_POWER_UP_FIRST + 1: effectText = Toolkit.getText(284); break;
					case EFFECT_DROP_PERFECT_POWER_UP_FIRST + 2: effectText = Toolkit.getText(286); break;
					case EFFECT_DROP_PERFECT_POWER_UP_FIRST + 3: effectText = Toolkit.replaceParameters(Toolkit.getText(285), new String[] {"50"}); break;
				}
				break;
			}
		}
	}
	
	public void unload()
	{
		effectX = null;
		effectY = null;
		effectType = null;
		effectElapsed = null;
		effectValue = null;
		effectStopFrame = null;
		effectText = null;
		shownText = null;
    	if (effectSprites != null)
    	{
    		for (int i = 0; i < effectSprites.length; i++)
    		{
    			effectSprites[i] = null;
    		}
    		effectSprites = null;
    	}
	}
	
}
