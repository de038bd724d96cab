/*
 * Hit tests a touch against a view in screen coordinates, comparing raw touch positions with the
 * view's on-screen origin and size.
 */
package com.ixrovo.eventanalysis.autoevent;

import android.view.MotionEvent;
import android.view.View;

public class AutoEventUtil {
    public static boolean isPointInView(View contentView, float touchX, float touchY) {
        if (contentView == null) {
            return false;
        }
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        // Half-open bounds: a view at (100, 200) sized 50x40 accepts x from 100 up to but not
        // including 150, and y from 200 up to 240, so two adjacent views never both match.
        return touchX >= location[0] && touchX < location[0] + contentView.getWidth()
                && touchY >= location[1] && touchY < location[1] + contentView.getHeight();
    }

    public static boolean isEventInView(View contentView, MotionEvent event) {
        return event != null && isPointInView(contentView, event.getRawX(), event.getRawY());
    }
}
