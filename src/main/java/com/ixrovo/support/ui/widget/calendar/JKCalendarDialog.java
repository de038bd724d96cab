package com.ixrovo.support.ui.widget.calendar;

import android.view.View;
import android.widget.TextView;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.dialog.JKBaseDialog;

import java.util.Date;

/**
 * 带时间段的日历Dialog
 */
public class JKCalendarDialog extends JKBaseDialog implements View.OnClickListener {

    public TextView confirmText;
    public JKMonthCalendar calendarView;
    public JKTimeQuantumView timeQuantumView;

    public Date startDate;
    public Date endDate;
    public int selectedQuantum;

    public OnCalendarDialogConfirmListener confirmListener;
    public int enabledTextColor;

    protected JKCalendarDialog() {
        super(null, 0);
    }

    /**
     * Confirm reports the current start date, end date and time slot, then dismisses; the listener
     * is optional. Cancel dismisses without reporting.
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
     * A disabled confirm button is also made unclickable, not only greyed out.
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
     * A selectedQuantum of -1 means no time slot is chosen. This check needs both a start date and
     * a slot, and ignores the end date.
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


}
