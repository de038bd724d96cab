package com.ixrovo.sharemodule.utils;

/**
 * This is a static value shared by every caller, and it starts at 0.
 */
public class TimeUtil {

    public static long timeMillis = 0l;

    public static native boolean a();
}
