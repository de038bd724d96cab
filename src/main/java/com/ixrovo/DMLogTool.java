/*
 * Static logging gate: log forwards lines to preLogger unless logging is switched off. By default
 * that is JKDMPreLog, which writes through PajkLogger.d.
 */
package com.ixrovo;

import com.ixrovo.support.logger.PajkLogger;

public final class DMLogTool {

    /**
     * Public and mutable, so callers can swap it; while it is null, messages are silently dropped.
     */
    public static NotPreLog preLogger = new JKDMPreLog();
    public static boolean enabled = true;
    public static String tag = "DMLogTool";

    public static String getTag() {
        return tag;
    }

    /**
     * Passes the line to preLogger while enabled; an empty tag takes the default tag.
     */
    public static void log(String tag, String msg) {
        if (!enabled || preLogger == null) {
            return;
        }
        preLogger.log(tag == null || tag.isEmpty() ? getTag() : tag, msg);
    }

    public static class JKDMPreLog implements NotPreLog {
        @Override
        public void log(String tag, String msg) {
            PajkLogger.d(tag, msg);
        }
    }
}
