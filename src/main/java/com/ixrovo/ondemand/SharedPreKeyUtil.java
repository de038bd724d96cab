package com.ixrovo.ondemand;

import android.content.Context;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: SharedPreKeyUtil
 * Description: 存储本地
 */
public class SharedPreKeyUtil {

    public native static void c(Context context, String pluginId, long keyCode, String filepath, String filename, String version, long fileSize, long updateTime, String modelSdkUrl, long loadedFileSize);

    /**
     * Argument order differs from c: here and in a, pluginId comes before Context.
     */
    public native static void b(String pluginId, Context context, String key, String value);
    public native static String a(String pluginId, Context context, String key);
}
