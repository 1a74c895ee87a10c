/*
 * Draws a horizontal row of pageCount icons, using selectedDrawable for the index in selection and
 * normalDrawable for the rest. The setters store state and call invalidate, plus requestLayout
 * when the size can change. onMeasure and onDraw read that state, sizing the view from
 * normalDrawable's intrinsic size and spacing.
 */
package com.drateno.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {

  public PageIndicator(Context context, AttributeSet attributeset) {
    super(context, attributeset);
    spacing = 5;
  }

  protected void onDraw(Canvas canvas) {
    // Nothing is drawn until a normal drawable exists and pageCount is positive.
    if (normalDrawable == null || pageCount <= 0)
      return;
    int i = 0;
    for (int j = 0; j < pageCount; j++) {
      Drawable drawable;
      if (j == selection)
        drawable = selectedDrawable;
      else
        drawable = normalDrawable;
      // Falls back to the normal icon when no selected drawable was set.
      if (drawable == null)
        drawable = normalDrawable;
      int k = drawable.getIntrinsicWidth();
      drawable.setBounds(i, 0, i + k, drawable.getIntrinsicHeight());
      drawable.draw(canvas);
      // Example: icons 10 px wide with spacing 5 start at x 0, 15 and 30.
      i += k + spacing;
    }
  }

  protected void onMeasure(int i, int j) {
    if (normalDrawable != null && pageCount > 0) {
      int k = normalDrawable.getIntrinsicWidth();
      int l = normalDrawable.getIntrinsicHeight();
      // The measure specs are ignored here; 3 pages of 10 px icons with spacing 5 give width 30 +
      // 10 + 2 = 42, and height is the icon height plus 2.
      setMeasuredDimension(k * pageCount + (pageCount - 1) * spacing + 2, 2 + l);
    } else {
      super.onMeasure(i, j);
    }
  }

  public void setDrawable(int i) {
    setDrawable(getContext().getResources().getDrawable(i));
  }

  public void setDrawable(Bitmap bitmap) {
    setDrawable(new BitmapDrawable(bitmap));
  }

  public void setDrawable(Drawable drawable) {
    if (drawable != normalDrawable) {
      normalDrawable = drawable;
      invalidate();
      requestLayout();
    }
  }

  public void setNum(int i) {
    pageCount = i;
    invalidate();
    requestLayout();
  }

  public void setSelectedDrawable(int i) {
    setSelectedDrawable(getContext().getResources().getDrawable(i));
  }

  public void setSelectedDrawable(Bitmap bitmap) {
    setSelectedDrawable(new BitmapDrawable(bitmap));
  }

  public void setSelectedDrawable(Drawable drawable) {
    if (drawable != selectedDrawable) {
      selectedDrawable = drawable;
      invalidate();
      requestLayout();
    }
  }

  public void setSelection(int i) {
    int j;
    // Clamps into 0..pageCount-1: with pageCount 4, 9 becomes 3; with pageCount 0 or a negative
    // input the result is 0.
    if (i < pageCount)
      j = i;
    else
      j = -1 + pageCount;
    if (j < 0)
      j = 0;
    selection = j;
    // Selection does not change the measured size, so only a redraw is requested.
    invalidate();
  }

  public void setSpacing(int i) {
    spacing = i;
    invalidate();
    requestLayout();
  }

  private int pageCount;
  private int selection;
  private int spacing;
  private Drawable normalDrawable;
  private Drawable selectedDrawable;
}
