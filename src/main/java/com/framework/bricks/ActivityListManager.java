package com.framework.bricks;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityListManager {

    /**
     * Shared mutable list. Every method except isTopActivity synchronizes on the class.
     */
    public static LinkedList<Activity> activities = new LinkedList<>();

    /**
     * Finishes the activity unless it is already finishing. It stays in the list, where
     * hasRunningActivity no longer counts it.
     */
    public static synchronized void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The top activity (the first element), or null for an empty list.
     */
    public static synchronized Activity getTopActivity() {
        return activities.peekFirst();
    }

    public static synchronized void finishActivitiesOfClass(Class<?> c) {
        // A null class does nothing. Matching is by exact class, so subclasses are not matched.
        if (c == null)
            return;
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(c)) {
                finishActivity(activity);
            }
        }
    }

    public static synchronized boolean hasRunningActivity(Class<?> c) {
        for (Activity temp : activities) {
            // Activities that are already finishing do not count as running.
            if (temp.getClass().equals(c) && temp.isFinishing() == false) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTopActivity(Class<?> c) {
        // The first element counts as the top. An empty list gives false.
        Activity top = activities.peekFirst();
        if (top != null && top.getClass().equals(c)) {
            return true;
        }
        return false;
    }
}
