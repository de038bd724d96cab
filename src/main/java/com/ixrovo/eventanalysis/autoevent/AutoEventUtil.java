package com.ixrovo.eventanalysis.autoevent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two hit-test style checks: one takes raw coordinates, the other takes the whole MotionEvent.
 */
public class AutoEventUtil {
    public static native boolean a(View contentView, float touchX, float touchY);

    public static native boolean b(View contentView, MotionEvent event);
}
