/*
 * Takes plugin APKs from the server list through download and install to launch. updatePlugin asks
 * JKPluginUpdate for the plugin list. addPluginTasks parses the JSON array and, for entries that
 * pass the validity, app-version and local-version checks, queues downloads in
 * DLPluginDownloadManager with a PluginDownloadStatusCallback. When a download finishes, that
 * callback checks the MD5, and installPlugin moves the file to files/dlplugin/<id>/<id>.apk,
 * keeping a backup for rollback, and records the entry's JSON in the dl_plugin_info preferences.
 * startPluginActivity and startPluginObjectActivity load the installed APK through
 * DLPluginManager, copy extras onto a DLIntent and report failures as numeric codes.
 */
package com.ixrovo.plugin.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixrovo.plugin.NotProInfo;
import com.ixrovo.plugin.eventdata.PluginEventData;
import com.ixrovo.plugin.eventdata.PluginTracertData;
import com.ixrovo.plugin.ui.PluginDownloadListener;
import com.ixrovo.plugin.update.download.DLPluginDownloadManager;
import com.ixrovo.plugin.update.download.TaskIds;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import com.ixrovo.plugin.update.download.DownloadInterface;

/**
 * 提供插件更新、下载、安装服务的类
 * 
 */
public class DLPluginManagement {

    /**
     * Set only by checkPluginDirs and empty before its first call; addPluginTasks calls it before
     * any enqueueDownload reads this field.
     */
    public String pluginDownloadDir = "";
    public String pluginRootDir = "";

    public static DLPluginManagement instance;
    /**
     * May be null; the download callback then only logs instead of reporting completion.
     */
    public PluginDownloadListener downloadListener;

    /**
     * 单例
     * 
     * @return
     */
    public static DLPluginManagement getInstance() {
        if (instance == null) {
            instance = new DLPluginManagement();
        }
        return instance;
    }

    /** 更新单个插件：取插件列表，只为该插件加下载任务 */
    public void updatePlugin(final Context context, final String pluginId) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(pluginId);
        partialUpdateAllPluginInfo(ids, new JKPluginUpdate.IOnRequestListener() {
            @Override
            public void onSuccess(String jsonStr) {
                // The list arrives as a JSON array string; addPluginTask narrows the work to this
                // one id.
                addPluginTask(context, pluginId, jsonStr);
            }

            @Override
            public void onFail(String content) {
                NotProInfo.log("update " + pluginId + " fail: " + content);
            }
        });
    }

    /** 请求插件列表；pluginIds 是要更新的插件 */
    public void partialUpdateAllPluginInfo(ArrayList<String> pluginIds, JKPluginUpdate.IOnRequestListener listener) {
        NotProInfo.log("partialUpdateAllPluginInfo " + pluginIds);
        // A new JKPluginUpdate per call gives each request its own listener; the shared
        // getInstance object is not used here.
        JKPluginUpdate update = new JKPluginUpdate();
        update.setListener(listener);
        update.init();
    }

    /** 只为 pluginId 添加下载任务 */
    public boolean addPluginTask(Context context, String pluginId, String pluginsJson) {
        ArrayList<String> ids = new ArrayList<>();
        // A one-element list makes addPluginTasks match only this id; an empty list there would
        // mean every plugin.
        ids.add(pluginId);
        return addPluginTasks(context, ids, pluginsJson);
    }

    /**
     * 获取插件存放根目录
     * 
     * @param id
     * @param context
     * @param baseDir
     * @return
     */
    public static String getPluginDir(String id, Context context, String baseDir) {
        // Adds the separator only if it is missing. For example, base "/f/dlplugin" or
        // "/f/dlplugin/" with id "abc" both give "/f/dlplugin/abc/".
        if (!baseDir.endsWith(File.separator)) {
            baseDir = baseDir + File.separator;
        }
        return baseDir + id + File.separator;
    }

    /**
     * 文件存储
     */
    public static void saveFile(String location, Context context, String baseDir,
            String fileName) {
        File target = new File(baseDir, fileName);
        // Creates the target's parent directories first, since FileOutputStream does not create
        // them.
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(location); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            NotProInfo.log("save file fail: " + e.getMessage());
            // A failed copy deletes the partly written target, so no truncated file is left under
            // the target name.
            target.delete();
        }
    }

    /**
     * 设置插件下载结果的监听
     * 
     * @param pluginDownloadListener
     */
    public void setDownloadListener(PluginDownloadListener pluginDownloadListener) {
        this.downloadListener = pluginDownloadListener;
    }

    /**
     * 加载解析本地插件
     * 
     * @param context
     * @param id 插件Id
     * @return
     */
    public final LoadPluginResult loadPlugin(Context context, String id, boolean fastmode) {
        LoadPluginResult result = new LoadPluginResult();
        DLPluginPackage plugin = null;
        // The APK is only handed to DLPluginManager when its file exists; a null result from
        // loadApk is then treated like a missing plugin.
        if (isPluginInstalled(context, id)) {
            plugin = DLPluginManager.getInstance(context).loadApk(installedApk(context, id));
        }
        if (plugin == null) {
            // 未安装：前台时 2 (显示下载进度)，后台时 1 (静默下载)
            result.success = false;
            // On the success path the defaults of LoadPluginResult already mean success with code
            // 0.
            result.errorCode = fastmode ? 2 : 1;
            result.errorMessage = "plugin " + id + " is not installed";
            return result;
        }
        result.plugin = plugin;
        return result;
    }

    /** 已安装插件的 apk 路径 */
    public final String installedApk(Context context, String id) {
        // For example, id "abc" resolves to <filesDir>/dlplugin/abc/abc.apk.
        return getPluginDir(id, context, getPluginRootDir(context)) + id + ".apk";
    }

    /**
     * 根据原始包名和类名启动插件Activity
     * 
     * @param context 要启动插件activity的上下文
     * @param pluginId 插件Id
     * @param activityClassName 要启动插件的类名
     * @param extras 启动插件activity 携带对象的map
     * @param requestCode 插件 onActivityResult 执行时，带回来的requestCode
     * @param autoDownload 是否自动下载插件
     * @param flags Intent 标记
     * @param callBack 启动状态回调 IStartPluginActivityStatusCallback
     */
    public void startPluginObjectActivity(final Context context, final String pluginId,
            final String activityClassName, Map<String, Object> extras,
            final int requestCode, final boolean autoDownload, int flags,
            final IStartPluginActivityStatusCallback callBack)
    {
        try
        {

            // autoDownload only selects error code 2 over 1 when the plugin is missing; no
            // download is started here.
            LoadPluginResult loadPluginResult = loadPlugin(context, pluginId, autoDownload);
            if (loadPluginResult == null)
            {
                // 无法加载插件
                callBack.onStatus(6, "startPluginActivityForObject");
                return;
            }
            if (!loadPluginResult.success)
            {
                callBack.onStatus(loadPluginResult.errorCode, loadPluginResult.errorMessage);
                return;
            }
            DLPluginPackage ppkg = loadPluginResult.plugin;
            DLIntent intent = new DLIntent(ppkg.packageName, activityClassName);
            if (extras != null)
            {
                // Each value is matched against the listed types in order and put with the
                // matching overload. Null values and any other type, such as a List, are logged
                // and left out of the intent.
                for (Map.Entry<String, Object> entry : extras.entrySet())
                {
                    Object obj = entry.getValue();
                    // instanceof Default fail to work with null
                    if (obj instanceof String)
                    {
                        intent.putExtra(entry.getKey(), (String) obj);
                    }
                    else if (obj instanceof String[])
                    {
                        intent.putExtra(entry.getKey(), (String[]) obj);
                    }
                    else if (obj instanceof Boolean)
                    {
                        intent.putExtra(entry.getKey(), (Boolean) obj);
                    }
                    else if (obj instanceof Long)
                    {
                        intent.putExtra(entry.getKey(), ((Long) obj).longValue());
                    }
                    else if (obj instanceof Enum)
                    {
                        intent.putExtra(entry.getKey(), (Enum<?>) obj);
                    }
                    else if (obj instanceof Integer)
                    {
                        intent.putExtra(entry.getKey(), (Integer) obj);
                    }
                    else if (obj instanceof Double)
                    {
                        intent.putExtra(entry.getKey(), (Double) obj);
                    }
                    else if (obj instanceof Float)
                    {
                        intent.putExtra(entry.getKey(), (Float) obj);
                    }
                    else
                    {
                        NotProInfo.log("unknown type of " + entry.getKey() + ":" + obj);
                    }
                }
            }
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(flags);
            launchPluginActivity(context, intent, requestCode, callBack);
        }
        catch (Exception e)
        {
            // Any exception while loading or building the intent is reported as code 6 with its
            // message.
            callBack.onStatus(6, e.getMessage());
        }
    }

    /**
     * 根据原始包名和类名启动插件Activity
     * 
     * @param context 要启动插件activity的上下文
     * @param pluginId 插件Id
     * @param activityClassName 要启动插件的类名
     * @param intentData 启动插件activity 携带字符串的map
     * @param requestCode 插件 onActivityResult 执行时，带回来的requestCode
     * @param autoDownload 是否自动下载插件
     * @param flags Intent 标记
     * @param callBack 启动状态回调 IStartPluginActivityStatusCallback
     */
    public void startPluginActivity(final Context context, final String pluginId,
            final String activityClassName, Map<String, String> intentData,
            final int requestCode, final boolean autoDownload, int flags,
            final IStartPluginActivityStatusCallback callBack)
    {
        try
        {
            LoadPluginResult loadPluginResult = loadPlugin(context, pluginId, autoDownload);
            if (loadPluginResult == null)
            {
                // 无法加载插件
                callBack.onStatus(6, "startPluginActivityForObject");
                return;
            }
            if (!loadPluginResult.success)
            {
                callBack.onStatus(loadPluginResult.errorCode, loadPluginResult.errorMessage);
                return;
            }
            DLPluginPackage ppkg = loadPluginResult.plugin;
            DLIntent intent = new DLIntent(ppkg.packageName, activityClassName);
            if (intentData != null)
            {
                // String values are copied as they are, including null values.
                for (Map.Entry<String, String> entry : intentData.entrySet())
                {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            intent.setFlags(flags);
            launchPluginActivity(context, intent, requestCode, callBack);
        }
        catch (Exception e)
        {
            callBack.onStatus(6, e.getMessage());
        }
    }

    /**
     * 启动插件界面
     * 
     * @param context 上下文
     * @param intent 封装了Component 信息的intent
     * @param requestCode 使用startactivityforresult 跳转时使用，调用到onactivityresult
     *            方法时会把该参数值传入
     * @param callBack 状态回调，如：成功拉起界面、失败
     */
    public final void launchPluginActivity(Context context, DLIntent intent, int requestCode,
            IStartPluginActivityStatusCallback callBack) {
        // 只回调失败：调用方把任何状态都当作启动失败处理
        int result = DLPluginManager.getInstance(context).startPluginActivityForResult(context, intent, requestCode);
        NotProInfo.log("start plugin activity result: " + result);
        // Codes 3 and 4 from here join 1 and 2 from loadPlugin and 6 from the start methods as the
        // codes callers can receive.
        if (result == DLPluginManager.START_RESULT_NO_PKG) {
            callBack.onStatus(3, "plugin not loaded: " + intent.getPluginPackage());
        } else if (result == DLPluginManager.START_RESULT_NO_CLASS) {
            callBack.onStatus(4, "no such activity: " + intent.getPluginClass());
        }
    }

    /**
     * <pre>
     * 外部调用该方法进行插件自动升级
     *
     * 插件更新执行逻辑：
     * 根据externalPluginList 的内容判断：下载指定插件，还是下载所有插件
     * 如果传入了数组,则是下载指定插件，在pluginsJson 数据中寻找匹配的id 执行下载，否则下载所有插件
     * </pre>
     *
     * @param context 上下文
     * @param externalPluginList 外部指定下载的插件，为null 或者空时，默认下载所有插件
     * @param pluginsJson 最新的插件更新数据，json 数组
     * @return 是否添加了下载任务
     */
    public boolean addPluginTasks(Context context, ArrayList<String> externalPluginList,
            String pluginsJson) {
        // Becomes true once at least one download task has been accepted, and stays true for the
        // rest of the loop.
        boolean hasRequest = false;
        NotProInfo.log("updateParamsRequest");
        // 检查插件目录，失败则返回false
        if (!checkPluginDirs(context)) {
            NotProInfo.log("plugin path is wrong");
            return hasRequest;
        }
        int extenalPluginCount = 0;
        if (externalPluginList != null)
        {
            extenalPluginCount = externalPluginList.size();
        }
        JSONArray pluginsArray;
        try
        {
            // Each element is parsed on its own. A JSONException at any element ends the loop but
            // keeps the tasks already added.
            pluginsArray = new JSONArray(pluginsJson);
            for (int i = 0; i < pluginsArray.length(); i++)
            {
                PluginInformation pluginInfo = PluginInformation.parse(pluginsArray.getString(i));

                // An incomplete entry is skipped, and the remaining entries are still processed.
                if (!isPluginInfoValid(pluginInfo))
                {
                    NotProInfo.log("updateParamsRequest all 插件信息不完整，停止下载");
                    continue;
                }

                // Only entries whose extension has no pluginType are treated as APK plugins; every
                // other entry is passed over.
                if (pluginInfo.extension.pluginType == null)
                {
                    NotProInfo.log(String.format("prepare add apk plugin task"));

                    // 如果是apk插件并且匹配的插件
                    boolean isMatched = false;
                    // Linear search. For example, with list ["a"], entry "b" is not matched and
                    // skipped; with a null or empty list, every entry qualifies.
                    for (int j = 0; j < extenalPluginCount; j++)
                    {
                        if (pluginInfo.pluginId.equals(externalPluginList.get(j)))
                        {
                            isMatched = true;
                            break;
                        }
                    }
                    // 外部没有指定插件,表示更新所有插件,否则只添加externalPluginList 里指定的插件任务
                    if (extenalPluginCount == 0 || isMatched)
                    {
                        // 添加下载任务
                        boolean add = addPluginDownloadTask(context, pluginInfo);
                        // Only a task that addPluginDownloadTask reports as present sets the flag,
                        // so hasRequest stays false if every entry is rejected.
                        if (!hasRequest && add)
                            hasRequest = true;
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            NotProInfo.log("updateParamsRequest--" + e.getMessage());
        }
        return hasRequest;
    }

    /**
     * 创建并添加下载任务
     * 
     * @param context 上下文
     * @param pluginInfo 插件信息
     * @return 是否添加成功
     */
    public final boolean addPluginDownloadTask(Context context, PluginInformation pluginInfo) {
        long appVersion = getAppVersionCode(context);
        // Both bounds are inclusive. With min 100 and max 200, app versions 100 through 200 pass
        // and 201 fails. A missing maxAppVersion parses as 0, so that entry is rejected for any
        // app versionCode above 0.
        if (appVersion < pluginInfo.miniAppVersion || appVersion > pluginInfo.maxAppVersion) {
            NotProInfo.log(pluginInfo.pluginId + " does not fit app version " + appVersion);
            return false;
        }
        // The entry counts as up to date only if the APK exists and the recorded version equals
        // the entry's version as text.
        if (isSameLocalVersion(context, pluginInfo.pluginId, String.valueOf(pluginInfo.pluginVersion))) {
            NotProInfo.log(pluginInfo.pluginId + " is up to date");
            return false;
        }
        // The temp file is named id-version, such as "abc-7.apk", which cleanDownloadCache
        // reverses to find the id. fileSize 0 makes the space check pass whenever any space is
        // usable.
        enqueueDownload(context, pluginInfo.url, 0, pluginDownloadDir, pluginInfo.pluginId + "-" + pluginInfo.pluginVersion + ".apk",
                pluginInfo.md5, pluginInfo.maxAppVersion, pluginInfo.miniAppVersion, pluginInfo.pluginId, pluginInfo.pluginVersion);
        // Checks the manager's task map by plugin id, so this is also true when a task for the id
        // was already queued.
        return DLPluginDownloadManager.getInstance().tasks.containsKey(pluginInfo.pluginId);
    }

    /**
     * 检查插件目录是否存在
     * 
     * @param context 上下文
     * @return 是否创建成功
     */
    public final boolean checkPluginDirs(Context context) {
        pluginRootDir = getPluginRootDir(context);
        // Downloads go to the cache directory and installed plugins to the files directory;
        // movePluginFile copies when a rename between them fails.
        pluginDownloadDir = context.getCacheDir().getAbsolutePath() + File.separator + "dlplugin_download" + File.separator;
        File root = new File(pluginRootDir);
        File download = new File(pluginDownloadDir);
        root.mkdirs();
        download.mkdirs();
        // True only if both paths exist as directories after the mkdirs calls, including when they
        // already existed.
        return root.isDirectory() && download.isDirectory();
    }

    /**
     * 添加一个下载任务
     */
    public final void enqueueDownload(Context context, String location, long fileSize,
            String filePath, String fileName, String md5, long maxAppVersion, long miniAppVision,
            String desc, long version) {
        // Usable space must be strictly greater than fileSize; see hasEnoughSpace.
        if (!hasEnoughSpace(context, 0, fileSize)) {
            NotProInfo.log("no space for " + fileName);
            return;
        }
        PluginInformation plugin = new PluginInformation();
        // The plugin id travels as desc. The copy has no extension, so the JSON recorded after
        // install carries no "ext" key.
        plugin.pluginId = desc;
        plugin.url = location;
        plugin.md5 = md5;
        plugin.maxAppVersion = maxAppVersion;
        plugin.miniAppVersion = miniAppVision;
        plugin.pluginVersion = version;
        TaskIds task = new TaskIds();
        task.plugin = plugin;
        task.filePath = filePath;
        task.fileName = fileName;
        DLPluginDownloadManager.RequestBuilder builder = new DLPluginDownloadManager.RequestBuilder()
                .setUrl(location).setDirectory(filePath).setFileName(fileName);
        DLPluginDownloadManager manager = DLPluginDownloadManager.getInstance();
        manager.restoreTasks(context);
        // The callback holds this manager and context, and it is the one that verifies and
        // installs the file when the task reports completion.
        int ret = manager.addDownloadTask(context, task, builder, new PluginDownloadStatusCallback(this, context));
        NotProInfo.log("add task " + desc + " result: " + ret);
    }

    /**
     * 判断插件信息是否可以用
     * 
     * @param plugin 插件信息
     * @return 是否可用
     */
    public final boolean isPluginInfoValid(PluginInformation plugin) {
        // extension must be present even though only its pluginType is read later; entries without
        // "ext" are rejected.
        return plugin != null && !TextUtils.isEmpty(plugin.pluginId) && !TextUtils.isEmpty(plugin.url)
                && !TextUtils.isEmpty(plugin.md5) && plugin.extension != null;
    }

    /**
     * 更新插件信息
     * 
     * @param context 上下文
     * @param pluginId 插件id
     * @param info json 更新数据
     */
    public final void savePluginInfo(Context context, String pluginId, String info) {
        // Keyed by plugin id; apply writes asynchronously, and later reads in this process already
        // see the new value.
        prefs(context).edit().putString(pluginId, info).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dl_plugin_info", Context.MODE_PRIVATE);
    }

    /** 加载全部已安装插件 */
    public final void loadInstalledPlugins(Context context) {
        // Every recorded id is loaded only if its APK is still in place; records without a file
        // are skipped.
        for (String id : prefs(context).getAll().keySet()) {
            if (isPluginInstalled(context, id)) {
                DLPluginManager.getInstance(context).loadApk(installedApk(context, id));
            }
        }
    }

    /** 清理下载缓存目录 */
    public final void cleanDownloadCache(Context context) {
        // Refreshes pluginDownloadDir, which may still be empty if no tasks were added in this
        // process.
        checkPluginDirs(context);
        File[] files = new File(pluginDownloadDir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Strips the "-version.apk" suffix to get the id back, so "abc-7.apk" becomes
                // "abc". Files whose id has no queued task are deleted, and names without that
                // suffix are looked up whole.
                if (!DLPluginDownloadManager.getInstance().tasks.containsKey(file.getName().replaceFirst("-\\d+\\.apk$", ""))) {
                    file.delete();
                }
            }
        }
    }

    /** 是否记录了插件信息 */
    public final boolean hasPluginInfo(Context context, String pluginId) {
        return prefs(context).contains(pluginId);
    }

    /** 卸载插件：删除文件和记录 */
    public final boolean uninstallPlugin(Context context, String pluginId) {
        // True if the APK was deleted or a record existed; the record is removed in every case.
        boolean removed = new File(installedApk(context, pluginId)).delete();
        removed |= hasPluginInfo(context, pluginId);
        prefs(context).edit().remove(pluginId).apply();
        return removed;
    }

    /**
     * 上传下载链路监控数据
     */
    public final boolean uploadTracertData(Context context, PluginInformation pluginInfo,
            PluginTracertData pluginTracertData) {
        // Returns false only for null input; otherwise the event is sent and the result is true.
        if (pluginInfo == null || pluginTracertData == null) {
            return false;
        }
        Map<String, Object> log = new HashMap<>();
        log.put("pluginId", pluginInfo.pluginId);
        log.put("pluginVersion", pluginInfo.pluginVersion);
        log.put("trace", pluginTracertData.toString());
        PluginEventData.sendEvent(context, "Pajk_1_Develop_Plugin_Tracert", log);
        return true;
    }

    /**
     * 判断文件Md5
     * 
     * @param fullPath 完整目录路径
     * @param fileMd5 md5
     * @return 两个md5 是否相等
     */
    public final boolean checkFileMd5(String fullPath, String fileMd5) {
        // An empty expected MD5 counts as a mismatch without reading the file.
        if (TextUtils.isEmpty(fileMd5)) {
            return false;
        }
        try (InputStream in = new FileInputStream(fullPath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The digest is written as lowercase hex and compared ignoring case, so an
                // uppercase expected value also matches.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(fileMd5);
        } catch (IOException | NoSuchAlgorithmException e) {
            NotProInfo.log("md5 fail: " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断是否有足够的空间进行文件保存
     * 
     * @param currentSize 当前空间大小
     * @param fileSize 当前文件大小
     * @return
     */
    public final boolean hasEnoughSpace(Context context, long currentSize, long fileSize) {
        // A positive currentSize is taken as the available space; otherwise the usable space of
        // the files directory is used. For example, 0 and 0 pass only if some space is usable.
        long space = currentSize > 0 ? currentSize : context.getFilesDir().getUsableSpace();
        return space > fileSize;
    }

    /** 插件是否已安装 */
    public final boolean isPluginInstalled(Context context, String pluginId) {
        // Installation means only that the APK file exists at installedApk; the preferences record
        // is not consulted.
        return !TextUtils.isEmpty(pluginId) && new File(installedApk(context, pluginId)).isFile();
    }

    /**
     * 对比检查本地插件版本是否和外部指定id 对应的版本一致
     * 
     * @param context 上下文
     * @param pluginId 插件Id
     * @return 不一致，或者本地缓存插件目录没有外部指定id 对应的插件, 返回false
     */
    public boolean isSameLocalVersion(Context context, String pluginId, String externalVer) {
        // Both a stored record and the APK file are required before any versions are compared.
        String info = prefs(context).getString(pluginId, null);
        if (info == null || !isPluginInstalled(context, pluginId)) {
            return false;
        }
        try {
            // Text comparison of versions: a stored 7 matches "7" but not "07".
            return String.valueOf(PluginInformation.parse(info).pluginVersion).equals(externalVer);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 返回插件版本(versionCode)
     * 
     * @param context 上下文
     * @return versionCode
     */
    public final int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives versionCode 0, which passes only those entries whose range
            // includes 0.
            return 0;
        }
    }

    /**
     * 获取插件根目录
     * 
     * @param context 上下文
     * @return 根目录
     */
    public final String getPluginRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "dlplugin" + File.separator;
    }

    /**
     * 安装插件
     * 
     * @param plugin 插件信息
     * @param filePath 文件存放路径
     * @param fileName 文件名称
     * @return true 成功 ，false 失败
     */
    public final boolean installPlugin(Context context, PluginInformation plugin, String filePath,
            String fileName) {
        File installed = new File(installedApk(context, plugin.pluginId));
        // The backup sits in the root directory, outside the plugin's own directory, so
        // deleteOldPlugin does not remove it.
        File backup = new File(getPluginRootDir(context), plugin.pluginId + ".bak");
        // Removes any stale backup so the rename that follows can succeed and hadOld reflects only
        // the current APK.
        backup.delete();
        boolean hadOld = installed.renameTo(backup);
        deleteOldPlugin(context, plugin);
        if (!installPluginFile(context, plugin, filePath, fileName)) {
            if (hadOld) {
                // Removes whatever partial APK the failed install left, recreates the directory,
                // then moves the previous version back.
                installed.delete();
                installed.getParentFile().mkdirs();
                backup.renameTo(installed);
            } else {
                // With no earlier version there is nothing to restore, so the file and the record
                // are both removed.
                uninstallPlugin(context, plugin.pluginId);
            }
            return false;
        }
        backup.delete();
        // The record is written only after a successful install, so loadInstalledPlugins and
        // isSameLocalVersion only ever see installed versions.
        savePluginInfo(context, plugin.pluginId, plugin.toString());
        return true;
    }

    /**
     * 文件安装
     * 
     * @param plugin
     * @param filePath
     * @param fileName
     * @return
     */
    public final boolean installPluginFile(Context context, PluginInformation plugin,
            String filePath, String fileName) {
        // Success needs both the file at its installed path and a non-null result from loadApk.
        movePluginFile(context, plugin, filePath, fileName);
        return isPluginInstalled(context, plugin.pluginId)
                && DLPluginManager.getInstance(context).loadApk(installedApk(context, plugin.pluginId)) != null;
    }

    /**
     * 插件文件搬移
     * 
     * @param context 上下文
     * @param plugin 插件信息
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    public final void movePluginFile(Context context, PluginInformation plugin, String filePath,
            String fileName) {
        File source = new File(filePath, fileName);
        File target = new File(installedApk(context, plugin.pluginId));
        target.getParentFile().mkdirs();
        // renameTo can fail, for example when the cache and files directories lie on different
        // file systems. The file is then copied and the temp file deleted, whether or not the copy
        // worked.
        if (!source.renameTo(target)) {
            saveFile(source.getAbsolutePath(), context, target.getParent(), target.getName());
            deleteTempFile(filePath, fileName);
        }
    }

    /**
     * 删除缓存文件
     * 
     * @param filePath
     * @param fileName
     */
    public final void deleteTempFile(String filePath, String fileName) {
        if (filePath != null && fileName != null) {
            new File(filePath, fileName).delete();
        }
    }

    /**
     * 删除老的插件
     * 
     * @param context 上下文
     * @param plugin 插件信息
     */
    public final void deleteOldPlugin(Context context, PluginInformation plugin) {
        // Deletes only the directory's direct entries; File.delete does not remove a non-empty
        // subdirectory.
        File[] files = new File(getPluginDir(plugin.pluginId, context, getPluginRootDir(context))).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Both fields must be set before run; the download cache is cleared first, then every recorded
     * plugin is loaded.
     */
    public class LocalPlugInfoInit implements Runnable
    {
        public Context context;
        public DLPluginManagement management;

        @Override
        public void run() {
            management.cleanDownloadCache(context);
            management.loadInstalledPlugins(context);
        }
    }

    /**
     * 启动插件状态回调
     */
    public interface IStartPluginActivityStatusCallback {

        /**
         * 状态回调，可以根据状态码检查加载失败原因
         * 
         * @param code
         * @param content
         */
        public void onStatus(int code, Object content);

    }

    /**
     * 插件下载状态回调
     */
    public static final class PluginDownloadStatusCallback implements DownloadInterface {
        public final DLPluginManagement management;
        public final Context context;

        public PluginDownloadStatusCallback(DLPluginManagement management, Context context) {
            this.management = management;
            this.context = context;
        }

        @Override
        public void onStatusChanged(TaskIds taskIds, int currentTotalCount, int taskCodeStatus) {
            // Null task data or plugin info is logged and dropped, and the listener is not told.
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
            // Only status 2 with a URL reaches verification. Every other status, and a failed MD5
            // check, falls through to the temp-file cleanup below and is reported to the listener
            // as false.
            if (!TextUtils.isEmpty(taskIds.url) // 存在下载地址
                    && taskCodeStatus == 2)// 下载完成
            {
                File file = new File(taskIds.filePath, taskIds.fileName);
                // A missing file is reported as a failure and returns before the cleanup, since
                // there is nothing to delete.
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
                if (management.checkFileMd5(taskIds.filePath + taskIds.fileName, pluginInfo.md5)) {
                    // installPlugin moves the temp file, so this branch returns without the
                    // cleanup below.
                    boolean result = management.installPlugin(context, taskIds.plugin,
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
                // The mismatch is sent as an event, then the code continues into the cleanup,
                // which deletes the downloaded file.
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
            // Reached for an MD5 mismatch, an empty URL and every status other than 2; the event
            // is sent only if it has a path or file name to carry.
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
            management.deleteTempFile(taskIds.filePath, taskIds.fileName);
            // The listener is told of failure with the reason "delete_tempfile".
            PluginDownloadListener downloadListener = management.downloadListener;
            if (downloadListener != null) {
                downloadListener.onComplete(pluginInfo.pluginId,
                        currentTotalCount,
                        false,
                        "delete_tempfile");
            }
        }

    }
}
