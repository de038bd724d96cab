package com.ixrovo.data.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds only static entry points and no instance state, so callers never need an instance.
 */
public class SharePreBase {

    // the signed-in user's own data
    public static final String USER_PREFERENCES = "user_info";
    // login state kept across sessions (see ExecuteLogin)
    public static final String LOGIN_PREFERENCES = "login_info";
    // this module's default file, used by SharedPreferenceUtil's unnamed accessors
    public static final String APP_PREFERENCES = "pajk_data_preference";

    public static SharedPreferences get(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Commits rather than applies: the callers restart or leave the session right after.
     */
    public static void clear(String name, Context context) {
        get(name, context).edit().clear().commit();
    }

    public static void clearUserPreferences(Context context) {
        clear(USER_PREFERENCES, context);
    }

    public static void clearLoginPreferences(Context context) {
        clear(LOGIN_PREFERENCES, context);
    }

    public static void clearAppPreferences(Context context) {
        clear(APP_PREFERENCES, context);
    }

    public static void removeAppPreference(String key, Context context) {
        get(APP_PREFERENCES, context).edit().remove(key).apply();
    }

    public static void putInt(String name, Context context, String key, int value) {
        get(name, context).edit().putInt(key, value).apply();
    }
}
