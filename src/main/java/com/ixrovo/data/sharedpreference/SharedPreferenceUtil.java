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
    public static int a(Context context) {
        return d(context, "last_version_code");
    }

    public static boolean b(Context context, String key, boolean defValue) {
        return c(SharePreBase.APP_PREFERENCES, context, key, defValue);
    }

    public static boolean c(String name, Context context, String key, boolean defValue) {
        return SharePreBase.get(name, context).getBoolean(key, defValue);
    }

    public static int d(Context context, String key) {
        return e(SharePreBase.APP_PREFERENCES, context, key);
    }

    public static int e(String name, Context context, String key) {
        return SharePreBase.get(name, context).getInt(key, 0);
    }

    public static String f(Context context) {
        return h(SharePreBase.APP_PREFERENCES, context, "push_token");
    }

    public static int g(Context context) {
        return d(context, "unread_count");
    }

    public static String h(String name, Context context, String key) {
        return SharePreBase.get(name, context).getString(key, "");
    }

    public static boolean isPushTokenRegistered(Context context) {
        return b(context, "push_token_registered", false);
    }

    public static void j(Context context, String key, int value) {
        l(SharePreBase.APP_PREFERENCES, context, key, value);
    }

    public static void k(Context context, String key, boolean value) {
        n(SharePreBase.APP_PREFERENCES, context, key, value);
    }

    public static void l(String name, Context context, String key, int value) {
        SharePreBase.get(name, context).edit().putInt(key, value).apply();
    }

    public static void m(String name, Context context, String key, String value) {
        SharePreBase.get(name, context).edit().putString(key, value).apply();
    }

    public static void n(String name, Context context, String key, boolean value) {
        SharePreBase.get(name, context).edit().putBoolean(key, value).apply();
    }

    public static void o(Context context, String key) {
        SharePreBase.d(key, context);
    }

    public static void setPushTokenRegistered(Context context) {
        k(context, "push_token_registered", true);
    }

    public static void q(Context context, boolean enabled) {
        k(context, "push_enabled", enabled);
    }

    public static void clearPushTokenRegistered(Context context) {
        o(context, "push_token_registered");
    }
}
