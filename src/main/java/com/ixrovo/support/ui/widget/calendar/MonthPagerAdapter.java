/*
 * Maps pager positions to months by offsetting the calendar's initialize date. The calendar,
 * context, start date and page count are all read from the calendar at construction.
 */
package com.ixrovo.support.ui.widget.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One page a month, from the calendar's initialize date for calendarPagerSize months.
 */
public class MonthPagerAdapter extends BasePagerAdapter {

    public MonthPagerAdapter(BaseCalendar calendar) {
        this.calendar = calendar;
        this.context = calendar.getContext();
        this.initialDate = calendar.getInitializeDate();
        this.pageCount = calendar.getCalendarPagerSize();
    }

    @Override
    public CalendarType getCalendarType() {
        return CalendarType.MONTH;
    }

    @Override
    public Date getDate(int netIndex) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(initialDate);
        // Calendar.add carries over into the year and clamps the day. From 31 January, index 1
        // gives the last day of February, index 13 gives February of the next year, and negative
        // indexes go back.
        cal.add(Calendar.MONTH, netIndex);
        return cal.getTime();
    }
}
