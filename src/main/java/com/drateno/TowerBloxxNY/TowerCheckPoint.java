/*
 * Tracks the player through the tower-height checkpoints listed for a level in Tuner.CHECK_POINTS.
 * It draws the next checkpoint's marker in two layers, one behind and one in front of the tower,
 * and keeps a snapshot of game state that saveSituation stores and the getters return.
 * currentCheckPoint indexes the next checkpoint and becomes -1 once all are passed, which stops
 * both drawing and checking.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerCheckPoint
{
	private int currentCheckPoint, lives, population, powerUps, towerWave, towerBottom, towerOffset;
	private int[] blockTable;
	
	private SpriteObject beforeTowerAnimation = ResourceManager.getAnimation(131181);
	private SpriteObject afterTowerAnimation = ResourceManager.getAnimation(131182);
	
	private int level;
	
	public TowerCheckPoint( int gameLevel )
	{
		level = gameLevel;
		loadTexts();
	}
	
	public boolean checkPointReached( int gameTime, int towerHeight )
	{
		boolean foundOne = false;
		// The loop lets one call pass several checkpoints. With {10, 20, 30} at index 0 and height
		// 25, the index moves to 2 and true is returned.
		while( currentCheckPoint != -1 && towerHeight >= Tuner.CHECK_POINTS[level][currentCheckPoint] )
		{
			foundOne = true;
			currentCheckPoint++;
			// Switching to -1 after the last entry keeps the loop from reading past the end of the
			// array.
			if( currentCheckPoint == Tuner.CHECK_POINTS[level].length )
			{
				currentCheckPoint = -1;
			}
		}
		return foundOne;
	}
	
	public void drawAfterTower( Graphics g, int screenWidthCenter, int screenHeightBottom, int towerX, int towerHeight,
			int gameTime, int currentGameTarget, int yOffset )
	{
		if( currentCheckPoint != -1 )
		{
			// The marker height is the checkpoint value times 2278, minus towerHeight, scaled by
			// 10/256 and measured up from the screen bottom. The x position mirrors towerX at the
			// same scale, and drawBeforeTower uses the identical position.
			int screenY = screenHeightBottom
					- ( ( Tuner.CHECK_POINTS[level][currentCheckPoint] * 2278 - towerHeight ) * 10 >> 8 )
					- yOffset + 47;
			
			afterTowerAnimation.draw( g, screenWidthCenter + ( ( -( towerX ) * 10 ) >> 8 ), screenY );
		}
	}
	
	public void drawBeforeTower( Graphics g, int screenWidthCenter, int screenHeightBottom, int towerX, int towerHeight,
			int gameTime, int currentGameTarget, int yOffset )
	{
		if( currentCheckPoint != -1 )
		{
			int screenY = screenHeightBottom
					- ( ( Tuner.CHECK_POINTS[level][currentCheckPoint] * 2278 - towerHeight ) * 10 >> 8 )
					- yOffset + 47;
			
			beforeTowerAnimation.draw( g, screenWidthCenter + ( ( -( towerX ) * 10 ) >> 8 ), screenY );
		}
	}
	
	public int[] getBlockTable()
	{
		return blockTable;
	}
	
	public int getCurrentCheckPoint()
	{
		return currentCheckPoint;
	}
	
	public int getLives()
	{
		return lives;
	}
	
	public int getPopulation()
	{
		return population;
	}
	
	public int getPowerUps()
	{
		return powerUps;
	}
	
	public int getTowerBottom()
	{
		return towerBottom;
	}
	
	public int getTowerOffset()
	{
		return towerOffset;
	}
	
	public int getTowerWave()
	{
		return towerWave;
	}
	
	public void loadTexts()
	{
	}
	
	public void logicUpdate( int deltaTime )
	{
		beforeTowerAnimation.logicUpdate( deltaTime );
		afterTowerAnimation.logicUpdate( deltaTime );
	}
	
	public void reset()
	{
		currentCheckPoint = 0;
	}
	
	public void saveSituation( int lives, int population, int currentPowerUp, int towerWave, int towerBottom,
			int towerOffset, int[] blockTable )
	{
		this.lives = lives;
		this.population = population;
		this.powerUps = currentPowerUp;
		this.towerWave = towerWave;
		this.towerBottom = towerBottom;
		this.towerOffset = towerOffset;
		// The array reference itself is kept, so later changes the caller makes to that array show
		// in getBlockTable().
		this.blockTable = blockTable;
	}
	
	public void unload()
	{
		// After this, drawing throws on the null sprites unless every checkpoint has been passed.
		afterTowerAnimation = null;
		beforeTowerAnimation = null;
		blockTable = null;
	}
}
