/*
 * A calendar page View that hands everything except its drawing loop to a CalendarHelper, built
 * from the calendar, the page's initial date and the page type. onDraw walks the helper's grid and
 * passes each date on this page to the painter, along with the helper's checked, signed,
 * unselectable and extra-info state. Touches go straight to the helper. The ICalendarView methods
 * expose the helper's initial date, row count, checked dates and date clamping to the owning
 * pager, and invalidateView requests a redraw after that state changes.
 */
package com.ixrovo.support.ui.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;
import java.util.List;

/**
 * One page of the calendar: draws its dates through the calendar's painter and turns taps into
 * date clicks, both through its CalendarHelper.
 */
@SuppressLint("ViewConstructor")
public class CalendarView extends View implements ICalendarView {

    public CalendarHelper calendarHelper;

    public CalendarView(Context context, BaseCalendar calendar, Date initialDate, CalendarType calendarType) {
        super(context);
        calendarHelper = new CalendarHelper(calendar, initialDate, calendarType);
    }

    /**
     * Today gets drawCellNormal (the today label), other dates drawCellSpecial; in a month page
     * the neighbouring months' padding days are left blank.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        CalendarPainter painter = calendarHelper.getPainter();
        List<Date> dates = calendarHelper.getDates();
        // Dates are stored row by row, 7 to a row: row 2, column 3 reads index 2*7+3 = 17.
        // getDates must therefore hold at least getRowCount()*7 entries.
        for (int row = 0; row < calendarHelper.getRowCount(); row++) {
            for (int col = 0; col < 7; col++) {
                RectF rect = calendarHelper.getCellRect(row, col);
                Date date = dates.get(row * 7 + col);
                // Dates the helper reports as outside this page are skipped entirely, so their
                // cells stay blank.
                if (!calendarHelper.isDateInView(date)) {
                    continue;
                }
                if (CalendarUtil.isSameDate(date, calendarHelper.getTodayDate())) {
                    painter.drawCellNormal(canvas, rect, date, calendarHelper.getCheckedDates(), calendarHelper.getSignDates(),
                            calendarHelper.getNotSelectedDates(), calendarHelper.getAdditionalInfoMap(), calendarHelper.isInRangeMode());
                } else {
                    painter.drawCellSpecial(canvas, rect, date, calendarHelper.getCheckedDates(), calendarHelper.getSignDates(),
                            calendarHelper.getNotSelectedDates(), calendarHelper.getAdditionalInfoMap(), calendarHelper.isInRangeMode());
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper's return value decides whether this view consumes the touch.
        return calendarHelper.handleTouchEvent(event);
    }

    @Override
    public Date adjustDate(Date lastSelectedDate) {
        // Given the last selected date, the helper returns the date this page uses in its place.
        return calendarHelper.clampDate(lastSelectedDate);
    }

    @Override
    public Date getPagerInitialDate() {
        return calendarHelper.getInitialDate();
    }

    @Override
    public List<Date> getCurrPagerCheckedDateList() {
        return calendarHelper.getCheckedDatesInView();
    }

    @Override
    public int getLineNum() {
        // This is the same row count that onDraw iterates over.
        return calendarHelper.getRowCount();
    }

    @Override
    public void invalidateView() {
        invalidate();
    }
}
