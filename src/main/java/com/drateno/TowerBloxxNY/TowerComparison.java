/*
 * Shows a panel comparing the player's tower height with nine milestones. A marker for the tower
 * is placed in the row of milestone sprites, after every milestone whose height the tower reaches.
 * init loads sprites, captions and buttons, then calls setTowerHeight, which lays out the slots
 * and their snap centres. Each frame, logicUpdate eases the horizontal scroll, reacts to buttons
 * and grows or shrinks the panel, and doDraw renders it. pointerEventOccurred feeds drags that
 * snap to the nearest slot on release. logicUpdate returns EVENT_EXIT or EVENT_RETRY once a
 * closing panel shrinks below 75.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class TowerComparison
{
	/**
	 * Each row holds an animation id, the tower height that reaches the milestone, and a text id
	 * for its caption. Heights rise row by row, so the milestones a tower reaches form a prefix.
	 */
	private static int[][] milestoneData =
	{
	{ 131476, 5, 436 },
	{ 131475, 10, 435 },
	{ 131473, 20, 434 },
	{ 131479, 35, 433 },
	{ 131474, 70, 432 },
	{ 131471, 100, 431 },
	{ 131480, 150, 430 },
	{ 131477, 200, 428 },
	{ 131470, 300, 427 } };
	
	public static final int EVENT_NONE = 0;
	public static final int EVENT_EXIT = 1;
	public static final int EVENT_RETRY = 2;

	/**
	 * Border pieces are indexed as doDraw uses them: 0 top edge, 1 top-right, 2 right edge, 3
	 * bottom-right, 4 bottom edge, 5 bottom-left, 6 left edge, 7 top-left.
	 */
	private static int[] frameIds =
	{ 131325, 131326, 131327, 131328, 131329, 131330, 131331, 131332 };
	
	/**
	 * init adds the screen centre to these box centres to place the buttons.
	 */
	private static int horizontalCenter( CollisionBox cBox )
	{
		return cBox.getX() + ( cBox.getWidth() >> 1 );
	}
	
	private static int verticalCenter( CollisionBox cBox )
	{
		return cBox.getY() + ( cBox.getHeight() >> 1 );
	}
	
	private Button[] buttons;
	private SpriteObject[] milestoneSprites;
	private SpriteObject[] borderSprites;
	private SpriteObject markerSprite;
	private SpriteObject backgroundSprite;
	private RoadSign roadSign;
	
	private int centerX, centerY, panelWidth, panelHeight, towerHeight, stepHeight, stackCount;
	private String[][] milestoneLines;
	private boolean closing, retrying;
	
	/**
	 * currentIndex is the marker's slot and equals the number of milestones reached.
	 */
	private int currentIndex, selectedIndex;
	private int[] itemX, snapPositions;
	/**
	 * scrollBase is the resting scroll and dragDelta the live drag distance. scrollOffset is the
	 * value actually drawn; it eases toward scrollBase when no drag is active.
	 */
	private int scrollBase, dragDelta, dragStart, scrollOffset;
	
	/**
	 * Runs from 75 (smallest panel drawn) to 300 (fully open); the buttons and road sign appear
	 * only at 300.
	 */
	private int transition;
	
	private int drawMilestone( Graphics g, int x, int y, int idx )
	{
		SpriteObject milestoneSprite = milestoneSprites[idx];
		// Items wholly left of the screen are skipped, but they still return their width so the
		// caller's x keeps advancing.
		if( x > -milestoneSprite.getWidth() )
		{
			// Milestones left of the marker, which are the ones reached, use frame 0; the rest use
			// frame 1.
			milestoneSprite.setAnimationFrame( ( idx >= currentIndex ) ? 1 : 0 );
			milestoneSprite.draw( g, milestoneSprite.getPivotX() + x, y );
			
			int textY = y - milestoneSprite.getHeight();
			int height = milestoneData[idx][1];
			Game.smTitleFont.drawString( g, "" + height, x, textY, Graphics.TOP | Graphics.LEFT );
			
			CollisionBox boardBox = backgroundSprite.getCollisionBox( 5 );
			
			int cx = x + milestoneSprite.getPivotX();
			int cy = centerY + boardBox.getY();
			
			// Caption lines built in init are stacked down from the board box's top, centred 20 px
			// left of the sprite pivot.
			for( int i = 0 ; i < milestoneLines[idx].length ; i++ )
			{
				Game.smSmallBlackFont.drawString( g, milestoneLines[idx][i], cx - 20, cy, Graphics.HCENTER | Graphics.TOP );
				cy += Game.smSmallBlackFont.getHeight();
			}
		}
		return milestoneSprite.getWidth();
	}
	
	public void doDraw( Graphics g )
	{
		if( transition >= 75 )
		{
			int width = Toolkit.getScreenWidth();
			int height = Toolkit.getScreenHeight();
			
			int screenWidth = Toolkit.getScreenWidth();
			int screenHeight = Toolkit.getScreenHeight();
			
			// the panel grows with the transition until it reaches full size
			int drawWidth = Math.min( panelWidth, ( panelWidth * Math.abs( transition ) ) / 300 );
			int drawHeight = Math.min( panelHeight, ( panelHeight * Math.abs( transition ) ) / 300 );
			
			// At transition 150 the panel is half its full size, centred on screen, with 55 px
			// trimmed from its right edge.
			int ulx = ( screenWidth >> 1 ) - ( drawWidth >> 1 );
			int uly = ( screenHeight >> 1 ) - ( drawHeight >> 1 );
			
			int brx = ulx + drawWidth - 55;
			int bry = uly + drawHeight;
			
			// Edges are tiled under clips matching the panel size so the last tile does not
			// overhang; the corners are drawn unclipped afterwards.
			g.setClip( ulx, 0, brx - ulx, height );
			for( int x = ulx + ( borderSprites[7].getWidth() - borderSprites[7].getPivotX() ) ; x < brx
					- ( borderSprites[7].getWidth() - borderSprites[7].getPivotX() ) ; x += borderSprites[0].getWidth() )
			{
				borderSprites[0].draw( g, x, uly );
			}
			for( int x = ulx ; x < brx ; x += borderSprites[0].getWidth() )
			{
				borderSprites[4].draw( g, x, bry );
			}
			
			g.setClip( 0, uly, screenWidth, drawHeight );
			for( int y = uly ; y < bry ; y += borderSprites[2].getHeight() )
			{
				borderSprites[2].draw( g, brx, y );
				borderSprites[6].draw( g, ulx, y );
			}
			
			g.setClip( 0, 0, width, height );
			borderSprites[1].draw( g, brx, uly );
			borderSprites[3].draw( g, brx, bry );
			borderSprites[5].draw( g, ulx, bry );
			borderSprites[7].draw( g, ulx, uly );
			
			g.setClip( ulx, uly, brx - ulx, drawHeight );
			
			CollisionBox origCb = backgroundSprite.getCollisionBox( 4 );
			
			int gx = origCb.getX();
			int gy = origCb.getY();
			int gw = origCb.getWidth();
			int gh = origCb.getHeight();
			
			int rndCornerPx = 10;
			
			MenuObject.drawGradientRect( g, gx + centerX, gy + centerY - rndCornerPx, gw, gh + rndCornerPx, 0x00EDB40B,
					0x00EDB40B, 2 );
			
			backgroundSprite.getCollisionBox( 1 ).getY();
			int milestoneX = centerX;
			int milestoneY = centerY + backgroundSprite.getCollisionBox( 0 ).getY();
			// There is one more slot than milestones because the marker takes one; slots after
			// currentIndex map to milestone i - 1.
			for( int i = 0 ; i < milestoneData.length + 1 ; i++ )
			{
				int x = itemX[i] + scrollOffset + milestoneX;
				
				// Slots only lie further to the right, so drawing stops at the first one past the
				// screen.
				if( x > screenWidth )
					break;
				
				if( i == currentIndex )
				{
					int tx = x + markerSprite.getPivotX() + 10;
					int ty = milestoneY;
					// The marker sprite is stacked stackCount times upward, so it stands about as
					// tall as the last milestone reached.
					for( int j = 0 ; j < stackCount ; j++ )
					{
						markerSprite.draw( g, tx, ty );
						ty -= stepHeight;
					}
					// The height label drops by up to 20 px with height: 150 moves it down 10, and
					// anything from 300 up moves it 20.
					ty += Math.min( 300, towerHeight ) * 20 / 300;
					Game.smTitleFont.drawString( g, "" + towerHeight, tx - 40, ty, Graphics.TOP | Graphics.HCENTER );
					x += markerSprite.getWidth();
				}
				else
					x += drawMilestone( g, x, milestoneY, i - ( ( i > currentIndex ) ? 1 : 0 ) );
			}
			
			g.setClip( 0, 0, screenWidth, screenHeight );
			
			if( transition == 300 )
			{
				roadSign.doDraw( g );
				for( int i = 0 ; i < buttons.length ; i++ )
				{
					if( buttons[i].isButtonActive() )
					{
						buttons[i].doDraw( g );
					}
				}
			}
		}
	}
	
	/**
	 * Only continue and try again are enabled here; the arrow buttons stay inactive.
	 */
	public void enableButtons()
	{
		buttons[3].setButtonActivity( true );
		buttons[0].setButtonActivity( true );
	}
	
	public void init( int towerHeight )
	{
		stackCount = 1;
		milestoneSprites = new SpriteObject[milestoneData.length];
		for( int i = 0 ; i < milestoneData.length ; i++ )
		{
			milestoneSprites[i] = ResourceManager.getAnimation( milestoneData[i][0] );
		}
		
		borderSprites = new SpriteObject[frameIds.length];
		for( int i = 0 ; i < frameIds.length ; i++ )
		{
			borderSprites[i] = ResourceManager.getAnimation( frameIds[i] );
		}
		
		markerSprite = ResourceManager.getAnimation( 131478 );
		backgroundSprite = ResourceManager.getAnimation( 131481 );
		
		stepHeight = markerSprite.getHeight();
		
		CollisionBox mainBox = backgroundSprite.getCollisionBox( 4 );
		int screenWidth = Toolkit.getScreenWidth();
		int screenHeight = Toolkit.getScreenHeight();
		
		centerX = screenWidth >> 1;
		centerY = screenHeight >> 1;
		
		panelWidth = mainBox.getWidth();
		panelHeight = mainBox.getHeight();
		
		String msg = Toolkit.getText( 108 );
		
		roadSign = new RoadSign( msg, screenWidth >> 1, ( screenHeight - panelHeight ) >> 1, 0, 250 );
		
		buttons = new Button[4];
		// 0 = continue 1 = left 2= right 3 = try again
		
		int xZero = centerX;
		int yZero = centerY;
		
		CollisionBox cBox = null;
		
		cBox = backgroundSprite.getCollisionBox( 7 );
		buttons[0] = new Button( xZero + horizontalCenter( cBox ), yZero + verticalCenter( cBox ), cBox.getWidth(), cBox
				.getHeight(), 109,
				131459, 131458, 131455, 0, 0 );

		cBox = backgroundSprite.getCollisionBox( 6 );

		buttons[3] = new Button( xZero + horizontalCenter( cBox ), yZero + verticalCenter( cBox ), cBox.getWidth(), cBox
				.getHeight(), 115,
				131459, 131458, 131455, 0, 0 );
				
		cBox = backgroundSprite.getCollisionBox( 2 );
		buttons[1] = new Button( xZero + horizontalCenter( cBox ), yZero + verticalCenter( cBox ), cBox.getWidth(), cBox
				.getHeight(), -1, 131483, 31, 3 );
		
		cBox = backgroundSprite.getCollisionBox( 3 );
		buttons[2] = new Button( xZero + horizontalCenter( cBox ), yZero + verticalCenter( cBox ), cBox.getWidth(), cBox
				.getHeight(), -1, 131484, 31, 3 );
				
		// All buttons start inactive; enableButtons later turns on continue and try again.
		buttons[3].setButtonActivity( false );
		buttons[0].setButtonActivity( false );
		
		buttons[1].setButtonActivity( false );
		buttons[2].setButtonActivity( false );
		
		// This must follow the loading above, because the layout reads milestone and marker widths
		// and stepHeight.
		setTowerHeight( towerHeight );
		
		CollisionBox boardBox = backgroundSprite.getCollisionBox( 5 );
		
		milestoneLines = new String[milestoneData.length][];
		for( int i = 0 ; i < milestoneData.length ; i++ )
		{
			String title = Toolkit.getText( milestoneData[i][2] );
			// Captions are wrapped to the board box width.
			milestoneLines[i] = MenuObject.splitString( title, Game.smSmallBlackFont, boardBox
					.getWidth() );
		}
		
	}
	
	public int logicUpdate( int deltaTime )
	{
		if( dragDelta == 0 )
		{
			int limit = 256;
			int state = Math.min( deltaTime, limit );
			// Moves a fraction min(deltaTime, 256)/256 of the remaining gap. With deltaTime 64 and
			// a gap of 100, scrollOffset moves 25; 256 ms or more lands exactly on scrollBase.
			scrollOffset += ( state * ( scrollBase - scrollOffset ) >> 8 );
		}
		else
		{
			// While dragging, the list follows the pointer directly.
			scrollOffset = scrollBase + dragDelta;
		}
		
		
		for( int i = 0 ; i < buttons.length ; i++ )
		{
			if( buttons[i].isButtonActive() )
			{
				if( buttons[i].logicUpdate( deltaTime ) != null )
				{
					// Button indices are 0 continue, 1 left, 2 right and 3 try again.
					switch( i )
					{
						case 0:
							retrying = false;
							closing = true;
							break;
						case 1:
							selectedIndex = Math.max( selectedIndex - 1, 0 );
							break;
						case 2:
							selectedIndex = Math.min( selectedIndex + 1, milestoneData.length - 1 );
							break;
						case 3:
							retrying = true;
							closing = true;
							break;
					}
				}
			}
		}
		
		if( closing )
		{
			// Closing shrinks the panel, and the event is reported only once the panel falls below
			// the drawn range.
			transition = Math.max( transition - deltaTime, 0 );
			if( transition < 75 )
			{
				return retrying ? EVENT_RETRY : EVENT_EXIT;
			}
		}
		else
		{
			transition = Math.min( transition + deltaTime, 300 );
		}
		return EVENT_NONE;
	}
	
	public void pointerEventOccurred( int x, int y, int type )
	{
		for( int i = 0 ; i < buttons.length ; i++ )
		{
			if( buttons[i].isButtonActive() )
			{
				buttons[i].pointerEventOccurred( x, y, type );
			}
		}
		
		// Type 0 starts a drag, type 2 updates it and type 1 releases it.
		if( type == 0 )
		{
			dragStart = x;
			dragDelta = 0;
		}
		else if( type == 2 )
		{
			dragDelta = x - dragStart;
		}
		else if( type == 1 )
		{
			// snap to the item nearest to the released position
			int dist = 1000000;
			// The released scroll is compared with each slot centre. With centres 40 and 150 and
			// pos -120, the distances are 80 and 30, so slot 1 wins and scrollBase becomes -150,
			// putting that slot's centre at the screen centre.
			int pos = scrollBase + x - dragStart;
			int selectedIdx = -1;
			for( int i = 0 ; i < milestoneData.length + 1 ; i++ )
			{
				int dist2 = Math.abs( snapPositions[i] + pos );
				if( dist2 < dist )
				{
					dist = dist2;
					selectedIdx = i;
				}
			}
			
			scrollBase = -snapPositions[selectedIdx];
			dragStart = 0;
			dragDelta = 0;
		}
	}
	
	public void setTowerHeight( int towerHeight )
	{
		// Negative heights count as 0.
		towerHeight = Math.max( 0, towerHeight );
		
		currentIndex = 0;
		stackCount = 1;
		this.towerHeight = towerHeight;
		for( int i = 0 ; i < milestoneSprites.length ; i++ )
		{
			// Each reached milestone moves the marker one slot further. With height 25, the rows
			// for 5, 10 and 20 match, so currentIndex is 3, and stackCount becomes that milestone
			// sprite's height in marker steps plus one.
			if( milestoneData[i][1] <= towerHeight )
			{
				currentIndex = i + 1;
				stackCount = ( milestoneSprites[i].getHeight() / stepHeight ) + 1;
			}
		}
		
		selectedIndex = currentIndex;
		
		closing = false;
		retrying = false;
		
		// Restarts the opening transition from its smallest size.
		transition = 75;
		
		scrollBase = 0;
		dragDelta = 0;
		scrollOffset = 0;
		
		int padding = 30;
		
		itemX = new int[milestoneData.length + 1];
		snapPositions = new int[milestoneData.length + 1];
		int x = 0;
		for( int i = 0 ; i < milestoneData.length + 1 ; i++ )
		{
			// Slots are laid out left to right with 30 px gaps, and the marker slot is its sprite
			// plus 10 px on each side. snapPositions records each slot's centre.
			itemX[i] = x;
			int objWidth;
			if( i == currentIndex )
			{
				objWidth = markerSprite.getWidth() + 2 * 10;
			}
			else
				objWidth = milestoneSprites[i - ( ( i > currentIndex ) ? 1 : 0 )].getWidth();
				
			snapPositions[i] = objWidth / 2 + x;
			
			x += objWidth + padding;
		}
		
		// The view starts scrolled so the marker is centred.
		scrollBase = -snapPositions[currentIndex];

		
	}
	
	public void skipTransition()
	{
		// Jumps straight to the fully open panel, with its buttons shown.
		transition = 300;
	}
	
	public void unload()
	{
		if( milestoneSprites != null )
			for( int i = 0 ; i < milestoneSprites.length ; i++ )
				milestoneSprites[i] = null;
		milestoneSprites = null;
		
		if( borderSprites != null )
			for( int i = 0 ; i < borderSprites.length ; i++ )
				borderSprites[i] = null;
		borderSprites = null;
		
		if( buttons != null )
		{
			for( int i = 0 ; i < buttons.length ; i++ )
				buttons[i] = null;
			buttons = null;
		}
		markerSprite = null;
		backgroundSprite = null;
		
		// The road sign releases its own resources before it is dropped.
		if( roadSign != null )
		{
			roadSign.unload();
			roadSign = null;
		}
		milestoneLines = null;
		itemX = null;
		snapPositions = null;
		
	}
}
