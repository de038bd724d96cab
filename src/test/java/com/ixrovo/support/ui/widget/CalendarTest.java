/*
 * Drives the month calendar through its change listener: show builds it in an activity, sets the
 * initial date and interval, and idles the main looper before any test reads it. Each report
 * becomes one string of behaviour, year-month, formatted date and page index, so tests compare the
 * whole event sequence. Taps are real down and up events at a cell's centre on the current page.
 */
package com.ixrovo.support.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.calendar.Attrs;
import com.ixrovo.support.ui.widget.calendar.CalendarView;
import com.ixrovo.support.ui.widget.calendar.DateChangeBehavior;
import com.ixrovo.support.ui.widget.calendar.JKMonthCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The month calendar shows its months, reports taps on days and ranges, and pages. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Shared by show's listener and the tests; each event appends one line, so an index counts
     * events in the order they fired.
     */
    private final List<String> reported = new ArrayList<>();

    private JKMonthCalendar show(boolean range) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JKMonthCalendar calendar = new JKMonthCalendar(activity, null);
        activity.setContentView(calendar);
        calendar.setOnCalendarChangedListener((c, year, month, date, info, behavior, index) ->
                reported.add(behavior + " " + year + "-" + month + " " + day(date) + " " + index));
        // Range tests pass 402 before the initial date is set; the first report then reads
        // RANGE_INITIALIZE instead of INITIALIZE.
        if (range) calendar.setCheckedModel(402);
        calendar.setInitializeDateStr("2030-03-10");
        calendar.setIntervalMonthCount(3);
        // Runs whatever the calendar posted to the main thread, so sizes and the first report
        // exist when the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return calendar;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private void tap(JKMonthCalendar calendar, String day) throws Exception {
        // Pages are tagged with their position, so the current item's tag finds the visible page.
        // A date's index in the page's date list maps to a grid cell at row i / 7 and column i %
        // 7; for example index 16 is row 2, column 2.
        CalendarView page = (CalendarView) calendar.findViewWithTag(calendar.getCurrentItem());
        int i = page.calendarHelper.getDates().indexOf(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
        RectF cell = page.calendarHelper.getCellRect(i / 7, i % 7);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
    }

    @Test
    public void selectsDayAndPages() throws Exception {
        JKMonthCalendar calendar = show(false);
        CalendarView page = (CalendarView) calendar.findViewWithTag(0);
        assertTrue(calendar.getHeight() > 0 && page.getWidth() > 0);
        // Drawing once into an offscreen bitmap runs the drawing code at real sizes; no pixel is
        // checked.
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("INITIALIZE 2030-3 2030-03-10 0", reported.get(0));

        tap(calendar, "2030-03-12");
        assertEquals("CLICK 2030-3 2030-03-12 0", reported.get(1));
        tap(calendar, "2030-04-02"); // next month's padding day on this page: ignored
        assertEquals(2, reported.size());

        calendar.toNextPage();
        shadowOf(Looper.getMainLooper()).idle();
        // Paging keeps the day of month, so the report for page 1 carries April 10.
        assertEquals("PAGE 2030-4 2030-04-10 1", reported.get(2));
        tap(calendar, "2030-04-05");
        assertEquals("CLICK 2030-4 2030-04-05 1", reported.get(3));
    }

    @Test
    public void selectsRange() throws Exception {
        JKMonthCalendar calendar = show(true);
        assertEquals("RANGE_INITIALIZE 2030-3 2030-03-10 0", reported.get(0));
        tap(calendar, "2030-03-15");
        assertEquals("SELECT_END_DATE 2030-3 2030-03-15 0", reported.get(1));
        // March 10 to 15 inclusive is six dates, so the checked list holds both ends and every day
        // between.
        assertEquals(6, calendar.getTotalCheckedDateList().size());
        tap(calendar, "2030-03-20"); // after a full range a tap starts a new one
        assertEquals("SELECT_START_DATE 2030-3 2030-03-20 0", reported.get(2));
        assertEquals(1, calendar.getTotalCheckedDateList().size());
    }

    @Test
    public void distancesLeaveTheDotAndInfoSizesAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Attrs attrs = new JKMonthCalendar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pointDistance, "10px").addAttribute(R.attr.pointSize, "7px")
                .addAttribute(R.attr.additionInfoTextSize, "30px").build()).getAttrs();
        assertEquals(10, attrs.pointOffsetY);
        assertEquals(7, attrs.pointSize);
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.jkui_size_16dp), attrs.infoTextOffsetY);
    }
}
