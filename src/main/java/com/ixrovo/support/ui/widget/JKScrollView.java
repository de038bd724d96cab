/*
 * Passes each scroll change to an optional listener before ScrollView handles it. The listener
 * gets the current and previous scroll positions, not differences between them.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义滚动视图。
 */
public class JKScrollView extends ScrollView {

    public JKScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JKOnScrollChangedListener onScrollChangedListener = null;

    /**
     * 为滚动视图设置滚动变化监听器
     */
    public final void setScrollChangeListener(JKOnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (onScrollChangedListener != null) {
            // The listener runs before super, with the absolute scroll x and y and their previous
            // values.
            onScrollChangedListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface JKOnScrollChangedListener {
        void onScrollChanged2(ScrollView scrollView, int deltaX, int deltaY, int oldDeltaX, int oldDeltaY);
    }
}
