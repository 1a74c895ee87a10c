package com.drateno.TowerBloxxNY;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class Area {
	/**
	 * Fixed once at class load from the screen height, e.g. 640 px gives 576; a later size change
	 * does not move it.
	 */
	private static final int SCREEN_HEIGHT_90 = Toolkit.getScreenHeight() * 90 / 100;
	
	private static final int TICKER_Y = Toolkit.getScreenHeight() * 60 / 100;
	
	private String areaKey;
	private LevelArea levelArea;
	
	private Button[] buttons;
	private Button[] mToolButtons;
	private short[] attackEffects; // per slot: active flag, sprite id
	
	private int areaState2;
	
	private int areaBoardMode;
	private TileManager tileManager;
	private LevelDataProvider dataProvider;
	private int[] mSlotOffsets;
	private int[] slotPositions;
	
	private SpriteObject[] effectSprites;
	private SpriteObject[] slotSprites;
	
	private SpriteObject backgroundSprite;
	public static SpriteObject[] smTowerGraphics;
	public SpriteObject[] mRelationGraphics;
	private SpriteObject[] cardGraphics;
	private SpriteObject[] mShadowSprites;
	private static SpriteObject[] borderSprites;
	public SpriteObject[] mHudGraphics;
	public SpriteObject[] mHappinessBarGraphics;
	
	private boolean boardUnlocked;
	private SpriteObject cursorSprite;
	
	private MenuObject actionMenu;
	private MenuObject cardMenu;
	private MenuObject mDialogMenu;
	public MenuLayout mMenuLayout;
	private MenuLayout buttonLayout;
	
	public String []mTowerNames;
	private String headerText;
	private String areaName;
	private MyTextBox textBox;
	private AreaTowerControl towerControl;
	
	private int hoveredSlot = -1;
	private int tutorialId;
	private int actionCooldown;
	private int fadeTimer;
	
	private Tickers tickers;
	private CharacterInfo characterInfo;
	private int lastPointerX, lastPointerY;
	private boolean buttonConfirmed, buttonCancelled, isDragging;
	public byte[] mTowerRelationArray;
	public boolean[] mTowerRelationWrongGroundArray;
	
	/**
	 * Input goes to exactly one consumer: open text box first, then character info screen, then
	 * the active button set, then state specific handling. Each earlier consumer returns so later
	 * ones never see the event.
	 */
	public void pointerEventOccurred(int x, int y, int type){
		if (!active || mAreaRetry)
			return;

		if (textBox != null) {
			textBox.pointerEventOccurred(x, y, type);
			return;
		}
		
		// Type 0 is pointer down; a press anywhere closes an open type 1 ticker and then still
		// falls through to the other handlers.
		if (tickers.getState() >= 0 && tickers.getType() == 1) {
			if (type == 0)
				tickers.close();
		}
		
		if (characterInfo.isCharacterInfoScreenActivated()){
			characterInfo.pointerEventOccurred(x, y, type);
			return;
		}
		
		// State 27 swaps the normal buttons for the tool buttons; normal buttons only react once
		// both the action cooldown and the fade timer have run down to zero or below.
		if (areaState2 == 27) {
			for(byte i=0;i<mToolButtons.length;i++)
			if (mToolButtons[i].pointerEventOccurred(x, y, type) && mToolButtons[i].isButtonActive()) {
				return;
			}
		} else if(actionCooldown <= 0 && fadeTimer <= 0) {
			for(byte i=0;i<buttons.length;i++)
			if (buttons[i].pointerEventOccurred(x, y, type) && buttons[i].isButtonActive()) {
				return;
			}
		}
		
		if (areaState2 == 1) {
			int oldSelectedItem = cardMenu.getSelectedItem();
			
			cardMenu.pointerEventOccurred(x, y, type);
			
			// The card display is refreshed only when the event left the selection unchanged.
			if (oldSelectedItem == cardMenu.getSelectedItem()) {
				updateCardDisplay();
			} 
		} else if((areaState2 == 7 
				|| areaState2 == 8
				|| areaState2 == 13
				|| areaState2 == 20) && !isCharacterTalking()) {
			towerControl.pointerEventOccurred(x, y, type);
			return;
		}
		
		switch (type) {
			case 0: // pointer down
				buttonCancelled = true;
				break;
			case 1: // pointer up
				// Release always confirms; leaving drag mode does not cancel it.
				if (isDragging)
				{
					buttonConfirmed = true;
					isDragging = false;
				} else {
					buttonConfirmed = true;
					// Releasing in state 18 forces the hovered slot to 15.
					if (areaState2 == 18)
						hoveredSlot = 15;
				}
				break;
		}		
		
		lastPointerX = x;
		lastPointerY = y;
	}
	
	private int mFadeAlpha;
	public static SpriteObject smHudNumbers;
	private boolean active = false;
	
	public void resetButtons(boolean disable) {
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] != null)
					buttons[i].resetState();
			}
		}
		// Unlike the reset loop above, this loop checks neither the array nor its entries for
		// null.
		if (disable) {
			for (int i = 0; i < buttons.length; i++)
				buttons[i].setButtonActivity(false);
		}
	}
	
	public void resetOpenTicker() {
		// States -3 and -2 count as not open; closing an open ticker also clears its tutorial's
		// seen flag so it can be shown again.
		if (tickers != null && tickers.getState() != -3 && tickers.getState() != -2) {
			Game.smBoardGameTutorials[tutorialId] = false;
			tickers.close();
		}
	}
	
	private int newHighscore;
	public boolean mAreaRetry;
	private int board_game_worker;
	
	public void saveScore(IHighScore hs) {
		int[] happinessRank = new int[1];
		// The score table takes an array; it holds one entry, this area's happiness score.
		happinessRank[0] = Game.smAreaHappinessScore[Map.smSelectedArea]; 
		
		// The table index is the selected area plus 3. Medals update only when the insert returns
		// 1.
		int result = hs.insertScore(Map.smSelectedArea + 3, happinessRank, null);
		
		if(result == 1) {
			byte medal = 0;
			
			// Milestones are tested from highest down, so the best medal reached wins; below the
			// first milestone the medal is 0.
			if (Game.smAreaHappinessScore[Map.smSelectedArea] >= levelArea.get3rdHappinessMilestone())
				medal = 3;
			else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= levelArea.get2ndHappinessMilestone())
				medal = 2;
			else if (Game.smAreaHappinessScore[Map.smSelectedArea] >= levelArea.get1stHappinessMilestone())
				medal = 1;
			Game.smAreaHighscoreMedals[Map.smSelectedArea] = medal;
		}
	}
	
	public void screenSizeChanged() { }
	
	public void setAreaBoardMode(int b)
	{
		areaBoardMode = b;
	}
	
	public void setButtonFrame(int b, int frame)
	{
		buttons[b].setButtonFrame(frame);
	}
	
	public void setButtonState(int b, int frame)
	{
		buttons[b].setButtonState(frame);
	}
	
	public void setSlotEffect(int slot, byte sprite)
	{
		// Two entries per slot: slot 3 uses indices 6 (active flag) and 7 (sprite id).
		attackEffects[slot * 2] = 1;
		attackEffects[slot * 2 + 1] = sprite;
	}

	
	public void setStartMode(int sm)
	{
		mFadeAlpha = sm;
	}
	
	public void setTicker(int tid)
	{
		tickers.setTickerY(TICKER_Y);
		tickers.open(tid, 1);
	}
	
	public void setTutorial(int tid)
	{
		Debugger.verbose("setTutorial " + tid);
		// Each tutorial runs only once; the flag is set after all its entries are queued.
		if (Game.smBoardGameTutorials[tid] == false)
		{
			tutorialId = tid;
			// iterate through all entries of this tutorial
			for (int i = 0; i < Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId].length; i += 2)
			{
				if (Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId][i] == 2)
				{
					tickers.setTickerY(SCREEN_HEIGHT_90);
					// Tutorial 5 shows two joined texts instead of its listed id.
					if (tid == 5) {
						tickers.open(Toolkit.getText(352) + " " + Toolkit.getText(361), 0);
					} else {
						tickers.open(Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId][i + 1], 0);
					}
				}
				else
					characterInfo.setCharacterInfoScreen(Toolkit.getText(Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId][i + 1]), Tuner.BOARD_GAME_TUTORIAL_TIDS[tutorialId][i]);
			}
			Game.smBoardGameTutorials[tid] = true;
			if (tid == 11) {
				boardUnlocked = true;
			}
		}
	}
	
	
	/**
	 * Clearing active first makes pointer events ignored from here on; the menus and screens are
	 * released before being dropped.
	 */
	public void unload() {
		active = false;
		if(cardMenu != null){
			cardMenu.releaseScreen();
			cardMenu = null;
		
			// The action menu and cursor sprite are released only when the card menu or dialog
			// menu, respectively, is still present.
			if(actionMenu != null) {
				actionMenu.releaseScreen();
				actionMenu = null;
			}
		}
		if (mDialogMenu != null) {
			mDialogMenu.releaseScreen();
			mDialogMenu = null;
			
			if (cursorSprite != null) {
				cursorSprite.freeResources();
				cursorSprite = null;
			}
		}
		
		textBox = null;
		if (tickers != null) {
			tickers.unload();
			tickers = null;
		}
		
		if (characterInfo != null)
		{
			characterInfo.unloadResources();
			characterInfo = null;
		}
		
		mTowerNames = null;
		headerText = null;
		areaName = null;
		
		tileManager = null;
		dataProvider = null;
		mSlotOffsets = null;
		slotPositions = null;
		
		if (effectSprites != null)
		{
			for (int i = 0; i < effectSprites.length; i++)
				effectSprites[i] = null;
			effectSprites = null;
		}
		
		if (mHudGraphics != null) {
			for (int i = 0; i < mHudGraphics.length; i++)
				mHudGraphics[i] = null;
			mHudGraphics = null;
		}
		
		if (slotSprites != null)
		{
			for (int i = 0; i < slotSprites.length; i++)
				slotSprites[i] = null;
			slotSprites = null;
		}
		
		if (mRelationGraphics != null) {
			for (int i = 0; i < mRelationGraphics.length; i++)
				mRelationGraphics[i]= null;
			mRelationGraphics = null;
		}
		
		if (cardGraphics != null)
		{
			for (int i = 0; i < cardGraphics.length; i++)
				cardGraphics[i] = null;
			cardGraphics = null;
		}
		
		// These arrays are static, so unloading any Area clears them for every instance.
		if (smTowerGraphics != null)
		{
			for (int i = 0; i < smTowerGraphics.length; i++)
				smTowerGraphics[i] = null;
			smTowerGraphics = null;
		}
		
		if (mShadowSprites != null) {
			for (int i = 0; i < mShadowSprites.length; i++)
				mShadowSprites[i] = null;
			mShadowSprites = null;
		}
		
		if (mHappinessBarGraphics != null) {
			for (int i = 0; i < mHappinessBarGraphics.length; i++)
				mHappinessBarGraphics[i] = null;
			mHappinessBarGraphics = null;
		}
		
		mTowerRelationArray = null;
		mTowerRelationWrongGroundArray = null;
		if (towerControl != null) {
			towerControl.unload();
			towerControl = null;
		}
		
		attackEffects = null;
		smHudNumbers = null;
		levelArea = null;
		areaKey = null;
		
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				// Every entry must be non-null here, or unload throws.
				buttons[i].unload();
				buttons[i] = null;
			}
			buttons = null;
		}
		if (mToolButtons != null) {
			for (int i = 0; i < mToolButtons.length; i++) {
				mToolButtons[i].unload();
				mToolButtons[i] = null;
			}
			mToolButtons = null;
		}
		
		mMenuLayout = null;
		buttonLayout = null;

		if (borderSprites != null) {
			for (byte i = 0; i < borderSprites.length; i++)
				borderSprites[i] = null;
			borderSprites = null;
		}
		backgroundSprite = null;
		System.gc();
	}
}
