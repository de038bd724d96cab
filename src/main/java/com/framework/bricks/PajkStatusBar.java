package com.framework.bricks;

import android.view.Window;

/**
 * Static native methods. All except a and d take the Window they act on.
 */
public class PajkStatusBar {

    public static native boolean e(Window window);

    public static native void b(Window window, int color);

    public static native void c(Window window);

    public static native void g(Window window);

    public static native void f(Window window, int flag);

    public static native void h(Window window);

    public static native boolean a();

    public static native String d(String filePath);
}
