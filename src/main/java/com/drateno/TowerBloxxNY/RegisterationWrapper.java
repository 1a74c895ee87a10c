package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
 * Singleton wrapper for user registration. In this build every operation is a no-op.
 */
public class RegisterationWrapper {
	public static final int EVENT_READY_TO_SHOW_POPUP = 0;
	public static final int EVENT_START_REGISTRATION = 1;

	public static final int RETURN_VALUE_MODULE_DEACTIVE = 0;
	public static final int RETURN_VALUE_MODULE_ACTIVE_BACKGROUND = 1;
	public static final int RETURN_VALUE_MODULE_ACTIVE_FOREGROUND = 2;

	private static RegisterationWrapper instance;

	// has this User the Game registered
	private boolean registered = false;

	/**
	 * This is a lazy singleton and is not synchronized. The language lookup runs only on first
	 * creation, and its result is discarded.
	 */
	public static RegisterationWrapper getInstance() {
		if (instance == null) {
			instance = new RegisterationWrapper();
			Toolkit.getSelectedLanguageCode();
		}

		return instance;
	}

	// method for events, and it returns the module state
	public int moduleEventOccurred(final int event) {
		// Always reports the module as active in the background, whatever the event.
		return RETURN_VALUE_MODULE_ACTIVE_BACKGROUND;
	}

	public boolean isRegistered() {
		return registered;
	}

	public int logicUpdate(final int t) {
		return RETURN_VALUE_MODULE_ACTIVE_BACKGROUND;
	}

	public void doDraw(final Graphics g) {
	}

	public void pointerEventOccurred(final int p1, final int p2, final int p3, final int p4) {
	}

	public void keyEventOccurred(final int p1, final int p2, final int p3) {
	}
}
