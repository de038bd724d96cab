package com.ixrovo.externaldoctor.Util;

import android.app.Activity;

/**
 * Static entry points taking an Activity; this class holds no state.
 */
public class JKLifecycleCallbacksManager {
    public static void a(Activity activity) {
        ActivityListManager.a(activity);
    }

    public static void b(Activity activity) {
        ActivityListManager.a(activity);
    }

    public static void c(Activity activity) {
        ActivityListManager.e(activity);
    }

}
