package com.ixrovo.ondemand;

import com.ixrovo.javatools.ZipFileUtil;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: ResManagementUnzipCallback
 */
public class ResManagementUnzipCallback implements ZipFileUtil.UnZipProgress {

    public String unzipPath;
    public String version;
    public String pluginId;
    public LoadPluginListener listener;

    /**
     * Unlike the inline callback in PluginDownLoadListener, only resultStatus 0 is reported: other
     * statuses and percentages are ignored. listener must be set, since it is not null-checked.
     */
    @Override
    public void onProgress(int resultStatus, int percent) {

        if (resultStatus == 0) {
            AiNativeModel mobileModel = new AiNativeModel();
            mobileModel.status = 0;
            mobileModel.message = "success";
            mobileModel.filePath = unzipPath;
            mobileModel.version = version;
            mobileModel.pluginId = pluginId;
            ResOnDemLog.log("资源回调：AiNativeModel:" + mobileModel.toString());
            listener.onPluginLoaded(mobileModel);
        }
    }
}
