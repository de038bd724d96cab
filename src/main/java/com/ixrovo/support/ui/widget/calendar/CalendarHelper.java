/*
 * Holds one calendar page's state and turns taps into date selections. The constructor builds the
 * page's dates through CalendarUtil, one empty RectF per date and a GestureDetector. getCellRect
 * later lays each rect out in place, and the tap listener hit-tests those same rects, so a cell
 * can only be tapped after it has been laid out. Taps that pass the page's checks go through
 * dispatchDateClick to baseCalendar.onDateSelected. The selection, sign and info collections are
 * fetched from baseCalendar once, at construction, and the getters return them as they are.
 */
package com.ixrovo.support.ui.widget.calendar;

import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CalendarHelper {

  public BaseCalendar baseCalendar; // 视图
  public CalendarType calendarType; //日历类型 月/周
  public Date initialDate; //日历默认选中的日期
  public List<Date> dateList; //日期列表
  public int rowCount; //日历月包含的行数
  public List<RectF> cellRects; //日历单元格的大小列表
  public List<Date> checkedDates; //被选中的日期列表
  public List<Date> signDates; //特殊日期列表(打标记)
  public Map<Long, AdditionalInfoBean> additionalInfoMap; //日期备注
  public GestureDetector gestureDetector; //手势操作器

  public CalendarHelper(BaseCalendar baseCalendar, Date initialDate, CalendarType calendarType) {
    Log.i("CalendarInit", "CalendarHelper 构造");
    this.baseCalendar = baseCalendar;
    this.calendarType = calendarType;
    this.initialDate = initialDate;
    // 获取日期列表
    this.dateList = calendarType == CalendarType.MONTH
        ? CalendarUtil.getMonthDates(initialDate, baseCalendar.getFirstDayOfWeek())
        : CalendarUtil.getWeekDates(initialDate, baseCalendar.getFirstDayOfWeek());
    // 获取日历的行数
    this.rowCount = dateList.size() / 7;
    // Must run after dateList is set, since it makes one rect per date. The rects stay empty until
    // getCellRect lays them out, and RectF.contains is false for an empty rect.
    this.cellRects = createCellRects();
    this.checkedDates = baseCalendar.getTotalCheckedDateList();
    this.signDates = baseCalendar.getTotalSignDateList();
    this.additionalInfoMap = baseCalendar.getAdditionalInfoBeanMap();

    //给手势操作器设置单击监听
    GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

      // Returning true makes handleTouchEvent report the down event as consumed, so the view goes
      // on to receive the rest of the gesture and the tap can be seen.
      @Override public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override public boolean onSingleTapUp(MotionEvent e) {
        // Index i of cellRects matches index i of dateList, and each rect is as getCellRect last
        // laid it out.
        for (int i = 0; i < cellRects.size(); i++) {
          RectF rect = cellRects.get(i);
          if (rect.contains(e.getX(), e.getY())) {
            Date selectedDate = dateList.get(i);
            //如果日历类型为月
            if (calendarType == CalendarType.MONTH) {
              // Month pages ignore taps on the neighbouring months' padding days, on dates in
              // the not-selected list and on dates out of range; week pages check only the range.
              boolean isSelectable = CalendarUtil.isNotInList(
                  selectedDate, CalendarHelper.this.baseCalendar.getNotSelectedDateList());
              if (isDateInView(selectedDate) && isSelectable && isSelectable(selectedDate)) {
                dispatchDateClick(selectedDate);
              }
            } else if (isSelectable(selectedDate)) {
              dispatchDateClick(selectedDate);
            }
            // Only the first rect containing the point is handled. RectF.contains excludes the
            // right and bottom edges, so a point on a shared edge belongs to one cell.
            break;
          }
        }
        // True is returned whether or not a cell was hit or the date was accepted.
        return true;
      }
    };

    gestureDetector = new GestureDetector(baseCalendar.getContext(), mSimpleOnGestureListener);
  }

  public final void dispatchDateClick(Date date) {
    baseCalendar.onDateSelected(date);
  }

  public Map<Long, AdditionalInfoBean> getAdditionalInfoMap() {
    return additionalInfoMap;
  }

  public List<Date> getCheckedDates() {
    return checkedDates;
  }

  //创建Painter的实现类
  public CalendarPainter getPainter() {
    return baseCalendar.createPainter(calendarType);
  }

  public float getContentHeight() {
    // Cells are taken as square, one seventh of the width left after both horizontal paddings. For
    // example, with width 1080, padding 30, 5 rows, spacing 10 and bottom margin 20: cell = 1020 /
    // 7 ≈ 145.7, and the result ≈ 728.6 + 40 + 20 = 788.6.
    float cellSize =
        (baseCalendar.getMeasuredWidth() - baseCalendar.getAttrs().horizontalPadding * 2.0F) / 7.0F;
    //行数*cell大小+(行数-1)*行间距+上下留白区域的大小
    return cellSize * rowCount +
        baseCalendar.getAttrs().rectVerticalSpacing * (rowCount - 1) +
        baseCalendar.getAttrs().calendarBottomMargin;
  }

  //获取被选中的日期在View显示时的布局里的list列表
  public List<Date> getCheckedDatesInView() {
    List<Date> checkDatesInView = new ArrayList<>();
    // The result keeps the order of dateList. On a month page, days of the neighbouring months are
    // left out even when checked.
    if (calendarType == CalendarType.MONTH) {
      for (int i = 0; i < dateList.size(); i++) {
        Date date = dateList.get(i);
        if (CalendarUtil.isSameMonth(date, initialDate)) {
          // contains uses Date.equals, so a checked date matches only at the exact instant of the
          // cell's date, including the time of day the cells carry over from initialDate.
          if (checkedDates != null && checkedDates.size() > 0 && checkedDates.contains(date)) {
            checkDatesInView.add(date);
          }
        }
      }
    } else {
      for (int i = 0; i < dateList.size(); i++) {
        Date date = dateList.get(i);
        if (checkedDates != null && checkedDates.size() > 0 && checkedDates.contains(date)) {
          checkDatesInView.add(date);
        }
      }
    }
    return checkDatesInView;
  }

  public List<Date> getDates() {
    return dateList;
  }

  public Date clampDate(Date date) {
    // Returns the later of the given date and the page's first cell date. A date before the first
    // cell gives that cell's date, and an equal date gives the first cell date.
    Date firstDate = dateList.get(0);
    if (firstDate.before(date)) {
      return date;
    }
    return firstDate;
  }

  public int getRowCount() {
    return rowCount;
  }

  //初始化每一个cell的矩形大小
  public final List<RectF> createCellRects() {
    List<RectF> list = new ArrayList<>();
    for (int i = 0; i < dateList.size(); i++) {
      RectF rect = new RectF();
      list.add(rect);
    }
    return list;
  }

  public List<Date> getNotSelectedDates() {
    return baseCalendar.getNotSelectedDateList();
  }

  public Date getInitialDate() {
    return initialDate;
  }

  public RectF getCellRect(int row, int col) {
    // Cells are indexed row by row, so row 2, col 3 is cell 17. Each call lays out the stored rect
    // again and returns that same instance, which the tap hit-test then uses.
    int index = row * 7 + col;
    RectF cellRect = cellRects.get(index);
    return layoutCellRect(cellRect, row, col);
  }

  public Date getTodayDate() {
    return baseCalendar.getTodayDate();
  }

  public List<Date> getSignDates() {
    return signDates;
  }

  //这个日期在设定的日期范围内就可以选择啦
  public boolean isSelectable(Date dateTime) {
    return baseCalendar.isInRange(dateTime);
  }

  public boolean isDateInView(Date date) {
    // On a month page, any date in the same year and month as initialDate counts, whatever its day
    // time. On a week page, the date must equal one of the seven dates exactly.
    if (calendarType == CalendarType.MONTH) {
      return CalendarUtil.isSameMonth(date, initialDate);
    }
    return dateList.contains(date);
  }

  public boolean isInRangeMode() {
    return baseCalendar.hasAdditionalInfo();
  }

  public boolean handleTouchEvent(MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  //重置矩形的大小
  public final RectF layoutCellRect(RectF cellRect, int row, int col) {
    float cellWidth = baseCalendar.getRectHeight(calendarType);
    float cellHeight = baseCalendar.getRectSize(calendarType);

    // Month cells are shifted right by the horizontal padding, and each row is pushed down by one
    // vertical spacing per row above it. For example, with size 140 by 120, padding 30, spacing
    // 10, row 2 and col 3: left 450, right 590, top 260, bottom 380.
    if (calendarType == CalendarType.MONTH) {
      float left = (cellWidth * col) + baseCalendar.getAttrs().horizontalPadding;
      float top = (cellHeight * row) + (baseCalendar.getAttrs().rectVerticalSpacing * (float) row);
      float right = (cellWidth * col) + cellWidth + baseCalendar.getAttrs().horizontalPadding;
      float bottom = (cellHeight * row) + cellHeight + baseCalendar.getAttrs().rectVerticalSpacing * (float) row;
      cellRect.set(left, top, right, bottom);
    } else {
      // Week cells use no padding or spacing. Multiplying by 10 and dividing by 10 leaves left
      // equal to cellWidth * col, up to float rounding.
      double leftValue = cellWidth * col * 10.0F / 10.0;
      float left = (float) leftValue;
      float top = (cellHeight * row);
      float right = (float) (leftValue + cellWidth);
      float bottom = cellHeight + top;
      cellRect.set(left, top, right, bottom);
      Log.i("resetRectFSize", "left " + left + " right " + right);
      Log.i("resetRectFSize", "top " + top + " bottom " + bottom);
    }

    return cellRect;
  }
}
