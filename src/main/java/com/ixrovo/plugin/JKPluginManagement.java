/*
 * Starts pages inside plugins: startPluginActivity and startPluginObjectActivity pass the request
 * to DLPluginManagement together with whether the app is in the foreground, and its status
 * callback is routed through the notifyApkStart methods to the startApk activity methods. A status
 * of 1 launches the plugin through PluginManagerUntil; any other status logs an event and opens
 * ProgressActivity unless it is already the top activity. The String-map and Object-map paths
 * differ only in parameter types, event names and the intent_params_object extra.
 */
package com.ixrovo.plugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixrovo.plugin.eventdata.PluginEventData;
import com.ixrovo.plugin.ui.PluginManagerUntil;
import com.ixrovo.plugin.ui.ProgressActivity;
import com.ixrovo.plugin.update.DLPluginManagement;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ixrovo.plugin.update.JKPluginUpdate;
import java.util.ArrayList;

/**
 * 插件库入口，负责启动插件内的activity页面
 */
public class JKPluginManagement{

    /**
     * Forwards to startApkResultActivity; the raw Map is accepted where Map<String,String> is
     * expected, so element types are not checked.
     */
    public static void notifyApkStartResult(Context context, int status, String pluginId, String activityName, Map params) {
        startApkResultActivity(context, status, pluginId, activityName, params);
    }

    /**
     * Forwards to startApkObjectActivity with the raw Map used as Map<String,Object>.
     */
    public static void notifyApkStartObject(Context context, int status, String pluginId, String activityName, Map params) {
        startApkObjectActivity(context, status, pluginId, activityName, params);
    }

    /**
     * Status 1 starts the plugin with the application context; other statuses hand the plugin id,
     * activity name and params to ProgressActivity as extras, with intent_params_object true
     * marking the params as a map of objects.
     */
    public static void startApkObjectActivity(Context context, final int status, final String pluginId, final String activityName, Map<String, Object>params){
        if (status == 1) {
            PluginManagerUntil.getInstance().startPlugin(context.getApplicationContext(), pluginId, null);
        } else {
            Map<String, Object> log = new HashMap<>();
            log.put("status", status);
            log.put("pluginId", pluginId);
            log.put("activityName", activityName);
            PluginEventData.sendEvent(context.getApplicationContext(), "Pajk_1_Develop_Plugin_processStartApkObject", log);

            // Checking the top activity avoids stacking a second ProgressActivity while one is
            // already showing.
            if (!isActivityRunning(context, ProgressActivity.class.getName())) {
                Intent intent = new Intent(context, ProgressActivity.class);
                intent.putExtra("plugin_id", pluginId);
                intent.putExtra("activityName", activityName);
                // The cast needs the map to be Serializable at runtime, as HashMap is; a map class
                // that is not would throw ClassCastException here.
                intent.putExtra("intent_params", (Serializable)params);
                intent.putExtra("intent_params_object", true);
                intent.putExtra("plugin_type", "APK");
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as a service or the application.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same flow as startApkObjectActivity but for string params, marked by intent_params_object
     * false and its own event name.
     */
    public static void startApkResultActivity(Context context, final int status, final String pluginId, final String activityName, Map<String, String>params){
        if (status == 1) {
            PluginManagerUntil.getInstance().startPlugin(context.getApplicationContext(), pluginId, null);
        } else {
            Map<String, Object> log = new HashMap<>();
            log.put("status", status);
            log.put("pluginId", pluginId);
            log.put("activityName", activityName);
            PluginEventData.sendEvent(context.getApplicationContext(), "Pajk_1_Develop_Plugin_processStartApkResult", log);

            if (!isActivityRunning(context, ProgressActivity.class.getName())) {
                Intent intent = new Intent(context, ProgressActivity.class);
                intent.putExtra("plugin_id", pluginId);
                intent.putExtra("activityName", activityName);
                intent.putExtra("intent_params", (Serializable)params);
                intent.putExtra("intent_params_object", false);
                intent.putExtra("plugin_type", "APK");
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }



    public static void startPluginObjectActivity(final Context context, final String pluginId, final String activityName, final Map<String, Object> params, int requestCode, int flags){
        // Read once here and handed to DLPluginManagement; the callback's status is then forwarded
        // to notifyApkStartObject with the original arguments.
        final boolean flag = isAppInForeground(context);
        DLPluginManagement.getInstance().startPluginObjectActivity(context, pluginId, activityName, params, requestCode, flag, flags, new DLPluginManagement.IStartPluginActivityStatusCallback() {
            @Override
            public void onStatus(int status, Object plugin) {
                NotProInfo.log("status:" + status);
                notifyApkStartObject(context, status, pluginId, activityName, params);
            }
        });
    }

    /**
     * 插件启动入口：启动插件的activity
     *
     * @param context      上下文
     * @param pluginId     插件的id
     * @param activityName 启动插件的activity名字
     * @param requestCode  请求code
     * @param params       传递参数
     */
    public static void startPluginPage(Context context, String pluginId, String activityName, Map<String, String> params, int requestCode, int pluginPageType) {
        // pluginPageType is passed on as the flags argument of startPluginActivity.
        NotProInfo.log("startPluginPageForResult");
        startPluginActivity(context, pluginId, activityName, params, requestCode, pluginPageType);
    }

    /**
     * 启动插件业务
     *
     * @param context 上下文
     * @param params  传递参数
     */
    public static void startPluginActivity(final Context context, final String pluginId, final String activityName, final Map<String, String> params, int requestCode, int flags) {
        NotProInfo.log("startPluginActivityForResult");
        // Same pattern with string params; the callback forwards its status to
        // notifyApkStartResult.
        final boolean flag = isAppInForeground(context);
        DLPluginManagement.getInstance().startPluginActivity(context, pluginId, activityName, params, requestCode, flag, flags, new DLPluginManagement.IStartPluginActivityStatusCallback() {
            @Override
            public void onStatus(int status, Object plugin) {
                NotProInfo.log("status:" + status);
                notifyApkStartResult(context, status, pluginId, activityName, params);
            }
        });
    }

    /**
     * 当前应用是否处于前台
     */
    public static boolean isAppInForeground(Context ctx) {
        // "activity" is the value of Context.ACTIVITY_SERVICE; the loop returns true as soon as
        // any listed process has foreground importance.
        ActivityManager am = (ActivityManager) ctx.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo proc : procs) {
            if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public static  boolean isActivityRunning(Context context, String activityClassName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, so the check sees just the activity on top of it
        // and not ones deeper in the stack.
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            ComponentName component = info.get(0).topActivity;
            if (activityClassName.equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Update listener that queues plugin download tasks from the update JSON; context must be
     * assigned before onSuccess runs, since it goes straight to addPluginTasks along with an empty
     * id list.
     */
    public static final class PluginUpdateRequestListener implements JKPluginUpdate.IOnRequestListener {
       public Context context;

       @Override
       public void onSuccess(String updateInfo) {
          NotProInfo.log(updateInfo);
          DLPluginManagement.getInstance().addPluginTasks(this.context, new ArrayList<>(), updateInfo);
       }

       @Override
       public void onFail(String updateInfo) {
         // A failed request only logs, and no tasks are added.
         NotProInfo.log("plugin update information is error, will load the old version plugin");
       }
    }
}
