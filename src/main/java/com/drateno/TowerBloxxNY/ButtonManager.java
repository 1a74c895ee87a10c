/*
 * Keeps an ordered, growable list of buttons with ids and passes drawing, pointer input and resets
 * to each of them. logicUpdate polls the buttons in order and stops at the first one that returns
 * an event. Softkey and MIDP key events go to the midlet as key events and are consumed. All other
 * events go back to the caller.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class ButtonManager {

	public static final int EVENT_TYPE_SOFTKEY = 0;
	public static final int EVENT_TYPE_ALACARTE = 1;
	public static final int EVENT_TYPE_MIDP_KEY = 2;
	public static final int EVENT_TYPE_CUSTOM = 3;

	public static final int LEFT = 2;
	public static final int HCENTER = 4;
	public static final int RIGHT = 8;
	public static final int VCENTER = 16;
	public static final int CENTER = 32;
	public static final int POS_X_Y = 64;
	public static final int TOP = 128;
	public static final int BOTTOM = 256;

	/**
	 * Array size; addButton grows it by 10 at a time.
	 */
	private int capacity = 10;

	private int[] buttonIds = new int[capacity];

	/** arrays of buttons */
	private Button[] buttons = new Button[capacity];

	/** number of buttons */
	private int buttonCount;

	/**
	 * Grows both arrays by 10 when full and copies the old entries. Ids are stored plus one, so an
	 * empty slot's 0 decodes to -1. Duplicate ids are accepted, and getButtonAt finds the first
	 * one.
	 */
	public void addButton(int id, Button button) {
		if(buttonCount >= buttons.length) {
			Button[] lastbuttons = buttons;
			int[] lastButtonIds = buttonIds;
			capacity += 10;
			buttons = new Button[capacity];
			buttonIds = new int[capacity];

			for(int i = 0; i < lastbuttons.length; i++) {
				buttons[i] = lastbuttons[i];
				buttonIds[i] = lastButtonIds[i];
			}
		}

		buttons[buttonCount	] = button;
		buttonIds[buttonCount] = id + 1;
		buttonCount++;
	}

	public void doDraw(Graphics g) {
		for(int at = 0; at < buttonCount; at++) buttons[at].doDraw(g);
	}

	/**
	 * Linear search in insertion order; null when no button has the id.
	 */
	public Button getButtonAt(int id) {
		Button button = null;

		for(int at = 0; at < buttonCount; at++) {
			if(buttonIds[at] - 1 == id) {
				button = buttons[at];
				break;
			}
		}
		return button;
	}

	public int getButtonHeight(int id) {
		return 0;
	}

	public int getButtonWidth(int id) {
		return 0;
	}

	public int getNumber() {
		return buttonCount;
	}

	public void keyEventOccurred(int keyCode, int eventState) {

	}

	/**
	 * Buttons after the one that fired skip their update on this tick. Softkey events are
	 * forwarded with event state 3 and MIDP key events with 0, and both return null. Custom and
	 * other types are returned to the caller.
	 */
	public int[] logicUpdate(int iDeltaTime) {
		int at = 0; 
		int[] data = null;

		while(at < buttonCount && data == null) {
			data = buttons[at].logicUpdate(iDeltaTime);
			at++;
		}

		if (data != null) {

			switch( data[Button.EVENT_DATA_EVENT_TYPE]) {
			case Button.EVENT_TYPE_SOFTKEY: DChocMIDlet.getInstance().keyEventOccurred(data[Button.EVENT_DATA_EVENT_ID], 3); return null;
			case Button.EVENT_TYPE_MIDP_KEY: DChocMIDlet.getInstance().keyEventOccurred(data[Button.EVENT_DATA_EVENT_ID], 0); return null;

			}
		}

		return data;
	}

	public void moveAllButtons(int top, int left) {
	}

	/**
	 * Every button gets the event, even after one contains the point, so the others can fall back
	 * to idle.
	 */
	public void pointerEventOccurred(int xCoor, int yCoor, int eventState) {
		for(int at = 0; at < buttonCount; at++) {
			buttons[at].pointerEventOccurred(xCoor, yCoor, eventState);
		}
	}

	/**
	 * Drops the buttons without calling destroy or unload on them.
	 */
	public void removeAll() {
		buttonCount = 0;
		capacity = 10;
		buttons = new Button[capacity];
		buttonIds = new int[capacity];
	}

	public void resetAll() {
		for(int at = 0; at < buttonCount; at++) {
			buttons[at].resetState();
		}
	}

	public void setAvailablilityOfButtonWithType(int type, boolean available) {
	}
}
