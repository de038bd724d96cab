package com.ixrovo.eventanalysis.debug;

import android.util.Log;

import com.ixrovo.eventanalysis.EventAnalysisManager;

/**
 * Log output of the analytics module: debug lines only in debugMode, errors always.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        if (EventAnalysisManager.debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void a(String tag, String msg) {
        debug(tag, msg);
    }

    public static void b(String tag, String msg) {
        error(tag, msg);
    }
}
