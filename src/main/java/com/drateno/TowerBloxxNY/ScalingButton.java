/*
 * Implements a menu button that stretches horizontally. Collision boxes in the sprite split each
 * frame into a left cap, a repeatable middle slice and a right cap. doDraw tiles the middle slice
 * under clipping to fill the computed width. pointerEventOccurred only records a pending state.
 * logicUpdate applies that state, and when the button becomes selected it resets to idle, advances
 * the optional switch value and returns the event id and type. setSize derives the width and
 * height from the label and switch options in every font, then setPosition applies the alignment
 * flags.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

public class ScalingButton implements IButton {
    public static final int BUTTON_IDLE = 0;
    public static final int BUTTON_HIGHLIGHTED = 1;
    public static final int BUTTON_SELECTED = 2;
    public static final int BUTTON_LOCKED_IDLE = 3;
    public static final int BUTTON_LOCKED_HIGHLIGHTED = 4;
    public static final int BUTTON_LOCKED_SELECTED = 5;
    public static final int BUTTON_DISPATCH_EVENT = 6;
    public static final int SHRINK_TO_FIT = -1;
    public static final int SWITCH_NOT_USED = -1;
    public static final int EVENT_DATA_EVENT_ID = 0;
    public static final int EVENT_DATA_EVENT_TYPE = 1;
    public static final int STATE_NONE = -1;
    public static final int ALIGNMENT_LEFT = 4;
    public static final int ALIGNMENT_RIGHT = 8;
    public static final int ALIGNMENT_TOP = 16;
    public static final int ALIGNMENT_BOTTOM = 32;
    public static final int ALIGNMENT_HCENTER = 1;
    /**
     * setPosition tests this value as the mask 0x42, and ALIGNMENT_CENTER (67) is this value
     * combined with ALIGNMENT_HCENTER.
     */
    public static final int ALIGNMENT_VCENTER = 66;
    public static final int ALIGNMENT_CENTER = 67;
    private SpriteObject sprite;
    private SpriteObject overlaySprite;
    private SpriteObject switchSprite;
    private String label;
    private String switchLabels[];
    private ImageFont fonts[];
    private int state;
    private int pendingState;
    private int x;
    private int y;
    private int width;
    private int height;
    private int hitboxX;
    private int hitboxY;
    private int contentWidth;
    private int contentHeight;
    private int collisionLeft;
    private int collisionStep;
    private int collisionRight;
    private int collisionOriginX;
    /**
     * Per-animation text insets from collision box 2: [0] left, [1] top, [2] right. There are six
     * rows, so the sprite may have at most six animations.
     */
    private int frameOffsets[][] = {
            {3, 3, 3, 3, -1, -1}, {3, 3, 3, 3, -1, -1}, {3, 3, 3, 3, -1, -1}, {3, 3, 3, 3, -1, -1}, {3, 3, 3, 3, -1, -1}, {3, 3, 3, 3, -1, -1}
    };
    private int switchIndex;
    private int switchCount;
    private int alignment;
    private int textAlignment;
    private int eventData[];

    public ScalingButton(int x, int y, int width, int height, int alignment, int textAlignment, String label, int gfxIDs[], int eventId, int eventType, int startState, ImageFont buttonFonts[],
                         int switchSpriteID, String switchLabels[]) {
        eventData = new int[2];
        // -1 means there is no state change waiting for the next logicUpdate.
        pendingState = -1;
        switchIndex = -1;
        this.x = x;
        this.y = y;
        this.alignment = alignment;
        this.textAlignment = textAlignment;
        this.label = label;
        // The switch must be set up before setSize runs, because setSize measures each switch
        // option.
        if (switchSpriteID != -1) {
            switchSprite = SpriteObjectWrapper.loadSpriteObject(new int[]{
                    switchSpriteID
            }, true);
            switchIndex = 0;
            switchCount = switchSprite.getAnimationCount();
        } else
        if (switchLabels != null) {
            this.switchLabels = switchLabels;
            switchIndex = 0;
            switchCount = this.switchLabels.length;
        }
        eventData[0] = eventId;
        eventData[1] = eventType;
        state = startState;
        fonts = buttonFonts;
        sprite = SpriteObjectWrapper.loadSpriteObject(gfxIDs, true);
        // Cap geometry comes from the first frame of the start animation. For example, box 0 at
        // offset 0 with extent 12 gives collisionLeft 12. Box 1 at 20 then gives collisionStep 8,
        // and box 1's extent of 6 is collisionRight.
        collisionLeft = SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 2) + SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 0);
        collisionStep = SpriteObjectWrapper.getCollisionBoxValue(sprite, 1, 0) - collisionLeft;
        collisionRight = SpriteObjectWrapper.getCollisionBoxValue(sprite, 1, 2);
        collisionOriginX = SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 0);
        hitboxX = SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 0);
        hitboxY = SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 1);
        // Each animation can place box 2 differently, so the loop switches to every animation's
        // first frame in turn to read its insets.
        for (int i = 0; i < sprite.getAnimationCount(); i++) {
            SpriteObjectWrapper.setAnimation(sprite, i, 0);
            frameOffsets[i][0] = SpriteObjectWrapper.getCollisionBoxValue(sprite, 2, 0);
            frameOffsets[i][1] = SpriteObjectWrapper.getCollisionBoxValue(sprite, 2, 1);
            frameOffsets[i][2] = (SpriteObjectWrapper.getCollisionBoxValue(sprite, 1, 0) + collisionRight) - SpriteObjectWrapper.getCollisionBoxValue(sprite, 2, 0) - SpriteObjectWrapper.getCollisionBoxValue(sprite, 2, 2);
        }

        // The loop leaves the last animation selected, so the start state's animation is restored
        // here.
        SpriteObjectWrapper.setAnimation(sprite, state, -2);
        setSize(width, height);
    }

    /**
     * Fonts are dereferenced but not freed, and the button is unusable after this call.
     */
    @Override
    public void destroy() {
        if (sprite != null) {
            sprite.freeResources();
            sprite = null;
        }
        if (overlaySprite != null) {
            overlaySprite.freeResources();
            overlaySprite = null;
        }
        if (switchSprite != null) {
            switchSprite.freeResources();
            switchSprite = null;
        }
        if (fonts != null) {
            for (int i = 0; i < fonts.length; i++)
                fonts[i] = null;

            fonts = null;
        }
        switchLabels = null;
    }

    @Override
    public void doDraw(Graphics g) {
        // Drawing takes three passes. First, the left cap is clipped to end at x+collisionLeft.
        // Next, middle slices are tiled each collisionStep. Last, the right cap is placed so that
        // box 1 lands on endX. With x=10, width 100 and the sample values above, tiles start at
        // 22, 30, up to 102 (the last one clipped to 2 px), and the cap is drawn at 84.
        int drawExtent = x + collisionLeft;
        int endX = x + width - collisionRight;
        g.setClip(x - sprite.getPivotX(), 0, drawExtent - x + sprite.getPivotX(), Toolkit.getScreenHeight());
        sprite.draw(g, x, y);
        for (; drawExtent < endX; drawExtent += collisionStep) {
            g.setClip(drawExtent, 0, Math.min(collisionStep, endX - drawExtent), Toolkit.getScreenHeight());
            sprite.draw(g, drawExtent - collisionLeft, y);
        }

        g.setClip(endX, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        sprite.draw(g, endX - collisionLeft - collisionStep, y);
        // Restores the full-screen clip so that later drawing is not cut to the right cap's clip.
        g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        // Anchors use MIDP Graphics values. Text is LEFT at the state's left inset, or HCENTER in
        // the content area when textAlignment has bit 1, and is TOP-anchored at a y that centres
        // the font height in contentHeight.
        int textX = x + frameOffsets[state][0];
        int flags = 4;
        if ((textAlignment & 1) != 0) {
            textX += contentWidth >> 1;
            flags = 1;
        }
        int textY = y + frameOffsets[state][1] + ((contentHeight - fonts[state].getHeight()) >> 1);
        fonts[state].drawString(g, label, textX, textY, flags | 0x10);
        // The switch value sits at the right end of the content area: labels use RIGHT|TOP, and
        // the sprite is drawn at x+contentWidth.
        if (switchCount > 0)
            if (switchSprite != null) {
                switchSprite.draw(g, x + contentWidth, textY);
            } else {
                fonts[state].drawString(g, switchLabels[switchIndex], x + frameOffsets[state][0] + contentWidth, textY, 16 | 8);
            }
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getPivotX() {
        return 0;
    }

    @Override
    public int getPivotY() {
        return 0;
    }

    /**
     * Returns -1 when the button has no switch.
     */
    public int getSwitchValue() {
        return switchIndex;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int[] logicUpdate(int timePassed) {
        // The pending state is applied at most once per update. Cap metrics are refreshed only if
        // the sprite has an animation for that state.
        if (pendingState != -1) {
            state = pendingState;
            if (sprite.getAnimationCount() > pendingState) {
                SpriteObjectWrapper.setAnimation(sprite, pendingState, -1);
                collisionLeft = SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 2) + SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 0);
                collisionStep = SpriteObjectWrapper.getCollisionBoxValue(sprite, 1, 0) - collisionLeft;
                collisionRight = SpriteObjectWrapper.getCollisionBoxValue(sprite, 1, 2);
            }
            pendingState = -1;
        }
        // The selected state lasts only for this call. It falls back to idle, advances the switch
        // (with three options, 0, 1, 2, then back to 0) and returns the same eventData array every
        // time.
        if (state == 2) {
            state = 0;
            SpriteObjectWrapper.setAnimation(sprite, state, -2);
            if (switchCount > 0) {
                switchIndex++;
                if (switchIndex >= switchCount)
                    switchIndex = 0;
            }
            return eventData;
        } else {
            sprite.logicUpdate(timePassed);
            return null;
        }
    }

    /**
     * The hit test uses inclusive bounds, offset by box 0's origin. A hit with type 1 requests
     * selected, any other type on a hit requests highlighted, and a miss requests idle. Requests
     * take effect in the next logicUpdate.
     */
    @Override
    public boolean pointerEventOccurred(int x, int y, int type) {
        boolean intersectsButton = false;
        if (x >= this.x + hitboxX && x <= this.x + hitboxX + width && y >= this.y + hitboxY && y <= this.y + hitboxY + height)
            intersectsButton = true;
        if (type == 1 && intersectsButton)
            pendingState = 2;
        else if (type != 1 && intersectsButton) {
            if (state != 1)
                pendingState = 1;
        } else if (state != 0)
            pendingState = 0;
        return intersectsButton;
    }

    /**
     * Discards any pending request, so a queued selection produces no event.
     */
    @Override
    public void resetState() {
        pendingState = -1;
        state = 0;
        SpriteObjectWrapper.setAnimation(sprite, state, -2);
    }

    public void setAlignment(int a) {
        alignment = a;
        setPosition(x, y);
    }

    /**
     * Stores the top-left corner after alignment: 0x20 lifts by the full height and 0x42 by half.
     * Flag 8 shifts left by the full width and 1 by half. A centred 100x40 button placed at
     * (120,80) ends at (70,60).
     */
    @Override
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        if ((alignment & 0x20) != 0)
            this.y -= height;
        else if ((alignment & 0x42) != 0)
            this.y -= height >> 1;
        if ((alignment & 8) != 0)
            this.x -= width;
        else if ((alignment & 1) != 0)
            this.x -= width >> 1;
    }

    /**
     * The natural width is the two cap extents, widened to fit the label plus state-0 insets in
     * every font. The switch adds its widest option plus 15 px on each side. For example, caps
     * 12+6, insets 3+3 and a 50 px label give 56, and a 20 px switch label adds 50, for 106. A
     * size other than SHRINK_TO_FIT (-1) is used unless it is smaller than the label-based size.
     */
    @Override
    public void setSize(int baseWidth, int baseHeight) {
        int scaledWidth = SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 2) + SpriteObjectWrapper.getCollisionBoxValue(sprite, 1, 2);
        int scaledWidth2 = frameOffsets[0][0] + frameOffsets[0][2];
        int scaledHeight = SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 3);
        int scaledWidthExtra = 0;
        int scaledHeightExtra = 0;
        if (switchSprite != null) {
            for (int i = 0; i < switchCount; i++) {
                SpriteObjectWrapper.setAnimation(switchSprite, i, -1);
                scaledHeightExtra = Math.max(scaledHeightExtra, switchSprite.getHeight());
                scaledWidthExtra = Math.max(scaledWidthExtra, 15 + switchSprite.getWidth() + 15);
            }

        }
        for (int i = 0; i < fonts.length; i++) {
            if (switchSprite == null) {
                for (int j = 0; j < switchCount; j++)
                    scaledWidthExtra = Math.max(scaledWidthExtra, 15 + fonts[i].stringWidth(switchLabels[j]) + 15);

            }
            scaledWidth = Math.max(scaledWidth, scaledWidth2 + fonts[i].stringWidth(label));
        }

        width = scaledWidth + scaledWidthExtra;
        height = scaledHeight + scaledHeightExtra;
        if (baseWidth != -1)
            width = Math.max(scaledWidth, baseWidth);
        if (baseHeight != -1)
            height = Math.max(scaledHeight, baseHeight);
        // The content area uses the current state's insets and the current animation's box-2
        // height. doDraw centres the text and places the switch within it.
        contentWidth = (width - frameOffsets[state][0]) - frameOffsets[state][2];
        contentHeight = SpriteObjectWrapper.getCollisionBoxValue(sprite, 2, 3);
        setPosition(x, y);
    }

    /**
     * Values outside the switch's range, or calls on a button with no switch, leave the current
     * value unchanged.
     */
    public void setSwitchValue(int newValue) {
        if (switchSprite != null && newValue >= 0 && newValue < switchSprite.getAnimationCount())
            switchIndex = newValue;
        else if (switchSprite == null && switchLabels != null && newValue >= 0 && newValue < switchLabels.length)
            switchIndex = newValue;
    }
}
