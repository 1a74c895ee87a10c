package com.drateno.TowerBloxxNY;

public class Area {
    public static int smSelectedTowerType;
    private static final int[][] areaOffsets = {{0, 0}, {1, 1}, {28, 8}, {9, -6}, {-40, 91}};
    private MenuObject cardMenu;
    private boolean canUpgradeTower = false;
    private int animationLength;
    private LevelArea levelArea;
    private int selectedSlot = 0;
    private int[] slotPositions;
    private int actionCounter;
    private Tickers tickers;
    private int lastPointerX;
    private int lastPointerY;
    private boolean buttonPressed;
    private boolean buttonCancelled;
    private boolean buttonConfirmed;
    private boolean isDragging;
    private int lastTouchX;
    private int lastTouchY;
    private int mScoreBonus;
    private int mHappiness;
    private int mPopulation;
    private int mPopulationGoal;
    private boolean[] actionEnabled;
    private boolean hasSpecialState;
    private int displayScore;
    private int displayGain;
    private Button[] buttons;
    private int happinessGain;
    private int bonusMode;
    private int dialogTimer;
    private int mMaxBuilds;
    private CharacterInfo characterInfo;
    private int bonusCounter;
    private int hoverIndex;
    private int frameStep;
    private int animationTick;
    private int cameraY;
    private int accumulator;
    private int animationPhase;
    private int areaState2;
    private int areaBoardMode;
    private int mDragSlot;
    public int mAreaHeight;
    public boolean mAreaRetry;
    public int mAreaWidth;
    public SpriteObject[] mHudGraphics;
    public byte[] mTowerRelationArray;
    public MenuLayout mMenuLayout;
    private int direction;
    private int fadeTimer;
    private byte mDifficulty;
    private MyTextBox textBox;
    private int hoveredSlot = -1;
    public boolean[] mTowerRelationWrongGroundArray;

    /**
     * Button 0 is never touched here; only buttons 1 to 4 are switched to state 4.
     */
    private void disableHudButtons() {
        byte index = 1;
        while(index < 5) {
            if(this.buttons[index].isButtonActive() && this.buttons[index].getButtonState() != 4) {
                this.buttons[index].changeButtonState(4);
            }

            ++index;
        }

    }

    private void resetSelection() {
        this.hoveredSlot = -1;
        this.actionCounter = 0;
        this.bonusCounter = 0;
        this.hoverIndex = 0;
    }

    /**
     * If any card item has its action enabled, buttons 1 and 3 are shown and button 1's frame
     * follows the selected item: 0 when enabled, 2 when not. Otherwise only button 2 is shown.
     * Nothing changes while a character is talking.
     */
    private void updateItemButtons() {
        if(!this.isCharacterTalking()) {
            int index = 0;
            boolean actionEnable = false;

            while(index < this.cardMenu.getMaxItemAmount()) {
                if(this.actionEnabled[index]) {
                    actionEnable = true;
                    break;
                }
                ++index;
            }

            if(actionEnable) {
                if(!this.buttons[1].isButtonActive()) {
                    this.buttons[1].setButtonState(3);
                }

                if(!this.buttons[3].isButtonActive()) {
                    this.buttons[3].setButtonState(3);
                }

                if(this.actionEnabled[this.cardMenu.getSelectedItem()]) {
                    this.buttons[1].setButtonFrame(0);
                } else {
                    this.buttons[1].setButtonFrame(2);
                }
            } else {
                if(!this.buttons[2].isButtonActive()) {
                    this.buttons[2].setButtonState(3);
                }

            }
        }
    }

    public static final int getLoadingCount() {
        return 9;
    }

    /**
     * Soft keys are removed on every call, even when the button update below is skipped because a
     * text box, a character talk or a retry is active.
     */
    private void updateButtonStates() {
        Toolkit.removeAllSoftKeys();

        if(textBox == null && !isCharacterTalking() && !this.mAreaRetry) {
            // All active buttons are first set to state 4, then each area state sets state 3 on
            // just its own buttons. Skipping the first pass would leave buttons from the previous
            // state showing.
            byte index = 0;
            while(index < 5) {
                if(this.buttons[index].isButtonActive() && this.buttons[index].getButtonState() != 4) {
                    this.buttons[index].setButtonState(4);
                }

                ++index;
            }

            switch(this.areaState2) {
                case 0:
                case 21:
                    this.buttons[0].setButtonState(3);
                    break;
                case 1:
                    this.updateItemButtons();
                    break;
                case 3:
                    this.buttons[1].setButtonState(3);
                    this.buttons[2].setButtonState(3);
                    break;
                case 5:
                case 9:
                case 10:
                    this.buttons[1].setButtonState(3);
                    this.buttons[3].setButtonState(3);
                    break;
                case 18:
                    if(this.animationLength <= 0) {
                    }
                    break;
                case 20:
                    this.buttons[3].setButtonState(3);
                    break;
                case 26:
                    this.buttons[1].setButtonState(3);
                    this.buttons[3].setButtonState(3);
                    break;
                case 27:
                    if(!this.buttons[1].isButtonActive() || this.buttons[1].getButtonState() != 0) {
                        this.buttons[1].setButtonState(3);
                    }
                    break;
            }
        }

    }

    /**
     * Frame 0 on button 1 marks the action as available and frame 2 as unavailable. States 5 and
     * 10 allow it only when the slot has no upgrade. States 4 and 11 allow it only when the slot
     * has an upgrade and no tower. State 26 allows it when the slot has a tower.
     */
    private void updateSelectionButtons() {
        if(this.areaState2 != 5 && this.areaState2 != 10) {
            if(this.areaState2 != 4 && this.areaState2 != 11) {
                if(this.areaState2 == 9) {
                    if(this.direction == -1) {
                        if(Game.smAreaSlotTowers[Map.smSelectedArea][this.selectedSlot] == -1) {
                            this.setButtonFrame(1, 2);
                        } else {
                            this.setButtonFrame(1, 0);
                        }
                    } else if(Game.smAreaSlotTowers[Map.smSelectedArea][this.direction] == 3) {
                        if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] != 5) {
                            this.setButtonFrame(1, 2);
                        } else {
                            this.setButtonFrame(1, 0);
                        }
                    } else if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0) {
                        this.setButtonFrame(1, 2);
                    } else if(Game.smAreaSlotTowers[Map.smSelectedArea][this.selectedSlot] == 3 && Game.smAreaSlotTowers[Map.smSelectedArea][this.direction] != 3) {
                        this.setButtonFrame(1, 2);
                    } else {
                        this.setButtonFrame(1, 0);
                    }
                    return;
                } else if(this.areaState2 == 3) {
                    if(smSelectedTowerType == 3) {
                        if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] != 5) {
                            this.setButtonFrame(1, 2);
                        } else {
                            this.setButtonFrame(1, 0);
                        }
                    } else if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0) {
                        this.setButtonFrame(1, 2);
                    } else {
                        this.setButtonFrame(1, 0);
                    }
                    return;
                } else if(this.areaState2 != 26) {
                    return;
                }

                if(Game.smAreaSlotTowers[Map.smSelectedArea][this.selectedSlot] == -1) {
                    this.setButtonFrame(1, 2);
                    return;
                }
            } else if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] <= 0 || Game.smAreaSlotTowers[Map.smSelectedArea][this.selectedSlot] != -1) {
                this.setButtonFrame(1, 2);
                return;
            }

            this.setButtonFrame(1, 0);
        } else if(Game.smAreaSlotUpgrades[Map.smSelectedArea][this.selectedSlot] > 0) {
            this.setButtonFrame(1, 2);
        } else {
            this.setButtonFrame(1, 0);
        }

    }

    /**
     * Slots cannot be picked in state 3, or while a slot press is active.
     */
    private boolean canSelectSlot() {
        return this.areaState2 != 3 && !this.hasSpecialState;
    }

    private void handlePointerInput() {
        int slotX;
        int index;
        int originX;
        int originY;
        int slotY;
        // The three branches are exclusive and checked in priority order: cancelled, then
        // dragging, then confirmed. Only one of them acts per call.
        if(this.buttonCancelled) {
            // The camera fields carry 7 fractional bits, so ">> 7" turns them into pixels (a
            // camera value of 1280 moves the origin by 10 px). The origin is the screen centre
            // shifted by the camera and by this area's fixed offset. Map.smSelectedArea must be
            // below 5 to index areaOffsets.
            originX = -(this.animationTick >> 7) + (Toolkit.getScreenWidth() >> 1) - areaOffsets[Map.smSelectedArea][0];
            originY = -(this.cameraY >> 7) + (Toolkit.getScreenHeight() >> 1) - areaOffsets[Map.smSelectedArea][1];
            switch(this.areaState2) {
                case 0:
                    // mDifficulty tracks which layout rectangle is held: 1 for rectangle 4 and 2
                    // for rectangle 6. A slot can still be picked in the same pass; a slot hit
                    // sets hasSpecialState, which canSelectSlot reads.
                    if(this.mDifficulty == 0) {
                        if(this.lastPointerX >= this.mMenuLayout.getLayoutCoordinate(4, 0) && this.lastPointerX <= this.mMenuLayout.getLayoutCoordinate(4, 0) + this.mMenuLayout.getLayoutCoordinate(4, 2) && this.lastPointerY >= this.mMenuLayout.getLayoutCoordinate(4, 1) && this.lastPointerY <= this.mMenuLayout.getLayoutCoordinate(4, 1) + this.mMenuLayout.getLayoutCoordinate(4, 3)) {
                            this.mDifficulty = 1;
                            this.buttonPressed = true;
                        } else if(Game.smBoardGameTutorials[11] && this.lastPointerX >= this.mMenuLayout.getLayoutCoordinate(6, 0) && this.lastPointerX <= this.mMenuLayout.getLayoutCoordinate(6, 0) + this.mMenuLayout.getLayoutCoordinate(6, 2) && this.lastPointerY >= this.mMenuLayout.getLayoutCoordinate(6, 1) && this.lastPointerY <= this.mMenuLayout.getLayoutCoordinate(6, 1) + this.mMenuLayout.getLayoutCoordinate(6, 3)) {
                            this.mHudGraphics[3].setAnimationFrame(1);
                            this.mDifficulty = 2;
                        }

                        // hasSpecialState is cleared before the slot search, so a press that hits
                        // no occupied slot leaves it false.
                        this.hasSpecialState = false;
                        this.displayGain = 0;

                        for(index = 0; index < Game.smAreaSlotTowers[Map.smSelectedArea].length; ++index) {
                            if(Game.smAreaSlotTowers[Map.smSelectedArea][index] != -1) {
                                // slot positions hold x in the upper bits and y in the lower 10 bits
                                slotX = this.slotPositions[index] >> 10;
                                int slotOffsetY = this.slotPositions[index] - (slotX << 10);
                                slotX = originX + slotX;
                                slotY = originY + slotOffsetY;
                                // The hit box is 74 x 56 px centred on the slot (±37 and ±28,
                                // edges included). The loop breaks on the first hit, so where
                                // boxes overlap the lower slot index wins.
                                if(this.lastPointerX >= slotX - 37 && this.lastPointerX <= slotX + 37 && this.lastPointerY >= slotY - 28 && this.lastPointerY <= slotY + 28) {
                                    this.hasSpecialState = true;
                                    if(this.selectedSlot != index) {
                                        this.selectedSlot = index;
                                    }

                                    this.updateTowerRelations();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                case 6:
                case 12:
                    index = 0;

                    while(index < 4) {
                        if(Utils.intersectsRectangle(this.lastPointerX, this.lastPointerY, this.mMenuLayout.getLayoutCoordinate(index + 12, 0), this.mMenuLayout.getLayoutCoordinate(index + 12, 1), this.mMenuLayout.getLayoutCoordinate(index + 12, 2), this.mMenuLayout.getLayoutCoordinate(index + 12, 3))) {
                            if(this.areaState2 == 2) {
                                // In state 2, index 3 is shown disabled (frame 2) whenever
                                // canUpgradeTower is true, before the ban and usability checks are
                                // even read.
                                if(index != 3 || !this.canUpgradeTower) {
                                    if(Game.smAreaBannedTowers[Map.smSelectedArea][index] > 0 || !GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, index)) {
                                        this.setButtonFrame(1, 2);
                                    } else {
                                        this.setButtonFrame(1, 0);
                                    }
                                } else {
                                    this.setButtonFrame(1, 2);
                                }
                            } else if(!GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, index)) {
                                this.setButtonFrame(1, 2);
                            } else {
                                this.setButtonFrame(1, 0);
                            }

                            if(!this.buttons[1].isButtonActive()) {
                                this.setButtonState(1, 3);
                                this.setButtonState(3, 3);
                            }

                            // smSelectedTowerType is static, so the choice outlives this instance
                            // and is read by updateSelectionButtons in state 3.
                            smSelectedTowerType = index;
                            break;
                        }

                        ++index;
                    }
                    break;
                case 3:
                    // Slot picking in state 3 waits until fadeTimer has run out.
                    if(this.fadeTimer <= 0) {
                        index = 0;

                        while(index < Game.smAreaSlotUpgrades[Map.smSelectedArea].length) {
                            if(Game.smAreaSlotUpgrades[Map.smSelectedArea][index] != -1) {
                                slotX = this.slotPositions[index] >> 10;
                                slotY = this.slotPositions[index] - (slotX << 10);
                                slotX = originX + slotX;
                                int slotScreenY = originY + slotY;
                                if(this.lastPointerX >= slotX - 37 && this.lastPointerX <= slotX + 37) {
                                    if(this.lastPointerY >= slotScreenY - 28 && this.lastPointerY <= slotScreenY + 28) {
                                        if(!this.buttons[1].isButtonActive()) {
                                            this.setButtonState(1, 3);
                                            this.setButtonState(2, 3);
                                        }

                                        // Relations and button frames are recomputed only when the
                                        // selected slot actually changes, to avoid redundant work
                                        // on repeated presses.
                                        if(this.selectedSlot != index) {
                                            this.selectedSlot = index;
                                            this.updateTowerRelations();
                                            this.updateSelectionButtons();
                                        }
                                        break;
                                    }
                                }
                            }

                            ++index;
                        }
                    }
                    break;
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                case 26:
                    index = 0;

                    while(index < Game.smAreaSlotUpgrades[Map.smSelectedArea].length) {
                        if(Game.smAreaSlotUpgrades[Map.smSelectedArea][index] != -1) {
                            slotX = this.slotPositions[index] >> 10;
                            int slotOffsetY = this.slotPositions[index] - (slotX << 10);
                            if(this.lastPointerX >= originX + slotX - 37 && this.lastPointerX <= slotX + originX + 37 && this.lastPointerY >= originY + slotOffsetY - 28 && this.lastPointerY <= slotOffsetY + originY + 28) {
                                if(this.selectedSlot != index) {
                                    this.selectedSlot = index;
                                }

                                this.updateSelectionButtons();
                                if(!this.buttons[1].isButtonActive()) {
                                    this.setButtonState(1, 3);
                                    this.setButtonState(3, 3);
                                }
                                break;
                            }
                        }

                        ++index;
                    }
            }
        } else if(this.isDragging) {
            if(this.mDifficulty == 1) {
                // While dragging, moving off the held rectangle drops the hold (mDifficulty 0), so
                // a later confirm does nothing.
                if(this.lastPointerX < this.mMenuLayout.getLayoutCoordinate(4, 0) || this.lastPointerX > this.mMenuLayout.getLayoutCoordinate(4, 0) + this.mMenuLayout.getLayoutCoordinate(4, 2) || this.lastPointerY < this.mMenuLayout.getLayoutCoordinate(4, 1) || this.lastPointerY > this.mMenuLayout.getLayoutCoordinate(4, 1) + this.mMenuLayout.getLayoutCoordinate(4, 3)) {
                    this.mDifficulty = 0;
                }
            } else if(this.mDifficulty == 2) {
                if(this.lastPointerX < this.mMenuLayout.getLayoutCoordinate(6, 0) || this.lastPointerX > this.mMenuLayout.getLayoutCoordinate(6, 0) + this.mMenuLayout.getLayoutCoordinate(6, 2) || this.lastPointerY < this.mMenuLayout.getLayoutCoordinate(6, 1) || this.lastPointerY > this.mMenuLayout.getLayoutCoordinate(6, 1) + this.mMenuLayout.getLayoutCoordinate(6, 3)) {
                    this.mDifficulty = 0;
                    this.mHudGraphics[3].setAnimationFrame(0);
                }
            } else {
                // The drag scroll is the start offset plus the pointer travel since the touch
                // began, then clamped. For example, start 100 with the touch moving from 40 to 70
                // gives 130 before clamping.
                originX = this.mScoreBonus + (this.lastTouchX - this.mPopulation);
                originX = clampScrollX(originX);
                originY = this.mHappiness + (this.lastTouchY - this.mPopulationGoal);
                originY = clampScrollY(originY);
                this.animationTick = originX;
                this.cameraY = originY;
            }
        } else if(this.buttonConfirmed) {
            switch(this.areaState2) {
                case 0:
                    if(this.mDifficulty == 1) {
                        this.areaBoardMode = 1;
                    } else if(Game.smBoardGameTutorials[11] && this.mDifficulty == 2) {
                        this.areaBoardMode = 20;
                    }

                    this.mHudGraphics[3].setAnimationFrame(0);
            }

            // mDifficulty is cleared on every confirm, whatever the state, so a hold never carries
            // over to the next press.
            this.mDifficulty = 0;
        }

    }

    /**
     * Adds scoreChange to this area's happiness, floored at 0. Index area + 5 holds the milestone
     * level reached (0 to 3), recomputed from scratch each call. With amount > 0 the gain is
     * animated. Otherwise the display is reset and the relation arrays are reallocated at
     * mAreaWidth * mAreaHeight.
     */
    public void addRollingScore(int scoreChange, int amount, int maxBuilds) {
        Game.smAreaHappinessScore[Map.smSelectedArea] += scoreChange;
        if(Game.smAreaHappinessScore[Map.smSelectedArea] < 0) {
            Game.smAreaHappinessScore[Map.smSelectedArea] = 0;
        }
        Game.smAreaHappinessScore[Map.smSelectedArea + 5] = 0;
        if(Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get3rdHappinessMilestone()) {
            Game.smAreaHappinessScore[Map.smSelectedArea + 5] = 3;
        } else if(Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get2ndHappinessMilestone()) {
            Game.smAreaHappinessScore[Map.smSelectedArea + 5] = 2;
        } else if(Game.smAreaHappinessScore[Map.smSelectedArea] >= this.levelArea.get1stHappinessMilestone()) {
            Game.smAreaHappinessScore[Map.smSelectedArea + 5] = 1;
        }

        if(amount > 0) {
            // A negative change that leaves the score at 0 is not added to the gain, so the shown
            // gain does not dip for points that were clamped away.
            if(scoreChange >= 0 || Game.smAreaHappinessScore[Map.smSelectedArea] > 0) {
                this.happinessGain += scoreChange;
            }

            this.displayGain = this.happinessGain;
            if(this.bonusMode < 0) {
                this.bonusMode = 0;
            }

            // bonusMode and dialogTimer grow by amount and are capped at 1500. A negative
            // bonusMode is first lifted to 0.
            this.bonusMode += amount;
            if(this.bonusMode > 1500) {
                this.bonusMode = 1500;
            }

            this.dialogTimer += amount;
            if(this.dialogTimer > 1500) {
                this.dialogTimer = 1500;
            }

            this.mMaxBuilds = maxBuilds;
        } else {
            this.displayScore = Game.smAreaHappinessScore[Map.smSelectedArea];
            this.displayGain = 0;
            this.happinessGain = 0;
            this.bonusMode = 0;
            // Fresh arrays discard all earlier relation data, so the width and height must already
            // be set before this call.
            this.mTowerRelationArray = new byte[this.mAreaWidth * this.mAreaHeight];
            this.mTowerRelationWrongGroundArray = new boolean[this.mAreaWidth * this.mAreaHeight];
        }

    }

    /**
     * The tickers are closed only while their state is above -2. The character session is skipped
     * only if its screen has not ended, so repeated calls do no extra work.
     */
    public void closeTutorial() {
        if (this.tickers != null && this.tickers.getState() > -2) {
            this.tickers.close();
        }

        if (!this.characterInfo.isCharacterInfoScreenEnded()) {
            this.characterInfo.skipCharacterSession();
        }

    }
}
