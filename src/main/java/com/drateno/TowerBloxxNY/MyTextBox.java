/*
 * Builds and runs a box that grows open, shows a MenuObject of text lines with an optional
 * RoadSign title and two optional buttons, then shrinks closed. Constructors and the set...Box
 * methods fill the menu, then size it. The road sign is placed only after sizing, because sizing
 * can move boxY. logicUpdate moves apparitionTime toward TEXT_BOX_APPARITION_TIME and back,
 * stepping the state from STATE_OPENING through STATE_OPENED and STATE_CLOSING to STATE_CLOSED,
 * and returns true on the frame it closes. doDraw scales the bordered background with
 * apparitionTime and draws the menu, sign and buttons only while opened. Keys and touches either
 * close the box or go to the menu or buttons.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class MyTextBox {
	/**
	 * One row of border resource ids per style, picked by style; STYLE_NO_BACKGROUND has no row
	 * and loads no sprites. Row 0 has eight entries, so it has no INSIDE_BACKGROUND sprite and
	 * drawTextBoxbackground fills a solid colour instead. Entry order follows the border sprite
	 * index constants below.
	 */
	public static final int[][] BORDER_RIDS = {
		{131315, 131316, 131317, 131318, 131319, 131320, 131321, 131322},
		{131325, 131326, 131327, 131328, 131329, 131330, 131331, 131332, -1},
		{-1, -1, -1, -1, -1, -1, -1, -1, -1}
	};
	
	public static final int TEXT_BOX_CONTENT_NEW_CUSTOMER			= 0;
	public static final int TEXT_BOX_CONTENT_NEW_RECIPE				= 1;
	public static final int TEXT_BOX_APPARITION_TIME				= 300;
	public static final int STATE_CLOSED							= 0;
	public static final int STATE_OPENING							= 1;
	public static final int STATE_OPENED							= 2;
	public static final int STATE_CLOSING							= 3;
	/**
	 * Indexed by style, for the solid fill under STYLE_CARD and for styles whose row has no inside
	 * sprite.
	 */
	private static final int[] backgroundColors 					= { 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF };
	public static final int CHARACTER_NONE							= 0;
	public static final int CHARACTER_GOOD							= 1;
	
	public static final int STYLE_CLASSIC	= 0;
	public static final int STYLE_RESULTS	= 1;
	public static final int STYLE_CARD		= 2;
	public static final int STYLE_NO_BACKGROUND = 3;
	
	// Border sprite indexes.
	private static final int TOP_BACKGROUND									= 0;
	private static final int TOP_RIGHT_BACKGROUND							= 1;
	private static final int RIGHT_BACKGROUND								= 2;
	private static final int BOTTOM_RIGHT_BACKGROUND						= 3;
	private static final int BOTTOM_BACKGROUND								= 4;
	private static final int BOTTOM_LEFT_BACKGROUND							= 5;
	private static final int LEFT_BACKGROUND								= 6;
	private static final int TOP_LEFT_BACKGROUND							= 7;
	private static final int INSIDE_BACKGROUND								= 8;
	
	// Graphic variables.
	private SpriteObject[] borderSprites;
	private MenuObject menu;
	private RoadSign roadSign;
	
	private Button[] buttons;
	private boolean shareButton;
	private boolean active;
	/**
	 * Holds one of the STATE_ constants; after construction it changes only through setState.
	 */
	private int state;
	private int boxWidth;
	private int boxHeight;
	private int boxY;
	
	private int style;
	
	/**
	 * Milliseconds into the open animation, from 0 up to TEXT_BOX_APPARITION_TIME; the background
	 * is scaled by it.
	 */
	private int apparitionTime;
	private int character;
	
	//Score Card
	private boolean scoreCardActive 				= false;
	private int maxBonus;
	private int populationScore;
	private int bonusTime;
	/**
	 * Milliseconds since the score card was set up; the count-up starts past 1000 and settles at
	 * 3000.
	 */
	private int cardTimer;
	private int cardType;
	
	//Buttons
	private boolean leftPressed;
	private boolean rightPressed;

	//Elapsed
	private int elapsed;
	
	MyTextBox(int width, int height, int style) {
		boxWidth = width;
		boxHeight = height;
		this.style = style;
		
		// Centres the box vertically, e.g. screen height 640 and height 200 give 320 - 100 = 220;
		// with height -1 this is provisional until the size is taken from the menu.
		boxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
		
		apparitionTime = 0;
		state = STATE_OPENING;
		menu = null;
		character = CHARACTER_NONE;
		active = false;
		
		// No border sprites are loaded for STYLE_NO_BACKGROUND, so the getters that read
		// borderSprites need one of the other styles.
		if (this.style != STYLE_NO_BACKGROUND) {
			borderSprites = new SpriteObject[BORDER_RIDS[style].length];
			for (int i = 0; i < borderSprites.length; i++) {
				borderSprites[i] = ResourceManager.getAnimation(BORDER_RIDS[style][i]);
			}
		}
	}

	MyTextBox(int width, int height, int textId, ImageFont headerFont) {
		// No background, a fixed top of 200, and the text looked up by textId as the menu's only
		// line.
		this(width, height, STYLE_NO_BACKGROUND, 200, Toolkit.getText(textId), headerFont);
	}
	
	private MyTextBox(int width, int height, int style, int y, String roadTitle, ImageFont headerFont) {
		this(width, height, style);
		// -1 keeps the centred position from the base constructor.
		if (y != -1) {
			boxY = y;
		}
		
		menu = new MenuObject();
		menu.setScreen(1, 4, 3);
		menu.setImageFonts(Game.smTitleFont, headerFont, headerFont);
		menu.setStyle(2);
		
		int index = 0;
	
		menu.setItem(index++, 1, roadTitle, null, -1);
		
		// With height -1 the box takes the menu's preferred height for the width and 90% of the
		// screen height, plus 20, and is re-centred unless a y was given. Otherwise only the menu
		// gets the extra 20 pixels.
		if (height == -1) {
			int h = menu.getPreferredHeight(width, Toolkit.getScreenHeight() * 90 / 100) + 20;
			menu.setSize(width, h);
			boxHeight = h;
			if (y == -1) {
				boxY = (Toolkit.getScreenHeight() / 2) - (h / 2);
			}
		} else {
			menu.setSize(width, height + 20);
		}
		
		menu.setVisible();
		
		setCharacter(CHARACTER_NONE);
	}

	MyTextBox(int width, int y, String title) {
		this(width, -1, STYLE_RESULTS, y, title, Game.smSmallBlackFont);
	}
	
	MyTextBox(ImageFont font, int width, int height, String title, int highestTower, int population, int income, int checkpointBonus) {
		this(width, height, STYLE_RESULTS);
		
		menu = new MenuObject();
		menu.setScreen(1, 4, 3);
		if (font != null) {
			menu.setImageFonts(font, font, font);
		} else {
			menu.setImageFonts(Game.smTitleFont, Game.smSmallBlackFont, Game.smSmallBlackFont);
		}
		
		menu.setStyle(2);
			
		int index = 0;
		
		// index advances only for lines that are added, so the later lines shift up when an
		// argument is -1.
		menu.setItem(index++, 1, GameEngine.smStringTowerHeight + " " + highestTower, null, -1);
		if (population != -1) {
			String s = "" + population;
			menu.setItem(index++, 1, GameEngine.smStringPopulation + " " + s, null, -1);
		}
		if (income != -1) {
			// A blank line comes before the income value, which is shown with an icon.
			menu.setItem(index++, 1, "", null, -1);
			menu.setItemDvc(index++, 1, "+ " + income, ResourceManager.getAnimation(131156), -1);
		}
		if (checkpointBonus != -1) {
			String s = "" + checkpointBonus;
			menu.setItem(index++, 1, GameEngine.smStringCheckpoint + " " + s, null, -1);
		}
		
		// The sign is created after setBoxSize because sizing can move boxY; it sits 20 pixels
		// above the box top.
		setBoxSize();
		roadSign = new RoadSign(title, Toolkit.getScreenWidth() >> 1, boxY - 20, 3, 192);
	}
	
	MyTextBox(ImageFont font, int width, String title, int player1, int player2, int checkpointBonus) {
		this(width, 100, STYLE_RESULTS);
		
		menu = new MenuObject();
		menu.setScreen(1, 4, 3);
		if (font != null) {
			menu.setImageFonts(font, font, font);
		} else {
			menu.setImageFonts(Game.smTitleFont, Game.smSmallBlackFont, Game.smSmallBlackFont);
		}
		
		menu.setStyle(2);
			
		int index = 0;
		
		// Ties name player 2.
		if(player1 > player2) {
			menu.setItem(index++, 1, GameEngine.smPlayer1, null, -1);
		}
		else {
			menu.setItem(index++, 1, GameEngine.smPlayer2, null, -1);
		}
		
		if (checkpointBonus != -1) {
			String s = "" + checkpointBonus;
			menu.setItem(index++, 1, GameEngine.smStringCheckpoint + " " + s, null, -1);
		}
		
		setBoxSize();
		roadSign = new RoadSign(title, Toolkit.getScreenWidth() >> 1, boxY - 20, 3, 192);
	}
	
	/**
	 * Report which button fired last; both are false when no buttons were added.
	 */
	public boolean LeftPressed(){
		if(buttons != null)
			return leftPressed;
		return false;
	}
	
	public boolean RightPressed(){
		if(buttons != null)
			return rightPressed;
		return false;
	}

	public void createRoadSign(String str){
		roadSign = new RoadSign(str, Toolkit.getScreenWidth() >> 1, boxY - 20, 3, 192);	
	}
	
	public boolean apparitionOver() {
		return apparitionTime >= TEXT_BOX_APPARITION_TIME;
	}
	
	public int getY() {
		return boxY;
	}
	
	public int getBottomY() {
		return boxY + boxHeight + borderSprites[BOTTOM_LEFT_BACKGROUND].getHeight();
	}
	
	public int getTitleBarHeight() {
		return borderSprites[TOP_BACKGROUND].getHeight();
	}

	public void changeText(int index, String newString){
		if (menu != null) {
			menu.changeItemTextWithoutResetSize(index, newString);
		}
	}
	
	public int getBackgroundWidth() {
		// Adds one left-border width on each side, e.g. boxWidth 400 and a 16-pixel border give
		// 432.
		return boxWidth + (borderSprites[LEFT_BACKGROUND].getWidth() << 1);
	}

	public int getBackgroundY() {
		return boxY - borderSprites[TOP_BACKGROUND].getHeight();
	}
	
	public int getRoadSignHeight(){
		return roadSign != null ? roadSign.getHeight() : 0;
	}
	
	public int getBackgroundInsideWidth() {
		// Subtracts twice the width of the left border's first collision box from the full
		// background width.
		return getBackgroundWidth() - (borderSprites[LEFT_BACKGROUND].getCollisionBox(0).getWidth() << 1);
	}
	
	public int getBackgroundInsideX() {
		return getBackgroundX() + borderSprites[LEFT_BACKGROUND].getCollisionBox(0).getWidth();
	}

	public int getBackgroundX() {
		// The centred box's left edge, moved out by the left border width, e.g. screen 480,
		// boxWidth 400 and border 16 give 240 - 200 - 16 = 24.
		return (Toolkit.getScreenWidth() >> 1) - (boxWidth >> 1) - borderSprites[LEFT_BACKGROUND].getWidth();
	}
	
	public int getState() {
		return state;
	}
	
	public int getTime() {
		return apparitionTime;
	}
	
	public int getWidth() {
		return boxWidth;
	}
	
	public int getHeight() {
		return boxHeight;
	}
	
	public void setAchievementsBox(){
		int index = 0;
		menu = new MenuObject();
		menu.setScreen(1, Tuner.ACHIEVEMENTS.length, 3);
		menu.setImageFonts(Game.smMenusFont, Game.smMenusFont, Game.smMenusFont);
		menu.setStyle(2);
		
		menu.setItemDvc(index++, 1, null, Statistics.getInstance().getAchievementCompletedIcon(), -1);
	
		// Takes each newly unlocked achievement in turn, one line each after the icon line; the
		// loop ends only when newAchievementUnlocked reports false.
		while(Statistics.getInstance().newAchievementUnlocked()){
			int achievementID = Statistics.getInstance().getNextAchievementToShow();
			int textId = Tuner.ACHIEVEMENTS[achievementID][2];
			menu.setItem(index++, 1, Toolkit.getText(textId), null, -1);
		}
		
		// Sign and buttons come after sizing, because setBoxSize may move boxY and the button row
		// is placed from boxHeight.
		setBoxSize();
		createRoadSign(Toolkit.getText(138));
		setShareButton(true);
		addShareButtons(110, 10);
	}
	
	public void addButtons(int left, int right){
		buttons = new Button[2];
		int yText = 250;
		int xButtonOffset = 222;
		int wButton = 222;
		int hButton = 65;
		CollisionBox[] btn = new CollisionBox[2];
		// The button x values come out as boxWidth/2 - 20 and boxWidth/2 + 222, e.g. boxWidth 600
		// gives 280 and 522. y is 15 below the centred box bottom plus the 65-pixel height, e.g.
		// screen 800 and boxHeight 300 give 550 + 15 + 65 = 630.
		btn[0] = new CollisionBox(boxWidth / 2 - (xButtonOffset + 20), yText, wButton, hButton, 0);
		btn[1] = new CollisionBox(boxWidth / 2, yText, wButton, hButton, 0);
		
		int y = (((Toolkit.getScreenHeight() + boxHeight) >> 1) + 15);
		buttons[0] = new Button(btn[0].getX() + btn[0].getWidth(), btn[0].getHeight() + y, btn[0].getWidth(), btn[0].getHeight(), left, 131378, 131379, 0, 0);
		buttons[1] = new Button(btn[1].getX() + btn[1].getWidth(), btn[1].getHeight() + y, btn[1].getWidth(), btn[1].getHeight(), right, 131378, 131379, 0, 0);
		// Clears any earlier press so presses from a previous set of buttons are not reported.
		leftPressed = false;
		rightPressed = false;
	}
	
	public void addShareButtons(int left, int right){
		// Same two buttons and layout as addButtons.
		buttons = new Button[2];
		int yText = 250;
		int xButtonOffset = 222;
		int wButton = 222;
		int hButton = 65;
		CollisionBox[] btn = new CollisionBox[2];
		btn[0] = new CollisionBox(boxWidth / 2 - (xButtonOffset + 20), yText, wButton, hButton, 0);
		btn[1] = new CollisionBox(boxWidth / 2, yText, wButton, hButton, 0);
		
		int y = (((Toolkit.getScreenHeight() + boxHeight) >> 1) + 15);
		buttons[0] = new Button(btn[0].getX() + btn[0].getWidth(), btn[0].getHeight() + y, btn[0].getWidth(), btn[0].getHeight(), left, 131378, 131379, 0, 0);
		buttons[1] = new Button(btn[1].getX() + btn[1].getWidth(), btn[1].getHeight() + y, btn[1].getWidth(), btn[1].getHeight(), right, 131378, 131379, 0, 0);
		leftPressed = false;
		rightPressed = false;
	}
	
	public void close() {
		scoreCardActive = false;
		// Stops the score card count-up and starts the shrink; logicUpdate reports the close once
		// apparitionTime reaches 0.
		Toolkit.removeAllSoftKeys();
		setState(STATE_CLOSING);
		Game.smUpdateMusic = true;
	}
	
	public void doDraw(Graphics g) {
		int screenWidth = Toolkit.getScreenWidth();
		int screenHeight = Toolkit.getScreenHeight();
		
		// The background appears only past a quarter of the open time, 75 of 300 ms, and vanishes
		// at the same point while closing.
		if (apparitionTime >= TEXT_BOX_APPARITION_TIME >> 2) {
			drawTextBoxbackground(g);
			if (menu != null && getState() == STATE_OPENED) {
				
				//Roadsign present, offset the menu by 47% of its height
				int yoffset;				
				if(roadSign != null){					
					yoffset = roadSign.getHeight() * 47 / 100;							
				}				
				//No roadsign, offset the menu by a quarter of the title font height
				else{
					yoffset = Game.smTitleFont.getHeight() >> 2;
				}				
				
				// STYLE_RESULTS uses half the offset, e.g. a 100-pixel sign gives 47, placing the
				// menu 23 pixels below boxY instead of 47.
				int y;
				if (style == STYLE_RESULTS) {
					y = boxY + (yoffset / 2);
				} else {
					y = boxY + yoffset;
				}
				menu.doDraw(g, (screenWidth / 2 - boxWidth / 2), y);
				if (roadSign != null) {
					roadSign.doDraw(g);
				}
				if(buttons != null){
					for(int i = 0; i < buttons.length; i++){
						buttons[i].doDraw(g);
					}
				}
			}
		}
	}
	public final void drawTextBoxbackground(Graphics g) {
		if (style != STYLE_NO_BACKGROUND) {
			int screenWidth = Toolkit.getScreenWidth();
			int screenHeight = Toolkit.getScreenHeight();
			
			// Both sizes grow with apparitionTime and are capped at full size, e.g. boxWidth 400
			// at 150 ms gives 200 pixels centred on the screen.
			int width  = Math.min(boxWidth, boxWidth * Math.abs(apparitionTime) / TEXT_BOX_APPARITION_TIME);
			int height = Math.min(boxHeight, boxHeight * Math.abs(apparitionTime) / TEXT_BOX_APPARITION_TIME);
			int x = (screenWidth >> 1) - (width >> 1);
			int y = boxY;
					
			// Draw background.
			if (borderSprites.length > INSIDE_BACKGROUND) {
				// Card style lays the solid colour under the inside sprite. That sprite is tiled
				// in a single row from the box top and clipped to the current size.
				if (style == STYLE_CARD) {
					g.setColor(backgroundColors[style]);
					g.fillRect(x, y, width, height);
				}
				
				g.setClip(x, y, width, height);
				if (borderSprites[INSIDE_BACKGROUND] != null) {
					for (int i = x; i < x + width; i += borderSprites[INSIDE_BACKGROUND].getWidth()) {
						borderSprites[INSIDE_BACKGROUND].draw(g, i, y);
					}
				} else {
					MenuObject.drawGradientRect(g, x, y, width, height, 0xEDB40B, 0xEDB40B, 3);
				}
			} else {
				g.setColor(backgroundColors[style]);
				g.fillRect(x, y, width, height);
			}
	
			// Draw borders.
			g.setClip(x, 0, width, screenHeight);
			
			// Results and card styles inset the top edge at both ends by the top-left corner's
			// width less its pivot X.
			if (style == STYLE_RESULTS || style == STYLE_CARD) {
				for (int i = x + borderSprites[TOP_LEFT_BACKGROUND].getWidth() - borderSprites[TOP_LEFT_BACKGROUND].getPivotX(); i < x + width - borderSprites[TOP_LEFT_BACKGROUND].getWidth() + borderSprites[TOP_LEFT_BACKGROUND].getPivotX(); i += borderSprites[TOP_BACKGROUND].getWidth()) {
					borderSprites[TOP_BACKGROUND].draw(g, i, y);
				}
			} else {
				for (int i = x; i < x + width; i += borderSprites[TOP_BACKGROUND].getWidth()) {
					borderSprites[TOP_BACKGROUND].draw(g, i, y);
				}
			}
			for (int i = x; i < x + width; i += borderSprites[TOP_BACKGROUND].getWidth()) {
				borderSprites[BOTTOM_BACKGROUND].draw(g, i, y + height);
			}
			
			g.setClip(0, y, screenWidth, height);
			for (int i = y; i < y + height; i += borderSprites[RIGHT_BACKGROUND].getHeight()) {
				// The right column sits three quarters of the top-right corner's width inside the
				// right edge, matching the right corners drawn below.
				borderSprites[RIGHT_BACKGROUND].draw(g, x + width - (borderSprites[TOP_RIGHT_BACKGROUND].getWidth() * 3 / 4), i);
				borderSprites[LEFT_BACKGROUND].draw(g, x, i);
			}
			
			// Full-screen clip so the corners, drawn last over the edge ends, are not cut by the
			// edge clips.
			g.setClip(0, 0, screenWidth, screenHeight);
			borderSprites[TOP_RIGHT_BACKGROUND].draw(g, x + width - (borderSprites[TOP_RIGHT_BACKGROUND].getWidth() * 3 / 4), y);
			borderSprites[BOTTOM_RIGHT_BACKGROUND].draw(g, x + width - (borderSprites[BOTTOM_RIGHT_BACKGROUND].getWidth() * 3 / 4), y + height);
			borderSprites[BOTTOM_LEFT_BACKGROUND].draw(g, x, y + height);
			borderSprites[TOP_LEFT_BACKGROUND].draw(g, x, y);
		}
	}
	
	public void endBuildCityScoreCard(){
		// Jumping past 3000 ends the count-up: isBuildCityScoreCardOver turns true, and the next
		// update clamps time to 2000 and writes the final values.
		cardTimer = 5000;
	}
	
	public void setState(int state) {
		// Entering STATE_OPENED directly snaps the animation to full size, so drawing and
		// apparitionOver agree with the state.
		if (state == STATE_OPENED) {
			apparitionTime = TEXT_BOX_APPARITION_TIME;
		}
		this.state = state;
	}
	
	public boolean isBuildCityScoreCardOver(){
		// True once the count-up has run its 1000 ms delay plus 2000 ms.
		return cardTimer >= 3000;
	}
	
	public boolean isShareButton() {
		return shareButton;
	}

	public void keyEventOccurred(int keyCode, int gameAction) {
		// Keys are ignored while opening or closing. Toolkit game action 12 closes only when
		// gameAction is 0, other keys with gameAction 0 or 1 go to the menu, and gameAction 3
		// closes.
		if (getState() == STATE_OPENED) {
			switch (gameAction) {
				case 0:
				case 1:
					switch (Toolkit.getToolkitGameAction(keyCode)) {
						case 12:
							if (gameAction == 0) {
								close();
							}
							break;
					
						default:
							if (menu != null) {
								menu.keyEventOccurred(keyCode, gameAction);
							}
							break;
					}
					break;
					
				case 3: {
					close();
					break;
				}
			}
		}
	}

	/**
	 * Returns true when the textbox is closed after being open
	 * @param elapsed
	 */
	public boolean logicUpdate(int elapsed) {
		switch (getState()) {
			case STATE_OPENING: {
				// Counts up and stays at the cap; the switch to STATE_OPENED happens on the frame
				// the cap is reached.
				apparitionTime = Math.min(apparitionTime + elapsed, TEXT_BOX_APPARITION_TIME);
				if (apparitionTime == TEXT_BOX_APPARITION_TIME) {
					setState(STATE_OPENED);
				}
				break;
			}			
			case STATE_OPENED: {
			this.elapsed += elapsed;
			
				
				if (menu != null) {
					menu.logicUpdate(elapsed);
				}
				if (roadSign != null) {
					roadSign.logicUpdate(elapsed);
				}
				if(buttons != null){
					for(int i = 0; i < buttons.length; i++){
						// A non-null result records which side fired, clearing the other flag, and
						// closes the box; e.g. button 1 leaves only rightPressed set.
						Object o = buttons[i].logicUpdate(elapsed);
						if(o != null){
							switch (i) {
							case 0:
								leftPressed = true;
								rightPressed = false;
								break;
							case 1:
								leftPressed = false;
								rightPressed = true;
								break;
							}
						
							close();
						}
					}
				}
				
				/* Score card count-up.*/
				if(scoreCardActive){
					
					cardTimer += elapsed;
					// For the first 1000 ms of cardTimer the lines keep their starting values;
					// time then runs from 0 to 2000.
					if(cardTimer > 1000){
						if(cardType == 8){
							int time;
							int total;
							time = Math.min(2000, cardTimer - 1000);
							if(time >= 1000)
								total = populationScore;
							else
								total = (populationScore * time) / 1000;
							
							int bonusTimeBonus = 0;
							if(time >= 1000){
								bonusTimeBonus = (time - 1000) * bonusTime / 1000;										
							}
							changeText(1 , GameEngine.smStringPopulation + " " + (populationScore - total));
							changeText(2 , GameEngine.smBonusTime + " " + (bonusTime - bonusTimeBonus));
							changeText(4 , "" + (total + bonusTimeBonus));
						}
						else{
							// Same two-phase transfer as mode 8, under the combo and happiness
							// labels.
							if(maxBonus < 0){
								int time;
								int total;
								time = Math.min(2000, cardTimer - 1000);
								if(time >= 1000)
									total = populationScore;
								else
									total = (populationScore * time) / 1000;
								
								int bonusTimeBonus = 0;
								if(time >= 1000){
									bonusTimeBonus = (time - 1000) * bonusTime / 1000;										
								}
								changeText(1 , GameEngine.smStringLongestCombo + " " + (populationScore - total));
								changeText(2 , GameEngine.smBonusHappyness + " " + (bonusTime - bonusTimeBonus));
								changeText(4 , "" + (total + bonusTimeBonus));
							}
							else{
								int time;
								int total;
								time = Math.min(2000, cardTimer - 1000);
								
								// With maxBonus non-negative, it counts up linearly across the
								// whole 2000 ms. At time 1000 it shows half.
								total = (maxBonus * time) / 2000;
								// In this case the menu holds only the tower line and the icon
								// line, so item 1 is the icon line.
								changeText(1 , "" + total);
							}
						}
								
					}
				}
				
			}
			break;	
			case STATE_CLOSING: {
				// Counts down and returns true once, on the frame it reaches 0; later calls in
				// STATE_CLOSED return false.
				apparitionTime = Math.max(apparitionTime - elapsed, 0);
				
				if (apparitionTime == 0) {								
					setState(STATE_CLOSED);
					return true;
				}
				break;
			}
			case STATE_CLOSED: {
				break;
			}
		}
		
		return false;
	}
	
	public void pointerEventOccurred(int x, int y, int touchEvent) {
		int screenHeight = Toolkit.getScreenHeight();
		int softKeyAreaHeight = Toolkit.getSoftKeyAreaHeight();
		
		//Buttons exists
		if(buttons != null){
			for(int i = 0; i < buttons.length; i++){
				buttons[i].pointerEventOccurred(x, y, touchEvent);
			}		
		}
		else if (getState() == STATE_OPENED) {
			// Without buttons, touch event 0 above the soft-key area closes the box. Event 0
			// inside that area and event 1 go to the menu, which must then exist.
			if (touchEvent == 0 && (y < screenHeight - softKeyAreaHeight) && (touchEvent == 0)) {
				close();
			} else if (touchEvent == 0 || touchEvent == 1) {
				menu.pointerEventOccurred(x, y, touchEvent);
			}
		}
	}
	
	public void resetTimer() {
		apparitionTime = 0;
	}
	
	public void setBackgroundAnimationFrameIndex(int index) {
		// Needs border sprites, so not usable with STYLE_NO_BACKGROUND.
		for (int i = 0; i < borderSprites.length; i++) {
			borderSprites[i].setAnimationFrame(index);
		}
	}
	
	public void setBoxSize(){
		// Calculate final size and position.
		if (boxHeight == -1) {
			int h = menu.getPreferredHeight(boxWidth, Toolkit.getScreenHeight() * 90 / 100) + 20;
			menu.setSize(boxWidth, h);
			boxHeight = h;
			boxY = (Toolkit.getScreenHeight() / 2) - (h / 2);
		} else {
			menu.setSize(boxWidth, boxHeight + 20);
		}

		menu.setVisible();
	}
	
	/** 
	 * Build City Score card.
	 */
	public void setBuildCityScoreCardBox(ImageFont font, String title, int gameMode, int highestTower, int bestCombo, int totalScore, int bonusHappiness) {	
		int index = 0;
		
		menu = new MenuObject();
		menu.setScreen(1, 5, 3);
		menu.setImageFonts(font, font, font);
		menu.setStyle(2);
		
		menu.setItem(index++, 1, GameEngine.smStringTowerHeight + " " + highestTower, null, -1);
		
		// Mode 8 and a negative bestCombo give five lines with the icon line at index 4, matching
		// the items logicUpdate rewrites; otherwise only the tower line comes before the icon line
		// at index 1.
		if(gameMode == 8){
			menu.setItem(index++, 1, GameEngine.smStringPopulation + " " + totalScore, null, -1);
			menu.setItem(index++, 1, GameEngine.smBonusTime + " " +bonusHappiness, null, -1);
			menu.setItem(index++, 1, "", null, -1);
		}
		else if (bestCombo < 0){
			menu.setItem(index++, 1, GameEngine.smStringLongestCombo + " " + (totalScore), null, -1);
		
			menu.setItem(index++, 1, GameEngine.smBonusHappyness + " " + bonusHappiness, null, -1);
			menu.setItem(index++, 1, "", null, -1);
		}
		
		// The icon line starts at 0 and is counted up by logicUpdate.
		menu.setItemDvc(index++, 1, "0", ResourceManager.getAnimation(131156), -1);
		
		// The sign of bestCombo chooses the count-up branch in logicUpdate. Outside mode 8 it
		// decides between the two-line transfer and the single maxBonus count.
		maxBonus = bestCombo;
		populationScore = totalScore;
		bonusTime = bonusHappiness;
		// Arms the count-up; cardTimer restarts so the 1000 ms delay applies again.
		scoreCardActive = true;
		cardTimer = 0;
		cardType = gameMode;
		setBoxSize();
		createRoadSign(title);
	}
	
	/**
	 * Challenge score card
	 * @param font
	 * @param sign
	 * @param bonus negative when the challenge has failed
	 * @param active whether the bonus line is shown
	 */
	public void setChallengeScoreCardBox(ImageFont font, String sign, int bonus, boolean active) {	
		int index = 0;
		
		menu = new MenuObject();
		menu.setScreen(1, 3, 3);
		menu.setImageFonts(font, font, font);
		menu.setStyle(2);
		
		// Failure shows one line; success adds the bonus line with its icon only when active.
		if(bonus >= 0){
			menu.setItem(index++, 1, GameEngine.smChallengeComplete, null, -1);			
			if(active){
				menu.setItem(index++, 1, "", null, -1);
				menu.setItemDvc(index++, 1, "+ " + bonus, ResourceManager.getAnimation(131156), -1);
			}
		}
		else{
			menu.setItem(index++, 1, GameEngine.smChallengeFailed, null, -1);
		}
		
		setBoxSize();
		createRoadSign(sign);
	}
	
	public void setCharacter(int character) {
		this.character = character;
	}

	public void setHeight(int height) {
		// Stores the value only; boxY and the menu size follow it only after setBoxSize.
		this.boxHeight = height;
	}
	
	public void setPremiumCardBox(int areaId, boolean premiumMembershipJustAcquired) {
		menu = new MenuObject();
		menu.setScreen(1, 5, 3);
		menu.setImageFonts(Game.smMenusFont, Game.smMenusFont, Game.smMenusFont);
		menu.setStyle(2);
		
		// Item 0 names the membership with one of two texts. Item 1 gets one of two icons and item
		// 2 names the area, with the text chosen by the same flag.
		String membership = premiumMembershipJustAcquired ? Toolkit.getText(213) : Toolkit.getText(214);
		menu.setItemDvc(0, 1, Toolkit.replaceParameters(Toolkit.getText(374), new String[] { membership }), null, -1);
		
		if (premiumMembershipJustAcquired) {
			menu.setItemDvc(1, 1, "", ResourceManager.getAnimation(131273), -1);
			menu.setItem(2, 1, Toolkit.replaceParameters(Toolkit.getText(376), new String[] { Toolkit.getText(Map.AREA_NAMES[areaId]) }), null, -1);
		} else {
			menu.setItemDvc(1, 1, "", ResourceManager.getAnimation(131272), -1);
			menu.setItem(2, 1, Toolkit.replaceParameters(Toolkit.getText(375), new String[] { Toolkit.getText(Map.AREA_NAMES[areaId]) }), null, -1);
		}
		
		setBoxSize();
		createRoadSign(Toolkit.getText(373));
	}
	
	public void setShareButton(boolean shareButton) {
		this.shareButton = shareButton;
	}

	public void setSoftkey(int softkey, int style) {
		// Requires menu to be set first.
		menu.setSoftkey(softkey, style);
		menu.setVisible();
	}

	public void setWidth(int width) {
		// Stores the value only; the menu size follows only after setBoxSize.
		this.boxWidth = width;
	}
}
