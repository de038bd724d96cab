/*
 * Month-view calendar whose measured height is forced to either the full height the parent offers
 * or a height computed from the screen width for six rows.
 */
package com.ixrovo.support.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovo.support.ui.util.ViewUtils;

/**
 * 月视图
 */
public class JKMonthCalendar extends BaseCalendar {

    public JKMonthCalendar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Six rows, each one seventh of the screen width after both paddings, plus five gaps and the
     * bottom margin. The division is on integers: width 1080 and padding 20 give 1040 / 7 = 148,
     * times 6 is 888, plus 5 × spacing 10 and margin 16 gives 954.
     */
    public int getMaxHeight() {
        float screenWidth = ViewUtils.getScreenWidth(getContext());
        return (int) (screenWidth - 2 * attrs.horizontalPadding) / 7 * 6 + (int) (5 * attrs.rectVerticalSpacing)
                + (int) attrs.calendarBottomMargin;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With dynamicHeight set, the parent's offered height is used exactly; otherwise
        // getMaxHeight is used, whatever the parent offers.
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int monthViewHeight = dynamicHeight ?
                View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.EXACTLY) :
                View.MeasureSpec.makeMeasureSpec(getMaxHeight(), View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, monthViewHeight);
    }
}
