/*
 * Static read and write helpers over SharePreBase.get: every call opens the named preference file
 * in private mode, and the forms without a name use SharePreBase.APP_PREFERENCES. Getters return
 * fixed defaults when a key is absent: 0 for ints, the empty string for strings, and the caller's
 * value for booleans. Every write goes through SharedPreferences.Editor.apply. The push token
 * registration flag is set by writing true and cleared by removing its key.
 */
package com.ixrovo.data.sharedpreference;

import android.content.Context;

/**
 * 封装SharedPreference的设置与读取
 */
public class SharedPreferenceUtil {

    /**
     * Only static methods here, so any Context a caller passes is used for that one call. The
     * forms without a file name use SharePreBase.APP_PREFERENCES.
     */
    public static int getLastVersionCode(Context context) {
        // Returns 0 until a version code has been stored.
        return getInt(context, "last_version_code");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(SharePreBase.APP_PREFERENCES, context, key, defValue);
    }

    public static boolean getBoolean(String name, Context context, String key, boolean defValue) {
        return SharePreBase.get(name, context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key) {
        return getInt(SharePreBase.APP_PREFERENCES, context, key);
    }

    public static int getInt(String name, Context context, String key) {
        // Default 0, so a stored 0 and a missing key read the same.
        return SharePreBase.get(name, context).getInt(key, 0);
    }

    public static String getPushToken(Context context) {
        return getString(SharePreBase.APP_PREFERENCES, context, "push_token");
    }

    public static int getUnreadCount(Context context) {
        return getInt(context, "unread_count");
    }

    public static String getString(String name, Context context, String key) {
        // A missing key reads as the empty string.
        return SharePreBase.get(name, context).getString(key, "");
    }

    public static boolean isPushTokenRegistered(Context context) {
        return getBoolean(context, "push_token_registered", false);
    }

    public static void putInt(Context context, String key, int value) {
        putInt(SharePreBase.APP_PREFERENCES, context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(SharePreBase.APP_PREFERENCES, context, key, value);
    }

    public static void putInt(String name, Context context, String key, int value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        SharePreBase.get(name, context).edit().putInt(key, value).apply();
    }

    public static void putString(String name, Context context, String key, String value) {
        SharePreBase.get(name, context).edit().putString(key, value).apply();
    }

    public static void putBoolean(String name, Context context, String key, boolean value) {
        SharePreBase.get(name, context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        // Removes only from the default app file, not from a named one.
        SharePreBase.removeAppPreference(key, context);
    }

    public static void setPushTokenRegistered(Context context) {
        putBoolean(context, "push_token_registered", true);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        putBoolean(context, "push_enabled", enabled);
    }

    /**
     * Removing the key makes isPushTokenRegistered fall back to its false default.
     */
    public static void clearPushTokenRegistered(Context context) {
        remove(context, "push_token_registered");
    }
}
