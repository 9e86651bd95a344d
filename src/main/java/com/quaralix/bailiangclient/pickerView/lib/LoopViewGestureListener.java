/*
 * Routes fling gestures to the wheel: onFling passes the vertical velocity, its fourth argument,
 * to WheelView.scrollBy and returns true to consume the fling.
 */
package com.quaralix.bailiangclient.pickerView.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView loopView;

    LoopViewGestureListener(WheelView loopview) {
        loopView = loopview;
    }

    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        loopView.scrollBy(f1);
        return true;
    }
}
