/*
 * Base for menu widgets: it stores a position relative to an optional parent, a size, and visible
 * and active flags. Its draw, pointer, reset and update hooks do nothing here and are meant to be
 * overridden by subclasses. Absolute positions come from walking the parent chain.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for all MenuSystem components.
 */
public abstract class MenusComponent
{

	private int x;

	protected int y, width, height;

	private boolean visible, active;

	private MenusComponent parent;

	public void draw(Graphics g, boolean active)
	{
	}

	/**
	 * @return Calculated X coordinate based on parent X
	 */
	public int getX()
	{
		// Recurses up the parent chain: a child at x 5 inside a parent at 10, whose own parent
		// sits at 20, reports 35.
		return parent == null ? x : x + parent.getX();
	}

	/**
	 * @return Calculated Y coordinate based on parent Y
	 */
	public int getY()
	{
		return parent == null ? y : y + parent.getY();
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/**
	 * @return Parent MenuComponent reference
	 */
	public MenusComponent getParent()
	{
		return parent;
	}

	public boolean isActive()
	{
		return active;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void pointerEvent(int localTouchX, int localTouchY, int type)
	{
	}

	public void reset()
	{
	}

	public void setActive(boolean a)
	{
		active = a;
	}

	public void setHeight(int n)
	{
		height = n;
	}

	public void setParent(MenusComponent ps)
	{
		parent = ps;
	}

	public void setVisible(boolean v)
	{
		visible = v;
	}

	public void setWidth(int n)
	{
		width = n;
	}

	public void setX(int n)
	{
		this.x = n;
	}

	public void setY(int n)
	{
		this.y = n;
	}

	public int update(int actionRead)
	{
		// -1 means no action; MenusGroup ignores -1 results from its children.
		return -1;
	}

}
