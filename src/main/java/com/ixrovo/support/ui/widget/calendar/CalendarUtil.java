/*
 * Static date helpers for building calendar pages. getMonthDates and getWeekDates produce rows of
 * seven dates that begin on a Sunday, using Sunday-first Calendar instances, and getWeekDates
 * finds its start through getWeekStart. The list helpers catch exceptions and fall back to a fixed
 * answer. isSameMonth reuses two static Calendar instances that are cleared on each obtain call.
 */
package com.ixrovo.support.ui.widget.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtil {

  //缓存日历
  public static Calendar cachedCalendar = null;
  /**
   * Each static instance is shared by every caller in the process. Another obtain call clears the
   * instance an earlier caller may still be using, so isSameMonth takes one from each cache to
   * hold both dates at once.
   */
  public static Calendar cachedCalendarAlt = null;

  //获取缓存日历
  public static Calendar obtainCachedCalendar() {
    if (cachedCalendar == null) {
      cachedCalendar = Calendar.getInstance();
    } else {
      cachedCalendar.clear();
    }
    return cachedCalendar;
  }

  //获取缓存的另一个日历
  public static Calendar obtainCachedCalendarAlt() {
    if (cachedCalendarAlt == null) {
      cachedCalendarAlt = Calendar.getInstance();
    } else {
      cachedCalendarAlt.clear();
    }
    return cachedCalendarAlt;
  }

  /**
   * 获取日历当月的所有日期
   * 月
   */
  public static List<Date> getMonthDates(Date initialDate, int firstDayOfWeek) {
    List<Date> list = new ArrayList<>();

    // The time of day from initialDate survives the set(year, month, day) calls below, so every
    // date produced carries it.
    Calendar initialCalendar = Calendar.getInstance();
    initialCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
    initialCalendar.setTime(initialDate); // 当前月份

    //当前月的总天数
    int dayOfMonth = initialCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    //得到当前年月的1号是星期几
    initialCalendar.set(initialCalendar.get(Calendar.YEAR),
        initialCalendar.get(Calendar.MONTH), 1);
    int weekDayOfFirst = initialCalendar.get(Calendar.DAY_OF_WEEK);

    //计算这个月最后一天是星期几
    initialCalendar.set(initialCalendar.get(Calendar.YEAR),
        initialCalendar.get(Calendar.MONTH), dayOfMonth);
    int weekDayOfLast = initialCalendar.get(Calendar.DAY_OF_WEEK);

    //日历的一周从星期天开始时，星期几减一，星期天记为7
    int firstDayOffset = initialCalendar.getFirstDayOfWeek() == Calendar.SUNDAY ? 1 : 0;
    if (firstDayOffset == 1) {
      weekDayOfFirst--;
      if (weekDayOfFirst == 0) {
        weekDayOfFirst = 7;
      }
      weekDayOfLast--;
      if (weekDayOfLast == 0) {
        weekDayOfLast = 7;
      }
    }

    Calendar lastMonthCalendar = Calendar.getInstance();
    lastMonthCalendar.setTime(initialDate);
    // Calendar.add pins an overflowing day, so March 31 moves to the last day of February and the
    // count below is the previous month's.
    lastMonthCalendar.add(Calendar.MONTH, -1);

    //上一个月的总天数
    int dayOfLastMonth = lastMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    Calendar nextMonthCalendar = Calendar.getInstance();
    nextMonthCalendar.setTime(initialDate);
    nextMonthCalendar.add(Calendar.MONTH, 1);
    nextMonthCalendar.getTime();

    //前一个月日期在这个月的起始部分展示
    if (weekDayOfFirst != 7)
    {
      for (int i = 0; i < weekDayOfFirst; i++) {
        lastMonthCalendar.set(lastMonthCalendar.get(Calendar.YEAR), lastMonthCalendar.get(Calendar.MONTH),
            dayOfLastMonth - (weekDayOfFirst - i) + 1);
        list.add(lastMonthCalendar.getTime());
      }
    }

    //添加这个月所有日期
    for (int i = 0; i < dayOfMonth; i++) {
      initialCalendar.set(initialCalendar.get(Calendar.YEAR), initialCalendar.get(Calendar.MONTH), i + 1);
      list.add(initialCalendar.getTime());
    }

    //在末尾补齐部分下个月日期，补满最后一行
    if (weekDayOfLast != 6) {
      for (int i = 0; i < 6 - (weekDayOfLast == 7 ? 0 : weekDayOfLast); i++) {
        nextMonthCalendar.set(nextMonthCalendar.get(Calendar.YEAR), nextMonthCalendar.get(Calendar.MONTH), i + 1);
        list.add(nextMonthCalendar.getTime());
      }
    }

    return list;
  }

  //获取date对应星期的开始的那天
  public static Date getWeekStart(Date initialDate) {
    Calendar cal = Calendar.getInstance();
    cal.setFirstDayOfWeek(Calendar.SUNDAY);
    cal.setTime(initialDate);
    int firstDayOffset = (cal.getFirstDayOfWeek() == Calendar.SUNDAY) ? 1 : 0;
    int weekDayOfLast = cal.get(Calendar.DAY_OF_WEEK);
    if (firstDayOffset == 1) {
      weekDayOfLast--;
      if (weekDayOfLast == 0) {
        weekDayOfLast = 7;
      }
    }
    // do nothing if sunday
    if (weekDayOfLast == 7) {
      return initialDate;
    }
    //其他不是星期天的，返回最近的上一个星期天
    cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
    return cal.getTime();
  }

  /**
   *
   * 获取日历当周的所有日期
   * 周
   *
   */
  public static List<Date> getWeekDates(Date initialDate, int firstDayOfWeek) {
    List<Date> datas = new ArrayList<>();
    Calendar cal = Calendar.getInstance();
    // 获取周的起始天数
    cal.setTime(getWeekStart(initialDate));
    //周的第一天
    Date first = cal.getTime();
    datas.add(first);
    //一周7天的余下的天数
    for (int i = 0; i < 6; i++) {
      cal.add(Calendar.DAY_OF_MONTH, 1);
      datas.add(cal.getTime());
    }
    return datas;
  }


  /**
   * contains uses Date.equals, so only exact instants count. A null list throws
   * NullPointerException, which is caught here, so the date is then reported as not in the list.
   */
  public static boolean isNotInList(Date date, List<Date> list) {
    try {
      return !list.contains(date);
    } catch (Exception e) {
      e.printStackTrace();
      return true;
    }
  }

  //日期相等
  public static boolean isSameDate(Date a, Date b) {
    // A null first argument throws and yields false, and a null second argument makes equals
    // return false.
    try {
      return a.equals(b);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  //年、月相等
  public static boolean isSameMonth(Date a, Date b) {
    // Null on either side gives false. Otherwise only year and month are compared, so the day and
    // time of day are ignored.
    boolean isSameMonth = false;
    if (a != null && b != null) {
      Calendar cal1 = obtainCachedCalendar();
      cal1.setTime(a);
      Calendar cal2 = obtainCachedCalendarAlt();
      cal2.setTime(b);
      int subYear1 = cal1.get(Calendar.YEAR);
      int subMonth1 = cal1.get(Calendar.MONTH);
      int subYear2 = cal2.get(Calendar.YEAR);
      int subMonth2 = cal2.get(Calendar.MONTH);
      if ((subYear1 == subYear2) && (subMonth1 == subMonth2)) {
        isSameMonth = true;
      }
    }
    return isSameMonth;
  }
}
