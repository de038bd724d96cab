package com.ixrovo.ondemand;

import android.util.Log;

/**
 * Log of the on-demand resource code; silent unless debugEnabled.
 */
public class ResOnDemLog {
    public static boolean debugEnabled = false;
    public static String tag = "resondemand";

    public static void log(String message) {
        if (debugEnabled) {
            Log.d(tag, Thread.currentThread().getName() + ":" + message);
        }
    }
}
