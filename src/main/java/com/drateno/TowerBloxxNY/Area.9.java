package com.drateno.TowerBloxxNY;

public class Area {
    public static int smSelectedTowerType;
    /**
     * The bottom panel starts at 70% of the screen height. The slide distance is twice the panel
     * height, so the panel can start fully below the screen. On a 480 px screen the panel starts
     * at 336 and slides 288.
     */
    private static final int PANEL_TOP = Toolkit.getScreenHeight() * 7 / 10;
    private static final int PANEL_SLIDE_HEIGHT = (Toolkit.getScreenHeight() - Area.PANEL_TOP) * 2;
    private static final int TICKER_Y = Toolkit.getScreenHeight() * 60 / 100;
    // HUD icon frame for each card action
    private static final int[] ACTION_ICON_FRAMES = {
            0, 1, 2, 3, 4, 5, 6, 7, 14, 8, 0, 9, 3, 4, 2,
            10, 12, 13, 11, 15, 16, 17
    };
    /**
     * Five reset steps (0 to 4), one step for each load index, plus one more, so the counter
     * reaches this value on the frame after the last load step.
     */
    public static final int NULL_AREA_VALUE_COUNTER_AMOUNT = getLoadingCount() + 6;
    private MenuObject mCardActionMenu;
    private MenuObject mCardDescriptionMenu;
    private int mCardMenuTime;
    private String mCardCategoryName;
    private boolean mSpecialTowerLocked;
    private int mStateTimer;
    private int mShuffleCardCount;
    private int mDiscardCardCount;
    private int mSlotEffectTimer;
    private int mBounceTime;
    private int mBounceOffset;
    private byte mTowerUpgradeFlags;
    private LevelArea mLevelArea;
    private int mSelectedSlot;
    private int[] mSlotStates;
    private int[] mSlotPositions;
    private SpriteObject[] mEffectSprites;
    private SpriteObject mSelectionSprite;
    private int mInputParam;
    private Tickers mTicker;
    private int mFailureWarningTimer;
    private boolean mStateChanged;
    private boolean mConfirmPressed;
    private boolean mLeftPressed;
    private boolean mRightPressed;
    private boolean mPlacementDone;
    private int mPreviousSlotState;
    private boolean mExitRequested;
    private boolean mMilestonePending;
    private boolean[] mActionAvailable;
    private int mTutorialId;
    private SpriteObject[] mSelectorSprites;
    private boolean mCardUsed;
    private AreaTowerControl mTowerControl;
    private int mRelationScore;
    private int mPanelTimer;
    private int mPanelOffset;
    private int mCardsToDraw;
    private Button[] mButtons;
    private int mPreviousMenuState;
    private int mEndDelay;
    private SpriteObject[] mEventAnimations;
    private CharacterInfo mCharacterInfo;
    private int mLayoutX;
    private int mLayoutY;
    private int mLayoutOffset;
    private int mCameraSlot;
    private int mCameraX;
    private int mCameraY;
    private int mDelayTimer;
    private int mEventPhase;
    private int mState;
    private int mNextState;
    private int mPreviousState;
    public int mAreaHeight;
    public boolean mAreaRetry;
    public int mAreaWidth;
    public boolean mChallengeFinished;
    public SpriteObject[] mHudGraphics;
    public MenuLayout mMenuLayout;
    public byte mNullAreaValuesCounter;
    public SpriteObject[] mRelationGraphics;
    public byte[] mTowerRelationArray;
    public boolean[] mTowerRelationWrongGroundArray;
    private int mMoveSourceSlot;
    private int mTransitionTimer;
    private int mDeckTimer;
    private int mTransitionInTimer;
    private MyTextBox mTextBox;
    private MenuObject mResultsMenu;
    private SpriteObject mResultsSprite;
    private int mInputEvent = -1;
    private boolean mLoaded = false;

    /**
     * Runs one frame of the area screen and returns -1 to stay on it, or a non-negative code for
     * the caller to act on (2, 0, 4, 31 and 33 are the codes returned here). While not loaded, or
     * while a retry reset is in progress, it always returns -1.
     */
    public int logicUpdate(int elapsed, IHighScore score) {
        int result;
        if (!mLoaded) {
            result = -1;
        } else if (mAreaRetry) {
            // Area values are reset one step per frame
            byte counter = this.mNullAreaValuesCounter;
            if (counter == 0) {
                if (mTextBox != null) {
                    mTextBox = null;
                }
                refreshButtons();
            } else if (counter == 1) {
                Game.smAreaCards[Map.smSelectedArea] = null;
                Game.smAreaSlotTowers[Map.smSelectedArea] = null;
                Game.smAreaCardIndex[Map.smSelectedArea] = 0;
                Game.smAreaHappinessScore[Map.smSelectedArea] = 0;
                Game.smAreaSuperActionArray[Map.smSelectedArea * 2] = 0;
                // The cast to byte keeps this in step with other byte-indexed loops. It limits the
                // banned-tower table to 127 entries.
                for (int i = 0; i < Game.smAreaBannedTowers[Map.smSelectedArea].length; i++, i = (byte) i) {
                    Game.smAreaBannedTowers[Map.smSelectedArea][i] = 0;
                }
            } else if (counter == 2) {
                addRollingScore(0, 0, 0);
            } else if (counter == 3) {
                Game.smAreaSlotUpgrades[Map.smSelectedArea] = null;
                Game.smAreaSlotPopulations[Map.smSelectedArea] = null;
                Game.smAreaSlotTowerHeights[Map.smSelectedArea] = null;
                Game.smAreaSlotTowers[Map.smSelectedArea] = null;
                Game.smAreaSlotTowerUpgrades[Map.smSelectedArea] = null;
                Game.mAreaChallengeCounters[Map.smSelectedArea] = 0;
                Game.smCommercialTowerMultipliers[Map.smSelectedArea] = null;
            } else if (counter == 4) {
                GameProgression.getInstance().resetArea(Map.smSelectedArea);
            } else if (counter >= 5) {
                int loadStep = counter - 5;
                if (loadStep < getLoadingCount()) {
                    load(loadStep);
                }
            }
            // The counter advances once per frame, so a retry spans NULL_AREA_VALUE_COUNTER_AMOUNT
            // frames: steps 0 to 4 clear the area's data, then steps 5 onward each run
            // load(counter - 5). With getLoadingCount() equal to 3, for example, the total is 9
            // frames and loads 0, 1 and 2 run on frames 5, 6 and 7. Frame 8 does nothing before
            // the reset ends.
            this.mNullAreaValuesCounter++;
            if (this.mNullAreaValuesCounter >= NULL_AREA_VALUE_COUNTER_AMOUNT) {
                mAreaRetry = false;
                this.mNullAreaValuesCounter = 0;
                Game.smSaveGameProgress = true;
                Game.smUpdateMusic = true;
            }
            result = -1;
        } else if (mExitRequested) {
            mExitRequested = false;
            result = 2;
        } else {
            if (mCharacterInfo.isCharacterInfoScreenActivated()) {
                mCharacterInfo.updateKeys(this.mInputEvent, mInputParam);
                resetSelection();
            }
            // Switching states happens in two phases. mTransitionTimer plays the outgoing
            // animation, then mTransitionInTimer plays the incoming one. The new state is applied
            // only after both have finished, or straight away when neither state has an animation.
            if (mNextState != mState) {
                Game.smUpdateMusic = true;
                boolean stateReady = true;
                if (mTransitionTimer == 0) {
                    mTransitionInTimer = 0;
                    // States 2, 6 and 12 are the panel states and always get a fixed 1000 ms
                    // transition. State 1 reuses the length of the card animation.
                    if (mNextState != 2 && mNextState != 6 && mNextState != 12) {
                        if (mNextState == 1) {
                            mHudGraphics[2].setElapsedTime(0);
                            mTransitionTimer = mHudGraphics[2].getAnimationLength();
                        }
                    } else {
                        mTransitionTimer = 1000;
                    }
                } else if (mTransitionInTimer == 0) {
                    if (mState != 2 && mState != 6 && mState != 12) {
                        if (mState == 1 && mNextState == 0) {
                            mTransitionInTimer = mHudGraphics[2].getAnimationLength();
                        } else {
                            // Clearing the timer sends control back into the first branch on the
                            // next frame, which starts the outgoing phase for the pending state.
                            mTransitionTimer = 0;
                            stateReady = false;
                        }
                    } else {
                        mTransitionInTimer = 1000;
                        mPanelTimer = 2000;
                        mPanelOffset = PANEL_SLIDE_HEIGHT;
                    }
                }
                if (mTransitionInTimer > 0) {
                    mTransitionInTimer -= elapsed;
                    if (mTransitionInTimer > 0) {
                        stateReady = false;
                    } else {
                        mTransitionTimer = 0;
                        // The in-timer is set to 1, not 0, so the next frame takes the decrement
                        // path and reaches stateReady with both timers settled.
                        mTransitionInTimer = 1;
                        stateReady = false;
                    }
                }
                if (stateReady) {
                    // Going from the deck (0) to the card view (1) rebuilds the action menu for
                    // the current card. This only happens while cards remain; if the deck is
                    // empty, mCardActionMenu keeps its previous value.
                    if (mState == 0 && mNextState == 1) {
                        mActionAvailable = new boolean[3];
                        if (Game.smAreaCardIndex[Map.smSelectedArea] < Game.smAreaCards[Map.smSelectedArea].length) {
                            setTutorial(2);
                            mCardActionMenu = new MenuObject();
                            byte card = Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]];
                            mCardActionMenu.setScreen(0, Tuner.CARDS[card].length, 1);
                            mCardActionMenu.setImageFonts(Game.smMenusFont, Game.smSmallBlackFont, Game.smMenusFont);
                            mCardActionMenu.setDrawSelectionBackground(false);
                            byte action;
                            // A card can have more than three actions, but only the first three
                            // are shown, because mActionAvailable holds exactly three entries.
                            for (action = 0; action < Tuner.CARDS[card].length && action < 3; action++) {
                                mCardActionMenu.setItem(action, 0, Card.getActionName(Tuner.CARDS[card][action]), null, -1);
                                mActionAvailable[action] = isActionAvailable(Tuner.CARDS[card][action]);
                                if (Tuner.CARDS[card][action] == 3) {
                                    setTutorial(7);
                                }
                                if (Tuner.CARDS[card][action] == 1) {
                                    setTutorial(9);
                                }
                                if (Tuner.CARDS[card][action] == 8) {
                                    setTutorial(15);
                                }
                                if (Tuner.CARDS[card][action] == 4) {
                                    setTutorial(17);
                                }
                                if (Tuner.CARDS[card][action] == 9) {
                                    setTutorial(25);
                                }
                                if (action == 0) {
                                    mHudGraphics[16].setAnimationFrame(ACTION_ICON_FRAMES[Tuner.CARDS[card][action]]);
                                }
                            }
                            mCardActionMenu.setStyle(2);
                            // Each extra action moves the menu up 5 px and makes it 5 px taller.
                            // With three actions it moves up 10 px and grows by 10 px.
                            mCardActionMenu.setBounds(mMenuLayout.getLayoutCoordinate(32, 0),
                                    mMenuLayout.getLayoutCoordinate(32, 1) - (action - 1) * 5,
                                    mMenuLayout.getLayoutCoordinate(32, 2),
                                    (action - 1) * 5 + mMenuLayout.getLayoutCoordinate(32, 3));
                            byte cardType = Card.getCardType(card);
                            mCardCategoryName = Toolkit.getText(Card.CATEGORY_NAMES[cardType]);
                            mHudGraphics[14].setAnimationFrame(cardType);
                            mHudGraphics[17].setAnimationFrame(cardType);
                            mCardDescriptionMenu = new MenuObject();
                            mCardDescriptionMenu.setScreen(1, 1, 1);
                            mCardDescriptionMenu.setImageFonts(Game.smMenusFont, Game.smSmallBlackFont, Game.smSmallBlackFont);
                            if (mActionAvailable[0]) {
                                mCardDescriptionMenu.setItem(0, 1, Card.getActionDescription(Tuner.CARDS[card][0]), null, -1);
                            } else {
                                mCardDescriptionMenu.setItem(0, 1, Card.getDisableActionDescription(Tuner.CARDS[card][0]), null, -1);
                            }
                            mCardDescriptionMenu.setStyle(2);
                            mCardDescriptionMenu.setBounds(mMenuLayout.getLayoutCoordinate(33, 0),
                                    mMenuLayout.getLayoutCoordinate(33, 1) - 10, mMenuLayout.getLayoutCoordinate(33, 2),
                                    mMenuLayout.getLayoutCoordinate(33, 3) + 20);
                            mCardDescriptionMenu.setScrollArrowUse(false);
                        }
                        if (Toolkit.getSoundEffectVolume() > 0) {
                            DCGotham.aMusics[9].PlayMusic(false);
                        }
                    }
                    mPreviousState = mState;
                    mState = mNextState;
                    // Leaving the previous state
                    switch (mPreviousState) {
                        case 7:
                            {
                                int unlockedCount = 0;
                                for (int tower = 0; tower < 4; tower++, tower = (byte) tower) {
                                    if (GameProgression.getInstance().isTowerUnlocked(Map.smSelectedArea, tower)) {
                                        unlockedCount++;
                                        unlockedCount = (byte) unlockedCount;
                                    }
                                }
                                Statistics.getInstance().setMax(16, unlockedCount);
                                break;
                            }
                        case 8:
                        case 13:
                            for (int tower = 0; tower < 4; tower++, tower = (byte) tower) {
                                int upgradeCount = 0;
                                // Bits 2, 4 and 8 are counted as one upgrade each, so upgradeCount
                                // ranges from 0 to 3.
                                if ((Game.smTowerUpgrades[Map.smSelectedArea][tower] & 2) != 0) {
                                    upgradeCount = 1;
                                }
                                if ((Game.smTowerUpgrades[Map.smSelectedArea][tower] & 4) != 0) {
                                    upgradeCount++;
                                    upgradeCount = (byte) upgradeCount;
                                }
                                if ((Game.smTowerUpgrades[Map.smSelectedArea][tower] & 8) != 0) {
                                    upgradeCount++;
                                    upgradeCount = (byte) upgradeCount;
                                }
                                // Statistics ids 12 to 15 hold one entry per tower type.
                                Statistics.getInstance().setMax(tower + 12, upgradeCount);
                            }
                            break;
                        // Leaving the relation view replaces the relation arrays with fresh ones
                        // sized to the slot grid and resets the score shown.
                        case 26:
                            mRelationScore = 0;
                            mTowerRelationArray = new byte[mAreaWidth * mAreaHeight];
                            mTowerRelationWrongGroundArray = new boolean[mAreaWidth * mAreaHeight];
                            break;
                        default:
                            break;
                    }
                    // Entering the new state
                    switch (mState) {
                        case 0:
                        case 9:
                        case 26:
                            calculateRelations();
                            break;
                        case 1:
                            mCardUsed = false;
                            break;
                        case 2:
                            setTutorial(4);
                            // falls through
                        case 6:
                        case 12:
                            // -1 means no tower is selected until the player picks one on the
                            // panel.
                            smSelectedTowerType = -1;
                            mPanelTimer = 2000;
                            mPanelOffset = PANEL_SLIDE_HEIGHT;
                            break;
                        case 3:
                            mPlacementDone = false;
                            mTowerUpgradeFlags = 0;
                            if (GameProgression.getInstance().getValue(13) == 1) {
                                mTowerUpgradeFlags |= 1;
                            } else if (GameProgression.getInstance().getValue(13) == 2) {
                                mTowerUpgradeFlags |= 1;
                                mTowerUpgradeFlags |= 2;
                            }
                            // Entering state 3 needs smSelectedTowerType in the range 0 to 3. If
                            // it is still -1, this index throws.
                            if ((Game.smTowerUpgrades[Map.smSelectedArea][smSelectedTowerType] & 8) != 0) {
                                mTowerUpgradeFlags |= 8;
                            }
                            if ((Game.smTowerUpgrades[Map.smSelectedArea][smSelectedTowerType] & 4) != 0) {
                                mTowerUpgradeFlags |= 4;
                            }
                            setTutorial(5);
                            calculateRelations();
                            break;
                        case 4:
                            setTutorial(18);
                            break;
                        case 5:
                            setTutorial(8);
                            break;
                        case 7:
                        case 8:
                        case 13:
                        case 20:
                            mTowerControl.Initialize(mNextState);
                            break;
                        case 18:
                            finishArea();
                            saveScore(score);
                            // The results screen reuses the relation array to highlight
                            // bonus-season towers, marking them with value 13. Any tower that
                            // matches more than one season scores once per match.
                            mTowerRelationArray = new byte[mAreaWidth * mAreaHeight];
                            for (int season = 0; season < Game.smAreaBonusSeasonTowers[Map.smSelectedArea].length; season++) {
                                if (Game.smAreaBonusSeasonTowers[Map.smSelectedArea][season] != -1) {
                                    for (int slot = 0; slot < Game.smAreaSlotTowers[Map.smSelectedArea].length; slot++) {
                                        if (Game.smAreaSlotTowers[Map.smSelectedArea][slot]
                                                == Game.smAreaBonusSeasonTowers[Map.smSelectedArea][season]) {
                                            addRollingScore(10, 375, 0);
                                            mTowerRelationArray[slot] = 13;
                                        }
                                    }
                                }
                            }
                            break;
                        case 21:
                            mHudGraphics[4].setElapsedTime(0);
                            break;
                        case 22:
                            mStateTimer = mHudGraphics[2].getAnimationLength();
                            break;
                        case 23:
                            mStateTimer = mHudGraphics[2].getAnimationLength();
                            break;
                        case 24:
                            resetButtons(false);
                            break;
                        default:
                            break;
                    }
                    // Buttons and info are refreshed on every state change, before
                    // initTowerPlacement, so that placement starts from a clean HUD.
                    refreshButtons();
                    resetInfo();
                    mStateChanged = true;
                    if (mState == 3) {
                        initTowerPlacement();
                    }
                }
            }
            if (mTransitionTimer > 0) {
                mTransitionTimer -= elapsed;
                if (mTransitionTimer <= 0) {
                    // -1 marks that the outgoing transition has finished. It differs from 0, which
                    // means no transition has started, and the state-change logic checks for
                    // exactly 0.
                    mTransitionTimer = -1;
                    if (mState == 1) {
                        onCardShown();
                    }
                }
            }
            boolean confirm = false;
            int[] buttonEvent = null;
            // The first active button to report an event wins, and later buttons are not updated
            // on that frame. Events from inactive buttons are ignored.
            for (int i = 0; i < mButtons.length && buttonEvent == null; i++, i = (byte) i) {
                buttonEvent = mButtons[i].logicUpdate(elapsed);
                if (!mButtons[i].isButtonActive()) {
                    buttonEvent = null;
                }
            }
            if (buttonEvent != null) {
                if (buttonEvent[0] == 2) {
                    mPreviousMenuState = mState;
                    mNextState = 27;
                } else if (buttonEvent[0] == 40) {
                    // When button 1 shows frame 2, pressing it opens the info ticker instead of
                    // confirming.
                    if (mButtons[1].getButtonFrame() == 2) {
                        if (mTicker.getState() == -3) {
                            mTicker.setTickerY(TICKER_Y);
                            mTicker.open(335, 1);
                        }
                    } else {
                        confirm = true;
                    }
                } else if (buttonEvent[0] == 41) {
                    if (mState == 1) {
                        resetInfo();
                        return 2;
                    }
                    if (mState == 3) {
                        resetInfo();
                        mPlacementDone = true;
                        addRollingScore(0, 0, 0);
                        // Each placement uses up one super action. Once none are left, the screen
                        // returns 2 and the area turn ends.
                        Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                        if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                            return 2;
                        }
                        mTransitionTimer = 0;
                        mTransitionInTimer = 0;
                        mNextState = 2;
                    }
                } else if (buttonEvent[0] == 42) {
                    if (mTicker.getState() != -3 && mTicker.getState() != -2) {
                        Debugger.verbose("mTutorialID " + mTutorialId);
                        // Closing a ticker that is open marks its tutorial as seen, so it is not
                        // shown again.
                        Game.smBoardGameTutorials[mTutorialId] = false;
                        mTicker.close();
                    }
                    // The tower-control states handle back themselves through setButtonEvent. All
                    // other states step back to the card view if a card menu exists, and otherwise
                    // to the deck.
                    if (mState != 20 && mState != 7 && mState != 8 && mState != 13) {
                        if (mState == 2) {
                            mTowerRelationArray = null;
                            if (mCardActionMenu != null) {
                                mNextState = 1;
                            } else {
                                mNextState = 0;
                            }
                            mButtons[1].setButtonState(4);
                            mButtons[3].setButtonState(4);
                        } else if (mState == 1) {
                            mNextState = 0;
                        } else if (mState != 5 && mState != 4) {
                            if (mState != 9 && mState != 26) {
                                if (mState == 6) {
                                    if (mTransitionTimer <= 0) {
                                        mNextState = 4;
                                    }
                                    mButtons[1].setButtonState(4);
                                    mButtons[3].setButtonState(4);
                                } else if (mState == 12) {
                                    if (mTransitionTimer <= 0) {
                                        mNextState = 11;
                                    }
                                    mButtons[1].setButtonState(4);
                                    mButtons[3].setButtonState(4);
                                } else if (mState == 11 && Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 3) {
                                    if (mCardActionMenu != null) {
                                        mNextState = 1;
                                    } else {
                                        mNextState = 0;
                                    }
                                }
                            } else {
                                mMoveSourceSlot = -1;
                                if (mCardActionMenu != null) {
                                    mNextState = 1;
                                } else {
                                    mNextState = 0;
                                }
                            }
                        } else if (mCardActionMenu != null) {
                            mNextState = 1;
                        } else {
                            mNextState = 0;
                        }
                    } else {
                        mTowerControl.setButtonEvent(4);
                    }
                }
            } else {
                handleInput();
                confirm = mConfirmPressed;
                mConfirmPressed = false;
                mLeftPressed = false;
                mRightPressed = false;
            }
            if (this.mInputEvent != -1) {
                int event = this.mInputEvent;
                resetSelection();
                // Keyboard event 5 mirrors the back button (event 42), except that it does not
                // reset button states.
                if (event == 5) {
                    if (mTicker.getState() != -3 && mTicker.getState() != -2) {
                        Debugger.verbose("mTutorialID " + mTutorialId);
                        Game.smBoardGameTutorials[mTutorialId] = false;
                        mTicker.close();
                    }
                    if (mState == 20) {
                        mNextState = 0;
                        return -1;
                    }
                    if (mState == 2) {
                        mTowerRelationArray = null;
                        if (mCardActionMenu != null) {
                            mNextState = 1;
                        } else {
                            mNextState = 0;
                        }
                    } else if (mState == 1) {
                        mNextState = 0;
                    } else if (mState != 5 && mState != 4) {
                        if (mState != 9 && mState != 26) {
                            if (mState == 6) {
                                if (mTransitionTimer <= 0) {
                                    mNextState = 4;
                                }
                            } else if (mState == 12 && mTransitionTimer <= 0) {
                                mNextState = 11;
                            }
                        } else {
                            mMoveSourceSlot = -1;
                            if (mCardActionMenu != null) {
                                mNextState = 1;
                            } else {
                                mNextState = 0;
                            }
                        }
                    } else if (mCardActionMenu != null) {
                        mNextState = 1;
                    } else {
                        mNextState = 0;
                    }
                } else if (event == 11) {
                    if (mState == 9) {
                        mNextState = 0;
                    }
                } else if (event != 0 && event != 41 && event != 42) {
                    if (event == 15) {
                        if (mState == 18) {
                            return 33;
                        }
                    } else if (event == 25) {
                        if (mState == 1) {
                            return 2;
                        }
                        if (mState == 3) {
                            mPlacementDone = true;
                            addRollingScore(0, 0, 0);
                            Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                            if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                                return 2;
                            }
                            mTransitionTimer = 0;
                            mTransitionInTimer = 0;
                            mNextState = 2;
                        }
                    } else if (event == 10 && (mState == 10 || mState == 11 || mState == 12)) {
                        return 2;
                    }
                } else {
                    confirm = true;
                }
            }
            if (confirm) {
                resetSelection();
                // Any confirm closes a ticker that is open or opening (state above -2).
                if (mTicker != null && mTicker.getState() > -2) {
                    mTicker.close();
                }
                switch (mState) {
                    case 1:
                        if (Game.smAreaCardIndex[Map.smSelectedArea] < Game.smAreaCards[Map.smSelectedArea].length
                                && mActionAvailable[mCardActionMenu.getSelectedItem()]) {
                            byte card = Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]];
                            result = applyCardAction(Tuner.CARDS[card][mCardActionMenu.getSelectedItem()]);
                            mCardMenuTime = 0;
                            if (result != -1) {
                                return result;
                            }
                        }
                        break;
                    case 2:
                        if (mTransitionTimer <= 0 && mTransitionInTimer <= 0 && (smSelectedTowerType != 3 || !mSpecialTowerLocked)
                                && Game.smAreaBannedTowers[Map.smSelectedArea][smSelectedTowerType] <= 0
                                && GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, smSelectedTowerType)) {
                            mNextState = 24;
                            setButtonState(1, 4);
                            setButtonState(3, 4);
                        }
                        break;
                    case 3:
                        if (Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] > 0
                                && (smSelectedTowerType != 3 || Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] == 5)
                                && !mPlacementDone && mState == mNextState) {
                            if (Toolkit.getSoundEffectVolume() > 0) {
                                DCGotham.aMusics[10].PlayMusic(false);
                            }
                            if (mRelationScore > 0) {
                                setSlotEffect(mSelectedSlot, (byte) 1);
                            }
                            resetInfo();
                            // The roll-up time is 10 ms per point, capped at 1500 ms. A score of
                            // 80 rolls for 800 ms, and a score of -200 rolls for 1500 ms.
                            int rollTime = Math.abs(mRelationScore * 10) < 1500 ? Math.abs(mRelationScore * 10) : 1500;
                            addRollingScore(mRelationScore, rollTime, 0);
                            // The tower is stored along with its upgrades, population and height,
                            // which are taken from the progression values recorded by the tower
                            // build.
                            Game.smAreaSlotTowers[Map.smSelectedArea][mSelectedSlot] = (byte) smSelectedTowerType;
                            Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][mSelectedSlot] = mTowerUpgradeFlags;
                            Game.smAreaSlotPopulations[Map.smSelectedArea][mSelectedSlot] = (short) GameProgression.getInstance()
                                    .getValue(6);
                            Game.smAreaSlotTowerHeights[Map.smSelectedArea][mSelectedSlot] = (short) GameProgression.getInstance()
                                    .getValue(7);
                            GameProgression.getInstance().setValue(Map.smSelectedArea + 521, TowerLogic.smPowerUpCity);
                            if (smSelectedTowerType == 1) {
                                Game.smCommercialTowerMultipliers[Map.smSelectedArea][mSelectedSlot] = getTowerCapacity();
                            }
                            mRelationGraphics[3].setAnimationFrame(0);
                            mRelationGraphics[4].setAnimationFrame(0);
                            int animationLength = mRelationGraphics[4].getAnimationLength();
                            // -1 skips the outgoing phase, so the relation animation length is
                            // played as the incoming transition.
                            mTransitionTimer = -1;
                            mTransitionInTimer = animationLength;
                            // The counter never goes below zero. Reaching zero ends the action.
                            if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] > 0) {
                                Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                            }
                            if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                                if (Map.smSelectedArea == 0) {
                                    setTutorial(6);
                                }
                                return 2;
                            }
                            Game.smSaveGameProgress = true;
                            mTransitionTimer = 0;
                            mTransitionInTimer = 0;
                            mNextState = 2;
                        }
                        break;
                    case 4:
                    case 11:
                        if (Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] > 0
                                && Game.smAreaSlotTowers[Map.smSelectedArea][mSelectedSlot] == -1) {
                            if (mState == 11) {
                                mNextState = 12;
                                break;
                            }
                            mNextState = 6;
                        }
                        break;
                    case 5:
                    case 10:
                        if (Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] <= 0) {
                            setSlotEffect(mSelectedSlot, (byte) 2);
                            // An empty lot (upgrade 0 or less) becomes a basic lot (1). In
                            // multi-slot state 10, the loop continues while actions remain.
                            Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] = 1;
                            mSlotStates[mSelectedSlot] = 0;
                            if (mState == 10 && isActionAvailable((byte) 12)) {
                                Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                                if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                                    return 2;
                                }
                                mNextState = 10;
                                break;
                            }
                            return 2;
                        }
                        break;
                    case 6:
                    case 12:
                        if (mTransitionTimer <= 0 && mTransitionInTimer <= 0
                                && GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, smSelectedTowerType)) {
                            mPreviousSlotState = mSlotStates[mSelectedSlot];
                            // Each tower type maps to its own lot upgrade level and slot effect:
                            // type 0 to 2, 1 to 3, 2 to 4 and 3 to 5.
                            if (smSelectedTowerType == 0) {
                                setSlotEffect(mSelectedSlot, (byte) 3);
                                Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] = 2;
                                mSlotStates[mSelectedSlot] = 2;
                            } else if (smSelectedTowerType == 1) {
                                setSlotEffect(mSelectedSlot, (byte) 4);
                                Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] = 3;
                                mSlotStates[mSelectedSlot] = 3;
                            } else if (smSelectedTowerType == 3) {
                                setSlotEffect(mSelectedSlot, (byte) 6);
                                Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] = 5;
                                mSlotStates[mSelectedSlot] = 5;
                            } else if (smSelectedTowerType == 2) {
                                setSlotEffect(mSelectedSlot, (byte) 5);
                                Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] = 4;
                                mSlotStates[mSelectedSlot] = 4;
                            }
                            if (mState == 12) {
                                Game.smAreaSuperActionArray[Map.smSelectedArea * 2]--;
                                if (Game.smAreaSuperActionArray[Map.smSelectedArea * 2] <= 0) {
                                    return 2;
                                }
                                mNextState = 11;
                                break;
                            }
                            return 2;
                        }
                        break;
                    case 7:
                    case 8:
                    case 13:
                        // buttonEvent can be null here when the confirm came from key input, and
                        // this line dereferences it.
                        mTowerControl.setButtonEvent(buttonEvent[0]);
                        break;
                    case 9:
                        {
                            // A move needs two confirms. The first picks a slot that holds a tower
                            // as the source, and the second picks the target.
                            if (mMoveSourceSlot == -1) {
                                if (Game.smAreaSlotTowers[Map.smSelectedArea][mSelectedSlot] != -1) {
                                    mMoveSourceSlot = mSelectedSlot;
                                    calculateRelations();
                                }
                                break;
                            }
                            // The target is rejected if it is not a lot, if a type-3 tower would
                            // go onto a lot that is not level 5, or if a normal tower would swap
                            // with a type-3 tower.
                            if (Game.smAreaSlotTowers[Map.smSelectedArea][mMoveSourceSlot] == 3
                                    && Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] != 5
                                    || Game.smAreaSlotTowers[Map.smSelectedArea][mMoveSourceSlot] != 3
                                    && Game.smAreaSlotTowers[Map.smSelectedArea][mSelectedSlot] == 3
                                    || Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] <= 0) {
                                break;
                            }
                            if (Game.smAreaSlotTowers[Map.smSelectedArea][mSelectedSlot] == -1) {
                                // Moving to an empty slot carries the tower, its upgrades and its
                                // population, and leaves the source empty. Tower height is not
                                // moved.
                                Game.smAreaSlotTowers[Map.smSelectedArea][mSelectedSlot] = Game.smAreaSlotTowers[Map.smSelectedArea][mMoveSourceSlot];
                                Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][mSelectedSlot] = Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][mMoveSourceSlot];
                                Game.smAreaSlotPopulations[Map.smSelectedArea][mSelectedSlot] = Game.smAreaSlotPopulations[Map.smSelectedArea][mMoveSourceSlot];
                                Game.smAreaSlotTowers[Map.smSelectedArea][mMoveSourceSlot] = -1;
                                Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][mMoveSourceSlot] = 0;
                                Game.smAreaSlotPopulations[Map.smSelectedArea][mMoveSourceSlot] = 0;
                            } else {
                                swapSlots(mSelectedSlot, mMoveSourceSlot);
                            }
                            int rollTime;
                            if (Math.abs(mRelationScore * 10) < 1500) {
                                rollTime = Math.abs(mRelationScore * 10);
                            } else {
                                rollTime = 1500;
                            }
                            addRollingScore(mRelationScore, rollTime, 0);
                            mTransitionInTimer = rollTime;
                            mMoveSourceSlot = -1;
                            return 2;
                        }
                    case 26:
                        if (Game.smAreaSlotTowers[Map.smSelectedArea][mSelectedSlot] != -1) {
                            smSelectedTowerType = Game.smAreaSlotTowers[Map.smSelectedArea][mSelectedSlot];
                            return 4;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (mState == 27) {
                result = updateMenuState(elapsed);
            } else if (mTextBox != null) {
                if (mTextBox.logicUpdate(elapsed)) {
                    if (mTextBox.LeftPressed()) {
                        if (mTextBox.isShareButton()) {
                            new AreaShareThread(this).start();
                        }
                    } else if (mTextBox.RightPressed()) {
                        mTextBox.isShareButton();
                    }
                    mTextBox = null;
                    if (mMilestonePending) {
                        showMilestoneMessage();
                    } else {
                        refreshButtons();
                    }
                    result = -1;
                } else {
                    result = -1;
                }
            } else {
                if (mCharacterInfo != null) {
                    if (!mCharacterInfo.isCharacterInfoScreenEnded() && mTicker != null && mTicker.getState() >= 0) {
                        mTicker.close();
                    }
                    if (mCharacterInfo.logicUpdate(elapsed) == 2) {
                        refreshButtons();
                    }
                    if (DCGotham.openLite && Game.smGoToPremium && !mCharacterInfo.isCharacterInfoScreenActivated()) {
                        return 31;
                    }
                }
                if (mTicker != null) {
                    if (mCharacterInfo != null && mCharacterInfo.isCharacterInfoScreenEnded()) {
                        mTicker.logicUpdate(elapsed);
                    } else if (mTicker.getState() <= -2) {
                        mTicker.logicUpdate(elapsed);
                    }
                }
                mSelectionSprite.logicUpdate(elapsed);
                // Move the camera towards the selected slot
                if (this.mCameraSlot != mSelectedSlot) {
                    int slot = mSelectedSlot;
                    // A slot position packs the column into the bits above bit 10 and the row into
                    // the low 10 bits. For example, 3*1024+5 = 3077 means column 3, row 5.
                    int column = mSlotPositions[slot] >> 10;
                    int row = mSlotPositions[slot] - (column << 10);
                    int targetX = getSlotScreenX(column);
                    int targetY = getSlotScreenY(row);
                    // The camera moves 50 px per ms along its longer axis. The shorter axis is
                    // scaled so that both arrive together: with a distance of 400 horizontally and
                    // 100 vertically, and a step of 50, it takes 8 steps, giving a vertical step
                    // of 12.
                    int stepY = elapsed * 50;
                    int stepX = 0;
                    if (stepY > 0) {
                        int distanceX = Math.abs(mCameraX - targetX);
                        int distanceY = Math.abs(mCameraY - targetY);
                        if (distanceX >= distanceY) {
                            int steps = distanceX / stepY;
                            int newStepY = steps > 0 ? distanceY / steps : stepY;
                            stepX = stepY;
                            stepY = newStepY;
                        } else {
                            int steps = distanceY / stepY;
                            if (steps > 0) {
                                stepX = distanceX / steps;
                            } else {
                                stepX = stepY;
                            }
                        }
                    } else {
                        stepY = 0;
                    }
                    if (targetX < mCameraX) {
                        mCameraX -= stepX;
                        // Each axis is clamped so the camera never overshoots its target.
                        if (targetX >= mCameraX) {
                            mCameraX = targetX;
                        }
                    } else if (targetX > mCameraX) {
                        mCameraX = stepX + mCameraX;
                        if (targetX <= mCameraX) {
                            mCameraX = targetX;
                        }
                    }
                    if (targetY < mCameraY) {
                        mCameraY -= stepY;
                        if (targetY >= mCameraY) {
                            mCameraY = targetY;
                        }
                    } else if (targetY > mCameraY) {
                        mCameraY = stepY + mCameraY;
                        if (targetY <= mCameraY) {
                            mCameraY = targetY;
                        }
                    }
                    // Relations are recalculated only once the camera has settled, so the relation
                    // views show values for the slot under the camera.
                    if (targetX == mCameraX && targetY == mCameraY) {
                        this.mCameraSlot = mSelectedSlot;
                        if (mState == 26 || mState == 9) {
                            calculateRelations();
                        }
                    }
                }
                if (this.mDelayTimer > 0) {
                    this.mDelayTimer -= elapsed;
                }
                updateSlotAnimations(elapsed);
                updateScoreAnimations(elapsed);
                if (mChallengeFinished) {
                    addRollingScore(GameProgression.getInstance().getValue(6), 1500, 750);
                    setSlotEffect(smSelectedTowerType, (byte) 1);
                    mChallengeFinished = false;
                    int value = GameProgression.getInstance().getValue(520);
                    if (value > 0) {
                        Statistics.getInstance().setMax(21, 1);
                    }
                    if (value >= Tuner.ACHIEVEMENTS[30][1]) {
                        Statistics.getInstance().setMax(22, Tuner.ACHIEVEMENTS[30][1]);
                    } else {
                        Statistics.getInstance().setMax(22, value);
                    }
                    if (value >= Tuner.ACHIEVEMENTS[31][1]) {
                        Statistics.getInstance().setMax(23, Tuner.ACHIEVEMENTS[31][1]);
                    } else {
                        Statistics.getInstance().setMax(23, value);
                    }
                    result = 2;
                } else {
                    if (mPanelTimer > 0) {
                        // The panel slides faster while more of its timer remains: (timer*10/2000
                        // >> 1) + 1 units per ms. At 2000 that is 6 per ms, and near 0 it is 1 per
                        // ms.
                        int step = (mPanelTimer * 10 / 2000 >> 1) * elapsed + elapsed;
                        mPanelTimer -= step;
                        if (mPanelTimer < 0) {
                            mPanelTimer = 0;
                        }
                        // While the outgoing transition runs, the panel slides out. Otherwise it
                        // slides in.
                        if (mTransitionTimer > 0) {
                            mPanelOffset = PANEL_SLIDE_HEIGHT * mPanelTimer / 2000;
                        } else {
                            mPanelOffset = PANEL_SLIDE_HEIGHT * (2000 - mPanelTimer) / 2000;
                        }
                    }
                    stateSwitch: switch (mState) {
                        case 0:
                            if (mDeckTimer > 0) {
                                mDeckTimer -= elapsed;
                                // Only an exact zero is changed to -1. A timer that goes negative
                                // stays negative and is treated as finished.
                                if (mDeckTimer == 0) {
                                    mDeckTimer = -1;
                                }
                                mHudGraphics[0].logicUpdate(elapsed);
                            } else {
                                // Deck graphic shows how many cards are left
                                int deckFrame = (Game.smAreaCards[Map.smSelectedArea].length - 1
                                        - Game.smAreaCardIndex[Map.smSelectedArea]) * mHudGraphics[0].getFrameCount()
                                        / Game.smAreaCards[Map.smSelectedArea].length;
                                // The frame count is scaled by the cards remaining. While any card
                                // remains the frame is kept at 1 or above, and frame 0 is reserved
                                // for an empty deck. With 20 cards, index 5 and 10 frames, the
                                // frame is 14*10/20 = 7.
                                if (deckFrame == 0) {
                                    if (Game.smAreaCards[Map.smSelectedArea].length
                                            - Game.smAreaCardIndex[Map.smSelectedArea] > 0) {
                                        deckFrame = 1;
                                    }
                                } else if (deckFrame < 0 || deckFrame >= mHudGraphics[0].getFrameCount()) {
                                    deckFrame = 0;
                                }
                                mHudGraphics[0].setAnimationFrame(deckFrame);
                                mHudGraphics[1].logicUpdate(elapsed);
                            }
                            if (mDeckTimer <= 0 && mStateTimer == 0 && mTransitionTimer == 0 && mTransitionInTimer == 0) {
                                mHudGraphics[2].setAnimationFrame(0);
                            }
                            // A warning timer of 0 means the check has not run yet. Once the
                            // warning fires, its timer ends at -1, so the warning shows only once
                            // per visit.
                            if (mFailureWarningTimer == 0) {
                                if (Game.smAreaCardIndex[Map.smSelectedArea]
                                        >= Game.smAreaCards[Map.smSelectedArea].length
                                        - Tuner.CARDS_LEFT_FOR_FAILURE_WARNING[Map.smSelectedArea]
                                        && Game.smAreaHappinessScore[Map.smSelectedArea] < mLevelArea.get1stHappinessMilestone()) {
                                    mFailureWarningTimer = 3000;
                                    setTutorial(24);
                                }
                            } else if (mCharacterInfo.isCharacterInfoScreenEnded()) {
                                mFailureWarningTimer -= elapsed;
                                if (mFailureWarningTimer <= 0) {
                                    mFailureWarningTimer = -1;
                                }
                            }
                            mSelectorSprites[1].logicUpdate(elapsed);
                            mSelectorSprites[0].logicUpdate(elapsed);
                            break;
                        case 1:
                            mCardMenuTime += elapsed;
                            if (mCardMenuTime > 300) {
                                mCardMenuTime = 300;
                            }
                            if (mTransitionTimer > 0) {
                                mHudGraphics[2].logicUpdate(elapsed);
                            } else if (mTransitionInTimer > 0) {
                                mHudGraphics[2].setElapsedTime(mTransitionInTimer);
                            } else {
                                mCardActionMenu.logicUpdate(elapsed);
                                if (mActionAvailable[mCardActionMenu.getSelectedItem()]) {
                                    int currentFrameIndex = mHudGraphics[17].getCurrentFrameIndex();
                                    // The last frame of mHudGraphics[17] is the disabled look.
                                    // When the animation reaches it while the action is available,
                                    // it is sent back to the card-type frame.
                                    if (currentFrameIndex == mHudGraphics[17].getFrameCount() - 1) {
                                        currentFrameIndex = Card.getCardType(Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]]);
                                    }
                                    mHudGraphics[17].logicUpdate(elapsed);
                                    if (mHudGraphics[17].getCurrentFrameIndex() != currentFrameIndex) {
                                        mHudGraphics[17].setAnimationFrame(currentFrameIndex);
                                    }
                                } else if (mHudGraphics[17].getCurrentFrameIndex()
                                        != mHudGraphics[17].getFrameCount() - 1) {
                                    mHudGraphics[17].setAnimationFrame(mHudGraphics[17].getFrameCount() - 1);
                                }
                            }
                            if (mCardDescriptionMenu != null) {
                                mCardDescriptionMenu.mInfoTextScreen = true;
                                mCardDescriptionMenu.logicUpdate(elapsed);
                            }
                            break;
                        case 3:
                        case 9:
                        case 26:
                            mSelectorSprites[1].logicUpdate(elapsed);
                            mSelectorSprites[0].logicUpdate(elapsed);
                            if (mTransitionInTimer > 0) {
                                mRelationGraphics[3].logicUpdate(elapsed);
                                mBounceOffset = 0;
                                break;
                            }
                            mBounceTime += elapsed;
                            if (mBounceTime > 1000) {
                                mBounceTime = 0;
                            }
                            // The selector bounces once per second, following a cosine scaled by
                            // the screen height and offset by -13.
                            mBounceOffset = (Utils.getCos(mBounceTime * 256 / 1000) * Toolkit.getScreenHeight() >> 16) - 13;
                            break;
                        case 4:
                        case 11:
                            if (!mButtons[1].isButtonActive()) {
                                mButtons[1].setButtonState(3);
                                if (mState == 4 || Game.smAreaSuperActionArray[Map.smSelectedArea * 2] == 3) {
                                    mButtons[3].setButtonState(3);
                                }
                            }
                            mSelectorSprites[1].logicUpdate(elapsed);
                            mSelectorSprites[0].logicUpdate(elapsed);
                            break;
                        case 5:
                        case 10:
                            if (!mButtons[1].isButtonActive()) {
                                mButtons[1].setButtonState(3);
                                mButtons[3].setButtonState(3);
                            }
                            mSelectorSprites[1].logicUpdate(elapsed);
                            mSelectorSprites[0].logicUpdate(elapsed);
                            break;
                        case 6:
                        case 12:
                            if (mHudGraphics[smSelectedTowerType + 9].getCurrentFrameIndex() != 1) {
                                for (int tower = 0; tower < 4; tower++, tower = (byte) tower) {
                                    if (tower == smSelectedTowerType) {
                                        mHudGraphics[smSelectedTowerType + 9].setAnimationFrame(1);
                                    } else {
                                        mHudGraphics[tower + 9].setAnimationFrame(0);
                                    }
                                }
                            }
                            break;
                        case 7:
                        case 8:
                        case 13:
                        case 20:
                            {
                                int controlResult = mTowerControl.logicUpdate(elapsed);
                                if (controlResult == 2) {
                                    if (mState == 7) {
                                        setTutorial(11);
                                    }
                                    return 2;
                                }
                                if (controlResult == 3) {
                                    if (mTowerControl.getTowerControlType() != 20 && mCardActionMenu != null) {
                                        byte cardType = Card.getCardType(Game.smAreaCards[Map.smSelectedArea][Game.smAreaCardIndex[Map.smSelectedArea]]);
                                        mHudGraphics[14].setAnimationFrame(cardType);
                                        mHudGraphics[17].setAnimationFrame(cardType);
                                        mNextState = 1;
                                        break;
                                    }
                                    mNextState = 0;
                                }
                                break;
                            }
                        case 14:
                            mStateTimer += elapsed;
                            if (mEventPhase == 0) {
                                if (mStateTimer >= 2200) {
                                    mSlotEffectTimer += elapsed;
                                    mSelectorSprites[1].logicUpdate(elapsed);
                                    mRelationGraphics[3].logicUpdate(elapsed);
                                    // 1100 ms after the 2200 ms intro, the chosen lot drops one
                                    // level, from 1 to 0 or from higher to 1.
                                    if (mSlotEffectTimer > 1100) {
                                        if (Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] > 0) {
                                            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] == 1) {
                                                Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] = 0;
                                                mSlotStates[mSelectedSlot] = 1;
                                            } else {
                                                Game.smAreaSlotUpgrades[Map.smSelectedArea][mSelectedSlot] = 1;
                                                mSlotStates[mSelectedSlot] = 0;
                                            }
                                        }
                                        mStateTimer = 0;
                                        mSlotEffectTimer = 0;
                                        return 2;
                                    }
                                    break;
                                }
                                mSlotEffectTimer += elapsed;
                                // Every 300 ms a random slot is tried, with at most width*height
                                // attempts, to find an empty lot. If none is found, the event
                                // ends.
                                if (mSlotEffectTimer > 300) {
                                    // Pick a random empty slot
                                    int slot = Utils.getRandom() % (mAreaWidth * mAreaHeight);
                                    int tries = 0;
                                    do {
                                        if (Game.smAreaSlotTowers[Map.smSelectedArea][slot] == -1
                                                && Game.smAreaSlotUpgrades[Map.smSelectedArea][slot] != -1) {
                                            mSelectedSlot = slot;
                                            mSlotEffectTimer = 0;
                                            break stateSwitch;
                                        }
                                        slot = Utils.getRandom() % (mAreaWidth * mAreaHeight);
                                        tries++;
                                    } while (tries < mAreaWidth * mAreaHeight);
                                    mStateTimer = 0;
                                    mSlotEffectTimer = 0;
                                    return 2;
                                }
                            }
                            break;
                        case 15:
                            mStateTimer += elapsed;
                            if (mStateTimer >= 2200) {
                                mStateTimer = 0;
                                return 2;
                            }
                            break;
                        case 16:
                            mEventAnimations[0].logicUpdate(elapsed);
                            if (mEventAnimations[0].isFinishedAnimation()) {
                                mEventAnimations[0].setElapsedTime(0);
                                setTutorial(16);
                                GameProgression.getInstance().addValue(Map.smSelectedArea + 521, 3);
                                return 2;
                            }
                            break;
                        case 18:
                            if (mEndDelay <= 0 && (mTextBox != null || mResultsMenu == null || mCharacterInfo.isCharacterInfoScreenEnded())) {
                                mResultsSprite.logicUpdate(elapsed);
                                if (mStateTimer > 0) {
                                    mStateTimer -= elapsed;
                                    if (mStateTimer <= 0) {
                                        mStateTimer = 0;
                                        if (Game.smAreaHappinessScore[Map.smSelectedArea]
                                                >= mLevelArea.get3rdHappinessMilestone()) {
                                            showMilestoneMessage();
                                        } else if (Game.smAreaHappinessScore[Map.smSelectedArea]
                                                >= mLevelArea.get2ndHappinessMilestone()) {
                                            showMilestoneMessage();
                                        }
                                        refreshButtons();
                                    }
                                    break;
                                }
                                mResultsMenu.logicUpdate(elapsed);
                            }
                            break;
                        case 21:
                            mHudGraphics[4].logicUpdate(elapsed);
                            if (mHudGraphics[4].isFinishedAnimation()) {
                                if (Game.smAreaCardIndex[Map.smSelectedArea]
                                        < Game.smAreaCards[Map.smSelectedArea].length) {
                                    Game.smSaveGameProgress = true;
                                    mCardsToDraw--;
                                    // After the card animation plays, the card index advances, the
                                    // score is published, and the next state is chosen: results
                                    // (18) when the deck is exhausted, the deck (0) after the last
                                    // draw, or another draw.
                                    Game.smAreaCardIndex[Map.smSelectedArea]++;
                                    Map.setScore(Game.smAreaHappinessScore[Map.smSelectedArea]);
                                }
                                finishCard();
                                // In the lite build, going past the 9th card opens the upsell
                                // screen.
                                if (DCGotham.openLite && Game.smAreaCardIndex[Map.smSelectedArea] > 8) {
                                    mCharacterInfo.setCharacterInfoScreen(Toolkit.getText(365), 0);
                                    Game.smGoToPremium = true;
                                    TrackerWrapper.sendTrackerLogEntry("Upsell_Story_GameEnd_Shown");
                                }
                                if (Game.smAreaCardIndex[Map.smSelectedArea]
                                        >= Game.smAreaCards[Map.smSelectedArea].length) {
                                    if (mEndDelay <= 0) {
                                        mNextState = 18;
                                    }
                                    break;
                                }
                                if (mCardsToDraw <= 0) {
                                    mNextState = 0;
                                    mCardsToDraw = 1;
                                    break;
                                }
                                mHudGraphics[4].setElapsedTime(0);
                            }
                            break;
                        case 22:
                            if (mShuffleCardCount > 0) {
                                mStateTimer -= elapsed;
                                if (mStateTimer < 0) {
                                    mHudGraphics[2].setElapsedTime(0);
                                    // The current card is replaced by a random earlier card, and
                                    // the index steps back by one for each shuffle. This stops
                                    // early at index 0.
                                    byte cardIndex = Game.smAreaCardIndex[Map.smSelectedArea];
                                    if (cardIndex > 0) {
                                        Game.smAreaCards[Map.smSelectedArea][cardIndex] = Game.smAreaCards[Map.smSelectedArea][Utils.getRandom()
                                                % cardIndex];
                                        Game.smAreaCardIndex[Map.smSelectedArea]--;
                                        mShuffleCardCount--;
                                        mStateTimer = mHudGraphics[2].getAnimationLength();
                                        break;
                                    }
                                    mStateTimer = 0;
                                    mShuffleCardCount = 0;
                                    return 2;
                                }
                                mHudGraphics[2].setElapsedTime(mStateTimer);
                                break;
                            }
                            mStateTimer = 0;
                            mShuffleCardCount = 0;
                            return 2;
                        case 23:
                            if (mDiscardCardCount > 0) {
                                mStateTimer -= elapsed;
                                if (mStateTimer < 0) {
                                    mHudGraphics[2].setElapsedTime(0);
                                    byte cardIndex = Game.smAreaCardIndex[Map.smSelectedArea];
                                    if (cardIndex > 0) {
                                        Game.smAreaCards[Map.smSelectedArea][cardIndex] = Game.smAreaCards[Map.smSelectedArea][Utils.getRandom()
                                                % cardIndex];
                                        Game.smAreaCardIndex[Map.smSelectedArea]--;
                                        mDiscardCardCount--;
                                        mStateTimer = mHudGraphics[2].getAnimationLength();
                                        break;
                                    }
                                    mStateTimer = 0;
                                    mDiscardCardCount = 0;
                                    return 2;
                                }
                                mHudGraphics[2].setElapsedTime(mStateTimer);
                                break;
                            }
                            mStateTimer = 0;
                            mDiscardCardCount = 0;
                            return 2;
                        case 24:
                            // Returning 0 hands control to the caller to start the tower build for
                            // the selected type.
                            return 0;
                        default:
                            break;
                    }
                    for (int i = 0; i < mEffectSprites.length; i++) {
                        if (mEffectSprites[i] != null) {
                            mEffectSprites[i].logicUpdate(elapsed);
                        }
                    }
                    result = -1;
                }
            }
        }
        return result;
    }
}
