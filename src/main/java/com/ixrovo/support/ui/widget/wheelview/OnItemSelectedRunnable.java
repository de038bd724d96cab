/*
 * Posted by notifyItemSelected. It reads the centred item and passes it to the listener, which
 * must still be set when it runs.
 */
package com.ixrovo.support.ui.widget.wheelview;

public final class OnItemSelectedRunnable implements Runnable {

    public final JKWheelView wheelView;

    public OnItemSelectedRunnable(JKWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        wheelView.itemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
