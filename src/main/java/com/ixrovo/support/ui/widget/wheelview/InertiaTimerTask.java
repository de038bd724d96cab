package com.ixrovo.support.ui.widget.wheelview;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    public final JKWheelView wheelView;
    public final float velocityY;
    public float velocity;

    public InertiaTimerTask(JKWheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.velocityY = velocityY;
        // velocity starts at Integer.MAX_VALUE, widened to a float of about 2.147E9, not at
        // velocityY.
        velocity = Integer.MAX_VALUE;
    }

    @Override
    public final native void run();
}
