package com.ixrovo.androidtools;

import android.util.Log;

/**
 * The constructors of deprecated classes in this package pass their own class name to a.
 */
public class DeprecatedUtil {
    public static void a(final String object) {
        Log.w("DeprecatedUtil", object + " is deprecated");
    }
}
