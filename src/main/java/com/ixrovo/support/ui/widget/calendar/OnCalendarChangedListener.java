package com.ixrovo.support.ui.widget.calendar;

import java.util.Date;

/**
 * Told when the calendar's date changes: month is 1-based, behavior says how it changed and
 * oldIndex is the page shown.
 */
public interface OnCalendarChangedListener {
    void onCalendarChanged(BaseCalendar baseCalendar, int year, int month, Date date, String solarTerm,
                           DateChangeBehavior behavior, int oldIndex);
}
