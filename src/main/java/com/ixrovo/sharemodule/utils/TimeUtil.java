/*
 * One static timestamp serves all callers and moves only on a false result: taps at 0, 300 and 600
 * ms give false, true, false.
 */
package com.ixrovo.sharemodule.utils;

public class TimeUtil {

    public static long timeMillis = 0l;

    // true when called again within 500 ms
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - timeMillis < 500) {
            return true;
        }
        timeMillis = now;
        return false;
    }
}
