/*
 * Thin static wrappers over Android SharedPreferences: every call looks up the named file in
 * private mode, then either writes one value through an editor or reads one back. The
 * three-argument getters only forward to the four-argument ones, so both forms behave alike apart
 * from the default.
 */
package com.ixrovo.support.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named preference files. Getters come with a caller-given default or without one ("", 0, 0L).
 * Boolean has only the default form.
 */
public final class SharedPreferenceUtil {

    public static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value. Passing a null value removes the key.
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        prefs(context, fileName).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key) {
        return getString(context, fileName, key, "");
    }

    public static int getInt(Context context, String fileName, String key) {
        return getInt(context, fileName, key, 0);
    }

    public static long getLong(Context context, String fileName, String key) {
        return getLong(context, fileName, key, 0L);
    }

    public static String getString(Context context, String fileName, String key, String def) {
        return prefs(context, fileName).getString(key, def);
    }

    /**
     * If the key holds a value of another type, the platform getter throws ClassCastException
     * instead of returning the default.
     */
    public static int getInt(Context context, String fileName, String key, int def) {
        return prefs(context, fileName).getInt(key, def);
    }

    public static long getLong(Context context, String fileName, String key, long def) {
        return prefs(context, fileName).getLong(key, def);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean def) {
        return prefs(context, fileName).getBoolean(key, def);
    }


}
