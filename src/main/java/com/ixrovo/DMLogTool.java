package com.ixrovo;

public final class DMLogTool {

    /**
     * Public and mutable, so any caller may swap the logger, tag or enabled flag.
     */
    public static NotPreLog preLogger = new JKDMPreLog();
    public static boolean enabled = true;
    public static String tag = "DMLogTool";

    public static String getTag() {
        return tag;
    }

    public static native void b(String tag, String msg);

    public static class JKDMPreLog implements NotPreLog {
        @Override
        native public void a(String tag, String msg);
    }
}
