/*
 * Maps lifecycle events onto ActivityListManager: creation and resume both move the activity to
 * the front of the list, and destruction removes it.
 */
package com.ixrovo.externaldoctor.Util;

import android.app.Activity;

public class JKLifecycleCallbacksManager {
    public static void onActivityCreated(Activity activity) {
        ActivityListManager.pushActivity(activity);
    }

    public static void onActivityResumed(Activity activity) {
        // Re-pushing on resume makes the list's first entry track the most recently resumed
        // activity.
        ActivityListManager.pushActivity(activity);
    }

    public static void onActivityDestroyed(Activity activity) {
        ActivityListManager.removeActivity(activity);
    }

}
