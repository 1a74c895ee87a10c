package com.drateno.TowerBloxxNY;

/**
 * Bounds reported here are read by callers to place the keypad on screen; visibility is toggled
 * separately from position.
 */
public interface IVirtualKeypad {
  /** Used for positioning the keypad. */
  int getX();

  /** Used for positioning the keypad. */
  int getY();

  /** Used for positioning the keypad. */
  int getWidth();

  /** Used for positioning the keypad. */
  int getHeight();
  
  /** Used to control visibility. */
  boolean isVisible();
  
  /** Used to control visibility. */
  void setVisible(boolean visible);
}
