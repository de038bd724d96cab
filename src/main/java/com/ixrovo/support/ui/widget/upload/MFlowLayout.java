/*
 * Lays children out left to right in rows that wrap at the right padding. onMeasure wraps the
 * measured children against the offered width to find its own size, and onLayout repeats the
 * wrapping on those measured sizes to place them. The two spacing fields are used by both passes,
 * so the rows drawn match the measured height only while the two wrap tests agree. The spacing
 * setters request a new layout.
 */
package com.ixrovo.support.ui.widget.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MFlowLayout extends ViewGroup {

    /**
     * Gap in pixels added between rows. It is cast to int where used, so 7.9 acts as 7.
     */
    public float verticalSpacing;
    /**
     * Gap in pixels added after each child in a row, cast to int in the same way.
     */
    public float horizontalSpacing;

    public MFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places the children left to right, starting a new row when the next child would pass the
     * right padding.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Width of this view inside its parent. The row limit below is this width less the right
        // padding.
        int width = right - left;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and add no spacing.
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wraps only when the child would cross the right padding and the row already holds a
            // child. A child wider than the row therefore sits alone on a row and overflows it.
            // Example: width 300 with padding 10 on each side, x 200 and a child 100 wide gives
            // 300 > 290, so a new row starts.
            if (x + childWidth > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                // The next row starts below the tallest child of the row just ended.
                y += rowHeight + (int) verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            // Spacing is added after every child, so the next child must fit after the gap as
            // well.
            x += childWidth + (int) horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    /**
     * Measures the children and wraps them into rows within the given width; the height is the
     * sum of the rows.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED means there is no width limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int x = getPaddingLeft();
        int rowHeight = 0;
        int height = getPaddingTop();
        int usedWidth = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child must be measured here, because its measured size is read below and again
            // in onLayout.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // rowStarted keeps the first child from opening an empty row, even when it is wider
            // than maxWidth.
            if (rowStarted && x + childWidth > maxWidth - getPaddingRight()) {
                height += rowHeight + (int) verticalSpacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            // usedWidth records the right edge of the widest row, without any trailing spacing.
            usedWidth = Math.max(usedWidth, x + childWidth);
            x += childWidth + (int) horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
            rowStarted = true;
        }
        // Adds the last row, which the loop never closes. With no visible children the height is
        // only the two paddings.
        height += rowHeight + getPaddingBottom();
        // EXACTLY takes the given width. Otherwise the width wraps to the widest row, capped at
        // the limit. Example: AT_MOST 500, rows reaching 320 and right padding 10 give 330.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingRight(), maxWidth);
        // resolveSize lets the parent's height spec cap or fix the summed height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    public void setHorizontalSpacing(float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(float verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }
}
