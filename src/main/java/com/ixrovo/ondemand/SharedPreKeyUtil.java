package com.ixrovo.ondemand;

import android.content.Context;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: SharedPreKeyUtil
 * Description: 存储本地
 */
public class SharedPreKeyUtil {

    /** Keeps all that is known of a loaded resource, each value under its key for the plugin. */
    public static void c(Context context, String pluginId, long keyCode, String filepath, String filename, String version, long fileSize, long updateTime, String modelSdkUrl, long loadedFileSize) {
        b(pluginId, context, "biz_key_code_model", String.valueOf(keyCode));
        b(pluginId, context, "biz_file_path_model", filepath);
        b(pluginId, context, "biz_file_name_model", filename);
        b(pluginId, context, "biz_version_model", version);
        b(pluginId, context, "biz_file_size_model", String.valueOf(fileSize));
        b(pluginId, context, "biz_update_time_model", String.valueOf(updateTime));
        b(pluginId, context, "biz_sdk_url_model", modelSdkUrl);
        b(pluginId, context, "biz_loaded_size_model", String.valueOf(loadedFileSize));
    }

    /**
     * Argument order differs from c: here and in a, pluginId comes before Context.
     */
    public static void b(String pluginId, Context context, String key, String value) {
        context.getSharedPreferences("res_on_demand", Context.MODE_PRIVATE).edit().putString(pluginId + "_" + key, value).apply();
    }

    public static String a(String pluginId, Context context, String key) {
        return context.getSharedPreferences("res_on_demand", Context.MODE_PRIVATE).getString(pluginId + "_" + key, null);
    }
}
