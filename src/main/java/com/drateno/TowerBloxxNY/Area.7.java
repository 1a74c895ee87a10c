package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class Area {

    private int selectedSlot;
    private int mEventCode;
    private boolean active;
    private int bobOffset;
    private CharacterInfo characterInfo;
    private Tickers tickers;
    private int actionCounter;
    private int hoverIndex;
    private int animFrame;
    private int bonusCounter;
    private int accumulator;
    private int areaState2;
    private AreaTowerControl towerControl;
    public boolean mAreaRetry;
    private LevelArea levelArea;
    public SpriteObject[] mHappinessBarGraphics;
    private MenuObject mDialogMenu;
    private MyTextBox textBox;
    private MenuObject cardMenu;
    public SpriteObject[] mHudGraphics;
    public MenuLayout mMenuLayout;
    private boolean mCheatTriggered;
    public static SpriteObject[] smTowerGraphics;
    private int hoveredSlot = -1;
    public void drawTitle(Graphics g, String title)
    {
        mHappinessBarGraphics[8].draw(mMenuLayout.getLayoutCoordinate(1, 4), mMenuLayout.getLayoutCoordinate(1, 5));
        Game.smTitleFont.drawStringClipped(g, title, mMenuLayout.getLayoutCoordinate(1, 4), mMenuLayout.getLayoutCoordinate(1, 5)-(Game.smTitleFont.getHeight()>>1),
                           Graphics.HCENTER|Graphics.TOP, 192);
    }
    public void drawTower(int towerType, byte upgradeFlags, int destX, int destY, boolean hasTopUpgrade, boolean drawSelectBox, boolean boxSelected, boolean removeSpecial)
    {
        if(drawSelectBox)
        {
            if(boxSelected)
            {
                mHudGraphics[5].setAnimationFrame(1);
            }
            else
            {
                mHudGraphics[5].setAnimationFrame(0);
            }
            mHudGraphics[5].draw(destX, destY);
        }
        // Unless removeSpecial is set, types 2 and 3 draw a single HUD sprite and return, so they
        // never get upgrade overlays or the lock marker.
        if(!removeSpecial)
        {
            if(towerType == 2)
            {
                mHudGraphics[7].draw(destX, destY);
                return;
            }
            if(towerType == 3)
            {
                mHudGraphics[8].draw(destX, destY);
                return;
            }
        }
        // each tower type owns six consecutive sprites
        int baseIndex = towerType * 6 + 0;
        int flag4Index = towerType * 6 + 1;
        int flag8Index = towerType * 6 + 2;
        int flag1Index = towerType * 6 + 3;
        int flag1And2Index = towerType * 6 + 4;
        if(hasTopUpgrade)
        {
            // A top upgrade replaces the type's own top sprite with the shared sprite 24, shifted
            // left by bobOffset.
            smTowerGraphics[24].draw(destX - bobOffset, destY);
        } else
        {
            smTowerGraphics[towerType * 6 + 5].draw(destX, destY);
        }
        // The top is drawn before the base, so the base and every upgrade overlay paint over it.
        smTowerGraphics[baseIndex].draw(destX, destY);
        if((upgradeFlags & 8) != 0)
        {
            smTowerGraphics[flag8Index].draw(destX, destY);
        }
        if((upgradeFlags & 4) != 0)
        {
            smTowerGraphics[flag4Index].draw(destX, destY);
        }
        // Flag 2 only has an effect when flag 1 is also set; then it chooses the combined sprite
        // instead of the flag 1 sprite.
        if((upgradeFlags & 1) != 0)
        {
            if((upgradeFlags & 2) != 0)
            {
                smTowerGraphics[flag1And2Index].draw(destX, destY);
            } else
            {
                smTowerGraphics[flag1Index].draw(destX, destY);
            }
        }
        // The lock overlay is drawn last, on top of everything else, and only for towers that the
        // area offers but that are not yet unlocked.
        if(GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, towerType) && !GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, towerType))
        {
            mHudGraphics[6].draw(destX, destY);
        }
    }

    public void drawWhiteBackground(Graphics g, int x, int y, int w, int h, boolean drawTexture)
    {
        // The clip keeps partial texture tiles inside the rectangle; afterwards it is reset to the
        // full screen, not to the caller's earlier clip.
        g.setClip(x, y, w, h);
        if(drawTexture)
        {
            // Tiles start at the top left, and the last row or column may be cut off by the clip.
            for(int yy = 0; yy < h; yy += mHudGraphics[13].getHeight())
            {
                for(int xx = 0; xx < w; xx += mHudGraphics[13].getWidth())
                {
                    mHudGraphics[13].draw(x + xx, y + yy);
                }
            }
        } else
        {
            g.setColor(0xffffff);
            g.fillRect(x, y, w, h);
        }
        g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
    }
    public int getSelectedSlotIndex()
    {
        return selectedSlot;
    }
    public boolean intersectsTowerSelectionBox(int x, int y, int px, int py)
    {
        int w = mHudGraphics[5].getWidth();
        int h = mHudGraphics[5].getHeight();
        // The box position is the pivot point minus the sprite pivot, so callers pass the same
        // coordinates they give to draw.
        return Utils.intersectsRectangle(x, y, px - mHudGraphics[5].getPivotX(), py - mHudGraphics[5].getPivotY(), w, h);
    }
    public boolean isActionAvailable(byte actionType)
	{
		// The default case returns true, so any action type not listed here is always available.
		switch(actionType)
		{
		case 0:
		 // Buying needs at least one of the four tower types that is offered, unlocked, and has a
		 // ban count of zero or less.
		 for(byte buySlotType = 0; buySlotType < 4; buySlotType = (byte)(buySlotType + 1))
         {
           	if(GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, buySlotType) && GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, buySlotType) && Game.smAreaBannedTowers[Map.smSelectedArea][buySlotType] <= 0)
           	{
           		return true;
           	}
       }
		 break;
		case 1:
			 for(byte buySlotType = 0; buySlotType < 4; buySlotType = (byte)(buySlotType + 1))
	         {
	           	if(GameProgression.getInstance().isTowerAvailableInArea(Map.smSelectedArea, buySlotType) && !GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, buySlotType))
	           	{
	           		return true;
	           	}
	        }
			 
			 break;
		case 2:
		case 14:
			for(byte upgradeType = 0; upgradeType < 4; upgradeType = (byte)(upgradeType + 1))
	        {
				// Upgrading is possible while some usable tower still lacks at least one of the
				// upgrade bits 8, 4 or 2.
				if(GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, upgradeType) && ((Game.smTowerUpgrades[Map.smSelectedArea][upgradeType] & 8) == 0 || (Game.smTowerUpgrades[Map.smSelectedArea][upgradeType] & 4) == 0 || (Game.smTowerUpgrades[Map.smSelectedArea][upgradeType] & 2) == 0))
				{
					return true;
				}
			}
			break;
		case 3:
		case 12:
			for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; i++)
			{
				if(Game.smAreaSlotUpgrades[Map.smSelectedArea][i] == 0)
				{
					return true;
				}
			}
			break;
		case 4:
		case 13:
			for(int i = 0; i < Game.smAreaSlotUpgrades[Map.smSelectedArea].length; i++)
			{
				// Placing needs a slot that has been upgraded (value above 0) and holds no tower
				// (-1).
				if(Game.smAreaSlotUpgrades[Map.smSelectedArea][i] > 0 && Game.smAreaSlotTowers[Map.smSelectedArea][i] == -1)
				{
					return true;
				}
			}
			break;
		case 6:
		case 9:
			for(int i = 0; i < Game.smAreaSlotTowers[Map.smSelectedArea].length; i++)
			{
				if(Game.smAreaSlotTowers[Map.smSelectedArea][i] != -1)
				{
					return true;
				}
			}
			break;
		case 20:	
			if(Game.smAreaHappinessScore[Map.smSelectedArea] >= 300)
			{
				return true;
			}
			break;
		case 21:
			if(Game.smAreaHappinessScore[Map.smSelectedArea] >= 500)
			{
				return true;
			}
			break;
		default:
			 return true;
		}
		 return false;
		}

	public boolean isCharacterTalking()
	{
	    // With no character info, this returns false instead of reading a null reference.
	    return characterInfo == null ? false : !characterInfo.isCharacterInfoScreenEnded();
	}

	public boolean isPopUpActive()
	{
	    // An open text box counts as a pop-up whether or not character info exists.
	    return textBox != null || characterInfo != null && characterInfo.isCharacterInfoScreenActivated();
	}

	public boolean isTickerActive()
	{
	    // State -3 means the ticker is inactive.
	    return tickers == null ? false : tickers.getState() != -3;
	}

	public boolean isTickerOpen()
	{
	    return tickers == null ? false : tickers.getState() == 0 || tickers.getState() == 1;
	}
	public void keyEventOccurred(int keyCode, int type)
    {
        // While a retry is pending or the area is inactive, every key event is ignored.
        if(active && !mAreaRetry)
        {
            if(type == 3)
            {
                // For event type 3, the raw key code is stored in hoveredSlot before any other
                // handling.
                hoveredSlot = keyCode;
            }
            // An open text box takes every key event, so nothing below runs while it is shown.
            if(textBox != null)
            {
                textBox.keyEventOccurred(keyCode, type);
                return;
            }
            // A type 1 ticker closes on the fire action, but input still goes on to the handlers
            // below in the same call.
            if(tickers.getState() >= 0 && tickers.getType() == 1 && Toolkit.getToolkitGameAction(keyCode) == 12)
            {
                tickers.close();
            }
            // While the character info screen is up it takes the input, and fire also marks a
            // press and stores a soft key in hoveredSlot, preferring soft key 1 when one exists.
            if(characterInfo.isCharacterInfoScreenActivated())
            {
                characterInfo.keyEventOccurred(keyCode, type);
                if(Toolkit.getToolkitGameAction(keyCode) == 12 && type == 0)
                {
                    actionCounter |= 0x10;
                    bonusCounter |= 0x10;
                    if(Toolkit.getSoftKey(1) != -1)
                    {
                        hoveredSlot = Toolkit.getSoftKey(1);
                    } else
                    {
                        hoveredSlot = Toolkit.getSoftKey(3);
                    }
                } else
                {
                    // 0xffffffef clears bit 0x10, the fire bit, while hoverIndex records it as
                    // released.
                    actionCounter &= 0xffffffef;
                    hoverIndex |= 0x10;
                }
                return;
            }
            if(areaState2 == 1)
            {
                cardMenu.keyEventOccurred(keyCode, type);
                updateCardDisplay();
            } else
            if((areaState2 == 7 || areaState2 == 8 || areaState2 == 13 || areaState2 == 20) && !isCharacterTalking())
            {
                towerControl.keyEventOccurred(keyCode, type);
                return;
            }
            if(areaState2 == 18 && mDialogMenu != null)
            {
                mDialogMenu.keyEventOccurred(keyCode, type);
            }
            if(type == 0 || type == 1)
            {
                int kc = 0;
                switch(Toolkit.getToolkitGameAction(keyCode))
                {
                case 11: // '\013'
                    kc = 1;
                    break;

                case 13: // '\r'
                    kc = 2;
                    break;

                case 9: // '\t'
                    kc = 4;
                    break;

                case 15: // '\017'
                    kc = 8;
                    break;

                case 12: // '\f'
                    // In state 18, fire stores 23 in hoveredSlot when the happiness score is below
                    // the first milestone, and 15 otherwise.
                    if(areaState2 == 18)
                    {
                        if(Game.smAreaHappinessScore[Map.smSelectedArea] < levelArea.get1stHappinessMilestone())
                        {
                            hoveredSlot = 23;
                        } else
                        {
                            hoveredSlot = 15;
                        }
                    }
                    kc = 16;
                    break;
                }
                if(type == 0)
                {
                    actionCounter |= kc;
                    bonusCounter |= kc;
                    if(keyCode >= 7 && keyCode <= 16)
                    {
                        // Key codes 7 to 16 map to bits 0 to 9 of mEventCode; key 10, for example,
                        // sets bit 3. Releasing the key clears the same bit.
                        mEventCode |= 1 << keyCode - 7;
                    }
                    // Each of these keys has an effect only when Game.smCheatsEnabled is true.
                    switch(keyCode)
                    {
                    case 7: // '\007'
                        if(Game.smCheatsEnabled)
                        {
                           mCheatTriggered = true;
                        }
                        break;

                    case 8: // '\b'
                        if(Game.smCheatsEnabled)
                        {
                            addRollingScore(100, 1500, 0);
                        }
                        break;

                    case 14: // '\016'
                        if(Game.smCheatsEnabled)
                        {
                            applyCardAction(1);
                        }
                        break;

                    case 16: // '\020'
                        if(Game.smCheatsEnabled)
                        {
                            addRollingScore(-200, 1500, 0);
                        }
                        break;
                    }
                } else
                {
                    // XOR with all ones inverts kc, so this clears only the direction or fire bit
                    // of the released key.
                    actionCounter &= kc ^ 0xffffffff;
                    hoverIndex |= kc;
                    if(keyCode >= 7 && keyCode <= 16)
                    {
                        mEventCode &= (1 << keyCode - 7 ^ 0xffffffff);
                    }
                    // Any key release resets accumulator to zero.
                    accumulator = 0;
                }
            }
            return;
        }
    }

}
