package com.ixrovo.ondemand;

import android.content.Context;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: SharedPreKeyUtil
 * Description: 存储本地
 */
public class SharedPreKeyUtil {

    /** Keeps all that is known of a loaded resource, each value under its key for the plugin. */
    public static void saveResInfo(Context context, String pluginId, long keyCode, String filepath, String filename, String version, long fileSize, long updateTime, String modelSdkUrl, long loadedFileSize) {
        putValue(pluginId, context, "biz_key_code_model", String.valueOf(keyCode));
        putValue(pluginId, context, "biz_file_path_model", filepath);
        putValue(pluginId, context, "biz_file_name_model", filename);
        putValue(pluginId, context, "biz_version_model", version);
        putValue(pluginId, context, "biz_file_size_model", String.valueOf(fileSize));
        putValue(pluginId, context, "biz_update_time_model", String.valueOf(updateTime));
        putValue(pluginId, context, "biz_sdk_url_model", modelSdkUrl);
        putValue(pluginId, context, "biz_loaded_size_model", String.valueOf(loadedFileSize));
    }

    /**
     * Argument order differs from saveResInfo: here and in getValue, pluginId comes before Context.
     */
    public static void putValue(String pluginId, Context context, String key, String value) {
        context.getSharedPreferences("res_on_demand", Context.MODE_PRIVATE).edit().putString(pluginId + "_" + key, value).apply();
    }

    public static String getValue(String pluginId, Context context, String key) {
        return context.getSharedPreferences("res_on_demand", Context.MODE_PRIVATE).getString(pluginId + "_" + key, null);
    }
}
