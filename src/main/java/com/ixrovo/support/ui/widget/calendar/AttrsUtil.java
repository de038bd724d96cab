/*
 * Reads the calendar's XML styling into a new Attrs object and falls back to the library's
 * dimension and colour resources for anything the layout does not set. BaseCalendar calls
 * parseAttrs once in its constructor. It then keeps the returned object and changes it through its
 * colour setters.
 */
package com.ixrovo.support.ui.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ixrovo.support.ui.R;

public class AttrsUtil {

    /**
     * Each call obtains and recycles its own TypedArray, so the returned Attrs holds plain values
     * and keeps no reference to the array.
     */
    public static Attrs parseAttrs(@NonNull Context context, AttributeSet attrs) {
        Attrs attributes = new Attrs();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JKUICalendarAttr);

        // Values read with getDimensionPixelOffset are truncated to whole pixels, whereas the text
        // sizes further down use getDimension and keep fractional pixels.
        attributes.weekRectSize = typedArray.getDimensionPixelOffset(R.styleable.JKUICalendarAttr_weekRectSize,
                context.getResources().getDimensionPixelOffset(R.dimen.jkui_size_26dp));

        attributes.horizontalPadding = typedArray.getDimensionPixelOffset(R.styleable.JKUICalendarAttr_horizontalPadding,
                context.getResources().getDimensionPixelOffset(R.dimen.jkui_size_16dp));

        typedArray.getColor(R.styleable.JKUICalendarAttr_todayCheckedSolarTextColor,
                context.getResources().getColor(R.color.jkui_white));

        // Attribute names and field names differ here: the today-unchecked colour becomes
        // todayTextColor, and the default checked, unchecked and not-selectable colours become
        // selectedTextColor, normalTextColor and disabledTextColor.
        attributes.todayTextColor = typedArray.getColor(R.styleable.JKUICalendarAttr_todayUnCheckedSolarTextColor,
                context.getResources().getColor(R.color.jkui_grass_green));

        attributes.selectedTextColor = typedArray.getColor(R.styleable.JKUICalendarAttr_defaultCheckedSolarTextColor,
                context.getResources().getColor(R.color.jkui_white));

        attributes.normalTextColor = typedArray.getColor(R.styleable.JKUICalendarAttr_defaultUnCheckedSolarTextColor,
                context.getResources().getColor(R.color.jkui_main_title));

        attributes.disabledTextColor = typedArray.getColor(R.styleable.JKUICalendarAttr_defaultNotSelectSolarTextColor,
                context.getResources().getColor(R.color.jkui_invalid));

        attributes.textSize = typedArray.getDimension(R.styleable.JKUICalendarAttr_solarTextSize,
                context.getResources().getDimension(R.dimen.jkui_size_18sp));

        // Solar text is bold unless the layout sets this attribute to false.
        attributes.textBold = typedArray.getBoolean(R.styleable.JKUICalendarAttr_solarTextBold, true);

        attributes.selectedBackgroundColor = typedArray.getColor(R.styleable.JKUICalendarAttr_checkedBgColor,
                context.getResources().getColor(R.color.jkui_brand));

        attributes.rangeBackgroundColor = typedArray.getColor(R.styleable.JKUICalendarAttr_checkedRangeBgColor,
                context.getResources().getColor(R.color.jkui_brand_light));

        // pointDistance is stored as pointOffsetY, and additionInfoTextDistance further down is
        // stored as infoTextOffsetY.
        attributes.pointOffsetY = typedArray.getDimensionPixelOffset(R.styleable.JKUICalendarAttr_pointDistance,
                context.getResources().getDimensionPixelOffset(R.dimen.jkui_size_6dp));

        attributes.pointColor = typedArray.getColor(R.styleable.JKUICalendarAttr_pointColor,
                context.getResources().getColor(R.color.jkui_tangerine));

        attributes.pointSize = typedArray.getDimensionPixelOffset(R.styleable.JKUICalendarAttr_pointSize,
                context.getResources().getDimensionPixelOffset(R.dimen.jkui_size_4dp));

        // firstDayOfWeek and checkModel are read with getInt, so the numeric defaults apply
        // only when the attribute is absent. BaseCalendar treats checkModel 402 as range
        // selection.
        attributes.firstDayOfWeek = typedArray.getInt(R.styleable.JKUICalendarAttr_firstDayOfWeek, 300);

        typedArray.getResourceId(R.styleable.JKUICalendarAttr_disabledAlphaColor, 300);

        attributes.checkModel = typedArray.getInt(R.styleable.JKUICalendarAttr_checkModel, 400);

        attributes.infoTextSize = typedArray.getDimension(R.styleable.JKUICalendarAttr_additionInfoTextSize,
                context.getResources().getDimension(R.dimen.jkui_size_11sp));

        attributes.infoTextOffsetY = typedArray.getDimensionPixelOffset(R.styleable.JKUICalendarAttr_additionInfoTextDistance,
                context.getResources().getDimensionPixelOffset(R.dimen.jkui_size_16dp));

        // rectVerticalSpacing and calendarBottomMargin feed BaseCalendar.computeItemHeight, so
        // changing them changes the page heights it returns.
        attributes.rectVerticalSpacing = typedArray.getDimensionPixelOffset(R.styleable.JKUICalendarAttr_rectVerticalSpacing,
                context.getResources().getDimensionPixelOffset(R.dimen.jkui_size_4dp));

        attributes.calendarBottomMargin = typedArray.getDimensionPixelOffset(R.styleable.JKUICalendarAttr_calendarBottomMargin,
                context.getResources().getDimensionPixelOffset(R.dimen.jkui_size_8dp));

        // Every read has to happen before this point, because recycling hands the array back to
        // the framework.
        typedArray.recycle();

        return attributes;
    }
}
