/*
 * Gives the mouse position and canvas hover, and shows, hides or sets the MouseCursor.
 */
package com.drateno.TowerBloxxNY;

public interface IMouse {
  MouseCursor getMouseCursor();
  int getMouseX();
  int getMouseY();
  boolean isCursorShown();
  boolean isMouseOverCanvas();
  void setMouseCursor(MouseCursor aMouseCursor);
  void showCursor(boolean aShow);
}
