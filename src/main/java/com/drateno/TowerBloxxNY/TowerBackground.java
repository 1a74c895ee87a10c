/*
 * Draws a parallax background behind the tower. A sky gradient is built from band heights taken
 * from a band animation's collision boxes, then sprite layers are drawn, each scrolled by its own
 * speed. Game types 0, 5, 7 and 8 use two simple layers; every other type uses six. The
 * constructor, doDraw, logicUpdate and unload each re-test the game type, so it must not change
 * between them. Camera values are fixed point and become pixels through *10 >> 8.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerBackground {
	
	private static final int simpleBackgroundIds [] = {
		131227, 
		131088, 
	};
	
	private static final int backgroundAnimationIds[] = {
			131227, //0
			131088, //1
			131162, //2
			131159, //3
			131161, //4
			131160  //5
	};	
	
	/**
	 * Thousandths of camera movement per layer, indexed like the layer arrays. 1000 moves with the
	 * camera and 500 at half speed. Only as many entries as there are layers are read.
	 */
	public static final int[] BACKGROUND_SPEEDS = { 
		1000, 	//  0 
		500, 	//  1 
		505, 	//  2 
		515, 	//  3 
		525, 	//  4 
		530, 	//  5
		500};	//  6           	
	
	/**
	 * Entry k is the colour at band boundary k. The last entry also fills everything above the top
	 * band.
	 */
	private static final int[] skyColors = {
		0xb8e3ff, 
		0x55c1ff, 
		0x4566d8,
		0x1a214a,
		0x131039,
	};

	private int groundY;	
	private int drawOffset;
	private int bottomFocusY;

	private TowerBackgroundMovingObjects movingObjects[];
	private int movingObjectPositions[];
	private int lastScrollPosition = -1;

	private SpriteObject layers[];
	private SpriteObject simpleLayers[];
	
	private int bandBoundaries[];
	private int bandCount = 5;
	
	TowerBackground(){
		if (GameEngine.getGameType() == 0 || GameEngine.getGameType() == 7 ||
			GameEngine.getGameType() == 8 || GameEngine.getGameType() == 5) {
			simpleLayers = new SpriteObject[simpleBackgroundIds.length];
			for (int i = 0; i < simpleBackgroundIds.length; i++) {
				simpleLayers[i] = new SpriteObject(DavinciUtilities.loadAnimation( simpleBackgroundIds[i]));
			}
			// Ground height is the y of the first collision box in layer 0.
			groundY = simpleLayers[0].getCollisionBox(0).getY();
		} else {
			layers = new SpriteObject[backgroundAnimationIds.length];
			for (int i = 0; i < backgroundAnimationIds.length; i++) {
				if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6)
					layers[i] = new SpriteObject(DavinciUtilities.loadAnimation( backgroundAnimationIds[i]));
			}
			groundY = layers[0].getCollisionBox(0).getY();
		}
	
		
		// Load the band boundaries for the background gradient.
		bandBoundaries = new int[bandCount];
		
		SpriteObject bandsAnimation = new SpriteObject(DavinciUtilities.loadAnimation( 131158));
		
		for (int i = 0; i < bandCount; i++)
		{
			CollisionBox collisionBox = bandsAnimation.getCollisionBox(i);
			if (collisionBox == null) {
				bandBoundaries[i] = -1;
			} else {
				// Stored negated so boundaries read as heights above the origin. A band whose box
				// is missing gets -1.
				bandBoundaries[i] = -collisionBox.getY();
			}
		}
		
		// Create the background moving objects.
		movingObjects = new TowerBackgroundMovingObjects[5];
		for (int i = 4; i >= 0; i--)
			movingObjects[i] = new TowerBackgroundMovingObjects();
		// The tuner table holds three values per moving object, so this gives one position per
		// object.
		movingObjectPositions = new int[ Tuner.BACKGROUND_MOVING_OBJECTS.length / 3];		
	}

	public void doDraw(Graphics g, int xOffset, int yOffset, int dt, int cameraPositionY)
	{
		GameEngine.smTimeToDrawBackgroundNumber++;
		long before = System.currentTimeMillis();
		int screenWidth = Toolkit.getScreenWidth();
		int screenHeight = Toolkit.getScreenHeight();
		int y0;
		
		drawOffset = 0;
		// With drawOffset at 0, this converts the camera to pixels. For example, a camera at 2560
		// gives -25600 >> 8 = -100, so y0 = yOffset + 100.
		int yScreen = (drawOffset - cameraPositionY) * 10 >> 8;
		
		int x0 = xOffset + 0;
		y0 = yOffset - yScreen;
		
		lastScrollPosition = cameraPositionY;
		
		int yScreenCenter = screenHeight >> 1;
		
		int i;
		{
			// Check if we should draw the rect with the top color (above all defined bands).
			int screenYCoord = yScreenCenter - bandBoundaries[bandCount - 1] + y0;
			// When visible, the top colour fills the whole screen first, and lower gradients paint
			// over it.
			if (screenYCoord >= 0)
			{
				g.setColor(skyColors[bandCount - 1]);
				g.fillRect(0, 0, screenWidth, screenHeight);	
			}			
			
			// Iterate over the inter-band regions and draw them if they're visible.
			for (int bandIndex = 0; bandIndex < bandCount - 1; bandIndex++)
			{
				// Each gap between boundaries maps to screen rows at y0 minus the boundary. It is
				// drawn only when it overlaps 0..screenHeight, blending from the upper band's
				// colour to the lower one's.
				int regionTop = y0 - bandBoundaries[bandIndex + 1];
				int regionBottom = y0 - bandBoundaries[bandIndex];
				
				if ((regionTop < screenHeight) && (regionBottom >= 0))
                                    MenuObject.drawGradientRect(g, 0, regionTop, screenWidth, (regionBottom - regionTop), skyColors[bandIndex + 1], skyColors[bandIndex], 5);
			}
		}
			
		if (GameEngine.getGameType() == 0 || GameEngine.getGameType() == 7 ||
			GameEngine.getGameType() == 8 || GameEngine.getGameType() == 5) {
			// Drawn from the highest index down, so layer 0 ends up on top.
			for (i = simpleBackgroundIds.length-1; i >= 0; i--) {
				if (simpleLayers[i] != null) {
					// Example: bottomFocusY 0, camera -2560 and speed 500 give 2560*500/1000 =
					// 1280, and 1280*10 >> 8 = 50 px. A speed-1000 layer moves 100 px, which gives
					// the parallax.
					int yScreenMix  = (-bottomFocusY + (bottomFocusY - cameraPositionY)*BACKGROUND_SPEEDS[i]/1000) * 10 >> 8;
					simpleLayers[i].draw(g, x0, yOffset - yScreenMix);
				}
			}
		} else {
			for (i = backgroundAnimationIds.length-1; i >= 0; i--) {
				if (layers[i] != null) {
					int yScreenMix  = (-bottomFocusY + (bottomFocusY - cameraPositionY)*BACKGROUND_SPEEDS[i]/1000) * 10 >> 8;
					layers[i].draw(g, x0, yOffset - yScreenMix);
				}
			}
		}

		// Draw time feeds GameEngine's running total, with the call count bumped at entry.
		GameEngine.smTimeToDrawBackground += (System.currentTimeMillis() - before);
	}
	
	public int getBottomFocusY(){
		return bottomFocusY;
	}

	public int getGroundCollisionY(){
		return - groundY;
	}

	public int getGroundCollisionYFixed(){
		// Inverse of the *10 >> 8 pixel conversion: 100 px becomes 25600 / 10 = 2560.
		return (-groundY<<8)/ 10;
	}

	public int logicUpdate(int timeDelta) {
//		 iterez prin toate elementele si le  updatez
		if (GameEngine.getGameType() == 0 || GameEngine.getGameType() == 7 ||
			GameEngine.getGameType() == 8 || GameEngine.getGameType() == 5) {
			for (int i = simpleBackgroundIds.length-1; i >= 0; i--) {
				if (simpleLayers[i] != null) {
					simpleLayers[i].logicUpdate(timeDelta);
				}
			}
		} else {
			for (int i = backgroundAnimationIds.length-1; i >= 0; i--) {
				if (layers[i] != null) {
					layers[i].logicUpdate(timeDelta);
				}
			}
		}
		// Always returns -1.
		return -1;
	}

	public void reset() {
		for(int i = 4; i >= 0;i--){
			movingObjects[i].reset();
		}
		for (int j = 0; j < Tuner.BACKGROUND_MOVING_OBJECTS.length / 3; j++)
			movingObjectPositions[j] = 0;			
	}

	public void setBottomFocusY(int bottomFocusY)
	{
		this.bottomFocusY = bottomFocusY;
	}

	public void unload() {
		
		// Only the array chosen at construction exists, so this branch must match the game type
		// seen then.
		if (GameEngine.getGameType() == 0 || GameEngine.getGameType() == 7 ||
			GameEngine.getGameType() == 8 || GameEngine.getGameType() == 5) {
			for (int i = simpleBackgroundIds.length-1; i >= 0; i--) {
				if (simpleLayers[i] != null) {
					simpleLayers[i].freeResources();	
					simpleLayers[i] = null;
				}	
			}
		} else {
			for (int i = backgroundAnimationIds.length-1; i >= 0; i--) {
				if (layers[i] != null) {
					layers[i].freeResources();	
					layers[i] = null;
				}	
			}
		}
		if (movingObjects != null) {
			for(int i = 0 ; i < movingObjects.length;i++){
				movingObjects[i].unload();
				movingObjects[i] = null;
			}
			movingObjects = null;
		}
		movingObjectPositions = null;
		bandBoundaries = null;
	}	
}
