package com.ixrovo.support.ui.widget.calendar;

/**
 * Told the index of the time slot checked in a JKTimeQuantumView.
 */
public interface OnTimeQuantumCheckedListener {
    void onTimeQuantumChecked(int index);
}
