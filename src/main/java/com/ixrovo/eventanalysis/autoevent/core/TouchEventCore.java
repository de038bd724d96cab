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
    public static boolean isShown(View view) {
        return view != null && view.isShown();
    }

    /**
     * A container whose children are searched first.
     */
    public static boolean hasChildren(View view) {
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
    }

    /**
     * Left out of auto events by its tag.
     */
    public static boolean isIgnored(View view) {
        return AutoEventTagHelper.isIgnored(view);
    }

    /**
     * Enabled and takes touches.
     */
    public static boolean isTouchable(View view) {
        return view.isEnabled() && (view.isClickable() || view.isLongClickable());
    }

    /**
     * The deepest visible view under the touch that handles the event, or null.
     */
    public static TouchViewInfo findTouchTarget(View view, MotionEvent event) {
        if (!isShown(view) || !AutoEventUtil.isEventInView(view, event) || isIgnored(view)) {
            return null;
        }
        if (hasChildren(view)) {
            ViewGroup group = (ViewGroup) view;
            // The topmost child is drawn last.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TouchViewInfo childInfo = findTouchTarget(group.getChildAt(i), event);
                if (childInfo != null) {
                    return childInfo;
                }
            }
        }
        if (handlesTouch(view)) {
            return new TouchViewInfo(view, event.getRawX(), event.getRawY());
        }
        return null;
    }

    /**
     * Handles the event: clickable and listened to.
     */
    public static boolean handlesTouch(View view) {
        return isTouchable(view) && ViewEventChecker.hasEventListener(view);
    }

}
