/*
 * Runs a timed combo. startCombo opens one with 6000 ms, or, if one is running, refills the timer
 * and counts a hit. logicUpdate drains the timer faster as the counter grows and calls endCombo
 * when it reaches zero. endCombo turns the collected population times the counter into a bonus
 * that getPopulationToAdd hands out once. stayTimer separately drives the zooming hit-count
 * display, which lingers up to 3000 ms after the combo ends.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerCombo
{
	public static final int COMBO_NUMBERS_TIME_TO_STAY_AFTER_COMBO = 3000;
	public static final int MAX_COMBO_TIME = 6000;
	public static final int ZOOM_TIME = 500;
	private int counter, totalHits, comboTimer, stayTimer, comboPopulation, ongoingPopulationAdd, startingBlock,
			longestCombo, comboBlockAmount;
	
	private int hudY = 15;
	private SpriteObject comboBarSprite = ResourceManager.getAnimation( 131314 );
	private SpriteObject comboIconSprite = ResourceManager.getAnimation( 131108 );
	private SpriteObject comboNumberSprite = ResourceManager.getAnimation( 131211 );
	public void addComboPopulation( int population )
	{
		Debugger.verbose( "add combo popultaion " + population );
		// Population only counts while the timer is running.
		if( comboTimer > 0 )
		{
			comboPopulation += population;
		}
	}
	
	public void addHit()
	{
		Debugger.verbose( "ADD HIT " + comboTimer + " mCounter " + counter );
		if( comboTimer > 0 )
		{
			stayTimer = 0;
			counter++;
			totalHits++;
			System.out.println( "mCounter = " + counter );
			longestCombo = Math.max( longestCombo, counter );
			comboBlockAmount++;
		}
	}
	
	public void drawComboHud( Graphics g )
	{
		int w = Toolkit.getScreenWidth();
		int xCent = w >> 1;
		int h = Toolkit.getScreenHeight();
		
		if( comboTimer > 0 )
		{
			comboBarSprite.setAnimationFrame( 0 );
			comboBarSprite.draw( g, xCent, hudY );
			
			comboBarSprite.setAnimationFrame( 1 );
			// The bar fill is the share of MAX_COMBO_TIME left. With 3000 ms on a 120 px bar, the
			// second frame is clipped to 60 px.
			int comboBarWidth = comboTimer * comboBarSprite.getWidth() / MAX_COMBO_TIME;
			g.setClip( xCent - comboBarSprite.getWidth() / 2, 0, comboBarWidth, h );
			comboBarSprite.draw( g, xCent, hudY );
			g.setClip( 0, 0, w, h );
			
			comboIconSprite.draw( g, xCent + hudY * 2, hudY );
		}
		
		drawComboHudNumbers( g );
	}
	
	public void drawComboHudNumbers( Graphics g )
	{
		if( stayTimer > 0 )
		{
			int xCent = Toolkit.getScreenWidth() >> 1;
			// Zoom reaches 1024 (full size) after ZOOM_TIME. At stayTimer 250 it is 512, with
			// rotation (128) << 8.
			int zoom = Math.min( 1024, stayTimer * 1024 / ( ZOOM_TIME ) );
			Toolkit.getRenderingPlatform().setScale( zoom, zoom );
			if( stayTimer < ZOOM_TIME )
			{
				Toolkit.getRenderingPlatform().setRotation( ( stayTimer * 256 / ( ZOOM_TIME ) ) << 8 );
			}
			Utils.drawNumber( g, comboNumberSprite, totalHits, -1, 'x', false, xCent,
					hudY - ( comboBarSprite.getPivotY() ) + ( comboNumberSprite.getHeight() / 2 ), 0, 36 );
			// Scale and rotation are shared rendering state, so they are restored for whatever
			// draws next.
			Toolkit.getRenderingPlatform().setRotation( 0 );
			Toolkit.getRenderingPlatform().setScale( 1024, 1024 );
		}
	}
	
	public void endCombo()
	{
		// An unclaimed bonus is kept rather than overwritten by a later combo.
		if( ongoingPopulationAdd == 0 )
			ongoingPopulationAdd = comboPopulation * counter;
		
		Statistics.getInstance().setMax( 0, counter );
		
		counter = 0;
		comboTimer = 0;
	}
	
	public int getComboBlockAmount()
	{
		return comboBlockAmount;
	}
	
	public int getComboPopulation()
	{
		return comboPopulation;
	}
	
	public int getLongestCombo()
	{
		return longestCombo;
	}
	
	public int getOngoingPopulationAdd()
	{
		return ongoingPopulationAdd;
	}
	
	public int getPopulationToAdd()
	{
		int retVal = ongoingPopulationAdd;
		ongoingPopulationAdd = 0;
		return retVal;
	}
	
	public boolean isCombo()
	{
		// True while the combo runs, and right after endCombo sets the timer to 0, until the next
		// update lowers it.
		return comboTimer >= 0;
	}
	
	public void logicUpdate( int deltaTime )
	{
		if( comboTimer > 0 )
		{
			// Each hit beyond the first adds a sixth of deltaTime to the drain. With counter 4 and
			// deltaTime 60, 90 ms are removed; with counter 1 the combo lasts the full 6000 ms.
			comboTimer = comboTimer - deltaTime - ( ( ( ( counter - 1 ) * deltaTime ) / 6 ) );
			stayTimer += deltaTime;
			comboIconSprite.logicUpdate( deltaTime );
			if( comboTimer <= 0 )
			{
				endCombo();
			}
		}
		else
		{
			// The idle timer keeps falling until it reaches -2000, the value reset() uses.
			if( comboTimer > -2000 )
			{
				comboTimer -= deltaTime;
			}
			if( stayTimer > 0 )
			{
				stayTimer += deltaTime;
				if( stayTimer > COMBO_NUMBERS_TIME_TO_STAY_AFTER_COMBO )
				{
					stayTimer = 0;
				}
			}
		}
	}
	
	public void reset()
	{
		comboTimer = -2000;
		stayTimer = 0;
		counter = 0;
		totalHits = 0;
		comboPopulation = 0;
		longestCombo = 0;
		ongoingPopulationAdd = 0;
		comboBlockAmount = 0;
	}
	
	/**
	 * Returns true only when a new combo begins.
	 */
	public boolean startCombo( int currentState, int currentSubState, int startingBlock )
	{
		boolean result;
		// State 2 never starts or extends a combo.
		if( currentState == 2 )
		{
			result = false;
		}
		else
		{
			Debugger.verbose( "START COMBO" );
			if( comboTimer > 0 )
			{
				Debugger.verbose( "combo already running" );
				comboTimer = 6000;
				addHit();
				result = false;
			}
			else
			{
				comboBlockAmount++;
				stayTimer = 0;
				this.startingBlock = startingBlock;
				comboPopulation = 0;
				counter = 1;
				totalHits = 1;
				comboIconSprite.setAnimation( 0, -1, true );
				// In sub-state 1 the timer is left as it was. A new combo then does not count
				// down, and addHit ignores hits until the timer is positive.
				if( currentSubState != 1 )
				{
					comboTimer = 6000;
				}
				result = true;
			}
		}
		return result;
	}
	
	public int startingBlock()
	{
		return startingBlock;
	}
	
	public void unload()
	{
		comboBarSprite = null;
		comboIconSprite = null;
		comboNumberSprite = null;
	}
	
}
