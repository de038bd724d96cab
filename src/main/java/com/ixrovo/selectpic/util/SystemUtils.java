/*
 * Holds a public static instance and a nullable cachedValue next to native methods, so all the
 * work is done in native code reached through JNI, and its library must be loaded before any call.
 */
package com.ixrovo.selectpic.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 设置system ui
 *
 */

public class SystemUtils {

    public static SystemUtils instance;
    public Boolean cachedValue = null;

    public static native SystemUtils a();

    public final native void d(Activity activity);

    public final native void e(Activity activity);

    public native void f(Activity activity, View mainContentView);

    public native void g(Activity activity, View mainContentView);

    public native void h(Activity activity, View mainContentView);


    public native int b(Context context);

    public native boolean c(Activity activity);

}
