package com.ixrovo.eventanalysis.autoevent.core;

import android.view.View;

public class AutoEventTagHelper {

    /**
     * Public, static and non-final, so any reassignment is seen by every later reader.
     */
    public static int tagKeyId = 2147483545;

    /**
     * Static helpers that act on the View passed in. There is no per-instance state.
     */
    public static native String a(String tagKey, String tagMsg, boolean flag);

    public static native String b(View view);

    public static native boolean c(View view);

    public static native boolean d(View view);

    public static native boolean e(View view);

    public static native void f(View view, String tagMsg);

    public static native void g(View view, String tagMsg, boolean flag);

    public static native void h(View view, String tagKey, String tagMsg, boolean inner);
}
