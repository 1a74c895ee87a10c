package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class MenusTextField extends MenusComponent
{
	
	private static final char[] splitChars = new char[] { '.', '/' };

	private String text;

	private String lines[];

	private int	alignment;

	private int	lineSpacing;

	private ImageFont font;

	private int textHeight;
	
	/**
	 * getHeight calls the three-argument draw with shouldDraw false, so the height always reflects
	 * the current lines.
	 */
	public void draw(Graphics g, boolean active)
	{
		draw(g, active, true);
	}

	/**
	 * Draws the text and records its height.
	 * 
	 * @param g   Graphics object to draw with. Can be null, e.g. for dummy call to calculate text size.
	 * @param shouldDraw   Is false to just calculate size with a dummy call
	 */
	public void draw (Graphics g, boolean active, boolean shouldDraw)
	{
		//draw text using the specified font
		int tx = getX();
		int ty = getY();
		// Neither return value is used here.
		getWidth();
		textHeight = 0;
		font.getEmptyStringWidth();
		// An empty text leaves textHeight at 0.
		if (text.length() != 0)
		{
			for (int i = 0; i < lines.length; i++)
			{
				if(shouldDraw)
				{
					// Alignment uses the Graphics anchor flags. Centre and right anchors need the
					// x moved to the box middle or right edge.
					if ((alignment & Graphics.HCENTER) != 0)
						tx = getX() + (getWidth() >> 1);
					else if ((alignment & Graphics.RIGHT) != 0)
						tx = getX() + getWidth();

					font.drawString(g, lines[i], tx, ty, alignment);
				}

				ty += font.getHeight() + lineSpacing;
			}
			// ty starts at getY(), so the top is subtracted to give a pure height. The spacing
			// after the last line is dropped.
			textHeight = ty - getY() - lineSpacing;
		}
	}

	public int getAlignment()
	{
		return alignment;
	}

	public ImageFont getFont()
	{
		return font;
	}

	public int getHeight()
	{
		draw(null, true, false);
		return textHeight;
	}

	public int getLineSpacing()
	{
		return lineSpacing;
	}


	public String getText()
	{
		return text;
	}

	public void setAlignment(int a)
	{
		alignment = a;
	}

	public void setFont(ImageFont f)
	{
		font = f;
	}

	public void setLineSpacing(int l)
	{
		this.lineSpacing = l;
	}

	/**
	 * The line split uses the font and width current at this moment. Set both before the text, and
	 * set the text again after changing either one.
	 */
	public void setText(String s)
	{
		this.text = s;
		lines = MenuObject.splitString(text, font, width);
	}

}
