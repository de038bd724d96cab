/*
 * Returns the current wall-clock time in milliseconds and declares an empty nested class.
 */
package com.ixrovo.support.util;

public class DateUtil {

    /**
     * 获取当前毫秒数
     */
    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static class JKTime {
    }

}
