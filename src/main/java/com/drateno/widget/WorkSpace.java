/*
 * A horizontally paged container: children sit side by side at the container's exact size and a
 * finger drag scrolls through them. On release it snaps to a neighbouring page on a fast fling or
 * to the nearest page, animated by a Scroller that computeScroll advances each frame. currentPage
 * holds the target page, and the listener hears of changes from snapToPage and setToPage.
 */
package com.drateno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class WorkSpace extends ViewGroup {

  public interface onPageChangedListener {
    public abstract void onPageChanged(WorkSpace workspace, int old_index, int new_index);
  }

  public WorkSpace(Context context, AttributeSet attributeset) {
    this(context, attributeset, 0);
  }

  public WorkSpace(Context context, AttributeSet attributeset, int i) {
    super(context, attributeset, i);
    initialPage = 0;
    dragState = 0;
    scroller = new Scroller(context);
    currentPage = initialPage;
    // Minimum horizontal movement, in pixels, before a move counts as a drag.
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  public void computeScroll() {
    // While the Scroller runs, each frame moves to its position and posts another redraw until it
    // finishes.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
  }

  public int getCurPage() {
    return currentPage;
  }

  public boolean onInterceptTouchEvent(MotionEvent motionevent) {
    boolean flag;
    int i = motionevent.getAction();
    // Action 2 is ACTION_MOVE; once dragging, moves are intercepted without further checks.
    if (i == 2 && dragState != 0) {
      flag = true;
    } else {
      float f = motionevent.getX();
      float f1 = motionevent.getY();
      switch (i) {
        default:
          break;

        case 0:
          lastX = f;
          lastY = f1;
          // Touching during a running snap counts as a drag at once, so the workspace takes the
          // gesture.
          if (scroller.isFinished())
            dragState = 0;
          else
            dragState = 1;
          break;

        case 2:
          int j = (int) Math.abs(lastX - f);
          if (j > touchSlop)
            dragState = 1;
          break;

        case 3:
        case 1:
          dragState = 0;
          break;
      }
      if (dragState != 0)
        flag = true;
      else
        flag = false;
    }
    return flag;
  }

  protected void onLayout(boolean flag, int i, int j, int k, int l) {
    int i1 = 0;
    int j1 = getChildCount();
    for (int k1 = 0; k1 < j1; k1++) {
      View view = getChildAt(k1);
      if (view.getVisibility() != 8) {
        int l1 = view.getMeasuredWidth();
        view.layout(i1, 0, i1 + l1, view.getMeasuredHeight());
        i1 += l1;
      }
    }

  }

  protected void onMeasure(int i, int j) {
    super.onMeasure(i, j);
    int k = android.view.View.MeasureSpec.getSize(i);
    // 0x40000000 is MeasureSpec.EXACTLY; both dimensions must be exact.
    if (android.view.View.MeasureSpec.getMode(i) != 0x40000000)
      throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
    if (android.view.View.MeasureSpec.getMode(j) != 0x40000000)
      throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
    int l = getChildCount();
    for (int i1 = 0; i1 < l; i1++)
      getChildAt(i1).measure(i, j);

    // Keeps the scroll offset on the current page after a resize: width 480 on page 2 gives
    // scrollX 960.
    scrollTo(k * currentPage, 0);
  }

  public boolean onTouchEvent(MotionEvent motionevent) {
    if (velocityTracker == null)
      velocityTracker = VelocityTracker.obtain();
    velocityTracker.addMovement(motionevent);
    int i = motionevent.getAction();
    float f = motionevent.getX();
    motionevent.getY();
    switch (i) {
      default:
        break;

      case 0:
        if (!scroller.isFinished())
          scroller.abortAnimation();
        lastX = f;
        break;

      case 2:
        // Scrolls opposite to the finger: moving it 20 px left gives j = 20 and reveals content to
        // the right.
        int j = (int) (lastX - f);
        lastX = f;
        scrollBy(j, 0);
        break;

      case 1:
        VelocityTracker velocitytracker = velocityTracker;
        velocitytracker.computeCurrentVelocity(1000);
        int k = (int) velocitytracker.getXVelocity();
        // Velocity is px per second: above 600 goes back one page, below -600 forward one,
        // otherwise to the nearest page.
        if (k > 600 && currentPage > 0)
          snapToPage(currentPage - 1);
        else if (k < -600 && currentPage < -1 + getChildCount())
          snapToPage(1 + currentPage);
        else
          snapToDestination();
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        dragState = 0;
        break;

      case 3:
        dragState = 0;
        break;
    }
    return true;
  }

  public void setOnPageChangedListener(onPageChangedListener onpagechangedlistener) {
    pageChangedListener = onpagechangedlistener;
  }

  public void setToPage(int i) {
    // Clamps to 0..childCount-1 (0 with no children); jumps without animation and notifies even if
    // the page is unchanged.
    int l = Math.min(i, -1 + getChildCount());
    int i1 = Math.max(0, l);
    int j = currentPage;
    currentPage = i1;
    scrollTo(i1 * getWidth(), 0);
    if (pageChangedListener != null) {
      onPageChangedListener onpagechangedlistener = pageChangedListener;
      int k = currentPage;
      onpagechangedlistener.onPageChanged(this, j, k);
    }
  }

  public void snapToDestination() {
    int i = getWidth();
    // Rounds to the nearest page: width 480 and scrollX 250 give (240 + 250) / 480 = 1, while
    // scrollX 230 gives 0.
    snapToPage((i / 2 + getScrollX()) / i);
  }

  public void snapToPage(int i) {
    int l = Math.min(i, -1 + getChildCount());
    int i1 = Math.max(0, l);
    // Already resting on the target offset means no animation, no page change and no callback.
    if (getScrollX() != getWidth() * i1) {
      int j = i1 * getWidth() - getScrollX();
      // Duration is 2 ms per pixel, so 300 px takes 600 ms; currentPage changes now, before the
      // animation ends.
      scroller.startScroll(getScrollX(), 0, j, 0, 2 * Math.abs(j));
      int k = currentPage;
      currentPage = i1;
      if (pageChangedListener != null)
        pageChangedListener.onPageChanged(this, k, currentPage);
      invalidate();
    }
  }

  private int currentPage;
  // 0 = idle, 1 = dragging
  private int dragState;
  private float lastX;
  private float lastY;
  private onPageChangedListener pageChangedListener;
  private Scroller scroller;
  private int touchSlop;
  private VelocityTracker velocityTracker;
  private int initialPage;
}
