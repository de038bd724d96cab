package com.ixrovo.support.ui.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 对Tab进行插值运算
 */
public class TabIndicatorInterpolator {
    /**
     * Static helpers return rects. The instance methods take the indicator drawable and need an
     * interpolator object.
     */
    public static native RectF b(TabLayout.TabView tabView, int contentWidth);

    public static native RectF a(TabLayout layout, View currentTitle);

    public native void d(TabLayout layout, View currentTitle, Drawable tabIndicator);


    public native void c(TabLayout layout, View startTitle, View endTitle, float distance, Drawable tabIndicator);
}
