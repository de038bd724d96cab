/*
 * Central singleton that keeps on-demand resources current and loads them. A JSON array of
 * resource descriptions goes through updatePluginsFromJson, which keeps native_model entries that
 * fit the app version. Each kept entry is either reported as present or queued for download into
 * resAddressPath.pluginPath. ResManagementDownloadCallback then calls back into
 * installDownloadedRes, which checks the md5 and moves the file into resAddressPath.resPath,
 * recording its path, name and version through SharedPreKeyUtil. loadRes starts a service for one
 * resource, and PluginDownLoadListener turns its progress and result into AiNativeModel callbacks,
 * unzipping the installed file on success. checkPaths must fill in resAddressPath before any of
 * these paths are used.
 */
package com.ixrovo.ondemand;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixrovo.javatools.ZipFileUtil;
import com.ixrovo.plugin.eventdata.PluginEventData;
import com.ixrovo.plugin.ui.PluginDownloadListener;
import com.ixrovo.plugin.ui.PluginShowProgressListener;
import com.ixrovo.plugin.update.DLPluginManagement;
import com.ixrovo.plugin.update.PluginInformation;
import com.ixrovo.plugin.update.download.DLPluginDownloadManager;
import com.ixrovo.plugin.update.download.TaskIds;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: ResManagement
 * Description: 资源管理
 */
public class ResManagement {

    /**
     * Created lazily by getInstance and reused afterwards; it is public, so it can also be set
     * directly.
     */
    public static ResManagement instance;

    // 资源路径
    public ResAddressPath resAddressPath = new ResAddressPath();

    public DifVersion difVersion = new DifVersion();

    /**
     * Receives one onComplete per resource decision: "exist" when already current,
     * "download_finished" after install, and "delete_tempfile" after a failed download or install.
     * It may be null, and each use checks it.
     */
    public PluginDownloadListener downloadListener;

    /**
     * Static bridges used by ResManagementDownloadCallback to reach the final methods installDownloadedRes, sendFileEvent
     * and deleteTempFile.
     */
    public static boolean runDownloadTask(ResManagement management, Context context, TaskIds taskIds,
            PluginInformation pluginInfo, int code) {
        return management.installDownloadedRes(context, taskIds, pluginInfo, code);
    }

    public static void logDeleteTempFile(ResManagement management, Context context, String filepath, String filename,
            String status, String tag) {
        management.sendFileEvent(context, filepath, filename, status, tag);
    }

    public static void removeTempFile(ResManagement management, String pathTempFile, String fileName) {
        management.deleteTempFile(pathTempFile, fileName);
    }

    public static ResManagement getInstance() {
        if (instance == null) {
            instance = new ResManagement();
        }
        return instance;
    }

    /**
     * 加载资源：DemandResService 取资源列表，按需下载、校验、安装，再解压；listener 收到进度与结果。
     */
    public void loadRes(Context context, String pluginId, LoadPluginListener listener) {
        // The listener keeps only a weak reference to the application context, so a pending load
        // does not hold an Activity or keep the context alive.
        PluginDownLoadListener progressListener = new PluginDownLoadListener();
        progressListener.pluginId = pluginId;
        progressListener.listener = listener;
        progressListener.contextRef = new WeakReference<>(context.getApplicationContext());
        DemandResManager manager = new DemandResManager();
        DemandResManager.setProgressListener(manager, progressListener);
        DemandResServiceConnection connection = new DemandResServiceConnection();
        connection.manager = manager;
        // The same intent, carrying the pluginId extra, is used to start and to bind; a started
        // service keeps running after unbinding, and the connection carries manager with the
        // progress listener built above.
        Intent intent = new Intent(context, DemandResService.class);
        intent.putExtra("pluginId", pluginId);
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    // 删除目录及其内容
    public void deleteDir(Context context, String filepath) {
        File file = new File(filepath);
        // Children are removed depth-first before the entry itself, since File.delete fails on a
        // non-empty directory. listFiles is null for a plain file or a missing path, so a file is
        // deleted directly and a missing path is left as is.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(context, child.getAbsolutePath());
            }
        }
        file.delete();
    }

    public void setDownloadListener(PluginDownloadListener downListener) {
        this.downloadListener = downListener;
    }

    /**
     * Wraps one id in a list; a null id yields a one-element list that no entry matches, not the
     * match-all empty case.
     */
    public boolean updatePluginFromJson(Context context, String plugins, String response) {
        ArrayList<String> params = new ArrayList<>();
        params.add(plugins);
        return updatePluginsFromJson(context, params, response);
    }


    /**
     * Returns true if updateResIfNeeded returned true for at least one native_model entry in result. The entry
     * must be listed in params, unless params is null or empty, in which case every such entry
     * counts. Returns false at once if resAddressPath.checkPaths fails.
     */
    public boolean updatePluginsFromJson(Context context, ArrayList<String> params, String result) {
        int paramNum = 0;
        boolean needDownload = false;
        boolean paramDownload = false;
        ResOnDemLog.log("updateParamsRequest");

        // checkPaths also fills in pluginPath and resPath, which enqueueDownload and installRes
        // build on, so it must run before any entry is handled.
        if (!resAddressPath.checkPaths(context)) {
            ResOnDemLog.log("plugin path is wrong");
            return false;
        }

        if (params != null) {
            paramNum = params.size();
        }

        JSONArray pluginInfoArray = null;
        try {
            pluginInfoArray = new JSONArray(result);

            // Entries are handled in order. If the array text cannot be parsed, or an element
            // cannot be read, the outer catch ends the loop and the result gathered so far is
            // returned.
            for (int jsonIndex = 0; jsonIndex < pluginInfoArray.length(); jsonIndex++) {

                String pluginJson = pluginInfoArray.getString(jsonIndex);
                PluginInformation pluginInfo;
                try {
                    // A malformed entry is logged and skipped rather than stopping the remaining
                    // ones.
                    pluginInfo = PluginInformation.parse(pluginJson);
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
                if (pluginInfo.extension != null
                        && ResConstant.PLUGIN_ID_MODEL.equals(pluginInfo.extension.pluginType)) {
                    ResOnDemLog.log("prepare add native_model task");
                    boolean isSupportPlugin = false;
                    // Linear search of the requested ids by exact equality; for example, params
                    // ["face"] keeps an entry with pluginId "face" and skips one with "hand".
                    for (int index = 0; index < paramNum; index++) {
                        String pluginId = params.get(index);
                        if (pluginInfo.pluginId.equals(pluginId)) {
                            isSupportPlugin = true;
                            break;
                        }
                    }
                    // 未指定插件时处理所有插件
                    if (paramNum == 0 || isSupportPlugin) {
                        paramDownload = updateResIfNeeded(context, pluginInfo);
                        // needDownload only goes from false to true, so a later false entry cannot
                        // clear an earlier true one.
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

    // 下载完成：校验 md5 并安装，结果告诉 downloadListener；false 时调用方删临时文件
    public final boolean installDownloadedRes(Context context, TaskIds taskIds, PluginInformation pluginInfo, int code) {
        // The path is plain concatenation, which works because pluginPath from checkPaths ends
        // with a separator, e.g. ".../ondemand/download/" + "face-3.zip".
        if (!DLPluginManagement.getInstance().checkFileMd5(taskIds.filePath + taskIds.fileName, pluginInfo.md5)) {
            ResOnDemLog.log("file's md5 not match");
            // On a mismatch, false goes back to ResManagementDownloadCallback, which deletes the
            // temp file and reports the failure.
            sendFileEvent(context, taskIds.filePath, taskIds.fileName, "md5", "Pajk_1_Develop_Plugin_Md5Check");
            return false;
        }
        boolean result = installRes(context, pluginInfo, taskIds.filePath, taskIds.fileName);
        // A failed install returns false without a listener call here; the caller then sends the
        // failure.
        if (result && downloadListener != null) {
            downloadListener.onComplete(pluginInfo.pluginId, code, true, "download_finished");
        }
        return result;
    }

    public final void sendFileEvent(Context context, String filepath, String filename, String status, String tag) {
        Map<String, Object> params = new HashMap<>();
        params.put("filePath", filepath);
        params.put("fileName", filename);
        params.put("status", status);
        PluginEventData.sendEvent(context, tag, params);
    }

    //删除文件
    public final void deleteTempFile(String pathTempFile, String fileName) {
        // Null parts skip deletion; a missing file only makes delete return false.
        if (pathTempFile != null && fileName != null) {
            new File(pathTempFile, fileName).delete();
        }
    }

    // 需要时加下载任务；资源已是最新时直接报完成
    public final boolean updateResIfNeeded(Context context, PluginInformation pluginInfo) {
        // Checked first: a resource outside the app's version range is neither reported nor
        // downloaded, even when an installed copy exists.
        if (!isAppVersionInRange(context, pluginInfo)) {
            ResOnDemLog.log(pluginInfo.pluginId + " does not fit this app version");
            return false;
        }
        // This returns true just as a queued download does, so the caller's result means present
        // or on its way.
        if (isResUpToDate(context, pluginInfo)) {
            ResOnDemLog.log(pluginInfo.pluginId + " is up to date");
            if (downloadListener != null) {
                downloadListener.onComplete(pluginInfo.pluginId, 0, true, "exist");
            }
            return true;
        }
        // The file is named from the id and version with a zip extension; see enqueueDownload.
        return enqueueDownload(context, pluginInfo, pluginInfo.pluginId, "zip");
    }

    // 本地资源是否已是该版本
    public final boolean isResUpToDate(Context context, PluginInformation pluginInfo) {
        // All three values come from installRes through saveResInfo. Any of them missing, a
        // version that isVersionDifferent flags, or a vanished file means not up to date.
        String version = SharedPreKeyUtil.getValue(pluginInfo.pluginId, context, "biz_version_model");
        String path = SharedPreKeyUtil.getValue(pluginInfo.pluginId, context, "biz_file_path_model");
        String name = SharedPreKeyUtil.getValue(pluginInfo.pluginId, context, "biz_file_name_model");
        return version != null && !difVersion.isVersionDifferent(version, String.valueOf(pluginInfo.pluginVersion))
                && path != null && name != null && new File(path, name).isFile();
    }

    // app 版本是否在资源要求的范围内
    public final boolean isAppVersionInRange(Context context, PluginInformation pluginInfo) {
        // getVersionCode yields 0 when the package info can't be read.
        long appVersion = PackageUtil.getVersionCode(context);
        // A maxAppVersion of 0 or less means no upper bound, so only the lower bound is tested.
        return difVersion.isVersionReached(context, appVersion, pluginInfo.miniAppVersion)
                && (pluginInfo.maxAppVersion <= 0 || difVersion.isVersionReached(context, pluginInfo.maxAppVersion, appVersion));
    }

    // 安装：移到资源目录，记下路径、文件名和版本
    public final boolean installRes(Context context, PluginInformation pluginInfo, String filepath, String filename) {
        // Each resource gets its own folder, e.g. resPath + "face/"; clearing it first leaves only
        // the newest file there.
        String dir = resAddressPath.resPath + pluginInfo.pluginId + File.separator;
        deleteDir(context, dir);
        File target = new File(dir, filename);
        // Needed because deleteDir removed the folder itself, not only its contents.
        target.getParentFile().mkdirs();
        File source = new File(filepath, filename);
        // Size is read before the move, since after a successful renameTo the source path no
        // longer exists and length would give 0.
        long size = source.length();
        // If the move fails, the old install is already gone and nothing is recorded; false then
        // leads the download callback to delete the temp file.
        if (!source.renameTo(target)) {
            return false;
        }
        // pluginVersion is stored both as the key code and as the version string, and size as both
        // file size and loaded size. dir ends with a separator, which the unzip-path logic in
        // PluginDownLoadListener handles.
        SharedPreKeyUtil.saveResInfo(context, pluginInfo.pluginId, pluginInfo.pluginVersion, dir, filename,
                String.valueOf(pluginInfo.pluginVersion), size, System.currentTimeMillis(), pluginInfo.url, size);
        return true;
    }

    // 加下载任务，type 是文件后缀
    public final boolean enqueueDownload(Context context, PluginInformation resourceInfo, String pluginId, String type) {
        // Example: pluginId "face", version 3 and type "zip" give "face-3.zip" in pluginPath, the
        // same name the callback later reads from TaskIds.
        String fileName = pluginId + "-" + resourceInfo.pluginVersion + "." + type;
        TaskIds task = new TaskIds();
        task.plugin = resourceInfo;
        task.filePath = resAddressPath.pluginPath;
        task.fileName = fileName;
        DLPluginDownloadManager.RequestBuilder builder = new DLPluginDownloadManager.RequestBuilder()
                .setUrl(resourceInfo.url).setDirectory(resAddressPath.pluginPath).setFileName(fileName);
        DLPluginDownloadManager manager = DLPluginDownloadManager.getInstance();
        manager.restoreTasks(context);
        // A return above 0 counts as queued; the callback keeps the passed context for the later
        // install and events.
        return manager.addDownloadTask(context, task, builder, new ResManagementDownloadCallback(this, context)) > 0;
    }

    public interface IStartPluginCallback {
    }

    /**
     * Bridges service progress to a LoadPluginListener as AiNativeModel values: status 1 while
     * downloading, 0 with an unzip path on success, and -1 on failure.
     */
    public static class PluginDownLoadListener implements PluginShowProgressListener {
        public String pluginId;
        public LoadPluginListener listener;
        public WeakReference<Context> contextRef;

        @Override
        public void onSuccess(String loadedPluginId) {
            // Only the result for the pluginId this listener was made for is handled. Other ids
            // and empty ids are ignored, as is a result arriving after the context was collected
            // or with no listener set.
            if (!TextUtils.isEmpty(loadedPluginId) && this.pluginId.equals(loadedPluginId)) {
                ResOnDemLog.log("onSuccess -- pluginId :" + this.pluginId);
                if (contextRef.get() != null && this.listener != null) {
                    // These are the values installRes recorded; a null path makes endsWith throw,
                    // which the catch below reports through onFail.
                    String filepath = SharedPreKeyUtil.getValue(this.pluginId, contextRef.get(), "biz_file_path_model");
                    String filename = SharedPreKeyUtil.getValue(this.pluginId, contextRef.get(), "biz_file_name_model");
                    String version = SharedPreKeyUtil.getValue(this.pluginId, contextRef.get(), "biz_version_model");
                    try {
                        final String modelVersion = version;
                        File zipFile = new File(filepath, filename);
                        final String tempUnzipPath;
                        // Avoids a doubled separator: installRes stores dir with a trailing
                        // separator, giving e.g. ".../res/face/modelUnZip".
                        if (filepath.endsWith(File.separator)) {
                            tempUnzipPath = filepath + "modelUnZip";
                        } else {
                            tempUnzipPath = filepath + File.separator + "modelUnZip";
                        }
                        // A missing zip file, or an exception below, is reported to the listener
                        // through onFail.
                        if (zipFile.exists()) {
                            ZipFileUtil.unzip(zipFile, tempUnzipPath, new ZipFileUtil.UnZipProgress() {
                                @Override
                                public void onProgress(int resultStatus, int percent) {
                                    // resultStatus 0 is reported as loaded, any other as failed;
                                    // progress percentages are dropped.
                                    if (resultStatus == 0) {
                                        AiNativeModel mobileModel = new AiNativeModel();
                                        mobileModel.status = 0;
                                        mobileModel.message = "success";
                                        mobileModel.filePath = tempUnzipPath;
                                        mobileModel.version = modelVersion;
                                        mobileModel.pluginId = PluginDownLoadListener.this.pluginId;
                                        ResOnDemLog.log("资源回调：AiNativeModel:" + mobileModel.toString());
                                        PluginDownLoadListener.this.listener.onPluginLoaded(mobileModel);
                                    } else {
                                        onFail("unzip fail");
                                    }
                                }
                            });
                        } else {
                            onFail("zip file not found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFail(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFail(String reason) {
            // The reason only reaches the log; the listener always gets the fixed message
            // "download fail", even for unzip errors.
            if (!TextUtils.isEmpty(reason)) {
                ResOnDemLog.log("onFail -- pluginId :" + pluginId + "  reason: " + reason);
            }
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
            if (this.listener != null) {
                AiNativeModel mobileModel = new AiNativeModel();
                mobileModel.status = 1;
                // Uses the id from the event, without the matching that onSuccess applies.
                mobileModel.pluginId = downloadingPluginId;
                mobileModel.message = "downloading";
                mobileModel.currentBytes = currentBytes;
                mobileModel.totalBytes = totalBytes;
                // Whole percent; for example, 512 of 2048 bytes gives 25.
                mobileModel.progress = (int) ((float) currentBytes / totalBytes * 100.0F);
                ResOnDemLog.log("资源回调：AiNativeModel:" + mobileModel.toString());
                this.listener.onPluginLoaded(mobileModel);
            }
        }
    }
}
