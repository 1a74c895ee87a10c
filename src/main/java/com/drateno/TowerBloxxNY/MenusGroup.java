/*
 * Holds child components in insertion order and forwards draw, pointer, reset and update calls to
 * each one. Adding a child makes this group its parent, so the child's coordinates become relative
 * to the group. An optional modal item limits both the active drawing flag and pointer input to
 * that one child.
 */
package com.drateno.TowerBloxxNY;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Container class which houses a series of MenuSystem components.
 */
public class MenusGroup extends MenusComponent
{

	private Vector children; //MenusComponent

	private MenusComponent modalItem; // null if no modal item

	public MenusGroup()
	{
		children = new Vector(5);
	}

	public void addComponent(MenusComponent ms)
	{
		children.addElement(ms);
		ms.setParent(this);
	}

	public void draw(Graphics g, boolean active)
	{
		MenusComponent ms;
		for (int i = 0; i < children.size(); i++)
		{
			ms = (MenusComponent) children.elementAt(i);
			// Every child is drawn, but only the modal child gets the active flag, or all children
			// when none is set, and only if the group itself was drawn active.
			ms.draw(g, active && (modalItem == null || modalItem == ms));
		}
	}

	public void pointerEvent(int localTouchX, int localTouchY, int type)
	{
		MenusComponent ms;
		for (int i = 0; i < children.size(); i++)
		{
			ms = (MenusComponent) children.elementAt(i);
			if (modalItem == null || modalItem == ms)
				ms.pointerEvent(localTouchX, localTouchY, type);
		}
	}

	public void removeComponent(MenusComponent ms)
	{
		children.removeElement(ms);
	}

	public void reset()
	{
		for (int i = 0; i < children.size(); i++)
			((MenusComponent) children.elementAt(i)).reset();
	}

	public void setModalItem(MenusComponent ms)
	{
		modalItem = ms;
	}

	public int update(int actionRead)
	{
		int op = -1;
		for (int i = 0; i < children.size(); i++)
		{
			// Every child is updated; when several return a value other than -1, the last one in
			// order wins.
			int rv = ((MenusComponent) children.elementAt(i)).update(actionRead);
			if (rv != -1)
				op = rv;
		}
		return op;
	}

}
