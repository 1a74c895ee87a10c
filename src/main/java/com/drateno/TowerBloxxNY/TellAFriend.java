package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
 * Every handler is empty, and logicUpdate always reports STATE_CANCELLED, so a caller leaves this
 * screen on its first update.
 */
public class TellAFriend {
	
	public static final int STATE_NOT_FINISHED = 0;
	public static final int STATE_DONE = 1;
	public static final int STATE_CANCELLED = 2;

	public static void doDraw(Graphics g) {
		
	}

	public static void initMenus() {
		
		
	}

	public static void keyEventOccurred(int keyPressed, int keyEventType) {
		
	}

	/**
	 * Always cancelled, whatever the time step.
	 */
	public static int logicUpdate(int deltaTime) {
		return STATE_CANCELLED;
	}

	public static void pointerEventOccurred(int eventType, int x, int y) {
		
	}
	
	public static void setConfirmationMessage(String message) {
		
	}
	
	public static void setMMSMessage( String senderAddress, byte[] message, String encoding, int severity, int status) {
		
	}
	
	public static void setSMSMessage(String message) {
		
	}

}
