/*
 * Supplies the base layout's two hooks for a grid: a vertical direction, which the base
 * constructor turns into vertical orientation, and a GridView built from the same attributes,
 * which the base adds filling the layout.
 */
package com.ixrovo.widgetutil.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Called from the base constructor before this class's own initialization has run, so it must
     * not read instance fields.
     */
    @Override
    public GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }
}
