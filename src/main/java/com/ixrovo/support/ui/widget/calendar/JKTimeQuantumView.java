package com.ixrovo.support.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of time slots under the calendar in JKCalendarDialog; the dialog reads only whether it
 * is shown.
 */
public class JKTimeQuantumView extends LinearLayout {

    public JKTimeQuantumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
