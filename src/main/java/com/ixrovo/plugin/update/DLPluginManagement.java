package com.ixrovo.plugin.update;

import android.content.Context;

import com.ixrovo.plugin.NotProInfo;
import com.ixrovo.plugin.eventdata.PluginTracertData;
import com.ixrovo.plugin.ui.PluginDownloadListener;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginPackage;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 提供插件更新、下载、安装服务的类
 * 
 */
public class DLPluginManagement {

    public String pluginDownloadDir = "";
    public String pluginRootDir = "";

    public static DLPluginManagement instance;
    public PluginDownloadListener downloadListener;

    /**
     * 单例
     * 
     * @return
     */
    public static native DLPluginManagement s();

    public native void o(Context context, String pluginId);

    /**
     * 获取插件存放根目录
     * 
     * @param id
     * @param context
     * @param baseDir
     * @return
     */
    public static native String u(String id, Context context, String baseDir);

    /**
     * 文件存储
     */
    public static native void y(String location, Context context, String baseDir,
            String fileName);

    /**
     * 设置插件下载结果的监听
     * 
     * @param pluginDownloadListener
     */
    public native void E(PluginDownloadListener pluginDownloadListener);

    /**
     * 加载解析本地插件
     * 
     * @param context
     * @param id 插件Id
     * @return
     */
    public final native LoadPluginResult w(Context context, String id, boolean fastmode);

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
    public void startPluginActivityWithObjects(final Context context, final String pluginId,
            final String activityClassName, Map<String, Object> extras,
            final int requestCode, final boolean autoDownload, int flags,
            final IStartPluginActivityStatusCallback callBack)
    {
        try
        {

            LoadPluginResult loadPluginResult = w(context, pluginId, autoDownload);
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
            intent.setFlags(flags);
            F(context, intent, requestCode, callBack);
        }
        catch (Exception e)
        {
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
    public void startPluginActivityWithStrings(final Context context, final String pluginId,
            final String activityClassName, Map<String, String> intentData,
            final int requestCode, final boolean autoDownload, int flags,
            final IStartPluginActivityStatusCallback callBack)
    {
        try
        {
            LoadPluginResult loadPluginResult = w(context, pluginId, autoDownload);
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
                for (Map.Entry<String, String> entry : intentData.entrySet())
                {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            intent.setFlags(flags);
            F(context, intent, requestCode, callBack);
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
    public final native void F(Context context, DLIntent intent, int requestCode,
            IStartPluginActivityStatusCallback callBack);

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
    public boolean updateParams(Context context, ArrayList<String> externalPluginList,
            String pluginsJson) {
        boolean hasRequest = false;
        NotProInfo.log("updateParamsRequest");
        // 检查插件目录，失败则返回false
        if (!m(context)) {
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
            pluginsArray = new JSONArray(pluginsJson);
            for (int i = 0; i < pluginsArray.length(); i++)
            {
                PluginInformation pluginInfo = PluginInformation.parse(pluginsArray.getString(i));

                if (!l(pluginInfo))
                {
                    NotProInfo.log("updateParamsRequest all 插件信息不完整，停止下载");
                    continue;
                }

                if (pluginInfo.extension.pluginType == null)
                {
                    NotProInfo.log(String.format("prepare add apk plugin task"));

                    // 如果是apk插件并且匹配的插件
                    boolean isMatched = false;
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
                        boolean add = q(context, pluginInfo);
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
    public final native boolean q(Context context, PluginInformation pluginInfo);

    /**
     * 检查插件目录是否存在
     * 
     * @param context 上下文
     * @return 是否创建成功
     */
    public final native boolean m(Context context);

    /**
     * 添加一个下载任务
     */
    public final native void D(Context context, String location, long fileSize,
            String filePath, String fileName, String md5, long maxAppVersion, long miniAppVision,
            String desc, long version);

    /**
     * 判断插件信息是否可以用
     * 
     * @param plugin 插件信息
     * @return 是否可用
     */
    public final native boolean l(PluginInformation plugin);

    /**
     * 更新插件信息
     * 
     * @param context 上下文
     * @param pluginId 插件id
     * @param info json 更新数据
     */
    public final native void k(Context context, String pluginId, String info);

    public final native void x(Context context);

    public final native void n(Context context);

    public final native boolean f(Context context, String pluginId);

    public final native boolean i(Context context, String pluginId);

    /**
     * 上传下载链路监控数据
     */
    public final native boolean h(Context context, PluginInformation pluginInfo,
            PluginTracertData pluginTracertData);

    /**
     * 判断文件Md5
     * 
     * @param fullPath 完整目录路径
     * @param fileMd5 md5
     * @return 两个md5 是否相等
     */
    public final native boolean r(String fullPath, String fileMd5);

    /**
     * 判断是否有足够的空间进行文件保存
     * 
     * @param currentSize 当前空间大小
     * @param fileSize 当前文件大小
     * @return
     */
    public final native boolean g(Context context, long currentSize, long fileSize);

    public final native boolean j(Context context, String pluginId);

    /**
     * 对比检查本地插件版本是否和外部指定id 对应的版本一致
     * 
     * @param context 上下文
     * @param pluginId 插件Id
     * @return 不一致，或者本地缓存插件目录没有外部指定id 对应的插件, 返回false
     */
    public native boolean I(Context context, String pluginId, String externalVer);

    /**
     * 返回插件版本(versionCode)
     * 
     * @param context 上下文
     * @return versionCode
     */
    public final native int v(Context context);

    /**
     * 获取插件根目录
     * 
     * @param context 上下文
     * @return 根目录
     */
    public final native String t(Context context);

    /**
     * 安装插件
     * 
     * @param plugin 插件信息
     * @param filePath 文件存放路径
     * @param fileName 文件名称
     * @return true 成功 ，false 失败
     */
    public final native boolean A(Context context, PluginInformation plugin, String filePath,
            String fileName);

    /**
     * 文件安装
     * 
     * @param plugin
     * @param filePath
     * @param fileName
     * @return
     */
    public final native boolean B(Context context, PluginInformation plugin,
            String filePath, String fileName);

    /**
     * 插件文件搬移
     * 
     * @param context 上下文
     * @param plugin 插件信息
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    public final native void C(Context context, PluginInformation plugin, String filePath,
            String fileName);

    /**
     * 删除缓存文件
     * 
     * @param filePath
     * @param fileName
     */
    public final native void p(String filePath, String fileName);

    /**
     * 删除老的插件
     * 
     * @param context 上下文
     * @param plugin 插件信息
     */
    public final native void z(Context context, PluginInformation plugin);

    public class LocalPlugInfoInit implements Runnable
    {
        public Context context;
        public DLPluginManagement management;

        @Override
        public native void run();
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

}
