package com.ixrovo.eventanalysis.autoevent.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tag config callback calls saveQueryTime only after a successful tag config update.
 */
public class EventPreferenceUtil {

    private static final String PREF_NAME = "event_analysis_pref";
    private static final String KEY_QUERY_TIME = "tag_config_query_time";

    private static SharedPreferences prefs;

    /**
     * Forgets the last query time, so the next check asks the server again.
     */
    public static void clearQueryTime(Context context) {
        prefs(context).edit().remove(KEY_QUERY_TIME).apply();
    }

    /**
     * The time of the last successful tag config query, 0 if none is known.
     */
    public static long getQueryTime(Context context) {
        return prefs(context).getLong(KEY_QUERY_TIME, 0);
    }

    public static void saveQueryTime(Context context) {
        prefs(context).edit().putLong(KEY_QUERY_TIME, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
