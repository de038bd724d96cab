/*
 * Snaps the wheel by a set pixel distance. Running every 10 ms, it moves scrollOffset a tenth of
 * what is left, at least one pixel, and posts a redraw. When at most one pixel is left, or a
 * non-cyclic wheel reaches an end, it cancels itself and posts the selection message.
 */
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
        // MAX_VALUE marks the first run, which loads totalDistance.
        remainingTicks = Integer.MAX_VALUE;
        elapsedTicks = 0;
    }

    @Override
    public final void run() {
        if (remainingTicks == Integer.MAX_VALUE) {
            remainingTicks = totalDistance;
        }
        // moves a tenth of what is left each tick, at least one pixel
        elapsedTicks = (int) ((float) remainingTicks * 0.1F);
        if (elapsedTicks == 0) {
            elapsedTicks = remainingTicks < 0 ? -1 : 1;
        }
        // Stops without moving the last pixel, so a remainder of ±1 stays in scrollOffset. For
        // example, 50 moves by 5, then 4, then 4, shrinking until single-pixel steps.
        if (Math.abs(remainingTicks) <= 1) {
            wheelView.cancelFuture();
            wheelView.messageHandler.sendEmptyMessage(MessageHandler.WHAT_ITEM_SELECTED);
        } else {
            wheelView.scrollOffset = wheelView.scrollOffset + elapsedTicks;
            if (!wheelView.cyclic) {
                float itemHeight = wheelView.itemHeight;
                float top = (float) (-wheelView.currentIndex) * itemHeight;
                float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.currentIndex) * itemHeight;
                // At or past an end, the step is undone and the snap ends there.
                if (wheelView.scrollOffset <= top || wheelView.scrollOffset >= bottom) {
                    wheelView.scrollOffset = wheelView.scrollOffset - elapsedTicks;
                    wheelView.cancelFuture();
                    wheelView.messageHandler.sendEmptyMessage(MessageHandler.WHAT_ITEM_SELECTED);
                    return;
                }
            }
            wheelView.messageHandler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
            remainingTicks = remainingTicks - elapsedTicks;
        }
    }
}
