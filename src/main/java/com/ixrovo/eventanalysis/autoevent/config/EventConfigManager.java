package com.ixrovo.eventanalysis.autoevent.config;

import android.content.Context;

import com.ixrovo.eventanalysis.autoevent.AutoEventInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static holder for tag configuration. tagConfig stays null until something assigns it.
 */
public class EventConfigManager {

    // 标签配置
    public static TagConfigInfo tagConfig;
    // 是否正在更新标签配置信息
    public static AtomicBoolean updating;

    static {
        // the first instance is created but not kept
        new AtomicBoolean(false);
        // This shared flag is cleared by the config response callback in its finally block,
        // whatever the outcome.
        updating = new AtomicBoolean(false);
    }

    /**
     * A thin delegate. The config callback treats false as failure and then cleans the local
     * config.
     */
    public static boolean updateTagConfig(Context context, final TagConfigResult bean) {
        return f(context, bean);
    }

    /**
     * Returns the shared instance, so set and compareAndSet calls on it affect every caller.
     */
    public static AtomicBoolean isUpdating() {
        return updating;
    }

    public static void cleanLocalTagConfig(Context context) {
        d(context);
    }

    public static native void d(Context context);

    public static native File e(Context context);

    public static native boolean f(Context context, TagConfigResult bean);

    public static native boolean g(File file, String content);

    public static native boolean h(AutoEventInfo eventInfo);

    public static native boolean i(Context context);

    public static native boolean j(File source, File target);

    public static native boolean k(Context context, String first, String second);

}
