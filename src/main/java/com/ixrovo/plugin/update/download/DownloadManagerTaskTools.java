package com.ixrovo.plugin.update.download;

import android.content.Context;

import com.ixrovo.download.PajkDownloadManager;

/**
 * Static helpers that keep a record of each plugin download beside the download manager's queue.
 * addDownloadTask uses the joined file path as the record key.
 */
public class DownloadManagerTaskTools {

    public static native long getTaskRequestId(Context context, String key);

    /**
     * 保存已记录的下载任务
     */
    public static native void saveTaskRecord(Context context, String pluginId, int state, long id);

    public static native void updateTaskStatus(Context context, long requestId, int status, String pluginId);


    /**
     * 根据下载id获取已记录的插件id
     */
    public static native String getTaskPluginId(Context context, long requestId);

    /**
     * 下载任务是否已记录
     */
    public static native boolean isTaskRecorded(String pluginKey);

    /**
     * 当前下载队列是否存在
     */
    public static native boolean isUrlQueued(PajkDownloadManager downloadManager, String url);

}
