/*
 * Provides the shared paging, selection and notification logic for a date calendar built on
 * ViewPager, where each page is a CalendarView tagged with its position. setInitializeDateStr sets
 * the start date, and setIntervalMonthCount must come after it to fix the minDate to maxDate span,
 * install a MonthPagerAdapter and report the first page. Clicks go through onDateClicked, which
 * rewrites totalCheckedDateList according to checkedModel, records a DateChangeBehavior, redraws
 * the current page and tells the listener. Page changes report through refreshAndNotifyCurrent
 * instead. Touch dispatch keeps horizontal swipes inside the pager and lets clearly vertical drags
 * reach the parent.
 */
package com.ixrovo.support.ui.widget.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixrovo.support.ui.util.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseCalendar extends ViewPager {
    /**
     * For ui attributes, see attrs.xml
     */
    public Attrs attrs;
    /**
     * Dates drawn as checked. In click mode this holds one date; in range mode it holds the start
     * followed by every later day through the end, in ascending order.
     */
    public List<Date> totalCheckedDateList = new ArrayList<>();
    /**
     * Marked dates; setTotalSignDateList copies into this list rather than replacing it.
     */
    public List<Date> totalSignDateList = new ArrayList<>();
    /**
     * Dates that cannot be selected; setNotSelectedDateList stores the caller's list object
     * itself.
     */
    public List<Date> notSelectedDateList = new ArrayList<>();
    /**
     * key 为对应日期的时间戳 value 为该日期对应的 AdditionalInfoBean 对象;
     */
    public Map<Long, AdditionalInfoBean> additionalInfoBeanMap = new HashMap<>();
    /**
     * Fallback text that getDateInfo returns when a date has no entry, or has an entry with a null
     * bean or empty text.
     */
    public String defaultInfo;

    /**
     * Created on the first createPainter call; later calls return the same painter whatever type
     * they pass.
     */
    public CalendarPainter calendarPainter;

    /**
     * Touch-down position; each move event in dispatchTouchEvent is measured against it.
     */
    public int downX;
    public int downY;
    /**
     * System touch slop in pixels; movement smaller than this does not count as a drag in that
     * direction.
     */
    public int touchSlop;

    /**
     * 分页滑动的位置 position
     */
    public int calendarCurrIndex;
    /**
     * Number of month pages, equal to the monthCount last given to setIntervalMonthCount.
     */
    public int calendarPagerSize;

    /**
     * When true and the adapter shows months, the pager's height follows the line counts of the
     * pages being scrolled between.
     */
    public boolean dynamicHeight = false;

    public int firstDayOfWeek;
    public Date todayDate;
    /**
     * Date the span starts from. It defaults to today at midnight and must be set before
     * setIntervalMonthCount to take effect.
     */
    public Date initializeDate;
    /**
     * Inclusive bounds used by isInRange; minDate is the initialize date itself, not the first day
     * of its month.
     */
    public Date minDate;
    public Date maxDate;

    /**
     * 402 selects range mode; any other value behaves as single selection in onDateClicked.
     */
    public int checkedModel;
    /**
     * Why the selection last changed. It is set before each refresh so the listener can tell
     * clicks, range ends and paging apart.
     */
    public DateChangeBehavior dateChangeBehavior;

    /**
     * 日期变更监听
     */
    public OnCalendarChangedListener onCalendarChangedListener;

    public BaseCalendar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // checkedModel and firstDayOfWeek are copied from the parsed Attrs, so they start from the
        // XML values or the defaults.
        this.attrs = AttrsUtil.parseAttrs(context, attrs);
        checkedModel = this.attrs.checkModel;
        firstDayOfWeek = this.attrs.firstDayOfWeek;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Today at midnight, the time of day every page date keeps when it starts here.
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        todayDate = today.getTime();
        initializeDate = todayDate;
    }

    /**
     * Keeps the gesture inside the pager by default and hands it back to the parent only for a
     * clearly vertical drag: with touchSlop 8, a move of dx 3 and dy 20 releases it, while dx 10
     * keeps it. Releasing on up or cancel lets the parent intercept the next gesture normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = Math.abs((int) event.getX() - downX);
                int dy = Math.abs((int) event.getY() - downY);
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // 纵向滑动时交给父布局处理
                if (dx < touchSlop && dy > touchSlop && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    /********************************************** 创建画笔相关 ********************************************************************/

    public CalendarPainter createPainter(CalendarType type) {
        if (calendarPainter == null) {
            calendarPainter = new InnerPainter(getContext(), this, type);
        }
        return calendarPainter;
    }

    /**
     * Uses the screen width rather than the view's width. A 1080 screen with horizontal padding 48
     * gives (1080 - 96) / 7 = 140 per row; six lines with spacing 12 and bottom margin 24 give 140
     * x 6 + 5 x 12 + 24 = 924.
     */
    public int computeItemHeight(int lineNum) {
        float screenWidth = ViewUtils.getScreenWidth(getContext());
        int rectHeight = (int) (screenWidth - attrs.horizontalPadding * 2.0F) / 7;
        return (int) (rectHeight * lineNum + (lineNum - 1) * attrs.rectVerticalSpacing + attrs.calendarBottomMargin);
    }

    /********************************************** 获取与设置相关 ********************************************************************/

    public int getPagerLineNum(int position) {
        // Pages are found by the position tag that BasePagerAdapter sets; a page the ViewPager has
        // not created yields 0.
        CalendarView calendarView = (CalendarView) findViewWithTag(position);
        return calendarView == null ? 0 : calendarView.getLineNum();
    }

    public Map<Long, AdditionalInfoBean> getAdditionalInfoBeanMap() {
        return additionalInfoBeanMap;
    }

    public Attrs getAttrs() {
        return attrs;
    }

    /**
     * yyyy-MM-dd; an empty or unparsable string keeps the date set before (today).
     */
    public void setInitializeDateStr(String dateStr) {
        try {
            // A new formatter is made on each call, in the default locale, and gives midnight of
            // that day. Any exception, such as a parse failure, is printed and swallowed.
            initializeDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows monthCount month pages from the initialize date's month, with the initialize date
     * checked (the range start in range mode); the listener is told once the first page is up.
     */
    public void setIntervalMonthCount(int monthCount) {
        // Zero or negative counts are ignored, and the current adapter and selection stay
        // unchanged.
        if (monthCount <= 0) {
            return;
        }
        minDate = initializeDate;
        Calendar cal = Calendar.getInstance();
        cal.setTime(initializeDate);
        // Day 1, plus monthCount months, minus one day gives the last day of the final month: from
        // any day in month M with monthCount 3, the result is the last day of month M + 2.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, monthCount);
        cal.add(Calendar.DATE, -1);
        maxDate = cal.getTime();
        calendarPagerSize = monthCount;
        // Resetting the checked list to the initialize date alone means that setting the span
        // discards any earlier selection.
        totalCheckedDateList.clear();
        totalCheckedDateList.add(initializeDate);
        dateChangeBehavior = checkedModel == 402 ? DateChangeBehavior.RANGE_INITIALIZE : DateChangeBehavior.INITIALIZE;
        // The page listener is added only on the first call, so repeated calls do not stack
        // listeners. It keeps the layout params in place at that moment and later edits their
        // height.
        if (getAdapter() == null) {
            CalendarOnPageChangeListener pageChangeListener = new CalendarOnPageChangeListener();
            pageChangeListener.calendar = this;
            pageChangeListener.layoutParams = getLayoutParams();
            addOnPageChangeListener(pageChangeListener);
        }
        // A new adapter on each call rebuilds every page from the new span.
        setAdapter(new MonthPagerAdapter(this));
        calendarCurrIndex = 0;
        // Posted because pages are only added during the next layout; before that, findViewWithTag
        // cannot find the current page and refreshAndNotifyCurrent would return without notifying.
        post(new Runnable() {
            @Override
            public void run() {
                refreshAndNotifyCurrent(getCurrentItem());
            }
        });
    }

    public int getCalendarCurrIndex() {
        return calendarCurrIndex;
    }

    public int getCalendarPagerSize() {
        return calendarPagerSize;
    }

    public int getCheckedModel() {
        return checkedModel;
    }

    public int getCurerntItemLineNum() {
        return getPagerLineNum(getCurrentItem());
    }

    public String getDefaultInfo() {
        return defaultInfo;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public Date getInitializeDate() {
        return initializeDate;
    }


    public List<Date> getNotSelectedDateList() {
        return notSelectedDateList;
    }

    public Date getTodayDate() {
        return todayDate;
    }

    public List<Date> getTotalCheckedDateList() {
        return totalCheckedDateList;
    }

    public List<Date> getTotalSignDateList() {
        return totalSignDateList;
    }

    /**
     * Month cells are a seventh of the measured width minus both paddings, truncated to whole
     * pixels, so this is 0 before measurement; week cells use weekRectSize.
     */
    public float getRectSize(CalendarType type) {
        if (type == CalendarType.MONTH) {
            return (int) (getMeasuredWidth() - 2 * attrs.horizontalPadding) / 7;
        } else {
            return attrs.weekRectSize;
        }
    }

    public float getRectHeight(CalendarType type) {
        if (type == CalendarType.MONTH) {
            return (int) (getMeasuredWidth() - 2 * attrs.horizontalPadding) / 7;
        } else {
            // Integer arithmetic runs first, then the division gives one decimal: width 1080 gives
            // 10800 / 7 = 1542, then 154.2.
            return (float) (getMeasuredWidth() * 10 / 7 / 10.0);
        }
    }

    /**
     * Inclusive on both ends and compared to the millisecond, so minDate and maxDate must already
     * be set by setIntervalMonthCount.
     */
    public boolean isInRange(Date date) {
        return !date.before(minDate) && !date.after(maxDate);
    }

    /**
     * True when a per-date entry exists or defaultInfo is non-empty; otherwise getDateInfo returns
     * an empty string.
     */
    public boolean hasAdditionalInfo() {
        return !additionalInfoBeanMap.isEmpty() || !TextUtils.isEmpty(defaultInfo);
    }

    public final void onDateClicked(Date date) {
        // 402: 区间选择模式
        if (checkedModel == 402) {
            // With only a start chosen, a later date completes the range, and an earlier or equal
            // date starts over from that date. Example: start day 5 and a click on day 8 leave
            // days 5, 6, 7, 8 in order; a click on day 3 leaves only day 3.
            if (totalCheckedDateList.size() == 1) {
                Date startDate = totalCheckedDateList.get(0);
                if (date.after(startDate)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startDate);
                    calendar.add(Calendar.DATE, 1);
                    Date day = calendar.getTime();
                    List<Date> rangeDateList = new ArrayList<>();
                    // Adds only the days strictly between start and end; the end itself is
                    // appended after this branch.
                    while (day.before(date)) {
                        rangeDateList.add(day);
                        calendar.add(Calendar.DATE, 1);
                        day = calendar.getTime();
                    }
                    totalCheckedDateList.addAll(rangeDateList);
                    dateChangeBehavior = DateChangeBehavior.SELECT_END_DATE;
                } else {
                    totalCheckedDateList.clear();
                    dateChangeBehavior = DateChangeBehavior.SELECT_START_DATE;
                }
                totalCheckedDateList.add(date);
            } else if (totalCheckedDateList.size() >= 2) {
                totalCheckedDateList.clear();
                totalCheckedDateList.add(date);
                dateChangeBehavior = DateChangeBehavior.SELECT_START_DATE;
            } else {
                // With an empty list, the click becomes the first start.
                totalCheckedDateList.add(date);
                dateChangeBehavior = DateChangeBehavior.SELECT_START_DATE;
            }
        } else {
            // Single mode keeps exactly one checked date.
            totalCheckedDateList.clear();
            totalCheckedDateList.add(date);
            dateChangeBehavior = DateChangeBehavior.CLICK;
        }
        // Redraws only the current page; other created pages keep their old drawing until
        // refreshAllPagers or a rebuild.
        refreshAndDispatch(getCurrentItem());
    }

    public void refreshAllPagers() {
        // Only pages the ViewPager currently holds are redrawn.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ICalendarView) {
                ((ICalendarView) view).invalidateView();
            }
        }
    }

    /********************************************** 绘制重新加载/跳转相关 ********************************************************************/

    public void onDateSelected(Date date) {
        onDateClicked(date);
    }

    /**
     * 重新刷新指定页面
     *
     * @param currentItem 当前页面索引
     */
    public final void refreshAndDispatch(int currentItem) {
        // If the page has not been created yet, nothing is redrawn and no listener call is made.
        ICalendarView calendarView = (ICalendarView) findViewWithTag(currentItem);
        if (calendarView == null) {
            return;
        }
        calendarView.invalidateView();
        dispatchCheckedDate();
    }

    /**
     * 重新刷新指定页面
     *
     * @param currentItem 当前页面索引
     */
    public final void refreshAndNotifyCurrent(int currentItem) {
        ICalendarView calendarView = (ICalendarView) findViewWithTag(currentItem);
        if (calendarView == null) {
            return;
        }
        calendarView.invalidateView();
        notifyCurrentDate();
    }

    /**
     * 通知日期监听器, 派发被选中的日期.
     */
    public final void dispatchCheckedDate() {
        ICalendarView calendarView = (ICalendarView) findViewWithTag(getCurrentItem());
        // Reads the checked dates the current page reports. Click and start behaviours report the
        // first, a range end reports the last, and any other behaviour, such as PAGE or
        // INITIALIZE, reports nothing. The page must exist, which refreshAndDispatch checks before
        // calling this.
        List<Date> checkedDateList = calendarView.getCurrPagerCheckedDateList();
        int size = checkedDateList.size();
        Date date = null;
        if (dateChangeBehavior == DateChangeBehavior.CLICK) {
            date = size > 0 ? checkedDateList.get(0) : null;
        } else if (dateChangeBehavior == DateChangeBehavior.SELECT_START_DATE) {
            date = size > 0 ? checkedDateList.get(0) : null;
        } else if (dateChangeBehavior == DateChangeBehavior.SELECT_END_DATE) {
            date = size > 0 ? checkedDateList.get(size - 1) : null;
        }

        if (date == null) {
            return;
        }
        String dateInfo = getDateInfo(date);
        if (onCalendarChangedListener != null && getVisibility() == VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar months are zero-based, hence the + 1; the listener is skipped while the
            // view is not visible.
            onCalendarChangedListener.onCalendarChanged(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    date, dateInfo, dateChangeBehavior, getCurrentItem());
        }
    }

    /**
     * 回调当前页面的日期
     */
    public final void notifyCurrentDate() {
        ICalendarView calendarView = (ICalendarView) findViewWithTag(getCurrentItem());
        List<Date> checkedDateList = calendarView.getCurrPagerCheckedDateList();
        Date date = null;
        // With nothing checked on the page, a month calendar reports the page's initial date,
        // while other types ask the page to adjust minDate and use that.
        if (this instanceof JKMonthCalendar) {
            date = checkedDateList.size() == 0 ? calendarView.getPagerInitialDate() : checkedDateList.get(0);
        } else {
            date = calendarView.adjustDate(minDate);
            date = checkedDateList.size() == 0 ? date : checkedDateList.get(0);
        }
        String dateInfo = getDateInfo(date);
        if (onCalendarChangedListener != null && getVisibility() == VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            onCalendarChangedListener.onCalendarChanged(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    date, dateInfo, dateChangeBehavior, getCurrentItem());
        }
    }

    /**
     * These colour setters change the shared Attrs without redrawing, so the new colour appears on
     * the next draw.
     */
    public void setCheckedBgColor(int color) {
        this.attrs.selectedBackgroundColor = color;
    }

    public void setCheckedModel(int checkedModel) {
        this.checkedModel = checkedModel;
    }

    public void setCheckedRangeBgColor(int color) {
        this.attrs.rangeBackgroundColor = color;
    }

    /**
     * 设置该属性来切换动态高度
     */
    public void setDynamicHeight(boolean dynamicHeight) {
        // requestLayout makes the new height mode take effect on the next layout pass.
        this.dynamicHeight = dynamicHeight;
        requestLayout();
    }

    public void setNotSelectedDateList(@NonNull List<Date> notSelectedDateList) {
        this.notSelectedDateList = notSelectedDateList;
        refreshAllPagers();
    }

    /**
     * Empty strings and unparsable entries are skipped. The result always replaces the current
     * list, so an input that is entirely invalid clears it.
     */
    public void setNotSelectedDateStrList(@NonNull List<String> notSelectedDateStrList) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<Date> dateList = new ArrayList<>();
        if (notSelectedDateStrList.size() > 0) {
            for (String s : notSelectedDateStrList) {
                if (!TextUtils.isEmpty(s)) {
                    Date date = null;
                    try {
                        date = sdf.parse(s);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        dateList.add(date);
                    }
                }
            }
        }
        setNotSelectedDateList(dateList);
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        this.onCalendarChangedListener = onCalendarChangedListener;
    }

    public void setPointColor(int color) {
        this.attrs.pointColor = color;
    }

    public void setTodayUnCheckedSolarTextColor(int color) {
        this.attrs.todayTextColor = color;
    }


    public void setTotalSignDateList(List<Date> totalSignDateList) {
        // A null or empty list is ignored, so this cannot clear the marks; otherwise the contents
        // are copied into the existing list.
        if (totalSignDateList != null && totalSignDateList.size() > 0) {
            this.totalSignDateList.clear();
            this.totalSignDateList.addAll(totalSignDateList);
            refreshAllPagers();
        }
    }

    /**
     * Invalid entries are dropped; if none parse, setTotalSignDateList ignores the empty result.
     */
    public void setTotalSignDateStrList(List<String> totalSignDateStrList) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<Date> dateList = new ArrayList<>();
        if (totalSignDateStrList != null && totalSignDateStrList.size() > 0) {
            for (String s : totalSignDateStrList) {
                if (!TextUtils.isEmpty(s)) {
                    Date date = null;
                    try {
                        date = sdf.parse(s);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        dateList.add(date);
                    }
                }
            }
        }
        setTotalSignDateList(dateList);
    }

    public void toNextPage() {
        // Marks the change as paging before the move, so onPageSelected reports PAGE.
        dateChangeBehavior = DateChangeBehavior.PAGE;
        setCurrentItem(getCurrentItem() + 1, true);
    }

    public void toPrevPage() {
        dateChangeBehavior = DateChangeBehavior.PAGE;
        setCurrentItem(getCurrentItem() - 1, true);
    }

    /**
     * Looks up by exact millisecond timestamp, so a key only matches a date with the same time of
     * day, such as midnight from the yyyy-MM-dd parsers. Missing entries, null beans and empty
     * text all fall back to defaultInfo.
     */
    public final String getDateInfo(Date date) {
        String dateInfo = "";
        if (date == null) {
            return "";
        }
        if (hasAdditionalInfo()) {
            long currentTimeMillis = date.getTime();
            if (additionalInfoBeanMap.containsKey(currentTimeMillis)) {
                AdditionalInfoBean infoBean = additionalInfoBeanMap.get(currentTimeMillis);
                if (infoBean == null) {
                    dateInfo = defaultInfo;
                } else {
                    dateInfo = infoBean.text;
                    if (TextUtils.isEmpty(dateInfo)) {
                        dateInfo = defaultInfo;
                    }
                }
            } else {
                dateInfo = defaultInfo;
            }
        }
        return dateInfo;
    }

    /**
     * Ties page changes back to the calendar: it resizes the pager while scrolling, marks drags as
     * paging and reports each newly selected page.
     */
    public class CalendarOnPageChangeListener extends SimpleOnPageChangeListener {

        public BaseCalendar calendar;
        public ViewGroup.LayoutParams layoutParams;
        /**
         * Applies the edited layout params in a later message, because the height is recalculated
         * inside a scroll callback.
         */
        public Runnable updateHeightTask = new Runnable() {
            @Override
            public void run() {
                calendar.setLayoutParams(layoutParams);
            }
        };

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // The height is interpolated between neighbouring pages: a current page of 800 px, a
            // next page of 940 px and offset 0.5 give 870. The last page has no next page and is
            // skipped.
            if (calendar.dynamicHeight && calendar.getAdapter() instanceof BasePagerAdapter) {
                if (((BasePagerAdapter) calendar.getAdapter()).getCalendarType() != CalendarType.MONTH) {
                    return;
                }
                if (position == calendar.getCalendarPagerSize() - 1) {
                    return;
                }

                ICalendarView currentCalendarView = (ICalendarView) calendar.findViewWithTag(position);
                ICalendarView nextCalendarView = (ICalendarView) calendar.findViewWithTag(position + 1);
                if (currentCalendarView != null && nextCalendarView != null) {
                    int currentHeight = calendar.computeItemHeight(currentCalendarView.getLineNum());
                    int nextHeight = calendar.computeItemHeight(nextCalendarView.getLineNum());
                    layoutParams.height = (int) (currentHeight + (nextHeight - currentHeight) * positionOffset);
                }
                calendar.post(updateHeightTask);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // A user drag marks the pending change as paging and overrides any earlier click
            // behaviour.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                calendar.dateChangeBehavior = DateChangeBehavior.PAGE;
            }
        }

        @Override
        public void onPageSelected(final int position) {
            // Posted so the newly selected page is in place before it is redrawn and reported.
            calendar.post(new Runnable() {
                @Override
                public void run() {
                    calendar.refreshAndNotifyCurrent(position);
                }
            });
        }
    }
}
