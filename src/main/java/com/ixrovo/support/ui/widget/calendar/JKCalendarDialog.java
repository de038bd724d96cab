/*
 * Holds the dialog's chosen start date, end date and time-quantum index, and turns them into the
 * enabled state of the confirm text. The two nested listener classes write that state when the
 * calendar or the time-quantum view reports a change, then refresh the confirm text. onClick hands
 * the stored values to the confirm listener and dismisses the dialog. Each listener needs its
 * dialog field set before it is called.
 */
package com.ixrovo.support.ui.widget.calendar;

import android.view.View;
import android.widget.TextView;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.JKIconFontTextView;
import com.ixrovo.support.ui.widget.dialog.JKBaseDialog;

import java.util.Date;
import java.util.List;

/**
 * 带时间段的日历Dialog
 */
public class JKCalendarDialog extends JKBaseDialog implements View.OnClickListener {

    public TextView confirmText;
    public JKMonthCalendar calendarView;
    public JKTimeQuantumView timeQuantumView;

    /**
     * Null means no valid start date has been chosen; the confirm text stays disabled while it is
     * null.
     */
    public Date startDate;
    public Date endDate;
    /**
     * -1 means no time quantum has been chosen, as tested in updateConfirmButton.
     */
    public int selectedQuantum;

    public OnCalendarDialogConfirmListener confirmListener;
    public int enabledTextColor;

    protected JKCalendarDialog() {
        super(null, 0);
    }

    /**
     * Confirm passes the current values as they are, including nulls, and then dismisses; the two
     * arrow ids page the calendar view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jkui_cancel) {
            dismiss();
        } else if (v.getId() == R.id.jkui_confirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm(startDate, endDate, selectedQuantum);
            }
            dismiss();
        } else if (v.getId() == R.id.bui_icon_left_arrow) {
            calendarView.toPrevPage();
        } else if (v.getId() == R.id.bui_icon_right_arrow) {
            calendarView.toNextPage();
        }
    }

    /**
     * The disabled look uses the jkui_invalid color and also blocks clicks. enabledTextColor must
     * already hold the intended color, because it is applied as it is when enabling.
     */
    public final void applyConfirmEnabled(boolean isEnable) {
        if (isEnable) {
            confirmText.setTextColor(enabledTextColor);
            confirmText.setClickable(true);
        } else {
            confirmText.setTextColor(getContext().getResources().getColor(R.color.jkui_invalid));
            confirmText.setClickable(false);
        }
    }

    /**
     * Requires both a start date and a chosen quantum; endDate is not checked here.
     */
    public final void updateConfirmButton() {
        if (startDate == null || selectedQuantum == -1) {
            applyConfirmEnabled(false);
        } else {
            applyConfirmEnabled(true);
        }
    }

    public static class Builder {

    }

    /**
     * Stores the chosen index and rechecks the confirm state.
     */
    public static class TimeQuantumCheckedListener implements OnTimeQuantumCheckedListener {
        public JKCalendarDialog dialog;
        @Override
        public void onTimeQuantumChecked(int index) {
            dialog.selectedQuantum = index;
            dialog.updateConfirmButton();
        }
    }

    public static class CalendarChangedListener implements OnCalendarChangedListener {
        public JKCalendarDialog dialog;
        public TextView dateTitleText;
        public JKIconFontTextView arrowLeftText;
        public JKIconFontTextView arrowRightText;

        public String file_split;
        public String month_split;

        @Override
        public void onCalendarChanged(BaseCalendar baseCalendar, int year, int month, Date date, String solarTerm, DateChangeBehavior behavior, int oldIndex) {
            // The title is year, file_split, a two-digit month and month_split; month 3 becomes
            // "03" and month 12 stays "12".
            String dateStr = year + file_split + (month < 10 ? "0" + month : month) + month_split;
            dateTitleText.setText(dateStr);
            // 用于处理最小最大值日历的箭头颜色状态
            if (oldIndex == 0) {
                arrowLeftText.setTextColor(dialog.getContext().getResources().getColor(R.color.jkui_invalid));
                arrowRightText.setTextColor(dialog.getContext().getResources().getColor(R.color.jkui_main_title));
            } else if (oldIndex == baseCalendar.getCalendarPagerSize() - 1) {
                arrowLeftText.setTextColor(dialog.getContext().getResources().getColor(R.color.jkui_main_title));
                arrowRightText.setTextColor(dialog.getContext().getResources().getColor(R.color.jkui_invalid));
            } else {
                arrowLeftText.setTextColor(dialog.getContext().getResources().getColor(R.color.jkui_main_title));
                arrowRightText.setTextColor(dialog.getContext().getResources().getColor(R.color.jkui_main_title));
            }

            // Behaviors not handled below leave startDate and endDate unchanged, but the confirm
            // state is still recomputed.
            if (behavior == DateChangeBehavior.INITIALIZE) {
                // 第一次初始化，行为：将第一个有效日期作为起始日期，结束日期为空
                if (dialog.calendarView.getNotSelectedDateList().contains(date)) {
                    dialog.startDate = null;
                } else {
                    dialog.startDate = date;
                }
                dialog.endDate = null;
            } else if (behavior == DateChangeBehavior.RANGE_INITIALIZE) {
                // 第一次初始化，行为：将第一个有效日期作为起始日期，最后一个有效日期作为结束日期
                if (dialog.calendarView.getNotSelectedDateList().contains(date)) {
                    dialog.startDate = null;
                } else {
                    dialog.startDate = date;
                }
                // An end date is set only when at least two dates are checked, and it is taken as
                // the last entry of the checked list.
                List<Date> hasSelectDateList = dialog.calendarView.getTotalCheckedDateList();
                int hasSelectDateSize = hasSelectDateList.size();
                if (hasSelectDateSize >= 2) {
                    dialog.endDate = dialog.calendarView.getTotalCheckedDateList().get(hasSelectDateSize - 1);
                } else {
                    dialog.endDate = null;
                }
            } else if (behavior == DateChangeBehavior.CLICK || behavior == DateChangeBehavior.SELECT_START_DATE) {
                // 更新起始日期，可能是点击切换月/周/时间段日期，也可能以行为的方式切换
                dialog.startDate = date;
                // In range mode, confirm stays disabled until a later SELECT_END_DATE sets the end
                // again.
                dialog.endDate = null;
            } else if (behavior == DateChangeBehavior.SELECT_END_DATE) {
                // 更新结束日期
                dialog.endDate = date;
            }

            if (dialog.calendarView.getCheckedModel() == 402) {
                // 范围模式，必须设置起始日期和结束日期才能点击确认
                if (dialog.startDate != null && dialog.endDate != null) {
                    dialog.applyConfirmEnabled(true);
                } else {
                    dialog.applyConfirmEnabled(false);
                }
            } else {
                // 非范围模式，判断是否显示时间段选择的界面
                if (dialog.startDate != null) {
                    // When the time-quantum view is visible, a quantum must also be chosen;
                    // otherwise a start date alone enables confirm.
                    if (dialog.timeQuantumView.getVisibility() == View.VISIBLE) {
                        dialog.updateConfirmButton();
                    } else {
                        dialog.applyConfirmEnabled(true);
                    }
                } else {
                    dialog.applyConfirmEnabled(false);
                }
            }
        }
    }
}
