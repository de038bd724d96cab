package com.ixrovo.widgetutil.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds the refreshable view (a list or grid) that the pull-to-refresh layout wraps. Only the
 * parts the app calls are here: the wrapped view, and the mode and orientation types the loading
 * layouts take.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public T refreshableView;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The wrapped view the content goes into.
     */
    public final T getRefreshableView() {
        return refreshableView;
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    public abstract T createRefreshableView(Context context, AttributeSet attrs);
}
