package com.ixrovo.plugin.update;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovo.plugin.NotProInfo;
import com.ixrovo.plugin.eventdata.PluginEventData;
import com.ixrovo.plugin.ui.PluginDownloadListener;
import com.ixrovo.plugin.update.download.DownloadInterface;
import com.ixrovo.plugin.update.download.TaskIds;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件下载状态回调
 */
public class DLPluginManagement$1 implements DownloadInterface {
    public final DLPluginManagement management;
    public final Context context;

    public DLPluginManagement$1(DLPluginManagement management, Context context) {
        this.management = management;
        this.context = context;
    }

    @Override
    public void onStatusChanged(TaskIds taskIds, int currentTotalCount, int taskCodeStatus) {
        if (taskIds == null) {
            NotProInfo.log("illeage taskIds params");
            return;
        }
        PluginInformation pluginInfo = taskIds.plugin;
        if (pluginInfo == null)
        {
            NotProInfo.log("illeage information params");
            return;
        }
        NotProInfo.log("downloadStatus \r\npluginId = " + pluginInfo.pluginId + "\r\n"
                + "status = " + taskCodeStatus + "\r\n" + "filepath = " + taskIds.filePath + "\r\n"
                + "fileName = " + taskIds.fileName);
        if (!TextUtils.isEmpty(taskIds.url) // 存在下载地址
                && taskCodeStatus == 2)// 下载完成
        {
            File file = new File(taskIds.filePath, taskIds.fileName);
            if (!file.exists())
            {
                NotProInfo.log("file not exiting");
                NotProInfo.log("filePath: " + taskIds.filePath);
                NotProInfo.log("fileName: " + taskIds.fileName);
                PluginDownloadListener downloadListener = management.downloadListener;
                if (downloadListener != null) {
                    downloadListener.onComplete(pluginInfo.pluginId,
                            currentTotalCount,
                            false,
                            "file_not_exsit");
                } else {
                    NotProInfo.log("pluginDownloadListener  is null");
                }
                return;
            }
            // 判断完整性并且安装
            if (management.r(taskIds.filePath + taskIds.fileName, pluginInfo.md5)) {
                boolean result = management.A(context, taskIds.plugin,
                        taskIds.filePath, taskIds.fileName);
                PluginDownloadListener downloadListener = management.downloadListener;
                if (downloadListener != null) {
                    downloadListener.onComplete(pluginInfo.pluginId, currentTotalCount, result,
                            "download_finished");
                } else {
                    NotProInfo.log("pluginDownloadListener  is null");
                }
                return;
            }
            NotProInfo.log("file's md5 not match");
            Map<String, Object> params = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(pluginInfo.md5))
            {
                params.put("md5", pluginInfo.md5);
            }
            if (!TextUtils.isEmpty(taskIds.fileName))
            {
                params.put("file", taskIds.filePath + taskIds.fileName);
            }
            if (!params.isEmpty())
            {
                PluginEventData.sendEvent(context, "Pajk_1_Develop_Plugin_Md5Check",
                        params);
            }
        } else if (TextUtils.isEmpty(taskIds.url)) {
            NotProInfo.log("resultURL is empty");
        }
        NotProInfo.log("delete tempfile");
        // 删除缓存文件
        Map<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(taskIds.filePath))
        {
            params.put("filePath", taskIds.filePath);
        }
        if (!TextUtils.isEmpty(taskIds.fileName))
        {
            params.put("fileName", taskIds.fileName);
        }
        if (!params.isEmpty())
        {
            PluginEventData.sendEvent(context, "Pajk_1_Develop_Plugin_DeleteTemp", params);
        }
        management.p(taskIds.filePath, taskIds.fileName);
        PluginDownloadListener downloadListener = management.downloadListener;
        if (downloadListener != null) {
            downloadListener.onComplete(pluginInfo.pluginId,
                    currentTotalCount,
                    false,
                    "delete_tempfile");
        }
    }

}
