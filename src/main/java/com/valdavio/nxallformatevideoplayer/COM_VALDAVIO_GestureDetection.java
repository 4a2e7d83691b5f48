package com.valdavio.nxallformatevideoplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells a fling's direction to a COM_VALDAVIO_OnSwipeTouchListener. The longer axis decides, and a
 * fling shorter than SWIPE_THRESHOLD px or slower than SWIPE_VELOCITY_THRESHOLD px/s is no swipe.
 */
public class COM_VALDAVIO_GestureDetection extends GestureDetector.SimpleOnGestureListener {
  private static final int SWIPE_THRESHOLD = 100;
  private static final int SWIPE_VELOCITY_THRESHOLD = 100;
  private final COM_VALDAVIO_OnSwipeTouchListener listener;

  public COM_VALDAVIO_GestureDetection(COM_VALDAVIO_OnSwipeTouchListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Claiming the down event is what lets the rest of the gesture reach onFling.
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // With no start event there is no distance to measure, so the fling is not claimed.
    if (e1 == null) {
      return false;
    }
    float diffX = e2.getX() - e1.getX();
    float diffY = e2.getY() - e1.getY();
    // Ties go to the vertical branch: diffX = diffY = 150 counts as a vertical swipe.
    if (Math.abs(diffX) > Math.abs(diffY)) {
      // Both limits are strict: a 100 px move is no swipe, while 101 px at over 100 px/s is.
      if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
        if (diffX > 0) {
          listener.onSwipeRight();
        } else {
          listener.onSwipeLeft();
        }
        return true;
      }
    } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
      // Screen y grows downward, so a positive diffY means a swipe toward the bottom.
      if (diffY > 0) {
        listener.onSwipeBottom();
      } else {
        listener.onSwipeTop();
      }
      return true;
    }
    return false;
  }
}
