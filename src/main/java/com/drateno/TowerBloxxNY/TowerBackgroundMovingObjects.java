/*
 * Keeps one taxi, balloon or dude sprite scrolling across the background. add chooses the sprite
 * and its start point, logicUpdate steps the animation and moves it left over time, and doDraw
 * offsets the given draw point by a parallax share, then goes inactive once x reaches the screen
 * width.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerBackgroundMovingObjects
{
	public static final int	MAX_MOVING_OBJECTS	= 5;
	public static final int OBJECTS_TAXI		= 0;
	public static final int OBJECTS_BALLOON		= 1;
	public static final int OBJECTS_DUDE		= 2;

	public static final int STATE_INACTIVE		= 0;
	public static final int STATE_MOVING		= 1;

	private static final int[] animationIds =
	{
		131206,
		131302,
		131096,
	};
	
	private SpriteObject		animation;
	
	private int					state;
	private int					objectType		= -1;
	private int					positionX;
	private int					positionY;

	public TowerBackgroundMovingObjects() {
		reset();
	}

	public void add(int type, int positionX, int positionY)
	{
		// The animation is fetched only when the type changes; objectType of -1 forces a fetch.
		if (type != objectType)
		{
			animation = ResourceManager.getAnimation(animationIds[type]);
		}
		
		this.objectType = type;
		// Starts one animation width, in fixed-point units, beyond the given x.
		this.positionX = Utils.getFixed(animation.getWidth()) + positionX;
		this.positionY = positionY;

		state = STATE_MOVING;
	}

	public void doDraw(Graphics g, int vpX, int vpY, int vpXPrev, int vpYPrev) {
		if (state == STATE_INACTIVE) return;
		
		final int SCREEN_W = Toolkit.getScreenWidth();
		final int SCREEN_H = Toolkit.getScreenHeight();
		
		// Example: positionX minus vpXPrev of 256 gives 256*10>>8 = 10, so vpX drops by 10.
		vpX -= ((positionX - vpXPrev) * 10) >> 8;
		vpY -= ((positionY - vpYPrev) * 10) >> 8;	

		if ( vpX >= SCREEN_W )
		{
			state = STATE_INACTIVE;
		}

		animation.draw(g, vpX, vpY);
	}

	public int getState() {
		return state;
	}

	public void logicUpdate(int deltaMillis)
	{
		if (state != STATE_INACTIVE)
		{
			animation.logicUpdate(deltaMillis);
	
			// moves 3840 units per second
			positionX -= deltaMillis * 3840 / 1000;
		}
	}
	
	public void reset() {
		state = STATE_INACTIVE;
	}
	
	public void unload() {
		// After unload, the object is inactive and add fetches the animation again for any type.
		animation = null;
		objectType = -1;
		state = STATE_INACTIVE;
	}
}
