/*
 * Runs the fling after a swipe on the wheel. JKWheelView.startFling schedules it every 5 ms on the
 * wheel's executor. Each run moves the wheel's scrollOffset by the current speed, slows the speed
 * by 20 and posts a redraw to the wheel's handler. Once the speed is 20 or less, it cancels itself
 * and asks the handler to snap to the nearest item.
 */
package com.ixrovo.support.ui.widget.wheelview;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    public final JKWheelView wheelView;
    public final float velocityY;
    public float velocity;

    public InertiaTimerTask(JKWheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.velocityY = velocityY;
        // Integer.MAX_VALUE marks that the first run has not yet set the speed.
        velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            // Caps the starting speed at 2000 pixels per second in either direction.
            if (Math.abs(velocityY) > 2000F) {
                velocity = velocityY > 0.0F ? 2000F : -2000F;
            } else {
                velocity = velocityY;
            }
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.messageHandler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
            return;
        }
        // Pixels moved per run, for example 15 at 1500. Subtracting it means a downward swipe
        // lowers scrollOffset.
        int step = (int) ((velocity * 10F) / 1000F);
        wheelView.scrollOffset = wheelView.scrollOffset - step;
        if (!wheelView.cyclic) {
            float itemHeight = wheelView.itemHeight;
            float top = (-wheelView.currentIndex) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.currentIndex) * itemHeight;
            if (wheelView.scrollOffset - itemHeight * 0.25 < top) {
                top = wheelView.scrollOffset + step;
            } else if (wheelView.scrollOffset + itemHeight * 0.25 > bottom) {
                bottom = wheelView.scrollOffset + step;
            }
            // At an end of a non-cyclic wheel the offset is pinned to the bound and the speed set
            // to 40 pointing back inward. After the step below it is 20, so the next run stops and
            // snaps.
            if (wheelView.scrollOffset <= top) {
                velocity = 40F;
                wheelView.scrollOffset = (int) top;
            } else if (wheelView.scrollOffset >= bottom) {
                wheelView.scrollOffset = (int) bottom;
                velocity = -40F;
            }
        }
        // Moves the speed 20 toward zero on each run. For example, 2000 needs 99 runs to fall to
        // 20.
        velocity = velocity < 0.0F ? velocity + 20F : velocity - 20F;
        wheelView.messageHandler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
    }
}
