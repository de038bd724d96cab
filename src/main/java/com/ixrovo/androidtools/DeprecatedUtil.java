package com.ixrovo.androidtools;

import android.util.Log;

/**
 * The constructors of deprecated classes in this package pass their own class name to logDeprecated.
 */
public class DeprecatedUtil {
    public static void logDeprecated(final String object) {
        Log.w("DeprecatedUtil", object + " is deprecated");
    }
}
