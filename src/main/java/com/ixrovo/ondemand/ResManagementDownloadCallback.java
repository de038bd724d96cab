/*
 * Receives status changes of the resource downloads queued by ResManagement.enqueueDownload and
 * decides how each task ends. A status of 2 with a non-empty url is taken as a finished download
 * and handed to installDownloadedRes for the md5 check and install. Every other status, and any
 * failed install, falls through to cleanup: a file event is sent, the temp file is deleted and
 * downloadListener gets onComplete with false.
 */
package com.ixrovo.ondemand;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovo.plugin.ui.PluginDownloadListener;
import com.ixrovo.plugin.update.PluginInformation;
import com.ixrovo.plugin.update.download.DownloadInterface;
import com.ixrovo.plugin.update.download.TaskIds;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: ResManagementDownloadCallback
 */
public class ResManagementDownloadCallback implements DownloadInterface {

    public final Context context;
    public final ResManagement management;

    public ResManagementDownloadCallback(ResManagement management, Context context) {
        this.management = management;
        this.context = context;
    }

    @Override
    public void onStatusChanged(TaskIds taskIds, int code, int status) {
        boolean result = false;
        // Without the task or its plugin info, nothing is sent as an event, deleted or reported.
        if (taskIds == null || taskIds.plugin == null) {
            ResOnDemLog.log("illeage taskIds params");
            return;
        }

        PluginInformation pluginInfo = taskIds.plugin;
        ResOnDemLog.log("downloadStatus \r\npluginId = " + pluginInfo.pluginId + "\r\nstatus = " + status + "\r\nfilepath = " + taskIds.filePath + "\r\nfileName = " + taskIds.fileName);

        // 下载完成
        if (!TextUtils.isEmpty(taskIds.url) && status == 2) {
            // 下载插件
            result = ResManagement.runDownloadTask(management, context, taskIds, pluginInfo, code);

        } else {
            if (TextUtils.isEmpty(taskIds.url))
                ResOnDemLog.log("resultURL is empty");
        }

        // 如果下载结果返回失败，则删除插件包临时文件
        if (!result) {
            ResOnDemLog.log("delete tempfile");
            // Status is sent empty here, unlike the md5 event from installDownloadedRes.
            ResManagement.logDeleteTempFile(management, context, taskIds.filePath, taskIds.fileName, "", "Pajk_1_Develop_Plugin_DeleteTemp");
            ResManagement.removeTempFile(management, taskIds.filePath, taskIds.fileName);
            PluginDownloadListener downloadListener = management.downloadListener;
            if (downloadListener != null) {
                downloadListener.onComplete(pluginInfo.pluginId, code, false, "delete_tempfile");
            }
        }
    }
}
