/*
 * No-op IMouse: it reports position 0,0, no cursor shown, no cursor object and the pointer never
 * over the canvas. It ignores cursor changes, and its static accessor returns null.
 */
package com.drateno.TowerBloxxNY;

public class EmptyMouse implements IMouse {
  public static IMouse getMouse() {return null;}

  public MouseCursor getMouseCursor() {return null;}
  public int getMouseX() {return 0;}
  public int getMouseY() {return 0;}
  public boolean isCursorShown() {return false;}
  public boolean isMouseOverCanvas() {return false;}
  public void setMouseCursor(MouseCursor aMouseCursor) {}
  public void showCursor(boolean aShow) {}
}
