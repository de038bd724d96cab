/*
 * Keeps one string under "content" in the private "share_module" preferences; apply writes
 * asynchronously, and getContent returns null when nothing was saved.
 */
package com.ixrovo.sharemodule.utils;

import android.content.Context;

/**
 * Writes/reads strings to/from SharedPreferences.
 */
public class SharedPreferenceUtil {
    public static void saveContent(Context context, String content) {
        context.getSharedPreferences("share_module", Context.MODE_PRIVATE).edit().putString("content", content).apply();
    }

    public static String getContent(Context context) {
        return context.getSharedPreferences("share_module", Context.MODE_PRIVATE).getString("content", null);
    }

}
