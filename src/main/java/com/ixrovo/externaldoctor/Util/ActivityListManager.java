/*
 * Keeps a process-wide list of live activities, with the newest or most recently resumed first.
 * The lifecycle callbacks feed the list, and other code uses it to finish activities in bulk or to
 * ask which activity class is on top. Every method that reads or changes the list synchronizes on
 * the class.
 */
package com.ixrovo.externaldoctor.Util;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityListManager {
    public ActivityListManager() {
    }

    /**
     * Index 0 is the top entry; pushActivity keeps each activity in the list at most once.
     */
    public static LinkedList<Activity> activities = new LinkedList<>();

    /**
     * The newest activity goes first, so it is the top one.
     */
    public static synchronized void pushActivity(Activity activity) {
        // Removing before re-adding moves an activity that is already listed to the front instead
        // of listing it twice.
        activities.remove(activity);
        activities.addFirst(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every listed activity and empties the list.
     */
    public static synchronized void finishAll() {
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static synchronized void finishAllExcept(Class<?> cls) {
        // Walks from the end so that remove(i) does not shift indexes still to be visited;
        // activities whose class equals cls are kept.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity == null) {
                continue;
            }
            if (!activity.getClass().equals(cls) && !activity.isFinishing()) {
                if (!activity.isFinishing()) {
                    activity.finish();
                    activities.remove(i);
                } else {
                    activities.remove(i);
                }
            }
        }
    }

    /**
     * Compares the exact runtime class, so a subclass of cls does not match; an empty list gives
     * false.
     */
    public static synchronized boolean isTopActivity(Class<?> cls) {
        Activity topActivity = activities.peekFirst();
        if (topActivity == null) {
            return false;
        }
        if (topActivity.getClass().equals(cls)) {
            return true;
        } else {
            return false;
        }
    }
}
