package com.ixrovo.eventanalysis.autoevent.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovo.eventanalysis.autoevent.AutoEventUtil;

import com.ixrovo.eventanalysis.autoevent.TouchViewInfo;

/**
 * Static view checks. A caller has no per-instance state to set up.
 */
public class TouchEventCore {

    /**
     * Shown on screen.
     */
    public static boolean a(View view) {
        return view != null && view.isShown();
    }

    /**
     * A container whose children are searched first.
     */
    public static boolean b(View view) {
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
    }

    /**
     * Left out of auto events by its tag.
     */
    public static boolean c(View view) {
        return AutoEventTagHelper.c(view);
    }

    /**
     * Enabled and takes touches.
     */
    public static boolean d(View view) {
        return view.isEnabled() && (view.isClickable() || view.isLongClickable());
    }

    /**
     * The deepest visible view under the touch that handles the event, or null.
     */
    public static TouchViewInfo e(View view, MotionEvent event) {
        if (!a(view) || !AutoEventUtil.b(view, event) || c(view)) {
            return null;
        }
        if (b(view)) {
            ViewGroup group = (ViewGroup) view;
            // The topmost child is drawn last.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TouchViewInfo childInfo = e(group.getChildAt(i), event);
                if (childInfo != null) {
                    return childInfo;
                }
            }
        }
        if (f(view)) {
            return new TouchViewInfo(view, event.getRawX(), event.getRawY());
        }
        return null;
    }

    /**
     * Handles the event: clickable and listened to.
     */
    public static boolean f(View view) {
        return d(view) && ViewEventChecker.i(view);
    }

}
