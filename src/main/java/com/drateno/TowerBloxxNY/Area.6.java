package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
 * Draws and holds the state of one map area's board: the tower slots, the selection marker, attack
 * effects, HUD, dialogs and popups. Which overlays appear depends on areaState2.
 */
public class Area {
    private static SpriteObject[] smPopupFrameSprites;
    public static int smSelectedTowerType;
    private static final int BOTTOM_MESSAGE_Y = Toolkit.getScreenHeight() - (Toolkit.getScreenHeight() >> 4);
    private static final int STAR_SPRITE_Y = Toolkit.getScreenHeight() * 31 / 100;
    // per-area pixel offsets of the board
    private static final int[][] areaOffsets = {{0, 0}, {1, 1}, {28, 8}, {9, -6}, {-40, 91}};
    private MenuObject mDialogMenu;
    private MenuObject mDialogButtons;
    private int mDialogFadeTime;
    private String mDialogTitle;
    private boolean tutorialNewsHandled;
    private int animationLength;
    private int bobOffset;
    private byte selectedUpgrade;
    private int selectedSlot;
    private int[] mSlotOffsets;
    private int[] slotPositions;
    private SpriteObject[] effectSprites;
    private SpriteObject backgroundSprite;
    private int mCounter;
    private Tickers tickers;
    private boolean characterTalking;
    private int mCardIndex;
    private MenuLayout mPopupLayout;
    private SpriteObject[] slotSprites;
    private SpriteObject[] mShadowSprites;
    private boolean hasSpecialState;
    private AreaTowerControl towerControl;
    private int scrollOffset;
    private Button[] buttons;
    private Button[] mPopupButtons;
    private String mPopupTitle;
    private int mStarDelay;
    private short[] attackEffects;
    private SpriteObject[] mCenterSprites;
    private CharacterInfo characterInfo;
    private int mStateTimer;
    private int animationTick;
    private int cameraY;
    private int mSelection;
    private int areaState2;
    private int mLastState;
    public int mAreaHeight;
    public boolean mAreaRetry;
    public int mAreaWidth;
    public SpriteObject[] mHudGraphics;
    public MenuLayout mMenuLayout;
    public SpriteObject[] mRelationGraphics;
    public byte[] mTowerRelationArray;
    private int direction;
    private int mDelayTimer;
    private int fadeTimer;
    private MyTextBox textBox;
    private String mStarTitle;
    private MenuObject mStarMenu;
    private SpriteObject mStarSprite;
    private boolean active = false;

    /**
     * Draws everything.
     */
    public void doDraw(Graphics g) {
        if (mAreaRetry || !active) {
            return;
        }

        // animationTick and cameraY carry 7 fraction bits, so >> 7 gives whole pixels. For
        // example, 1280 >> 7 = 10. The camera point is centred on screen and shifted by the
        // current area's board offset.
        int cameraVisualTilePosX = -(animationTick >> 7) + (Toolkit.getScreenWidth() >> 1) - areaOffsets[Map.smSelectedArea][0];
        int cameraVisualTilePosY = -(cameraY >> 7) + (Toolkit.getScreenHeight() >> 1) - areaOffsets[Map.smSelectedArea][1];
        // a slot position holds x above the low 10 bits and y in them
        int visualTileSelectedX = slotPositions[selectedSlot] >> 10;
        // Subtracting x << 10 leaves the low 10 bits as y. For example, 51300 = (50 << 10) + 100
        // gives x 50 and y 100. This split works only while y stays within 0..1023.
        int visualTileSelectedY = slotPositions[selectedSlot] - (visualTileSelectedX << 10);
        // characterTalking is cleared later in each frame, so this test sees the value set since
        // the previous draw.
        if (!characterTalking
                && areaState2 != 20
                && areaState2 != 8
                && areaState2 != 13
                && areaState2 != 7
                && !isCharacterTalking()) {
            isTickerActive();
        }
        // This is the row-major index of the middle slot. For example, width 7 and height 5 give 2
        // * 7 + 3 = 17.
        int centerSlot = (mAreaHeight >> 1) * mAreaWidth + (mAreaWidth >> 1);
        int centerTileX = slotPositions[centerSlot] >> 10;
        int centerTileY = slotPositions[centerSlot] - (centerTileX << 10);
        // The background is anchored to the centre tile's screen position, pulled 26 px left and 6
        // px up.
        int backgroundX = centerTileX + cameraVisualTilePosX - 26;
        int backgroundY = centerTileY + cameraVisualTilePosY - 6;

        // The screen is cleared to black first, because the background sprite may not cover it or
        // may be absent.
        g.setColor(0);
        g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        if (backgroundSprite != null) {
            // Adding the area offset back cancels the offset subtracted in the camera position, so
            // the background does not shift with the board offset while slots and towers do.
            backgroundSprite.draw(g, backgroundX + areaOffsets[Map.smSelectedArea][0], backgroundY + areaOffsets[Map.smSelectedArea][1]);
        }
        for (int i = 0; i < slotPositions.length; i++) {
            // -1 means the slot has no ground effect. Any other value indexes effectSprites.
            if (mSlotOffsets[i] != -1) {
                int visualTileX = slotPositions[i] >> 10;
                int visualTileY = slotPositions[i] - (visualTileX << 10);
                effectSprites[mSlotOffsets[i]].draw(g, visualTileX + cameraVisualTilePosX, visualTileY + cameraVisualTilePosY);
            }
        }

        // marker on the selected slot
        if (areaState2 == 4 || areaState2 == 11) {
            // slotSprites[1] and slotSprites[0] act as the two marker looks. Each state below
            // picks one by the slot's upgrade count and occupancy.
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] <= 0
                    || Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] != -1) {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            } else {
                slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        } else if (areaState2 == 10 || areaState2 == 5) {
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0) {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            } else {
                slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        } else if (areaState2 == 3) {
            if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0) {
                // When tower type 3 is being placed, a slot with upgrades still gets sprite 1
                // unless its upgrade value is exactly 5.
                if (smSelectedTowerType == 3 && Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] != 5) {
                    slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                } else {
                    slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                }
            } else {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        } else if (areaState2 == 9) {
            // direction is the slot whose tower is being moved, and -1 when none is picked. Both
            // the source and the target get a marker.
            if (direction != -1) {
                int visualTileDirectionX = slotPositions[direction] >> 10;
                int visualTileDirectionY = slotPositions[direction] - (visualTileDirectionX << 10);
                slotSprites[0].draw(cameraVisualTilePosX + visualTileDirectionX, cameraVisualTilePosY + visualTileDirectionY);
                if (Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] > 0
                        && (Game.smAreaSlotTowers[Map.smSelectedArea][direction] != 3
                        || Game.smAreaSlotUpgrades[Map.smSelectedArea][selectedSlot] == 5)) {
                    slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                } else {
                    slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                }
            } else if (Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] == -1) {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            } else {
                slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        } else if (areaState2 == 14) {
            slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
        } else if (areaState2 == 6 || areaState2 == 12 || (areaState2 == 0 && hasSpecialState)) {
            slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
        } else if (areaState2 == 26) {
            if (Game.smAreaSlotTowers[Map.smSelectedArea][selectedSlot] == -1) {
                slotSprites[1].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            } else {
                slotSprites[0].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
            }
        }

        // Relation values of 3 or more get sprite 0, values 1 and 2 get sprite 1, and 0 or below
        // draws nothing.
        if (areaState2 == 3 || areaState2 == 15 || areaState2 == 26) {
            for (int i = 0; i < mTowerRelationArray.length; i++) {
                int visualTileX = slotPositions[i] >> 10;
                int visualTileY = slotPositions[i] - (visualTileX << 10);
                if (mTowerRelationArray[i] >= 3) {
                    slotSprites[0].draw(cameraVisualTilePosX + visualTileX, cameraVisualTilePosY + visualTileY);
                } else if (mTowerRelationArray[i] == 1 || mTowerRelationArray[i] == 2) {
                    slotSprites[1].draw(cameraVisualTilePosX + visualTileX, cameraVisualTilePosY + visualTileY);
                }
            }
        }

        // Towers are drawn in slot order, so later slots (right and lower) paint over earlier
        // ones.
        for (int slotId = 0; slotId < Game.smAreaSlotTowers[Map.smSelectedArea].length; slotId++) {
            int visualTileX = slotPositions[slotId] >> 10;
            int visualTileY = slotPositions[slotId] - (visualTileX << 10);
            if (Game.smAreaSlotTowers[Map.smSelectedArea][slotId] != -1) {
                // false when the tower is drawn lifted instead of in place
                boolean tower_regular = true;
                // In state 9 the picked tower is left out of its own slot, because it is drawn
                // lifted over the target below.
                if (areaState2 == 9) {
                    if (slotId == direction) {
                        tower_regular = false;
                    }
                } else if (areaState2 == 26 && selectedSlot == slotId) {
                    drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][slotId],
                            Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slotId],
                            cameraVisualTilePosX + visualTileSelectedX,
                            bobOffset + (cameraVisualTilePosY + visualTileSelectedY),
                            true, false, false, true);
                    tower_regular = false;
                }
                if (tower_regular) {
                    drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][slotId],
                            Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][slotId],
                            cameraVisualTilePosX + visualTileX,
                            cameraVisualTilePosY + visualTileY,
                            false, false, false, true);
                }
            }
            // the tower being placed or moved is drawn lifted over the selected slot
            if (visualTileSelectedX == visualTileX
                    && visualTileSelectedY == visualTileY) {
                if (areaState2 == 3) {
                    drawTower(smSelectedTowerType,
                            selectedUpgrade,
                            cameraVisualTilePosX + visualTileSelectedX,
                            bobOffset + (cameraVisualTilePosY + visualTileSelectedY),
                            true, false, false, true);
                } else if (areaState2 == 9 && direction != -1 && selectedSlot == slotId) {
                    drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][direction],
                            Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][direction],
                            cameraVisualTilePosX + visualTileSelectedX,
                            bobOffset + (cameraVisualTilePosY + visualTileSelectedY),
                            true, false, false, true);
                }
            }
        }
        // The happiness panel is drawn here, under the effects and overlays, when a slot can be
        // selected. Otherwise it is drawn near the end of the frame, so it appears once per frame
        // either way.
        if (canSelectSlot()) {
            drawHappinessPanel(g);
        }
        // The flag is reset every frame after being read above. Whatever sets it must do so again
        // before the next draw.
        characterTalking = false;
        // attackEffects stores one pair per slot: the elapsed time at even indices and the effect
        // kind at the next index. effectIndex / 2 is the slot, and a time of 0 or below means the
        // effect is inactive.
        for (int effectIndex = 0; effectIndex < attackEffects.length; effectIndex += 2) {
            if (attackEffects[effectIndex] > 0) {
                boolean animated = false;
                int visualTileAttackX = slotPositions[effectIndex / 2] >> 10;
                int visualTileAttackY = slotPositions[effectIndex / 2] - (visualTileAttackX << 10);

                // The elapsed time drives the animation frame of the shared sprite, so one sprite
                // object serves every slot in turn.
                mRelationGraphics[2].setElapsedTime(attackEffects[effectIndex]);
                mRelationGraphics[2].draw(cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                if (attackEffects[effectIndex + 1] == 1) {
                    mRelationGraphics[4].setElapsedTime(attackEffects[effectIndex]);
                    mRelationGraphics[4].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                } else if (attackEffects[effectIndex + 1] == 2) {
                    effectSprites[1].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[19].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[19].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                } else if (attackEffects[effectIndex + 1] == 3) {
                    effectSprites[mCardIndex].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[20].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[20].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                } else if (attackEffects[effectIndex + 1] == 4) {
                    effectSprites[mCardIndex].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[21].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[21].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                } else if (attackEffects[effectIndex + 1] == 5) {
                    effectSprites[mCardIndex].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[22].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[22].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                } else if (attackEffects[effectIndex + 1] == 6) {
                    effectSprites[mCardIndex].draw(g, cameraVisualTilePosX + visualTileAttackX, cameraVisualTilePosY + visualTileAttackY);
                    mHudGraphics[23].setElapsedTime(attackEffects[effectIndex]);
                    mHudGraphics[23].draw(visualTileAttackX + cameraVisualTilePosX, visualTileAttackY + cameraVisualTilePosY);
                    animated = true;
                }
                // Effect kinds 2 to 6 can cover nearby tiles. Towers to the right and below are
                // drawn again so that they stay in front.
                if (animated) {
                    // redraw the neighbouring towers over the effect
                    int rightSlot = effectIndex / 2 + 1;
                    if (rightSlot < mAreaWidth * mAreaHeight
                            && rightSlot / mAreaWidth == effectIndex / mAreaWidth
                            && Game.smAreaSlotTowers[Map.smSelectedArea][rightSlot] != -1) {
                        int towerX = slotPositions[rightSlot] >> 10;
                        int towerY = slotPositions[rightSlot] - (towerX << 10);
                        drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][rightSlot], Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][rightSlot], towerX + cameraVisualTilePosX, towerY + cameraVisualTilePosY, false, false, false, true);
                    }
                    int belowSlot = effectIndex / 2 + mAreaWidth;
                    // Each neighbour index is checked against width * height before indexing, so
                    // slots in the last row or column do not read past the arrays.
                    if (belowSlot < mAreaWidth * mAreaHeight
                            && Game.smAreaSlotTowers[Map.smSelectedArea][belowSlot] != -1) {
                        int towerX = slotPositions[belowSlot] >> 10;
                        int towerY = slotPositions[belowSlot] - (towerX << 10);
                        drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][belowSlot], Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][belowSlot], towerX + cameraVisualTilePosX, towerY + cameraVisualTilePosY, false, false, false, true);
                    }
                    int belowRightSlot = effectIndex / 2 + mAreaWidth + 1;
                    if (belowRightSlot < mAreaWidth * mAreaHeight
                            && Game.smAreaSlotTowers[Map.smSelectedArea][belowRightSlot] != -1) {
                        int towerX = slotPositions[belowRightSlot] >> 10;
                        int towerY = slotPositions[belowRightSlot] - (towerX << 10);
                        drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][belowRightSlot], Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][belowRightSlot], towerX + cameraVisualTilePosX, towerY + cameraVisualTilePosY, false, false, false, true);
                    }
                    int nextSlot = effectIndex / 2 + 1;
                    if (nextSlot < mAreaWidth * mAreaHeight
                            && Game.smAreaSlotTowers[Map.smSelectedArea][nextSlot] != -1) {
                        int towerX = slotPositions[nextSlot] >> 10;
                        int towerY = slotPositions[nextSlot] - (towerX << 10);
                        drawTower(Game.smAreaSlotTowers[Map.smSelectedArea][nextSlot], Game.smAreaSlotTowerUpgrades[Map.smSelectedArea][nextSlot], towerX + cameraVisualTilePosX, towerY + cameraVisualTilePosY, false, false, false, true);
                    }
                }
            }
        }

        switch (areaState2) {
            case 0:
                drawHud(g);
                break;

            case 1:
                // The dialog appears only once both the delay timer and the fade timer have run
                // out. Until then, HUD sprite 2 is shown in its place.
                if (mDelayTimer <= 0 && fadeTimer <= 0) {
                    // The fade darkens the board behind the dialog, driven by mDialogFadeTime
                    // against a 900 limit.
                    Game.fadeToColor(0, mDialogFadeTime, 900, g);
                    mHudGraphics[14].draw(mMenuLayout.getLayoutCoordinate(34, 4), mMenuLayout.getLayoutCoordinate(34, 5));
                    if (mDialogTitle != null) {
                        Game.smMenusFont.drawString(g, mDialogTitle, mMenuLayout.getLayoutCoordinate(30, 4),
                                mMenuLayout.getLayoutCoordinate(30, 5) - (Game.smMenusFont.getHeight() >> 1), 17);
                    }
                    mHudGraphics[16].draw(mMenuLayout.getLayoutCoordinate(31, 4), mMenuLayout.getLayoutCoordinate(31, 5));
                    // The highlight is centred vertically on the selected dialog item.
                    int selectionY = mDialogMenu.getSelectedItemY() + (mDialogMenu.getSelectedItemH() >> 1);
                    mHudGraphics[17].draw(MenuLayout.HALF_SCREEN_X, selectionY);
                    mDialogMenu.doDraw(g);
                    mDialogButtons.doDraw(g);
                    break;
                }
                mHudGraphics[2].draw(mMenuLayout.getLayoutCoordinate(4, 4), mMenuLayout.getLayoutCoordinate(4, 5));
                break;

            case 2:
            case 6:
            case 12:
                // States 2, 6 and 12 share the scrolling tower panel. scrollOffset moves every
                // element of it together.
                drawWhiteBackground(g,
                        mMenuLayout.getLayoutCoordinate(16, 0), mMenuLayout.getLayoutCoordinate(16, 1) + scrollOffset,
                        mMenuLayout.getLayoutCoordinate(16, 2), mMenuLayout.getLayoutCoordinate(16, 3),
                        true);
                if (mHudGraphics[15] != null) {
                    // The strip sprite is repeated across the full screen width along the panel's
                    // top edge.
                    for (int h = 0; h < Toolkit.getScreenWidth(); h += mHudGraphics[15].getWidth()) {
                        mHudGraphics[15].draw(h, mMenuLayout.getLayoutCoordinate(16, 1) + scrollOffset);
                    }
                }
                // Four tower types are shown. Layout entries 12 to 15 give their positions, and
                // HUD sprites 9 to 12 are their icons outside state 2.
                for (byte i = 0; i < 4; i += 1) {
                    if (GameProgression.getInstance().isTowerUsable(Map.smSelectedArea, i)) {
                        if (areaState2 == 2) {
                            byte towerUpgrade = Game.smTowerUpgrades[Map.smSelectedArea][i];
                            int towerLeftX = mMenuLayout.getLayoutCoordinate(i + 12, 4);
                            int towerLeftY = mMenuLayout.getLayoutCoordinate(i + 12, 5);
                            drawTower(i + 0, towerUpgrade, towerLeftX, scrollOffset + towerLeftY, false, true, i == smSelectedTowerType, true);
                            // Banned towers, and tower 3 once tutorialNewsHandled is set, get the
                            // sprite 18 overlay on top.
                            if (Game.smAreaBannedTowers[Map.smSelectedArea][i] > 0 || (tutorialNewsHandled && i == 3)) {
                                mHudGraphics[18].draw(mMenuLayout.getLayoutCoordinate(i + 12, 4), mMenuLayout.getLayoutCoordinate(i + 12, 5) + scrollOffset);
                            }
                        } else {
                            mHudGraphics[i + 9].draw(mMenuLayout.getLayoutCoordinate(i + 12, 4), mMenuLayout.getLayoutCoordinate(i + 12, 5) + scrollOffset);
                        }
                    } else if (areaState2 == 2) {
                        byte towerUpgrade = Game.smTowerUpgrades[Map.smSelectedArea][i];
                        int towerLeftX = mMenuLayout.getLayoutCoordinate(i + 12, 4);
                        int towerLeftY = mMenuLayout.getLayoutCoordinate(i + 12, 5);
                        // Unusable towers are still drawn in state 2, but with the last drawTower
                        // flag false.
                        drawTower(i + 0, towerUpgrade, towerLeftX, scrollOffset + towerLeftY, false, true, i == smSelectedTowerType, false);
                    } else {
                        mHudGraphics[i + 9].draw(mMenuLayout.getLayoutCoordinate(i + 12, 4), mMenuLayout.getLayoutCoordinate(i + 12, 5) + scrollOffset);
                        mHudGraphics[18].draw(mMenuLayout.getLayoutCoordinate(i + 12, 4), mMenuLayout.getLayoutCoordinate(i + 12, 5) + scrollOffset);
                    }
                }
                break;

            case 3:
                // The placement burst is shown only while fadeTimer is still running.
                if (fadeTimer > 0) {
                    mRelationGraphics[3].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                    mRelationGraphics[4].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                }
                break;

            case 14:
                if (animationLength >= 2200) {
                    mRelationGraphics[3].draw(cameraVisualTilePosX + visualTileSelectedX, cameraVisualTilePosY + visualTileSelectedY);
                }
                break;

            case 16:
                mCenterSprites[0].draw(Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
                break;

            case 18:
                // Until mStarDelay runs out, the tower relations are drawn instead of the star
                // screen.
                if (mStarDelay <= 0) {
                    if (mStarMenu != null) {
                        if (animationLength == 0) {
                            drawWhiteBackground(g, 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), true);
                            // A text box in state 2 hides the title and the menu. Any text box at
                            // all hides the star sprite.
                            if (textBox == null || textBox.getState() != 2) {
                                drawTitle(g, mStarTitle);
                                mStarMenu.doDraw(g);
                            }
                        }
                        if (textBox == null) {
                            mStarSprite.draw(Toolkit.getScreenWidth() >> 1, STAR_SPRITE_Y);
                        }
                    }
                    break;
                }
                drawTowerRelations(cameraVisualTilePosX, cameraVisualTilePosY);
                break;

            case 21:
                drawHud(g);
                mHudGraphics[4].draw(Toolkit.getScreenWidth() >> 1, BOTTOM_MESSAGE_Y);
                break;

            case 22:
            case 23:
                drawHud(g);
                mHudGraphics[2].draw(mMenuLayout.getLayoutCoordinate(4, 4), mMenuLayout.getLayoutCoordinate(4, 5));
                break;

            case 27:
                // the frame's middle piece is tiled between its top and bottom pieces
                g.setClip(mPopupLayout.getLayoutCoordinate(0, 0), mPopupLayout.getLayoutCoordinate(0, 1) + smPopupFrameSprites[2].getHeight(),
                        mPopupLayout.getLayoutCoordinate(0, 2), mPopupLayout.getLayoutCoordinate(0, 3) - (smPopupFrameSprites[2].getHeight() << 1));
                for (int y = mPopupLayout.getLayoutCoordinate(0, 1);
                        y < mPopupLayout.getLayoutCoordinate(0, 1) + mPopupLayout.getLayoutCoordinate(0, 3);
                        y += smPopupFrameSprites[1].getHeight()) {
                    smPopupFrameSprites[1].draw(g, mPopupLayout.getLayoutCoordinate(0, 4), y);
                }
                // The clip is reset to the full screen, or every later draw this frame would be
                // cut to the popup's interior.
                g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                smPopupFrameSprites[2].draw(g, mPopupLayout.getLayoutCoordinate(0, 4), mPopupLayout.getLayoutCoordinate(0, 1));
                smPopupFrameSprites[0].draw(g, mPopupLayout.getLayoutCoordinate(0, 4),
                        mPopupLayout.getLayoutCoordinate(0, 1) + mPopupLayout.getLayoutCoordinate(0, 3));
                smPopupFrameSprites[3].draw(g, mPopupLayout.getLayoutCoordinate(2, 4), mPopupLayout.getLayoutCoordinate(2, 5));
                Game.smTitleFont.drawStringClipped(g, mPopupTitle, mPopupLayout.getLayoutCoordinate(2, 4),
                        mPopupLayout.getLayoutCoordinate(2, 5) - (Game.smTitleFont.getHeight() >> 1), 17,
                        mPopupLayout.getLayoutCoordinate(2, 2));
                for (byte i = 0; i < mPopupButtons.length; i += 1) {
                    if (mPopupButtons[i].isButtonActive()) {
                        mPopupButtons[i].doDraw(g);
                    }
                }
                break;

            default:
                break;
        }

        // The relation markers are drawn after the state-specific overlays, so they sit above the
        // tower panel and the burst.
        if (areaState2 == 9
                || areaState2 == 4
                || areaState2 == 5
                || areaState2 == 11
                || areaState2 == 10
                || areaState2 == 3
                || areaState2 == 26
                || hasSpecialState) {
            drawTowerRelations(cameraVisualTilePosX, cameraVisualTilePosY);
        }
        if (!canSelectSlot()) {
            drawHappinessPanel(g);
        }
        // Tower control is drawn only in states 7, 8, 13 and 20. These are the same states that
        // skip the ticker check at the top.
        if (areaState2 == 7
                || areaState2 == 8
                || areaState2 == 13
                || areaState2 == 20) {
            towerControl.doDraw(g);
        }
        // Tickers, buttons, character info and the text box are drawn last, so they stay above the
        // board and every state overlay.
        tickers.doDraw(g);
        for (byte i = 0; i < buttons.length; i += 1) {
            if (buttons[i].isButtonActive()) {
                buttons[i].doDraw(g);
            }
        }

        characterInfo.doDraw(g);
        if (textBox != null) {
            // The screen is faded by the text box's own time before the box is drawn, dimming
            // everything under it.
            Game.fadeToColor(0, textBox.getTime(), 900, g);
            textBox.doDraw(g);
        }
    }

    /**
     * Draws a three-piece slab of width shadow_width, horizontally centred on centerX, with text
     * centred on it. Frame 1 of each piece is used while the message closes, and frame 0
     * otherwise.
     */
    public void drawSlab(Graphics g, String text, int centerX, int top, int shadow_width, boolean messageClosing) {
        // pick the frame of the three slab pieces by state
        if (messageClosing) {
            mShadowSprites[0].setAnimationFrame(1);
            mShadowSprites[1].setAnimationFrame(1);
            mShadowSprites[2].setAnimationFrame(1);
        } else {
            mShadowSprites[0].setAnimationFrame(0);
            mShadowSprites[1].setAnimationFrame(0);
            mShadowSprites[2].setAnimationFrame(0);
        }
        int h = centerX - (shadow_width >> 1);
        mShadowSprites[0].draw(h, top);
        // clip so the tiled middle piece stays inside the slab's width
        g.setClip(h, 0, shadow_width, Toolkit.getScreenHeight());
        // repeat the middle piece across the slab
        for (int i = h; i <= (h + shadow_width) - mShadowSprites[2].getPivotX(); i += mShadowSprites[1].getWidth()) {
            mShadowSprites[1].draw(i, top);
        }
        // The full-screen clip is restored before the end piece and the text, which may extend
        // past the slab.
        g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        mShadowSprites[2].draw(h + shadow_width, top);
        // The text is centred on centerX, and its vertical centre is placed on top.
        Game.smMenusFont.drawString(g, text, centerX, top - (Game.smMenusFont.getHeight() >> 1), 17);
    }
}
