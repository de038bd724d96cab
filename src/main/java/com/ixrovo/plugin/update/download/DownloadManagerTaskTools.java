/*
 * Keeps per-download records in a shared preferences file: each plugin's latest download id, and
 * each download id's plugin id and last known status. It also answers the two duplicate checks
 * used by DLPluginDownloadManager.addDownloadTask. One checks whether a file already exists at a
 * path; the other checks whether a URL sits in the queue as pending, running or paused.
 */
package com.ixrovo.plugin.update.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixrovo.download.PajkDownloadManager;

import java.io.File;

public class DownloadManagerTaskTools {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dl_plugin_download_records", Context.MODE_PRIVATE);
    }

    /** 插件最近一次下载的 id，没有时 -1 */
    public static long getTaskRequestId(Context context, String key) {
        return prefs(context).getLong("id_" + key, -1);
    }

    /**
     * 保存已记录的下载任务
     */
    public static void saveTaskRecord(Context context, String pluginId, int state, long id) {
        // Writes three keys per call. For plugin "p1" with id 42 it writes id_p1=42, plugin_42=p1
        // and state_42; a newer download of p1 overwrites id_p1 but leaves the old plugin_ and
        // state_ keys.
        prefs(context).edit().putLong("id_" + pluginId, id).putString("plugin_" + id, pluginId)
                .putInt("state_" + id, state).apply();
    }

    public static void updateTaskStatus(Context context, long requestId, int status, String pluginId) {
        SharedPreferences.Editor editor = prefs(context).edit().putInt("state_" + requestId, status);
        // An empty or null plugin id updates only the status and keeps any stored mapping.
        if (!TextUtils.isEmpty(pluginId)) {
            editor.putString("plugin_" + requestId, pluginId);
        }
        editor.apply();
    }


    /**
     * 根据下载id获取已记录的插件id
     */
    public static String getTaskPluginId(Context context, long requestId) {
        return prefs(context).getString("plugin_" + requestId, null);
    }

    /**
     * 下载任务是否已记录：该路径上已有 (下载中的) 文件
     */
    public static boolean isTaskRecorded(String pluginKey) {
        // True only for a non-empty path naming an existing file or directory.
        return !TextUtils.isEmpty(pluginKey) && new File(pluginKey).exists();
    }

    /**
     * 当前下载队列是否存在
     */
    public static boolean isUrlQueued(PajkDownloadManager downloadManager, String url) {
        // The three status flags are OR'd into a single filter mask.
        Cursor cursor = downloadManager.query(new PajkDownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED));
        try {
            while (cursor.moveToNext()) {
                // Compares the exact string in the uri column, so a URL written in a different
                // form does not match.
                if (url != null && url.equals(cursor.getString(cursor.getColumnIndex("uri")))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

}
