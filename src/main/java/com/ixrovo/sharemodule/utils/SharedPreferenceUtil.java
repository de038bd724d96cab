package com.ixrovo.sharemodule.utils;

import android.content.Context;

/**
 * Writes/reads strings to/from SharedPreferences.
 */
public class SharedPreferenceUtil {
    public static native void b(Context context, String content);

    public static native String a(Context context);

}
