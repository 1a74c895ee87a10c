package com.drateno.TowerBloxxNY;

import javax.microedition.lcdui.Graphics;

/**
 * Button backed by a sprite whose animation index doubles as the button state: 0 idle, 1 hovered,
 * 2 clicked.
 */
public class IconButton implements IButton {
  /** Internal sprite. */
  private SpriteObject sprite;
  
  /** Pending state change to be used on next logic update. */
  private int pendingState;

  /** Position of this button. */
  private int positionX;
  private int positionY;

  /** X and Y offset when drawing the sprite inside this button. */
  private int drawOffsetX;
  private int drawOffsetY;

  /** Height of this button. */
  private int height;

  /** Width of this button. */
  private int width;

  /** Events returned from the logic update when the button has been clicked. */
  private int[] events = new int[2];

  /** Current state of this button. */
  private int state;
  
  /**
   * Pivot is cached from the sprite but getPivotX and getPivotY always return 0.
   */
  private int pivotX;
  private int pivotY;

  public IconButton(int x, int y, int[] is, int dispatchEventOn, int dispatchEventOut, int initialState) {
    // The sprite's collision box on animation 0 defines both the hit area and the draw offset.
    sprite = SpriteObjectWrapper.loadSpriteObject(is, true);

    events[0] = dispatchEventOn;
    events[1] = dispatchEventOut;

    // Adjusting the button according to the provided position.
    setPosition(x, y);
    // setPosition already calls computeDrawOffset, so this second call only repeats the same
    // result.
    computeDrawOffset();

    // The button has the same height and width as the sprite's collision box.
    height = SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 3);
    width = SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 2);

    state = initialState;
    
    pivotX = sprite.getPivotX();
    pivotY = sprite.getPivotY();
  }
  
  private void computeDrawOffset() {
    final int currentAnim = sprite.getCurrentAnimationIndex();
    final int time = sprite.getElapsedTime();

    // Switches to animation 0 temporarily because the offset must come from the idle frame's
    // collision box, not from whichever animation is playing.
    SpriteObjectWrapper.setAnimation(sprite, 0, -2);

    drawOffsetX = positionX - SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 0);
    drawOffsetY = positionY - SpriteObjectWrapper.getCollisionBoxValue(sprite, 0, 1);

    // Restores the previous animation and elapsed time so measuring does not visibly reset the
    // sprite.
    SpriteObjectWrapper.setAnimation(sprite, currentAnim, -2);
    sprite.setElapsedTime(time);
  }
  
  @Override
  public void setSize(int width, int height) {}

  // Interface implementation
  // ----------------------------------------------------------------------

  @Override
  public void destroy() {
    sprite.freeResources();
    sprite = null;
  }

  @Override
  public void doDraw(Graphics g) {
    sprite.draw(g, drawOffsetX, drawOffsetY);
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

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getX() {
    return positionX;
  }

  @Override
  public int getY() {
    return positionY;
  }

  @Override
  public int[] logicUpdate(int timeElapsed) {
    // Pointer events only record a pending state; it is applied here so state changes happen on
    // the logic thread in step with drawing.
    if (pendingState != -1) {
      state = pendingState;
      
      final int animCount = sprite.getAnimationCount();
      // States beyond the sprite's animation count still change the state but keep the current
      // animation.
      if (animCount > pendingState) {
        SpriteObjectWrapper.setAnimation(sprite, pendingState, -1);
        pivotX = sprite.getPivotX();
        // This assigns the Y pivot to pivotX, leaving pivotY unchanged.
        pivotX = sprite.getPivotY();
      }
      
      pendingState = -1;
    }
    
    int[] e2d;
    // A click is reported once: the state drops back to idle and the event pair is returned, while
    // every other update returns null.
    if (state == 2) {
      state = 0;
      SpriteObjectWrapper.setAnimation(sprite, state, -2);
      
      e2d = events;
    } else {
      sprite.logicUpdate(timeElapsed);
      e2d = null;
    }
    
    return e2d;
  }

  @Override
  public boolean pointerEventOccurred(int x, int y, int type) {
    final boolean isInsideButton;
    // Edges are inclusive, so the hit area is width + 1 by height + 1 pixels.
    if (x >= positionX && x <= positionX + width && y >= positionY && y <= positionY + height) {
      isInsideButton = true;
    } else {
      isInsideButton = false;
    }

    // Type 1 inside the button is the click; any other event type inside only shows the hover
    // state.
    if (type == 1 && isInsideButton) {
      // Pending state will take effect on next logic update.
      pendingState = 2;
      
    } else if (type != 1 && isInsideButton) {
      if (state != 1) {
        // Pending state will take effect on next logic update.
        pendingState = 1;
      }
      
    } else {
      if (state != 0) {
        // Pending state will take effect on next logic update.
        pendingState = 0;
      }
    }
    
    return isInsideButton;
  }

  @Override
  public void resetState() {
    // Applies immediately and leaves any pending state in place, so a later logic update may
    // override it.
    state = 0;
    SpriteObjectWrapper.setAnimation(sprite, state, -2);
  }

  @Override
  public void setPosition(int x, int y) {
    positionX = x;
    positionY = y;
    
    computeDrawOffset();
  }
}
