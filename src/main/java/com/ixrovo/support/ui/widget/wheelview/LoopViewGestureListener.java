/*
 * Passes each fling on the wheel to JKWheelView.startFling with only its vertical speed. Returning
 * true marks the event consumed, so onTouchEvent skips its own snap.
 */
package com.ixrovo.support.ui.widget.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final JKWheelView wheelView;

    public LoopViewGestureListener(JKWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.startFling(velocityY);
        return true;
    }
}
