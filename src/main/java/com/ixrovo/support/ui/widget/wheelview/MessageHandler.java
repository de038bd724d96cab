/*
 * Carries the timer tasks' requests to the thread whose looper it was created on: redraw, snap to
 * an item, or report the selection. The no-argument Handler constructor binds to the current
 * thread's looper, which is the UI thread when the wheel is built there.
 */
package com.ixrovo.support.ui.widget.wheelview;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler extends Handler {

    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    public static final int WHAT_ITEM_SELECTED = 3000;

    public final JKWheelView wheelView;

    public MessageHandler(JKWheelView wheelview) {
        wheelView = wheelview;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INVALIDATE_LOOP_VIEW:
                wheelView.invalidate();
                break;
            case WHAT_SMOOTH_SCROLL:
                wheelView.smoothScroll(JKWheelView.ACTION.FLING);
                break;
            case WHAT_ITEM_SELECTED:
                wheelView.notifyItemSelected();
                break;
            default:
                break;
        }
    }
}
