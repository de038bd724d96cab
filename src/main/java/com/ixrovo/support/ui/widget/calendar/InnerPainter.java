/*
 * Paints one calendar day cell at a time onto a Canvas: a background shape for checked or in-range
 * days, the day label, an optional info line under it and an optional dot below the cell. The
 * constructor reads the attributes, checked model and cell sizes from the BaseCalendar once and
 * builds every background Drawable up front. The draw calls then only set bounds and alpha on
 * those shared Drawables. Both drawCellNormal and drawCellSpecial route into drawDayCell, which
 * picks background and text colors, and then into drawDot. All text goes through the one
 * textPaint, so each text method sets size, color and bold itself rather than relying on earlier
 * paint state.
 */
package com.ixrovo.support.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.ixrovo.support.ui.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class InnerPainter implements CalendarPainter {

    /**
     * Style values read from the calendar at construction; the sizes, colors and offsets used
     * below all come from here.
     */
    public Attrs attrs;
    public TextPaint textPaint;
    /**
     * Copied once from the calendar; 402 selects the range branch in drawDayCell, and a later
     * change on the calendar is not seen by this painter.
     */
    public int checkedModel;
    public CalendarType calendarType;
    public BaseCalendar calendar;

    /**
     * drawDayCell compares the cell label with this string to decide whether to use the today text
     * color; drawCellNormal passes it as the cell label.
     */
    public String todayText;
    /**
     * Fallback for the info line when a date has no entry, a null entry or empty text.
     */
    public String defaultInfo;
    /**
     * Background for a checked day outside range mode: a rounded rectangle for month cells and an
     * oval for week cells.
     */
    public Drawable baseBackground;

    /**
     * Range-band pieces for days between the first and last checked date. The left-rounded piece
     * is used on Sunday and the right-rounded piece on Saturday, so the band is capped at the row
     * edges.
     */
    public Drawable leftRoundBackground;
    public Drawable middleBackground;
    public Drawable rightRoundBackground;

    /**
     * Layered drawables for the first and last day of a range.
     */
    public Drawable rangeStartBackground;
    public Drawable rangeEndBackground;

    public Drawable dotDrawable;

    /**
     * Opacity from 0 to 255, applied to every background, dot and day label; 255 is fully opaque.
     */
    public int alpha = 255;

    /**
     * The calendar type is stored first because it picks the base background shape. Every drawable
     * takes the cell sizes the calendar reports at this moment, so later changes to the cell size
     * are not reflected in them.
     */
    public InnerPainter(Context context, BaseCalendar baseCalendar, CalendarType calendarType) {
        calendar = baseCalendar;
        attrs = baseCalendar.getAttrs();
        checkedModel = baseCalendar.getCheckedModel();
        this.calendarType = calendarType;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        todayText = context.getResources().getString(R.string.today);
        defaultInfo = baseCalendar.getDefaultInfo();

        if (this.calendarType == CalendarType.MONTH) {
            baseBackground = createMonthSelectedDrawable(context);
        } else {
            baseBackground = createWeekSelectedDrawable(context);
        }

        leftRoundBackground = createLeftRoundDrawable(context);
        middleBackground = createRectangleDrawable(context);
        rightRoundBackground = createRightRoundDrawable(context);

        rangeStartBackground = createRangeStartDrawable(context);
        rangeEndBackground = createRangeEndDrawable(context);

        dotDrawable = createDotDrawable(context);
    }

    @Override
    public void drawCellNormal(Canvas canvas, RectF rect, Date date, List<Date> currentSelectedDateList, List<Date> pointList, List<Date> disabledSelectDateList, Map<Long, AdditionalInfoBean> additionalInfoMap, boolean isShowBottomLayout) {
        // A date is enabled unless it appears in disabledSelectDateList.
        boolean isEnable = CalendarUtil.isNotInList(date, disabledSelectDateList);
        drawDayCell(canvas, rect, date, todayText, isShowBottomLayout, currentSelectedDateList, additionalInfoMap, isEnable);
        drawDot(canvas, rect, date, dotDrawable, alpha, pointList);
    }

    /**
     * Same flow as drawCellNormal, but the label is the day-of-month number of date, such as "7",
     * instead of todayText.
     */
    @Override
    public void drawCellSpecial(Canvas canvas, RectF rect, Date date, List<Date> currentSelectedDateList, List<Date> pointList, List<Date> disabledSelectDateList, Map<Long, AdditionalInfoBean> additionalInfoMap, boolean isShowBottomLayout) {
        boolean isEnable = CalendarUtil.isNotInList(date, disabledSelectDateList);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        drawDayCell(canvas, rect, date, cal.get(Calendar.DAY_OF_MONTH) + "", isShowBottomLayout, currentSelectedDateList, additionalInfoMap, isEnable);
        drawDot(canvas, rect, date, dotDrawable, alpha, pointList);
    }

    /**
     * Picks the background, text color and info color from three inputs: range mode or not,
     * whether date is in checkedDates, and isEnable. Outside range mode a checked but disabled day
     * gets no background and is drawn like any other disabled day. In range mode, membership alone
     * decides the background, so disabled days inside a range still show the band, but with
     * disabled text.
     */
    public final void drawDayCell(Canvas canvas, RectF rectF, Date date, String text, boolean isShowBottomLayout, List<Date> checkedDates, Map<Long, AdditionalInfoBean> infoMap, boolean isEnable) {
        RectF rect = rectF;
        // List.contains relies on Date.equals, so a checked date only matches a cell date with the
        // same millisecond value.
        boolean isCheckedDate = checkedDates.contains(date);

        // The shared calendar is set to date only to read the day of week in the range branch.
        Calendar tempCal = CalendarUtil.obtainCachedCalendar();
        tempCal.setTime(date);
        // Week cells are drawn as a square whose side equals the cell height, centered
        // horizontally. Example: top 0, bottom 40 and centerX 100.3 give r 20, left round(80.3) =
        // 80 and right round(120.3) = 120, so both edges snap to whole pixels.
        if (calendarType == CalendarType.WEEK) {
            float r = (rectF.bottom - rectF.top) / 2;
            float left = Math.round((rectF.centerX() - r) * 10 / 10.0);
            float right = Math.round((rectF.centerX() + r) * 10 / 10.0);
            rect = new RectF(left, rectF.top, right, rectF.bottom);
        }

        // 范围模式
        if (checkedModel == 402) {
            if (checkedDates.contains(date)) {
                // The first and last entries of checkedDates are treated as the range start and
                // end, so the code assumes the list is in date order. This branch only runs when
                // date is in the list, so the list is not empty here.
                boolean isSameStartDay = CalendarUtil.isSameDate(date, checkedDates.get(0));
                boolean isSameEndDay = CalendarUtil.isSameDate(date, checkedDates.get(checkedDates.size() - 1));
                // Start is tested before end, so with a single checked date, which is both start
                // and end, the start drawable is used.
                if (isSameStartDay) {
                    drawDrawable(canvas, rangeStartBackground, rect, alpha);
                    drawTextCentered(canvas, rect, text, attrs.selectedTextColor, alpha, isShowBottomLayout);
                    drawAdditionalInfo(canvas, rect, date, attrs.selectedTextColor, isShowBottomLayout, infoMap);
                } else if (isSameEndDay) {
                    drawDrawable(canvas, rangeEndBackground, rect, alpha);
                    drawTextCentered(canvas, rect, text, attrs.selectedTextColor, alpha, isShowBottomLayout);
                    drawAdditionalInfo(canvas, rect, date, attrs.selectedTextColor, isShowBottomLayout, infoMap);
                } else {
                    // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7. Interior range days on
                    // those weekdays get the left- or right-rounded band, and all other interior
                    // days get the square middle piece.
                    if (tempCal.get(Calendar.DAY_OF_WEEK) == 1) {
                        drawDrawable(canvas, leftRoundBackground, rect, alpha);
                    } else if (tempCal.get(Calendar.DAY_OF_WEEK) == 7) {
                        drawDrawable(canvas, rightRoundBackground, rect, alpha);
                    } else {
                        drawDrawable(canvas, middleBackground, rect, alpha);
                    }
                    // Interior range days use the same today, enabled and disabled text colors as
                    // unchecked days; only the start and end days use the selected text color.
                    if (TextUtils.equals(text, todayText)) {
                        drawTextCentered(canvas, rect, text, attrs.todayTextColor, alpha, isShowBottomLayout);
                    } else {
                        if (isEnable) {
                            drawTextCentered(canvas, rect, text, attrs.normalTextColor, alpha, isShowBottomLayout);
                        } else {
                            drawTextCentered(canvas, rect, text, attrs.disabledTextColor, alpha, isShowBottomLayout);
                        }
                    }
                    if (isEnable) {
                        drawAdditionalInfo(canvas, rect, date, attrs.normalTextColor, isShowBottomLayout, infoMap);
                    } else {
                        drawAdditionalInfo(canvas, rect, date, attrs.disabledTextColor, isShowBottomLayout, infoMap);
                    }
                }
            } else {
                // Days outside the range get no background in range mode.
                if (isEnable) {
                    if (TextUtils.equals(text, todayText)) {
                        drawTextCentered(canvas, rect, text, attrs.todayTextColor, alpha, isShowBottomLayout);
                    } else {
                        drawTextCentered(canvas, rect, text, attrs.normalTextColor, alpha, isShowBottomLayout);
                    }
                    drawAdditionalInfo(canvas, rect, date, attrs.normalTextColor, isShowBottomLayout, infoMap);
                } else {
                    drawTextCentered(canvas, rect, text, attrs.disabledTextColor, alpha, isShowBottomLayout);
                    drawAdditionalInfo(canvas, rect, date, attrs.disabledTextColor, isShowBottomLayout, infoMap);
                }
            }
        } else {
            // Both conditions are required; a checked but disabled day falls through to the
            // disabled branch below.
            if (isCheckedDate && isEnable) {
                drawDrawable(canvas, baseBackground, rect, alpha);
                drawTextCentered(canvas, rect, text, attrs.selectedTextColor, alpha, isShowBottomLayout);
                drawAdditionalInfo(canvas, rect, date, attrs.selectedTextColor, isShowBottomLayout, infoMap);
            } else {
                if (isEnable) {
                    if (TextUtils.equals(text, todayText)) {
                        drawTextCentered(canvas, rect, text, attrs.todayTextColor, alpha, isShowBottomLayout);
                    } else {
                        drawTextCentered(canvas, rect, text, attrs.normalTextColor, alpha, isShowBottomLayout);
                    }
                    drawAdditionalInfo(canvas, rect, date, attrs.normalTextColor, isShowBottomLayout, infoMap);
                } else {
                    drawTextCentered(canvas, rect, text, attrs.disabledTextColor, alpha, isShowBottomLayout);
                    drawAdditionalInfo(canvas, rect, date, attrs.disabledTextColor, isShowBottomLayout, infoMap);
                }
            }
        }
    }

    /**
     * The info text is drawn only when the bottom layout is shown; otherwise the cell shows just
     * the day label.
     */
    public final void drawAdditionalInfo(Canvas canvas, RectF rect, Date date, int color, boolean isDisplayBottomHint, Map<Long, AdditionalInfoBean> infoMap) {
        if (isDisplayBottomHint) {
            drawAdditionalInfoText(canvas, rect, date, color, infoMap);
        }
    }

    /**
     * Oval of pointSize by pointSize in pointColor. Its intrinsic size later sets the dot bounds
     * in drawDot.
     */
    public final Drawable createDotDrawable(Context context) {
        int pointSize = attrs.pointSize;
        int pointColor = attrs.pointColor;

        GradientDrawable dotGradientDrawable = new GradientDrawable();
        dotGradientDrawable.setShape(GradientDrawable.OVAL);
        dotGradientDrawable.setSize(pointSize, pointSize);
        dotGradientDrawable.setColor(pointColor);
        return dotGradientDrawable;
    }

    /**
     * Rounded rectangle in selectedBackgroundColor with the jkui_size_4dp radius on all four
     * corners. The size set here is only the intrinsic size, because drawDrawable replaces the
     * bounds for each cell.
     */
    public final Drawable createMonthSelectedDrawable(Context context) {
        int width = (int) calendar.getRectHeight(CalendarType.MONTH);
        int height = (int) calendar.getRectSize(CalendarType.MONTH);
        float radius = context.getResources().getDimension(R.dimen.jkui_size_4dp);

        float[] outRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        int selectedColor = attrs.selectedBackgroundColor;
        GradientDrawable baseDrawable = new GradientDrawable();
        baseDrawable.setShape(GradientDrawable.RECTANGLE);
        baseDrawable.setSize(width, height);
        baseDrawable.setColor(selectedColor);
        baseDrawable.setCornerRadii(outRadii);
        return baseDrawable;
    }

    /**
     * Oval in selectedBackgroundColor, sized from the week cell size in both directions.
     */
    public final Drawable createWeekSelectedDrawable(Context context) {
        int width = (int) calendar.getRectSize(CalendarType.WEEK);
        int height = (int) calendar.getRectSize(CalendarType.WEEK);

        int selectedColor = attrs.selectedBackgroundColor;
        GradientDrawable baseDrawable = new GradientDrawable();
        baseDrawable.setShape(GradientDrawable.OVAL);
        baseDrawable.setSize(width, height);
        baseDrawable.setColor(selectedColor);
        return baseDrawable;
    }

    /**
     * The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
     * the two right corners are rounded here.
     */
    public final Drawable createRightRoundDrawable(Context context) {
        int width = (int) calendar.getRectHeight(CalendarType.MONTH);
        int height = (int) calendar.getRectSize(CalendarType.MONTH);
        float radius = context.getResources().getDimension(R.dimen.jkui_size_4dp);
        float[] selectedRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        int rangeRectColor = attrs.rangeBackgroundColor;
        GradientDrawable middleGradientDrawable = new GradientDrawable();
        middleGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        middleGradientDrawable.setSize(width, height);
        middleGradientDrawable.setColor(rangeRectColor);
        middleGradientDrawable.setCornerRadii(selectedRadii);
        return middleGradientDrawable;
    }

    /**
     * Mirror of createRightRoundDrawable: only the top-left and bottom-left corners are rounded.
     */
    public final Drawable createLeftRoundDrawable(Context context) {
        int width = (int) calendar.getRectHeight(CalendarType.MONTH);
        int height = (int) calendar.getRectSize(CalendarType.MONTH);
        float radius = context.getResources().getDimension(R.dimen.jkui_size_4dp);
        float[] selectedRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        int rangeRectColor = attrs.rangeBackgroundColor;
        GradientDrawable middleGradientDrawable = new GradientDrawable();
        middleGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        middleGradientDrawable.setSize(width, height);
        middleGradientDrawable.setColor(rangeRectColor);
        middleGradientDrawable.setCornerRadii(selectedRadii);
        return middleGradientDrawable;
    }

    /**
     * Square-cornered range piece for interior range days that are not at a row edge.
     */
    public final Drawable createRectangleDrawable(Context context) {
        int width = (int) calendar.getRectHeight(CalendarType.MONTH);
        int height = (int) calendar.getRectSize(CalendarType.MONTH);

        int rangeRectColor = attrs.rangeBackgroundColor;
        GradientDrawable rectGradientDrawable = new GradientDrawable();
        rectGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        rectGradientDrawable.setSize(width, height);
        rectGradientDrawable.setColor(rangeRectColor);
        return rectGradientDrawable;
    }

    /**
     * Two layers with the same bounds: a range-colored rectangle rounded only on the left, under a
     * fully rounded rectangle in the selected color. The top layer covers the base except at its
     * own rounded corners. On the right side the range color shows through at those corners, so
     * the start cell blends into the band that continues to the right.
     */
    public final Drawable createRangeStartDrawable(Context context) {
        int width = (int) calendar.getRectHeight(CalendarType.MONTH);
        int height = (int) calendar.getRectSize(CalendarType.MONTH);
        float mRadius = context.getResources().getDimension(R.dimen.jkui_size_4dp);

        int baseColor = attrs.selectedBackgroundColor;
        int rangeColor = attrs.rangeBackgroundColor;

        GradientDrawable baseGradientDrawable = new GradientDrawable();
        float[] baseRadii = new float[]{mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius};
        baseGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        baseGradientDrawable.setSize(width, height);
        baseGradientDrawable.setColor(rangeColor);
        baseGradientDrawable.setCornerRadii(baseRadii);

        GradientDrawable selectedGradientDrawable = new GradientDrawable();
        float[] selectedRadii = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
        selectedGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedGradientDrawable.setSize(width, height);
        selectedGradientDrawable.setColor(baseColor);
        selectedGradientDrawable.setCornerRadii(selectedRadii);

        Drawable[] selectedArr = {baseGradientDrawable, selectedGradientDrawable};
        return new LayerDrawable(selectedArr);
    }

    /**
     * Mirror of createRangeStartDrawable: the base is rounded only on the right, so the range
     * color shows at the left corners, where the band arrives from earlier days.
     */
    public final Drawable createRangeEndDrawable(Context context) {
        int width = (int) calendar.getRectHeight(CalendarType.MONTH);
        int height = (int) calendar.getRectSize(CalendarType.MONTH);
        float mRadius = context.getResources().getDimension(R.dimen.jkui_size_4dp);

        int baseColor = attrs.selectedBackgroundColor;
        int rangeColor = attrs.rangeBackgroundColor;

        GradientDrawable baseGradientDrawable = new GradientDrawable();
        float[] baseRadii = new float[]{0, 0, mRadius, mRadius, mRadius, mRadius, 0, 0};
        baseGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        baseGradientDrawable.setSize(width, height);
        baseGradientDrawable.setColor(rangeColor);
        baseGradientDrawable.setCornerRadii(baseRadii);

        GradientDrawable selectedGradientDrawable = new GradientDrawable();
        float[] selectedRadii = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
        selectedGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedGradientDrawable.setSize(width, height);
        selectedGradientDrawable.setColor(baseColor);
        selectedGradientDrawable.setCornerRadii(selectedRadii);

        Drawable[] selectedArr = {baseGradientDrawable, selectedGradientDrawable};
        return new LayerDrawable(selectedArr);
    }


    /**
     * Looks up the info by date.getTime(), so a map key must equal the cell date's exact
     * millisecond value. It falls back to defaultInfo when the key is absent, when it maps to
     * null, or when the bean's text is empty.
     */
    public final void drawAdditionalInfoText(Canvas canvas, RectF rect, Date date, int textColor, Map<Long, AdditionalInfoBean> infoMap) {

        String resultText;
        long time = date.getTime();
        if (infoMap.containsKey(time)) {
            AdditionalInfoBean additionalInfoBean = infoMap.get(time);
            if (additionalInfoBean == null) {
                resultText = defaultInfo;
            } else {
                String mText = additionalInfoBean.text;
                resultText = TextUtils.isEmpty(mText) ? defaultInfo : mText;
            }
        } else {
            resultText = defaultInfo;
        }

        drawText(canvas, rect, resultText, textColor);
    }

    /**
     * Sets every paint property this call relies on, because textPaint is shared with
     * drawTextCentered. The text is cut with a trailing ellipsis to fit 8 pixels less than the
     * cell width, and its baseline sits infoTextOffsetY below the cell center.
     */
    public final void drawText(Canvas canvas, RectF rect, String s, int color) {
        textPaint.setTextSize(attrs.infoTextSize);
        textPaint.setColor(color);
        textPaint.setFakeBoldText(false);
        float minx = rect.width() - 8;
        float x = rect.centerX();
        float y = rect.centerY() + attrs.infoTextOffsetY;
        CharSequence charSequence = TextUtils.ellipsize(s, textPaint, minx, TextUtils.TruncateAt.END);
        canvas.drawText((String) charSequence, x, y, textPaint);

    }

    /**
     * roundOut rounds left and top down and right and bottom up, so the drawable never ends up
     * smaller than the cell. Example: (10.4, 0.6, 50.2, 40.1) becomes (10, 0, 51, 41).
     */
    public final void drawDrawable(Canvas canvas, Drawable mBaseBackground, RectF rect, int alpha) {
        Rect baseRect = new Rect();
        rect.roundOut(baseRect);

        mBaseBackground.setBounds(baseRect);
        mBaseBackground.setAlpha(alpha);
        mBaseBackground.draw(canvas);
    }

    /**
     * Draws only for dates in pointList, matched by Date.equals. The dot is centered horizontally,
     * its top is pointOffsetY below the cell bottom, and it takes the drawable's intrinsic size.
     * Example: pointSize 8, centerX 50, bottom 100 and offset 4 give bounds (46, 104, 54, 112).
     */
    public final void drawDot(Canvas canvas, RectF rectF, Date date, Drawable dotDrawable, int alpha, List<Date> pointList) {
        if (pointList.size() > 0 && pointList.contains(date)) {
            //绘制小圆点的偏移量
            float dotOffY = attrs.pointOffsetY;
            int maxHeight = dotDrawable.getIntrinsicWidth();
            int maxWidth = dotDrawable.getIntrinsicHeight();
            dotDrawable.setBounds((int) rectF.centerX() - maxHeight / 2, (int) (rectF.bottom + dotOffY), (int) rectF.centerX() + maxHeight / 2, (int) (rectF.bottom + dotOffY + maxWidth));
            dotDrawable.setAlpha(alpha);
            dotDrawable.draw(canvas);
        }
    }

    /**
     * For month cells with the bottom line shown, the cell center is used as the baseline, so the
     * label sits above the center and leaves room for the info line below. Without the bottom line
     * the label is vertically centered. Week labels are always centered: x is truncated to a whole
     * pixel, and the label is then moved one pixel left and one pixel up.
     */
    public final void drawTextCentered(Canvas canvas, RectF rectF, String text, int textColor, int alpha, boolean isDisplayBottomHint) {
        textPaint.setColor(textColor);
        textPaint.setAlpha(alpha);
        textPaint.setTextSize(attrs.textSize);
        textPaint.setFakeBoldText(attrs.textBold);

        if (calendarType == CalendarType.MONTH) {
            float x = rectF.centerX();
            float y = rectF.centerY();
            if (!isDisplayBottomHint) {
                y = calculateTextY(y);
            }
            canvas.drawText(text, x, y, textPaint);
        } else {
            float x = (int) rectF.centerX() - 1;
            float y = calculateTextY(rectF.centerY()) - 1;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    /**
     * Returns the baseline that centers the text box, spanned by the font's top and bottom
     * metrics, on centerY. Example: top -30, bottom 8 and centerY 50 give 50 + 19 - 8 = 61.
     */
    public final float calculateTextY(float centerY) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return centerY + (metrics.bottom - metrics.top) / 2 - metrics.bottom;
    }
}
