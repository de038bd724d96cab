/*
 * List scroll listener that pauses the given Glide RequestManager during touch scrolling or
 * flinging, each according to its own flag. It resumes the requests when the list goes idle.
 */
package com.ixrovo.moduleglide;

import android.widget.AbsListView;

import com.bumptech.glide.RequestManager;

/**
 * Pauses Glide's requests while a list scrolls (and/or flings) and resumes them when it stops.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    public final RequestManager requestManager;
    public final boolean pauseOnScroll;
    public final boolean pauseOnFling;

    public PauseOnScrollListener(RequestManager requestManager, boolean pauseOnScroll, boolean pauseOnFling) {
        this.requestManager = requestManager;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Idle always resumes, whatever the flags, so this is where a pause from either state
            // is lifted.
            case SCROLL_STATE_IDLE:
                requestManager.resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // With pauseOnScroll false and pauseOnFling true, a fling that turns back into a
                // touch scroll stays paused until idle.
                if (pauseOnScroll) {
                    requestManager.pauseRequests();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    requestManager.pauseRequests();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Item positions play no part here; only changes of scroll state do.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
