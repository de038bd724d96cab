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
    /**
     * The rect of the tab's content: contentWidth wide (at least 24dp), centred in the tab.
     */
    public static RectF calculateTabViewContentBounds(TabLayout.TabView tabView, int contentWidth) {
        int width = Math.max(contentWidth, (int) (24 * tabView.getResources().getDisplayMetrics().density));
        int centerX = (tabView.getLeft() + tabView.getRight()) / 2;
        int centerY = (tabView.getTop() + tabView.getBottom()) / 2;
        int contentHeight = tabView.getHeight();
        return new RectF(centerX - width / 2f, centerY - contentHeight / 2f, centerX + width / 2f, centerY + contentHeight / 2f);
    }

    /**
     * Where the indicator of the tab goes: the whole tab, or only its text when the layout's
     * indicator is not full width.
     */
    public static RectF calculateIndicatorBoundsForTab(TabLayout layout, View currentTitle) {
        if (currentTitle == null) {
            return new RectF();
        }
        if (!layout.tabIndicatorFullWidth && currentTitle instanceof TabLayout.TabView) {
            return calculateTabViewContentBounds((TabLayout.TabView) currentTitle, ((TabLayout.TabView) currentTitle).getContentWidth());
        }
        return new RectF(currentTitle.getLeft(), currentTitle.getTop(), currentTitle.getRight(), currentTitle.getBottom());
    }

    /**
     * Puts the indicator under the tab (its height kept).
     */
    public void setIndicatorBoundsForTab(TabLayout layout, View currentTitle, Drawable tabIndicator) {
        RectF indicator = calculateIndicatorBoundsForTab(layout, currentTitle);
        tabIndicator.setBounds((int) indicator.left, tabIndicator.getBounds().top, (int) indicator.right,
                tabIndicator.getBounds().bottom);
    }


    /**
     * Moves the indicator between two tabs: distance 0 is under startTitle, 1 under endTitle.
     */
    public void setIndicatorBoundsForOffset(TabLayout layout, View startTitle, View endTitle, float distance, Drawable tabIndicator) {
        RectF start = calculateIndicatorBoundsForTab(layout, startTitle);
        RectF end = calculateIndicatorBoundsForTab(layout, endTitle);
        tabIndicator.setBounds((int) (start.left + (end.left - start.left) * distance), tabIndicator.getBounds().top,
                (int) (start.right + (end.right - start.right) * distance), tabIndicator.getBounds().bottom);
    }
}
