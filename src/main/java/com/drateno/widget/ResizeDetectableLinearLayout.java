/*
 * A LinearLayout that reports each size change to one optional listener, set through
 * setOnSizeChangedListener.
 */
package com.drateno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ResizeDetectableLinearLayout extends LinearLayout {

  public interface ViewSizeChangedListener {
    public abstract void onViewSizeChanged(View view, int i, int j, int k, int l);
  }

  public ResizeDetectableLinearLayout(Context context, AttributeSet attributeset) {
    super(context, attributeset);
  }

  public void onSizeChanged(int i, int j, int k, int l) {
    super.onSizeChanged(i, j, k, l);
    // Called after the superclass handles the change, passing this view, the new width and height,
    // then the old width and height.
    if (sizeChangedListener != null)
      sizeChangedListener.onViewSizeChanged(this, i, j, k, l);
  }

  public void setOnSizeChangedListener(ViewSizeChangedListener onsizechangedlistener) {
    sizeChangedListener = onsizechangedlistener;
  }

  private ViewSizeChangedListener sizeChangedListener;
}
