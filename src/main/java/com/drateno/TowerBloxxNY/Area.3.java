package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class Area
{

    public static SpriteObject smHudNumbers;
    public static int smSelectedTowerType;
    private LevelArea levelArea;
    // Each entry packs a slot's screen position as (x << 10) + y.
    private int[] slotPositions;
    private int actionCounter;
    private boolean[] mSlotLocked;
    private int mMenuIndex;
    private int displayScore;
    private int displayScore2;
    private Button[] buttons;
    private Button[] mToolButtons;
    private int mButtonFocus;
    private int bonusMode;
    private int happinessPercent;
    private int firstMilestonePercent;
    private int mScoreTotal;
    private boolean boardUnlocked;
    private int bonusCounter;
    private int accumulator;
    private int areaState2;
    private int areaBoardMode;
    public int mAreaHeight;
    public int mAreaWidth;
    public SpriteObject[] mHappinessBarGraphics;
    public SpriteObject[] mHudGraphics;
    public MenuLayout mMenuLayout;
    public SpriteObject[] mRelationGraphics;
    public byte[] mTowerRelationArray;
    public boolean[] mTowerRelationWrongGroundArray;
    private int direction;
    private int actionCooldown;
    private int fadeTimer;

    /**
     * Draws the area title, the happiness bar layers, the milestone markers, the score readout and
     * any pending change. Each bar layer is the same full-bar image drawn through a clip that is
     * as wide as the part it shows.
     */
    private void drawHappinessPanel(final Graphics graphics)
    {
        drawTitle(graphics, Map.smAreaName);

        this.mHappinessBarGraphics[0].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));

        // A bonus layer is shown only while a positive change is pending in state 3 or 9. In state
        // 9 it is hidden when direction is -1.
        boolean isDisplayingBonus = (this.displayScore2 > 0) && ((this.areaState2 == 3) || (this.areaState2 == 9));
        if ((isDisplayingBonus) && !((this.areaState2 == 9) && (this.direction == -1)))
        {
            int bonusProgress = 0;
            // If the third milestone is zero or less, the division is skipped and the bonus layer
            // stays at zero width.
            if (this.levelArea.get3rdHappinessMilestone() > 0)
            {
                bonusProgress = Game.smAreaHappinessScore[Map.smSelectedArea];
                if (this.bonusMode == 0)
                {
                    // With bonusMode 0 the pending change is added to the stored score. Otherwise
                    // only the stored score is shown.
                    bonusProgress += this.displayScore2;
                }
                // Multiply before dividing so integer division keeps the percent. Example: (30 +
                // 20) * 100 / 200 = 25%, which on a 120 px bar gives 30 px.
                bonusProgress *= 100;
                bonusProgress /= this.levelArea.get3rdHappinessMilestone();
            }
            bonusProgress = bonusProgress * this.mMenuLayout.getLayoutCoordinate(10, 2) / 100;
            // Clamp to the bar's width so the clip never spreads past the bar or turns negative.
            if (bonusProgress > this.mMenuLayout.getLayoutCoordinate(10, 2))
            {
                bonusProgress = this.mMenuLayout.getLayoutCoordinate(10, 2);
            }
            else if (bonusProgress < 0)
            {
                bonusProgress = 0;
            }
            graphics.setClip(this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 1), bonusProgress, this.mMenuLayout.getLayoutCoordinate(10, 3));
            this.mHappinessBarGraphics[3].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));
        }

        // The current layer is drawn after the bonus layer, so the bonus shows only where it runs
        // past the current fill.
        int progress = this.mMenuLayout.getLayoutCoordinate(10, 2) * this.happinessPercent / 100;
        if (progress > this.mMenuLayout.getLayoutCoordinate(10, 2))
        {
            progress = this.mMenuLayout.getLayoutCoordinate(10, 2);
        }
        if (progress < 0)
        {
            progress = 0;
        }
        graphics.setClip(this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 1), progress, this.mMenuLayout.getLayoutCoordinate(10, 3));
        this.mHappinessBarGraphics[2].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));

        // The penalty layer follows the same state rules as the bonus layer, but only for a
        // negative pending change.
        boolean isDisplayingPenalty = (this.displayScore2 < 0) && ((this.areaState2 == 3) || (this.areaState2 == 9));
        if ((isDisplayingPenalty) && !((this.areaState2 == 9) && (this.direction == -1)))
        {
            int penalty = 0;
            if (this.levelArea.get3rdHappinessMilestone() > 0)
            {
                int current = Game.smAreaHappinessScore[Map.smSelectedArea];
                int projected = (this.bonusMode == 0) ? (current + this.displayScore2) : current;
                // The penalty is the gap between the current percent and the projected percent. It
                // is cut from the right end of the current fill.
                penalty = this.happinessPercent - (projected * 100 / this.levelArea.get3rdHappinessMilestone());
            }
            penalty = penalty * this.mMenuLayout.getLayoutCoordinate(10, 2) / 100;
            if (penalty > this.mMenuLayout.getLayoutCoordinate(10, 2))
            {
                penalty = this.mMenuLayout.getLayoutCoordinate(10, 2);
            }
            else if (penalty < 0)
            {
                penalty = 0;
            }
            // The clip ends at the right edge of the current fill and reaches back by the penalty
            // width.
            graphics.setClip(progress + this.mMenuLayout.getLayoutCoordinate(10, 0) - penalty, this.mMenuLayout.getLayoutCoordinate(10, 1), penalty, this.mMenuLayout.getLayoutCoordinate(10, 3));
            this.mHappinessBarGraphics[1].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));
        }
        // Reset the clip to the full screen before the overlay and markers. Otherwise they would
        // be cut to the last bar clip.
        graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

        this.mHappinessBarGraphics[7].draw(this.mMenuLayout.getLayoutCoordinate(3, 4), this.mMenuLayout.getLayoutCoordinate(3, 5));

        // Markers sit at percentages of the bar width. The third marker is always placed at the
        // far end.
        int milestone1 = this.mMenuLayout.getLayoutCoordinate(10, 2) * this.firstMilestonePercent / 100;
        this.mHappinessBarGraphics[4].draw(milestone1 + this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 5));
        int milestone2 = this.mMenuLayout.getLayoutCoordinate(10, 2) * this.mScoreTotal / 100;
        this.mHappinessBarGraphics[5].draw(milestone2 + this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 5));
        int milestone3 = this.mMenuLayout.getLayoutCoordinate(10, 2);
        this.mHappinessBarGraphics[6].draw(milestone3 + this.mMenuLayout.getLayoutCoordinate(10, 0), this.mMenuLayout.getLayoutCoordinate(10, 5));

        int scoreCenterX = this.mMenuLayout.getLayoutCoordinate(9, 4);

        // While the score has not passed the third milestone, it is shown as current/max. Beyond
        // that, only the current value is shown.
        if (Game.smAreaHappinessScore[Map.smSelectedArea] <= this.levelArea.get3rdHappinessMilestone())
        {
            // Draws "current/max" centered on the score position.
            int currentCheck = 1;
            int maxCheck = 1;
            int displayCurrent = this.displayScore;
            int displayMax = this.levelArea.get3rdHappinessMilestone();

            // Finds the place value of the leading digit. Example: 1234 gives 1000, and 0 gives 1,
            // so a lone 0 is still drawn.
            int temp = displayCurrent;
            while (temp / 10 >= 1)
            {
                currentCheck *= 10;
                temp /= 10;
            }

            // The first pass only measures the digit widths so the whole text can be centred
            // before anything is drawn.
            int totalWidth = 0;
            int widthPass = displayCurrent;
            for (int check = currentCheck; check != 0; check /= 10)
            {
                int digit = widthPass / check;
                smHudNumbers.setAnimationFrame(digit);
                totalWidth += smHudNumbers.getCollisionBox(0).getWidth();
                widthPass -= digit * check;
            }

            // Frame 10 is the separator between the two numbers. Its width counts toward the
            // centring.
            smHudNumbers.setAnimationFrame(10);
            totalWidth += smHudNumbers.getCollisionBox(0).getWidth();

            temp = displayMax;
            while (temp / 10 >= 1)
            {
                maxCheck *= 10;
                temp /= 10;
            }

            widthPass = displayMax;
            for (int check = maxCheck; check != 0; check /= 10)
            {
                int digit = widthPass / check;
                smHudNumbers.setAnimationFrame(digit);
                totalWidth += smHudNumbers.getCollisionBox(0).getWidth();
                widthPass -= digit * check;
            }

            // Half the measured width left of the centre point, so the text is centred on
            // scoreCenterX.
            int drawX = scoreCenterX - (totalWidth >> 1);

            while (currentCheck != 0)
            {
                int digit = displayCurrent / currentCheck;
                smHudNumbers.setAnimationFrame(digit);
                smHudNumbers.draw(graphics, drawX, this.mMenuLayout.getLayoutCoordinate(9, 1) + this.mMenuLayout.getLayoutCoordinate(9, 3));
                drawX += smHudNumbers.getCollisionBox(0).getWidth();
                displayCurrent -= digit * currentCheck;
                currentCheck /= 10;
            }

            smHudNumbers.setAnimationFrame(10);
            smHudNumbers.draw(graphics, drawX, this.mMenuLayout.getLayoutCoordinate(9, 1) + this.mMenuLayout.getLayoutCoordinate(9, 3));
            drawX += smHudNumbers.getCollisionBox(0).getWidth();

            while (maxCheck != 0)
            {
                int digit = displayMax / maxCheck;
                smHudNumbers.setAnimationFrame(digit);
                smHudNumbers.draw(graphics, drawX, this.mMenuLayout.getLayoutCoordinate(9, 1) + this.mMenuLayout.getLayoutCoordinate(9, 3));
                drawX += smHudNumbers.getCollisionBox(0).getWidth();
                displayMax -= digit * maxCheck;
                maxCheck /= 10;
            }
        }
        else
        {
            int currentCheck = 1;
            int displayCurrent = this.displayScore;

            int temp = displayCurrent;
            while (temp / 10 >= 1)
            {
                currentCheck *= 10;
                temp /= 10;
            }

            int totalWidth = 0;
            int widthPass = displayCurrent;
            for (int check = currentCheck; check != 0; check /= 10)
            {
                int digit = widthPass / check;
                smHudNumbers.setAnimationFrame(digit);
                totalWidth += smHudNumbers.getCollisionBox(0).getWidth();
                widthPass -= digit * check;
            }

            int drawX = scoreCenterX - (totalWidth >> 1);

            while (currentCheck != 0)
            {
                int digit = displayCurrent / currentCheck;
                smHudNumbers.setAnimationFrame(digit);
                smHudNumbers.draw(graphics, drawX, this.mMenuLayout.getLayoutCoordinate(9, 1) + this.mMenuLayout.getLayoutCoordinate(9, 3));
                drawX += smHudNumbers.getCollisionBox(0).getWidth();
                displayCurrent -= digit * currentCheck;
                currentCheck /= 10;
            }
        }

        // A pending change is shown only when it is non-zero.
        if (this.displayScore2 != 0)
        {
            this.mRelationGraphics[1].draw(this.mMenuLayout.getLayoutCoordinate(11, 4), this.mMenuLayout.getLayoutCoordinate(11, 1));
            drawSignedNumber(graphics, this.displayScore2, this.mMenuLayout.getLayoutCoordinate(11, 4), this.mMenuLayout.getLayoutCoordinate(11, 1) + this.mMenuLayout.getLayoutCoordinate(11, 3));
        }
    }

    /**
     * Draws a number centred on centerX. Negative values get frame 14 in front.
     */
    private static void drawSignedNumber(final Graphics graphics, int value, final int centerX, final int y)
    {
        int currentCheck = 1;
        boolean isNegative = value < 0;
        if (isNegative)
        {
            value = Math.abs(value);
        }

        int temp = value;
        while (temp / 10 >= 1)
        {
            currentCheck *= 10;
            temp /= 10;
        }

        // The measured width covers the digits only. The minus sign is left out of the centring.
        int totalWidth = 0;
        int widthPass = value;
        for (int check = currentCheck; check != 0; check /= 10)
        {
            int digit = widthPass / check;
            if (digit >= 0)
            {
                smHudNumbers.setAnimationFrame(digit);
                totalWidth += smHudNumbers.getCollisionBox(0).getWidth();
                widthPass -= digit * check;
            }
        }

        int drawX = centerX - (totalWidth >> 1);

        while (currentCheck != 0)
        {
            if (isNegative)
            {
                // Minus sign frame, drawn once before the first digit.
                smHudNumbers.setAnimationFrame(14);
                // The sign is moved left by half its width, so the digits shift right by only half
                // a sign and stay near the centre.
                drawX -= smHudNumbers.getCollisionBox(0).getWidth() >> 1;
                smHudNumbers.draw(graphics, drawX, y);
                drawX += smHudNumbers.getCollisionBox(0).getWidth();
                isNegative = false;
            }

            int digit = value / currentCheck;
            if (digit >= 0)
            {
                smHudNumbers.setAnimationFrame(digit);
                smHudNumbers.draw(graphics, drawX, y);
            }
            drawX += smHudNumbers.getCollisionBox(0).getWidth();
            value -= digit * currentCheck;
            currentCheck /= 10;
        }
    }

    /**
     * Base capacity is 15, or 20 when upgrade bit 0x4 is set for the selected area.
     */
    private static byte getTowerCapacity()
    {
        byte capacity = 15;
        if ((Game.smTowerUpgrades[Map.smSelectedArea][1] & 0x4) != 0)
        {
            capacity = 20;
        }

        if ((Game.smTowerUpgrades[Map.smSelectedArea][1] & 0x2) != 0)
        {
            // Bit 0x2 adds 10 below the type's toon limit. At or above the limit it adds 10 -
            // (count / limit + 1), and never less than 3. Example: limit 50, count 120 gives 10 -
            // 3 = 7.
            int totalToonCount = GameProgression.getInstance().getValue(17);

            if (totalToonCount < Tuner.TOON_LIMIT_1[smSelectedTowerType])
            {
                capacity += 10;
            }
            else
            {
                int increment = 10 - (totalToonCount / Tuner.TOON_LIMIT_1[smSelectedTowerType] + 1);
                if (increment < 3)
                {
                    increment = 3;
                }
                // The increment is at most 9 here, so the byte cast keeps its value.
                capacity += (byte) increment;
            }
        }

        return capacity;
    }

    // Returns the side (0 up, 1 right, 2 down, 3 left) where a neighbour of the given type stands, or -1.
    private byte findAdjacentTower(final int slot, final int type, final int direction)
    {
        if ((direction == 0) || (direction == -1))
        {
            int aboveSlot = slot - this.mAreaWidth;
            if ((aboveSlot >= 0)
                    && (Game.smAreaSlotTowers[Map.smSelectedArea][aboveSlot] == type))
            {
                return 0;
            }
        }

        if ((direction == 2) || (direction == -1))
        {
            int belowSlot = this.mAreaWidth + slot;
            if ((belowSlot < this.mAreaWidth * this.mAreaHeight)
                    && (Game.smAreaSlotTowers[Map.smSelectedArea][belowSlot] == type))
            {
                return 2;
            }
        }

        if ((direction == 3) || (direction == -1))
        {
            int leftSlot = slot - 1;
            // The same-row test stops a left or right step from wrapping onto the next row at the
            // grid edges.
            if ((leftSlot >= 0)
                    && (leftSlot / this.mAreaWidth == slot / this.mAreaWidth)
                    && (Game.smAreaSlotTowers[Map.smSelectedArea][leftSlot] == type))
            {
                return 3;
            }
        }

        if ((direction == 1) || (direction == -1))
        {
            int rightSlot = slot + 1;
            if ((rightSlot < this.mAreaWidth * this.mAreaHeight)
                    && (rightSlot / this.mAreaWidth == slot / this.mAreaWidth)
                    && (Game.smAreaSlotTowers[Map.smSelectedArea][rightSlot] == type))
            {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Tool buttons are polled in order. The first active button that reports a result ends the
     * loop, and inactive buttons' results are dropped.
     */
    private int updateButtons(final int buttonEvent)
    {
        int[] resultActionAndType = null;

        int i = 0;
        while ((i < this.mToolButtons.length) && (resultActionAndType == null))
        {
            resultActionAndType = this.mToolButtons[i].logicUpdate(buttonEvent);
            if (!this.mToolButtons[i].isButtonActive())
            {
                resultActionAndType = null;
            }
            i = (byte) (i + 1);
        }

        if (resultActionAndType != null)
        {
            // Buttons are reset before the action is handled, whichever action is chosen.
            resetButtons(false);
            if (resultActionAndType[0] == 13)
            {
                this.areaBoardMode = this.mButtonFocus;
            }
            else if (resultActionAndType[0] == 15)
            {
                // The toggle sets the volume to 5 when on and 0 when off. Background music
                // restarts only if the new volume is audible.
                Toolkit.setMusicVolume(resultActionAndType[2] == 1 ? 5 : 0);

                if (Toolkit.getSoundEffectVolume() > 0)
                {
                    DCGotham.aMusics[1].PlayMusic(false);
                }
                if (Toolkit.getMusicVolume() > 0)
                {
                    ((DCGotham) DCGotham.getInstance()).stopBackgroundMusic();
                    DCGotham.aMusics[Game.smCurrentMusic].PlayMusic(true);
                }
            }
            else if (resultActionAndType[0] == 14)
            {
                Toolkit.setSoundEffectVolume(resultActionAndType[2] == 1 ? 5 : 0);

                if (Toolkit.getSoundEffectVolume() > 0)
                {
                    DCGotham.aMusics[1].PlayMusic(false);
                }
            }
            else if (resultActionAndType[0] == 12)
            {
            }
            else if (resultActionAndType[0] == 34)
            {
                // Action 34 returns 31 to the caller. Every other path returns -1.
                return 31;
            }
        }
        if ((this.buttons[1].getButtonState() == 0) && (this.buttons[1].isButtonActive()))
        {
        }

        return -1;
    }

    /**
     * Sums relation values around sourceSlot. Locked slots add a distance falloff, and qualifying
     * empty neighbours subtract their population.
     */
    private int calculateTowerRelation(final int sourceSlot, final boolean drawRelation)
    {
        int relationTotal = 0;
        fillRegion(sourceSlot, -1, (byte) 3);
        if (this.mMenuIndex > 0)
        {
            int x = sourceSlot % this.mAreaWidth;
            int y = sourceSlot / this.mAreaWidth;
            for (int slot = 0; slot < this.mSlotLocked.length; slot++)
            {
                if (this.mSlotLocked[slot])
                {
                    // Distance is the larger of the row and column gaps (Chebyshev distance). A
                    // gap of 1 gives 25, 2 gives 15 and 3 gives 5. Gaps of 4 or more go to 0 or
                    // below and are skipped. A gap of 0 gives 35.
                    int yDiff = Math.abs(y - slot / this.mAreaWidth);
                    int xDiff = Math.abs(x - slot % this.mAreaWidth);
                    byte dist = 0;
                    if (yDiff > xDiff)
                    {
                        dist = (byte) (25 - ((yDiff - 1) * 10));
                    }
                    else
                    {
                        dist = (byte) (25 - ((xDiff - 1) * 10));
                    }

                    if (dist > 0)
                    {
                        relationTotal += dist;
                        if (drawRelation)
                        {
                            // Stored with +3 so that values 1 and 2 stay free for the neighbour
                            // and warning markers. drawTowerRelations takes the 3 back off.
                            this.mTowerRelationArray[slot] = (byte) (dist + 3);
                        }
                    }
                }
            }
        }

        int block = sourceSlot - this.mAreaWidth;
        if (block >= 0)
        {
            byte multiple = 1;
            // Only empty neighbours (type 0) with no type-3 tower beside them count. A type-1
            // tower beside them doubles the penalty.
            if (Game.smAreaSlotTowers[Map.smSelectedArea][block] == 0)
            {
                if (findAdjacentTower(block, 3, -1) == -1)
                {
                    if (findAdjacentTower(block, 1, -1) != -1)
                    {
                        multiple = 2;
                    }
                    relationTotal -= Game.smAreaSlotPopulations[Map.smSelectedArea][block] * multiple;
                    // Upgrade level 2 adds a further 100 times the multiplier to the penalty.
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][block] == 2)
                    {
                        relationTotal -= multiple * 100;
                    }
                    this.mTowerRelationArray[block] = 1;
                }
            }
        }

        block = sourceSlot + this.mAreaWidth;
        if (block < this.mAreaWidth * this.mAreaHeight)
        {
            int multiple = 1;
            if (Game.smAreaSlotTowers[Map.smSelectedArea][block] == 0)
            {
                if (findAdjacentTower(block, 3, -1) == -1)
                {
                    if (findAdjacentTower(block, 1, -1) != -1)
                    {
                        multiple = 2;
                    }
                    relationTotal -= Game.smAreaSlotPopulations[Map.smSelectedArea][block] * multiple;
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][block] == 2)
                    {
                        relationTotal -= multiple * 100;
                    }
                    this.mTowerRelationArray[block] = 1;
                }
            }
        }

        block = sourceSlot - 1;
        if ((block >= 0) && (block / this.mAreaWidth == sourceSlot / this.mAreaWidth))
        {
            byte multiple = 1;
            if (Game.smAreaSlotTowers[Map.smSelectedArea][block] == 0)
            {
                if (findAdjacentTower(block, 3, -1) == -1)
                {
                    if (findAdjacentTower(block, 1, -1) != -1)
                    {
                        multiple = 2;
                    }
                    relationTotal -= Game.smAreaSlotPopulations[Map.smSelectedArea][block] * multiple;
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][block] == 2)
                    {
                        relationTotal -= multiple * 100;
                    }
                    this.mTowerRelationArray[block] = 1;
                }
            }
        }

        block = sourceSlot + 1;
        // The same-row test also keeps the last slot's right neighbour inside the grid, because
        // slot + 1 there starts a new row.
        if (block / this.mAreaWidth == sourceSlot / this.mAreaWidth)
        {
            byte multiple = 1;

            if (Game.smAreaSlotTowers[Map.smSelectedArea][block] == 0)
            {
                if (findAdjacentTower(block, 3, -1) == -1)
                {
                    if (findAdjacentTower(block, 1, -1) != -1)
                    {
                        multiple = 2;
                    }
                    relationTotal -= Game.smAreaSlotPopulations[Map.smSelectedArea][block] * multiple;
                    if (Game.smAreaSlotUpgrades[Map.smSelectedArea][block] == 2)
                    {
                        relationTotal -= multiple * 100;
                    }
                    this.mTowerRelationArray[block] = 1;
                }
            }
        }
        return relationTotal;
    }

    /**
     * Draws each slot's relation marker at its unpacked position, raised by 22 and 44 px.
     */
    private void drawTowerRelations(final int offX, final int offY)
    {
        if (this.mTowerRelationArray != null)
        {
            for (int i = 0; i < this.mTowerRelationArray.length; i++)
            {
                // Unpacks (x << 10) + y. Example: 307250 >> 10 = 300, and 307250 - (300 << 10) =
                // 50. y must stay below 1024.
                int x = this.slotPositions[i] >> 10;
                int y = this.slotPositions[i] - (x << 10);
                // A negative entry is drawn as frames 13 and 11, then the tens digit, frame 16 and
                // the units digit. Example: -25 gives 2, 16, 5.
                if (this.mTowerRelationArray[i] < 0)
                {
                    int pointX = offX + x - 22;
                    int pointY = offY + y - 44;
                    byte relationValue = this.mTowerRelationArray[i];
                    this.mRelationGraphics[0].setAnimationFrame(13);
                    this.mRelationGraphics[0].draw(pointX, pointY);
                    pointX += this.mRelationGraphics[0].getCollisionBox(0).getWidth();
                    this.mRelationGraphics[0].setAnimationFrame(11);
                    this.mRelationGraphics[0].draw(pointX, pointY);
                    pointX += this.mRelationGraphics[0].getCollisionBox(0).getWidth();
                    int relationValue2 = Math.abs(relationValue);
                    int[] digits = new int[]
                    {
                        relationValue2 / 10, 
                        16, 
                        relationValue2 - ((relationValue2 / 10) * 10)
                    };
                    for ( byte j = 0; j < digits.length; j = (byte) (j + 1) )
                    {
                        this.mRelationGraphics[0].setAnimationFrame(digits[j]);
                        this.mRelationGraphics[0].draw(pointX, pointY);
                        pointX += this.mRelationGraphics[0].getCollisionBox(0).getWidth();
                    }
                }
                else
                {
                    if (this.mTowerRelationArray[i] == 1)
                    {
                        drawRelationValue(offX + x - 22, offY + y - 44, 0, (byte) 12);
                    }
                    else if (this.mTowerRelationArray[i] == 2)
                    {
                        drawRelationValue(offX + x - 22, offY + y - 44, -20, (byte) 15);
                    }
                    else if (this.mTowerRelationArray[i] >= 3)
                    {
                        drawRelationValue(offX + x - 22, offY + y - 44, this.mTowerRelationArray[i] - 3, (byte) 10);
                    }
                }
                // The wrong-ground marker is drawn at the slot's own height, below the relation
                // marker.
                if (this.mTowerRelationWrongGroundArray[i])
                {
                    drawRelationValue(offX + x - 22, offY + y, -10, (byte) 15);
                }
            }
        }
    }

    private void drawHud(final Graphics graphics)
    {
        this.mHudGraphics[0].draw(this.mMenuLayout.getLayoutCoordinate(4, 4), this.mMenuLayout.getLayoutCoordinate(4, 5));
        if ((this.areaState2 == 21) || (this.areaState2 == 23) || (this.areaState2 == 22))
        {
        }
        else
        {
            // Layer 2 is drawn during a cooldown or fade, or while its current frame is 0.
            if (((this.actionCooldown > 0) || (this.fadeTimer > 0))
                    || (this.mHudGraphics[2].getCurrentFrameIndex() == 0))
            {
                this.mHudGraphics[2].draw(this.mMenuLayout.getLayoutCoordinate(4, 4), this.mMenuLayout.getLayoutCoordinate(4, 5));
            }
            this.mHudGraphics[1].draw(this.mMenuLayout.getLayoutCoordinate(4, 4), this.mMenuLayout.getLayoutCoordinate(4, 5));
        }

        // The count shown is the cards left in the selected area: the deck length minus the cards
        // already used.
        drawSignedNumber(graphics, Game.smAreaCards[Map.smSelectedArea].length - Game.smAreaCardIndex[Map.smSelectedArea], this.mMenuLayout.getLayoutCoordinate(5, 4), this.mMenuLayout.getLayoutCoordinate(5, 1) + this.mMenuLayout.getLayoutCoordinate(5, 3));

        // The board icon appears only after tutorial 11 has been seen. The unlocked overlay goes
        // on top of it.
        if (Game.smBoardGameTutorials[11])
        {
            this.mHudGraphics[3].draw(this.mMenuLayout.getLayoutCoordinate(6, 4), this.mMenuLayout.getLayoutCoordinate(6, 5));
            if (this.boardUnlocked)
            {
                this.mHudGraphics[24].draw(this.mMenuLayout.getLayoutCoordinate(6, 4), this.mMenuLayout.getLayoutCoordinate(6, 5));
            }
        }
    }

}
