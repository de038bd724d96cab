package com.ixrovo.support.ui.widget.wheelview;

import java.util.TimerTask;

public final class SmoothScrollTimerTask extends TimerTask {

    public final JKWheelView wheelView;
    public int totalDistance;
    public int remainingTicks;
    public int elapsedTicks;

    public SmoothScrollTimerTask(JKWheelView wheelView, int totalDistance) {
        this.wheelView = wheelView;
        this.totalDistance = totalDistance;
        // remainingTicks starts at Integer.MAX_VALUE and elapsedTicks at 0; totalDistance is kept
        // as given, sign included.
        remainingTicks = Integer.MAX_VALUE;
        elapsedTicks = 0;
    }

    @Override
    public final native void run();
}
