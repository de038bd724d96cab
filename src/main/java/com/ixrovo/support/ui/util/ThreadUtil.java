package com.ixrovo.support.ui.util;

public class ThreadUtil {

    public static native void a(Runnable runnable);

    public static native boolean b();

}
