/*
 * Draws a sign sprite taken from the ResourceManager cache, with one line of title-font text
 * centred on it and clipped to the sign's width. The constructor resolves the position from
 * alignment flags once. The sprite id is in the common graphics row, which freeResources never
 * releases. If that sprite is not cached, the constructor sets none of the fields.
 */
package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

// Referenced classes of package com.drateno.TowerBloxxNY:
//            SpriteObject, Game, ImageFont, ResourceManager

public class RoadSign {
    public static final int ROAD_SIGN_WIDTH = 192;
    private SpriteObject sprite;
    private String text;
    private ImageFont font;
    private int signX;
    private int signY;
    /**
     * Text clip width: the sprite width, capped at maxWidth.
     */
    private int textWidth;
    private int textY;

    public RoadSign(String text, int x, int y, int alignment, int maxWidth) {
        sprite = ResourceManager.getAnimation(131385);
        if (sprite != null) {
            signX = x;
            signY = y;
            this.text = text;
            font = Game.smTitleFont;
            textWidth = sprite.getWidth();
            if (textWidth > maxWidth)
                textWidth = maxWidth;
            // Flags 4 and 8 shift the sign by half the clip width. With x=100 and textWidth 80,
            // flag 4 gives signX 140 and flag 8 gives 60. Flags 16 and 32 do the same vertically
            // using the sprite height.
            if ((alignment & 4) != 0)
                signX = signX + textWidth / 2;
            else
            if ((alignment & 8) != 0)
                signX = signX - textWidth / 2;
            if ((alignment & 0x10) != 0)
                signY = signY + sprite.getHeight() / 2;
            else
            if ((alignment & 0x20) != 0)
                signY = signY - sprite.getHeight() / 2;
            // The -10 matches the upward sprite offset used in doDraw, so the text stays in the
            // same place relative to the drawn sign.
            textY = signY - (font.getHeight() >> 1) - 10;
        }
    }

    public void doDraw(Graphics g) {
        sprite.draw(g, signX, signY - 10);
        // Anchor 17 is MIDP Graphics HCENTER|TOP. The text is clipped to textWidth and nudged 5
        // left and 1 up from the sign position.
        font.drawStringClipped(g, text, signX - 5, textY - 1, 17, textWidth);
    }

    public int getHeight() {
        return sprite.getHeight();
    }

    public void logicUpdate(int timePassed) {
    }

    /**
     * Only references are dropped, and the sprite itself stays in the ResourceManager cache.
     */
    public void unload() {
        sprite = null;
        text = null;
        font = null;
    }
}
