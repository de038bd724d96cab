/*
 * Contract for a calendar page view that adjusts a selected date, reports its initial date,
 * checked dates and row count, and redraws itself.
 */
package com.ixrovo.support.ui.widget.calendar;

import java.util.Date;
import java.util.List;

public interface ICalendarView {

    Date adjustDate(Date lastSelectedDate);

    Date getPagerInitialDate();

    List<Date> getCurrPagerCheckedDateList();

    int getLineNum();

    void invalidateView();
}
