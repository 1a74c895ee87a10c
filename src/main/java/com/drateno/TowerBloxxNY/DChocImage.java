package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A mutable off-screen image. It always covers its whole backing image, so it has no region.
 */
public class DChocImage
{
	private final Image image;

	public DChocImage( int width, int height )
	{
		// A mutable image, so getGraphics can draw into it.
		image = Image.createImage( width, height );
	}

	// A new Graphics on each call, its clip the whole image.
	public Graphics getGraphics()
	{
		return image.getGraphics();
	}

	public Image getImage()
	{
		return image;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	/**
	 * Always false; the region getters then describe the whole image.
	 */
	public boolean isRegioned()
	{
		return false;
	}

	public int getRegionX()
	{
		return 0;
	}

	public int getRegionY()
	{
		return 0;
	}

	public int getRegionWidth()
	{
		return image.getWidth();
	}

	public int getRegionHeight()
	{
		return image.getHeight();
	}
}
