package com.ixrovo.support.ui.widget.calendar;

import java.util.Date;

/**
 * Told the chosen start date, end date (null outside range mode) and time slot on confirm.
 */
public interface OnCalendarDialogConfirmListener {
    void onConfirm(Date startDate, Date endDate, int timeQuantum);
}
