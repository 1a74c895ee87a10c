/*
 * Static helpers wrap SpriteObject: they build sprites from animations loaded through
 * DavinciUtilities, switch a sprite's animation, and read a single collision-box field picked by
 * an integer constant.
 */
package com.drateno.TowerBloxxNY;

public class SpriteObjectWrapper
{
	/**
	 * All three preference constants share the value -2, so code can tell them apart from
	 * LOOP_FOREVER (-1) but not from each other.
	 */
	public static final int LOOP_ANIMATION_PREFERENCE = -2;
	
	public static final int LOOP_ANIMATION_PREFERENCE_OR_1 = -2;
	
	public static final int LOOP_ANIMATION_PREFERENCE_OR_FOREVER = -2;

	public static final int LOOP_FOREVER = -1;
	
	/**
	 * These four values are the valueID keys that getCollisionBoxValue switches on.
	 */
	public static final int COLLISION_BOX_PARAM_X = 0;
	public static final int COLLISION_BOX_PARAM_Y = 1;
	public static final int COLLISION_BOX_PARAM_WIDTH = 2;
	public static final int COLLISION_BOX_PARAM_HEIGHT = 3;

	public static SpriteObject loadSpriteObject(int animationType, boolean numberOfReps)
	{
		return new SpriteObject(DavinciUtilities.loadAnimation(animationType, true));
	}
	
	public static SpriteObject loadSpriteObject(int[] animationTypes, boolean numberOfReps)
	{
		return new SpriteObject(DavinciUtilities.loadAnimations(animationTypes, true));
	}
	
	public static void setAnimation(SpriteObject spriteObject, int animation, int numberOfReps)
	{
		// The third argument to SpriteObject.setAnimation is always false here.
		spriteObject.setAnimation(animation, numberOfReps, false);
	}
	
	// returns -1 for an unknown valueID
	public static int getCollisionBoxValue(SpriteObject spriteObject, int boxIndex, int valueID)
	{
		// The box is fetched before the switch, so it is looked up even for an unknown valueID;
		// for example, valueID 2 returns its width.
		final CollisionBox box = spriteObject.getCollisionBox(boxIndex);
		
		switch(valueID)
		{
		case COLLISION_BOX_PARAM_X:
			return box.getX();
			
		case COLLISION_BOX_PARAM_Y:
			return box.getY();
			
		case COLLISION_BOX_PARAM_WIDTH:
			return box.getWidth();
			
		case COLLISION_BOX_PARAM_HEIGHT:
			return box.getHeight();
			
		default:
			return -1;
		}
	}
}
