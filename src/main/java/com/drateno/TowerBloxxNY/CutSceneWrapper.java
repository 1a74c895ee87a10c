/*
 * Singleton that tracks which cut scene is playing. In any non-idle state, logicUpdate adds the
 * elapsed time, ends the scene on its first update and returns -2; when idle it returns -1.
 */
package com.drateno.TowerBloxxNY;

public class CutSceneWrapper {
	public static final byte STATE_IDLE	= 0;
	public static final byte STATE_MAIN_MENU_INTRO	= 1;
	public static final byte STATE_BOARD_GAME_INTRO	= 2;
	public static final byte STATE_BOARD_GAME_OUTRO	= 3;
	
	private static CutSceneWrapper instance;
	
	private byte state;
	private int elapsed;
	
	public static CutSceneWrapper getSingleton () {
		if (instance == null) {
			instance = new CutSceneWrapper();
		}
		
		return instance;
	}
	
	public void initCutScene (byte whichCutscene) {
		
	}
	
	public boolean isPlaying () {
		return state != STATE_IDLE;
	}
	
	public int logicUpdate (int dt) {
		elapsed += dt;
		
		if (state == STATE_MAIN_MENU_INTRO) {
			if (elapsed >= 0) {
				 stopCutScene();
				 return -2;
			}
		} else if (state == STATE_BOARD_GAME_INTRO) {
			if (elapsed >= 0) {
				stopCutScene();
				return -2;
			}
		} else if (state == STATE_BOARD_GAME_OUTRO) {
			if (elapsed >= 0) {
				stopCutScene();
				return -2;
			}
		}
		
		return -1;
	}
	
	public void screenSizeChanged () {
		
	}
	
	/**
	 * Ending a scene sets Game.smUpdateMusic and removes all soft keys before returning to idle.
	 */
	private void stopCutScene () {
		Game.smUpdateMusic = true;
		Toolkit.removeAllSoftKeys();
		
		state = STATE_IDLE;
	}

}
