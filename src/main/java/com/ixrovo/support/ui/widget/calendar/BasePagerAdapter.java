/*
 * Builds one CalendarView per page from the date getDate returns for that position. Each view is
 * tagged with its position so BaseCalendar can find it with findViewWithTag. Subclasses fill in
 * pageCount, context, calendar and the initial date.
 */
package com.ixrovo.support.ui.widget.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Date;

public abstract class BasePagerAdapter extends PagerAdapter {
    public Date initialDate;
    public int pageCount;
    public Context context;
    public BaseCalendar calendar;
    public int lineNum;

    public abstract CalendarType getCalendarType();

    /**
     * 可用于遍历渲染view, 获取指定索引netIndex对应的日期
     */
    public abstract Date getDate(int netIndex);

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes a page view that the ViewPager is releasing.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Date tempDate = getDate(position);
        CalendarView calendarView = new CalendarView(context, calendar, tempDate, getCalendarType());
        // The tag must equal the position, because every page lookup in BaseCalendar depends on
        // it.
        calendarView.setTag(position);
        container.addView(calendarView);
        return calendarView;
    }

    public Date getInitialDate() {
        return initialDate;
    }

    public int getLineNum() {
        return lineNum;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
