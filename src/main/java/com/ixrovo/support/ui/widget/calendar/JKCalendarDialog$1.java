package com.ixrovo.support.ui.widget.calendar;

/**
 * Stores the chosen time slot index and re-checks the confirm button.
 */
public class JKCalendarDialog$1 implements OnTimeQuantumCheckedListener {
    public JKCalendarDialog dialog;
    @Override
    public void onTimeQuantumChecked(int index) {
        dialog.selectedQuantum = index;
        dialog.updateConfirmButton();
    }
}
