package com.ixrovo.ondemand;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovo.javatools.ZipFileUtil;
import com.ixrovo.plugin.ui.PluginDownloadListener;
import com.ixrovo.plugin.ui.PluginShowProgressListener;
import com.ixrovo.plugin.update.PluginInformation;
import com.ixrovo.plugin.update.download.TaskIds;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: ResManagement
 * Description: 资源管理
 */
public class ResManagement {

    public static ResManagement instance;

    // 资源路径
    public ResAddressPath resAddressPath = new ResAddressPath();

    public DifVersion difVersion = new DifVersion();

    public PluginDownloadListener downloadListener;

    /**
     * Static bridges used by ResManagementDownloadCallback to reach the final native methods k, i
     * and f.
     */
    public static boolean runDownloadTask(ResManagement management, Context context, TaskIds taskIds,
            PluginInformation pluginInfo, int code) {
        return management.k(context, taskIds, pluginInfo, code);
    }

    public static void logDeleteTempFile(ResManagement management, Context context, String filepath, String filename,
            String status, String tag) {
        management.i(context, filepath, filename, status, tag);
    }

    public static void removeTempFile(ResManagement management, String pathTempFile, String fileName) {
        management.f(pathTempFile, fileName);
    }

    public native static ResManagement j();

    public native void e(Context context, String filepath);

    public native void n(PluginDownloadListener downListener);

    public native boolean o(Context context, String plugins, String response);


    /**
     * Returns true if h returned true for at least one native_model entry in result. The entry
     * must be listed in params, unless params is null or empty, in which case every such entry
     * counts. Returns false at once if resAddressPath.a fails.
     */
    public boolean updatePluginsFromJson(Context context, ArrayList<String> params, String result) {
        int paramNum = 0;
        boolean needDownload = false;
        boolean paramDownload = false;
        ResOnDemLog.log("updateParamsRequest");

        if (!resAddressPath.a(context)) {
            ResOnDemLog.log("plugin path is wrong");
            return false;
        }

        if (params != null) {
            paramNum = params.size();
        }

        // A malformed top-level array is logged and swallowed. Entries handled before a failing
        // getString keep their effect on the result.
        JSONArray pluginInfoArray = null;
        try {
            pluginInfoArray = new JSONArray(result);

            for (int jsonIndex = 0; jsonIndex < pluginInfoArray.length(); jsonIndex++) {

                String pluginJson = pluginInfoArray.getString(jsonIndex);
                PluginInformation pluginInfo;
                // An entry that cannot be parsed is skipped, and the rest of the array is still
                // processed.
                try {
                    pluginInfo = PluginInformation.fromJson(pluginJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ResOnDemLog.log("updateParamsRequest--" + e.getMessage());
                    continue;
                }

                if (!difVersion.isInfoComplete(pluginInfo)) {
                    ResOnDemLog.log("updateParamsRequest all 插件信息不完整，停止下载");
                    continue;
                }
                // 当前只处理 native_model 插件信息
                if (pluginInfo.typeInfo != null
                        && ResConstant.PLUGIN_ID_MODEL.equals(pluginInfo.typeInfo.type)) {
                    ResOnDemLog.log("prepare add native_model task");
                    boolean isSupportPlugin = false;
                    for (int index = 0; index < paramNum; index++) {
                        String pluginId = params.get(index);
                        if (pluginInfo.pluginId.equals(pluginId)) {
                            isSupportPlugin = true;
                            break;
                        }
                    }
                    // 未指定插件时处理所有插件
                    if (paramNum == 0 || isSupportPlugin) {
                        // h runs for every matching entry, even after needDownload is already
                        // true, so each matching plugin gets handled.
                        paramDownload = h(context, pluginInfo);
                        // needDownload only ever changes from false to true; paramDownload holds
                        // just the latest entry's result.
                        if (!needDownload && paramDownload) needDownload = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ResOnDemLog.log("updateParamsRequest--" + e.getMessage());
        }
        return needDownload;
    }

    public final native boolean k(Context context, TaskIds taskIds, PluginInformation pluginInfo, int code);

    public final native void i(Context context, String filepath, String filename, String status, String tag);

    //删除文件
    public final native void f(String pathTempFile, String fileName);

    public final native boolean h(Context context, PluginInformation pluginInfo);

    public final native boolean d(Context context, PluginInformation pluginInfo);

    public final native boolean g(Context context, PluginInformation pluginInfo);

    public final native boolean l(Context context, PluginInformation pluginInfo, String filepath, String filename);

    public final native boolean m(Context context, PluginInformation resourceInfo, String pluginId, String type);

    public interface IStartPluginCallback {
    }

    public static class PluginDownLoadListener implements PluginShowProgressListener {
        public String pluginId;
        public LoadPluginListener listener;
        public WeakReference<Context> contextRef;

        @Override
        public void onSuccess(String loadedPluginId) {
            // Events for other plugin ids are ignored. this.pluginId must be set before any event
            // arrives, or equals throws.
            if (!TextUtils.isEmpty(loadedPluginId) && this.pluginId.equals(loadedPluginId)) {
                ResOnDemLog.log("onSuccess -- pluginId :" + this.pluginId);
                if (contextRef.get() != null && this.listener != null) {
                    // Path, file name and version are read from values stored under this pluginId.
                    String filepath = SharedPreKeyUtil.a(this.pluginId, contextRef.get(), "biz_file_path_model");
                    String filename = SharedPreKeyUtil.a(this.pluginId, contextRef.get(), "biz_file_name_model");
                    String version = SharedPreKeyUtil.a(this.pluginId, contextRef.get(), "biz_version_model");
                    try {
                        // Copied to a final local because the anonymous callback captures it.
                        final String modelVersion = version;
                        File zipFile = new File(filepath, filename);
                        // With "/" as separator, "/data/m/" and "/data/m" both give
                        // "/data/m/modelUnZip".
                        final String tempUnzipPath;
                        if (filepath.endsWith(File.separator)) {
                            tempUnzipPath = filepath + "modelUnZip";
                        } else {
                            tempUnzipPath = filepath + File.separator + "modelUnZip";
                        }
                        // A missing zip file produces no callback at all. So does an exception
                        // below, which is only printed.
                        if (zipFile.exists()) {
                            ZipFileUtil.unzip(zipFile, tempUnzipPath, new ZipFileUtil.UnZipProgress() {
                                @Override
                                public void onProgress(int resultStatus, int percent) {
                                    // Only resultStatus 0 is reported; progress percentages and
                                    // other statuses are dropped.
                                    if (resultStatus == 0) {
                                        AiNativeModel mobileModel = new AiNativeModel();
                                        mobileModel.status = 0;
                                        mobileModel.message = "success";
                                        mobileModel.filePath = tempUnzipPath;
                                        mobileModel.version = modelVersion;
                                        mobileModel.pluginId = PluginDownLoadListener.this.pluginId;
                                        ResOnDemLog.log("资源回调：AiNativeModel:" + mobileModel.toString());
                                        PluginDownLoadListener.this.listener.onPluginLoaded(mobileModel);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFail(String reason) {
            if (!TextUtils.isEmpty(reason)) {
                ResOnDemLog.log("onFail -- pluginId :" + pluginId + "  reason: " + reason);
            }
            // The listener is told of the failure even when reason is empty, and reason itself is
            // not passed on.
            if (listener != null) {
                AiNativeModel mobileModel = new AiNativeModel();
                mobileModel.status = -1;
                mobileModel.pluginId = pluginId;
                mobileModel.message = "download fail";
                ResOnDemLog.log("资源回调：AiNativeModel:" + mobileModel.toString());
                listener.onPluginLoaded(mobileModel);
            }
        }

        @Override
        public void onDownloading(String downloadingPluginId, int currentBytes, int totalBytes, float progress) {
            ResOnDemLog.log("onDownloading -- pluginId: " + downloadingPluginId + "  currentBytes: " + currentBytes
                    + "  totalBytes: " + totalBytes);
            // Unlike onSuccess, there is no pluginId filter; the model carries downloadingPluginId
            // from the event.
            if (this.listener != null) {
                AiNativeModel mobileModel = new AiNativeModel();
                mobileModel.status = 1;
                mobileModel.pluginId = downloadingPluginId;
                mobileModel.message = "downloading";
                mobileModel.currentBytes = currentBytes;
                mobileModel.totalBytes = totalBytes;
                // Truncated percent: 512 of 2048 gives 25. With totalBytes 0 the float division
                // gives NaN, cast to 0, or infinity, cast to Integer.MAX_VALUE, instead of
                // throwing.
                mobileModel.progress = (int) ((float) currentBytes / totalBytes * 100.0F);
                ResOnDemLog.log("资源回调：AiNativeModel:" + mobileModel.toString());
                this.listener.onPluginLoaded(mobileModel);
            }
        }
    }
}
