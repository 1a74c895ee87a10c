package com.drateno.TowerBloxxNY;

/**
 * A rectangle of an animation frame, relative to the frame's draw origin, or a plain screen
 * rectangle. The id tells the boxes of one frame apart.
 */
public class CollisionBox
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	/**
	 * Animation keys each frame's lookup by this id, so a later box with the same id replaces an
	 * earlier one.
	 */
	final int id;

	public CollisionBox( int x, int y, int width, int height, int id )
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.id = id;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
