package com.ixrovo.support.ui.widget.calendar;

/**
 * The calendar's styling values, read by AttrsUtil from JKUICalendarAttr and used by the pages
 * and the painter.
 */
public class Attrs {
    public int weekRectSize;
    public int horizontalPadding;
    public int todayTextColor;
    public int selectedTextColor;
    public int normalTextColor;
    public int disabledTextColor;
    public float textSize;
    public boolean textBold;
    public int selectedBackgroundColor;
    public int rangeBackgroundColor;
    public int pointOffsetY;
    public int pointColor;
    public int pointSize;
    public int firstDayOfWeek;
    public int checkModel;
    public float infoTextSize;
    public int infoTextOffsetY;
    public int rectVerticalSpacing;
    public int calendarBottomMargin;
}
