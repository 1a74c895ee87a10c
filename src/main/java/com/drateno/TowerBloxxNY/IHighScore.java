/*
 * A score table contract sharing the same draw, update, key and pointer cycle, plus inserting,
 * reading and clearing scores addressed by table and place.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public interface IHighScore {
	void clearScores();

	void doDraw(Graphics g);

	String getHighScoreMenuItemLabel();

	int[] getScore(int table, int place);

	void initMenus();

	int insertScore(int table, int[] score, String playerName);

	void keyEventOccurred(int key, int type);

	int logicUpdate(int delta);

	void pointerEventOccurred(int x, int y, int type);

	boolean setState(int state);
}
