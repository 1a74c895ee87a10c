package com.drateno.TowerBloxxNY;

import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text with the system bold large font; the image, stream and font arguments are ignored,
 * and the optional border is made by redrawing the text offset in four directions.
 */
public class ImageFont {
  /** Border color value that disables the border. */
  public static final int BORDER_DISABLED = -1;
  
  /** Main font that can handle any string. */
  private Font font;
  
  private int borderColor;
  private int fontColor;
  
  /** Value indicating whether the border is enabled. */
  private boolean hasBorder;

  /** Timer used for periodic clipping offset. */
  private static int timer;

  public ImageFont(Image image, DataInputStream is, Font f, int systemFontColor, int borderColor) {
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
    this.fontColor = systemFontColor;
    this.borderColor = borderColor;
    
    hasBorder = borderColor != BORDER_DISABLED;
  }

  /**
   * Updates the periodic clipping timer.
   * @param timeElapsed
   */
  public static void updateTimer(int timeElapsed) {
    timer += timeElapsed;
    // Wraps at half of Integer.MAX_VALUE so adding elapsed time cannot overflow into negatives and
    // break the modulo in the clipped drawing.
    if (timer > Integer.MAX_VALUE >> 1) {
      timer = 0;
    }
  }

  /**
   * Resets the periodic clipping timer.
   */
  public static void resetTimer() {
    timer = 0;
  }

  /**
   * @see {@link Font#charWidth(char)}
   */
  public int charWidth(char ch) {
    return font.charWidth(ch);
  }

  /**
   * Has no effect; the system font is always used.
   */
  public void disableGraphicalFont() {}

  /**
   * @see {@link Graphics#drawChar(char, int, int, int)}
   */
  public void drawChar(Graphics g, char ch, int x, int y, int anchor) {
    g.setFont(font);
    final int oldColor = g.getColor();
    if (hasBorder) {
      // Shifts the text one pixel inward from the anchor edge so the border outline stays inside
      // the measured bounds.
      if ((anchor & Graphics.LEFT) != 0) {
        x += 1;
      } else if ((anchor & Graphics.RIGHT) != 0) {
        x -= 1;
      }

      if ((anchor & Graphics.TOP) != 0) {
        y += 1;
      } else if ((anchor & Graphics.BOTTOM) != 0) {
        y -= 1;
      }
      
      // Characters use a one-pixel border, strings a two-pixel one, but both add only 2 to the
      // reported width and height.
      final int length = 1;
      
      g.setColor(borderColor);
      // light border
      g.drawChar(ch, x, y - length, anchor);
      g.drawChar(ch, x - length, y, anchor);
      g.drawChar(ch, x + length, y, anchor);
      g.drawChar(ch, x, y + length, anchor);
    }
    
    g.setColor(fontColor);
    g.drawChar(ch, x, y, anchor);
    
    // Restores the caller's colour; the font set on the Graphics is not restored.
    g.setColor(oldColor);
  }

  /**
   * @see {@link Graphics#drawString(String, int, int, int)}
   */
  public void drawString(Graphics g, String str, int x, int y, int anchor) {
    g.setFont(font);
    final int oldColor = g.getColor();
    
    if (hasBorder) {
      if ((anchor & Graphics.LEFT) != 0) {
        x += 1;
      } else if ((anchor & Graphics.RIGHT) != 0) {
        x -= 1;
      }

      if ((anchor & Graphics.TOP) != 0) {
        y += 1;
      } else if ((anchor & Graphics.BOTTOM) != 0) {
        y -= 1;
      }
      
      final int length = 2;
      
      g.setColor(borderColor);
      // light border
      g.drawString(str, x, y - length, anchor);
      g.drawString(str, x - length, y, anchor);
      g.drawString(str, x + length, y, anchor);
      g.drawString(str, x, y + length, anchor);
    }

    g.setColor(fontColor);
    g.drawString(str, x, y, anchor);
    
    g.setColor(oldColor);
  }

  /**
   * Draws the String {@code str} using clipping area of {@code w} and 
   * horizontal scroll based on a periodic timer.
   * 
   * @see {@link Graphics#drawString(String, int, int, int)}
   */
  public void drawStringClipped(Graphics g, String str, int x, int y, int anchor, int w) {
    // get string width using method
    final int stringWidth = stringWidth(str);

    // check if the width is bigger than the maximum width
    if (stringWidth <= w) {
      drawString(g, str, x, y, anchor);
    } else {
      // Calculate x depending on anchor.
      if ((anchor & Graphics.HCENTER) != 0) {
        x -= w >> 1;
      } else if ((anchor & Graphics.RIGHT) != 0) {
        x -= w;
      }

      // Calculate y depending on anchor.
      if ((anchor & Graphics.BOTTOM) != 0) {
        // Vertical centre and baseline anchors get no adjustment, only bottom does.
        y -= getHeight();
      }
      
      // Preserve previous clip and set up new one.
      final int oldClipX = g.getClipX();
      final int oldClipY = g.getClipY();
      final int oldClipW = g.getClipWidth();
      final int oldClipH = g.getClipHeight();
      
      // Apply temporary clipping.
      g.setClip(x, oldClipY, w, oldClipH);

      // From this point on use valid anchor, x & y are constant.
      anchor = Graphics.LEFT | Graphics.TOP;

      // Calculate total distance of movement.
      final int widthDiff = stringWidth - w;

      // Scrolling is time depended and the total scrolling time
      // is calculated based on the total width diff and the width.
      int accumulatedScrollTime = widthDiff * 5000 / w;
      if (accumulatedScrollTime < 600) {
        accumulatedScrollTime = 2000;
      } else if ((widthDiff << 1) < w) {
        accumulatedScrollTime = (w / 4 + widthDiff) * 5000 / w;
      } else if (accumulatedScrollTime < 5000) {
        accumulatedScrollTime = 5000;
      }
      if (accumulatedScrollTime > 12000) {
        accumulatedScrollTime = 12000;
      }

      // Local scroll start offset.
      int currentTimer = timer % accumulatedScrollTime;
      int xOffset = 0;

      // E.g. cycle 4000, timer 1500: offset = widthDiff * 500 / 1000, half way to the end.
      if (currentTimer > (accumulatedScrollTime >> 2) && currentTimer <= (accumulatedScrollTime >> 1)) {
        xOffset = widthDiff * (currentTimer - (accumulatedScrollTime >> 2)) / (accumulatedScrollTime >> 2);
      } else if (currentTimer <= (accumulatedScrollTime >> 1) || currentTimer > ((accumulatedScrollTime * 3) >> 2)) {
        if (currentTimer > ((accumulatedScrollTime * 3) >> 2)) {
          xOffset = widthDiff - widthDiff * (currentTimer - ((accumulatedScrollTime * 3) >> 2))
              / (accumulatedScrollTime >> 2);
        } else {
          xOffset = 0;
        }
      } else {
        xOffset = widthDiff;
      }
      
      // The clip is restored afterwards so later drawing is unaffected by the temporary horizontal
      // clip.
      drawString(g, str, x - xOffset, y, anchor);

      // Restore previous clip.
      g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }
  }

  /**
   * Draws the String {@code str} using clipping area of {@code w} and 
   * horizontal scroll based on a periodic timer. The clip area is set up
   * for a turned screen where x/y and width/height are swapped.
   * 
   * @see {@link Graphics#drawString(String, int, int, int)}
   */
  public void drawStringClippedAndTurned(Graphics g, String str, int x, int y, int anchor, int w) {
    // get string width using method
    final int stringWidth = stringWidth(str);

    // check if the width is bigger than the maximum width
    if (stringWidth <= w) {
      drawString(g, str, x, y, anchor);
    } else {
      // Calculate x depending on anchor.
      if ((anchor & Graphics.HCENTER) != 0) {
        x -= w >> 1;
      } else if ((anchor & Graphics.RIGHT) != 0) {
        x -= w;
      }

      // Calculate y depending on anchor.
      if ((anchor & Graphics.BOTTOM) != 0) {
        y -= getHeight();
      }
      
      // Preserve previous clip and set up new one. Swap x!
      final int oldClipX = g.getClipY();
      final int oldClipY = g.getClipX();
      final int oldClipW = g.getClipHeight();
      final int oldClipH = g.getClipWidth();
      
      // Apply temporary clipping using swapped values for x/y/w/h!
      g.setClip(oldClipX, x, oldClipW, w);

      // From this point on use valid anchor, x & y are constant.
      anchor = Graphics.LEFT | Graphics.TOP;

      // Calculate total distance of movement.
      final int widthDiff = stringWidth - w;

      // Scrolling is time depended and the total scrolling time
      // is calculated based on the total width diff and the width.
      int accumulatedScrollTime = widthDiff * 5000 / w;
      if (accumulatedScrollTime < 600) {
        accumulatedScrollTime = 2000;
      } else if ((widthDiff << 1) < w) {
        accumulatedScrollTime = (w / 4 + widthDiff) * 5000 / w;
      } else if (accumulatedScrollTime < 5000) {
        accumulatedScrollTime = 5000;
      }
      if (accumulatedScrollTime > 12000) {
        accumulatedScrollTime = 12000;
      }

      // Local scroll start offset.
      int currentTimer = timer % accumulatedScrollTime;
      int xOffset = 0;

      if (currentTimer > (accumulatedScrollTime >> 2) && currentTimer <= (accumulatedScrollTime >> 1)) {
        xOffset = widthDiff * (currentTimer - (accumulatedScrollTime >> 2)) / (accumulatedScrollTime >> 2);
      } else if (currentTimer <= (accumulatedScrollTime >> 1) || currentTimer > ((accumulatedScrollTime * 3) >> 2)) {
        if (currentTimer > ((accumulatedScrollTime * 3) >> 2)) {
          xOffset = widthDiff - widthDiff * (currentTimer - ((accumulatedScrollTime * 3) >> 2))
              / (accumulatedScrollTime >> 2);
        } else {
          xOffset = 0;
        }
      } else {
        xOffset = widthDiff;
      }
      
      drawString(g, str, x - xOffset, y, anchor);

      // Restore previous clip with unswapped values.
      g.setClip(oldClipY, oldClipX, oldClipH, oldClipW);
    }
  }

  /**
   * Has no effect; the system font is always used.
   */
  public void enableGraphicalFont() {}

  /**
   * @see {@link Font#getBaselinePosition()}
   */
  public int getBaselinePosition() {
    return font.getBaselinePosition();
  }

  /**
   * Returns the extra width added by the border (2, otherwise 0).
   * 
   * @return 2 or 0
   */
  public int getEmptyStringWidth() {
    // Matches the border padding added in stringWidth, so it is the width reported for an empty
    // string.
    return (hasBorder ? 2 : 0);
  }

  /**
   * @see {@link Font#getHeight()}
   */
  public final int getHeight() {
    final int height = font.getHeight() + (hasBorder ? 2 : 0);
    return height;
  }

  public int getSystemFontColor() {
    return fontColor;
  }

  /**
   * @see {@link Font#stringWidth(String)}
   */
  public final int stringWidth(String str) {
    final int width = font.stringWidth(str) + (hasBorder ? 2 : 0);
    return width;
  }
}
