package com.valdavio.nxallformatevideoplayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that turns a fling on its view into onSwipeTop, onSwipeBottom, onSwipeLeft or
 * onSwipeRight. COM_VALDAVIO_GestureDetection tells the direction; callers override the four.
 */
public class COM_VALDAVIO_OnSwipeTouchListener implements View.OnTouchListener {
  private final GestureDetector gestureDetector;

  public COM_VALDAVIO_OnSwipeTouchListener(Context context) {
    gestureDetector = new GestureDetector(context, new COM_VALDAVIO_GestureDetection(this));
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // onDown always returns true, so the down event is claimed and the view keeps sending this
    // gesture's moves.
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * These do nothing by default, so subclasses override only the directions they use.
   */
  public void onSwipeRight() {
  }

  public void onSwipeLeft() {
  }

  public void onSwipeTop() {
  }

  public void onSwipeBottom() {
  }
}
