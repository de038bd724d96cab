/*
 * Tracks plugin downloads queued through PajkDownloadManager in a map keyed by plugin id, and
 * keeps that map in shared preferences so it can be reloaded later. Completion broadcasts only
 * arrive after restoreTasks has registered the receiver on the local broadcast manager.
 * restoreTasks also obtains the download manager and, when the map is empty, reloads it from
 * storage. addDownloadTask enqueues a request, records its status through DownloadManagerTaskTools
 * and stores the task. On completion the receiver matches the download id to a task, reads the
 * final status, notifies the task's listener and removes the task; addDownloadTask, restoreTasks
 * and the receiver lock the instance while touching the map.
 */
package com.ixrovo.plugin.update.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovo.androidtools.FileUtil;
import com.ixrovo.download.PajkDownloadManager;
import com.ixrovo.plugin.NotProInfo;
import com.ixrovo.plugin.update.PluginInformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

public class DLPluginDownloadManager {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static DLPluginDownloadManager instance;
    /**
     * Set by addDownloadTask or restoreTasks; the receiver and cancelTask rely on one of them
     * having run first.
     */
    public PajkDownloadManager downloadManager;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Active tasks keyed by plugin id, so a plugin has at most one entry; persistTasks writes
     * exactly these entries out.
     */
    public HashMap<String, TaskIds> tasks = new HashMap<>();
    /**
     * Keeps restoreTasks from registering the receiver a second time on this instance.
     */
    public boolean receiverRegistered = false;
    /**
     * Receives completion broadcasts for every download; an id that matches no task's requestId is
     * logged and ignored.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(PajkDownloadManager.EXTRA_DOWNLOAD_ID, -1);
            TaskIds task = null;
            synchronized (DLPluginDownloadManager.this) { // addDownloadTask may still be between enqueue and put
                for (TaskIds t : tasks.values()) {
                    // requestId is a boxed Long, so == unboxes it and compares values; the null
                    // check avoids the NullPointerException that unboxing a null would throw. The
                    // loop does not break, so with duplicate ids the last match wins.
                    if (t.requestId != null && t.requestId == id) {
                        task = t;
                    }
                }
            }
            if (task == null) {
                NotProInfo.log("download " + id + " is not a plugin task");
                return;
            }
            // Defaults to failed, so a download with no row in the query result is reported as a
            // failure.
            int status = DownloadManager.STATUS_FAILED;
            Cursor cursor = downloadManager.query(new PajkDownloadManager.Query().setFilterById(id));
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex("status"));
            }
            cursor.close();
            // Records the final status under this download id before the task leaves the map.
            DownloadManagerTaskTools.updateTaskStatus(context, id, status, task.plugin.pluginId);
            int remaining;
            synchronized (DLPluginDownloadManager.this) {
                // Removed under the lock before the listener runs, so remaining counts only the
                // other tasks; for example, with three tasks in the map, one finishing leaves
                // remaining at 2.
                tasks.remove(task.plugin.pluginId);
                remaining = tasks.size();
            }
            // 2: 下载完成, -1: 下载失败
            if (task.listener != null) {
                // The listener gets the remaining count as its second argument and 2 or -1 as its
                // third; a restored task has no listener, so it finishes silently.
                task.listener.onStatusChanged(task, remaining, status == DownloadManager.STATUS_SUCCESSFUL ? 2 : -1);
            }
            synchronized (DLPluginDownloadManager.this) {
                // removeTask asks the download manager to remove this id and rewrites the
                // persisted list, which no longer holds the task.
                invokeRemoveTask(DLPluginDownloadManager.this, context, id);
            }
        }
    };

    /**
     * Static bridge to removeTask; here only the receiver calls it, while holding the manager's
     * lock.
     */
    public static void invokeRemoveTask(DLPluginDownloadManager manager, Context context, long id) {
        manager.removeTask(context, id);
    }

    /**
     * 下载动态插件任务
     * return 1: 任务已存在，下载中
     * return 2: 任务加入成功
     * return -1: 任务为空
     * return -2: 下载异常
     */
    public synchronized int addDownloadTask(Context context, TaskIds task, RequestBuilder builder, DownloadInterface callBack) {
        int ret;
        long id = 0;
        try {
            // The null check sits inside the try, so a null task returns -1 before any of its
            // fields are read.
            if(task == null) {
                NotProInfo.log("task is empty");
                return -1;
            }

            //  当前任务已存在
            if(tasks.containsKey(task.plugin.pluginId)) {
                NotProInfo.log("the task already in task list");
                return 1;
            }

            // Obtained before the duplicate check below, which queries it.
            downloadManager = PajkDownloadManager.getInstance(context);
            // Plain concatenation, so directory needs a trailing separator: "/data/plugins/" +
            // "a.apk" gives "/data/plugins/a.apk", while "/data/plugins" would give
            // "/data/pluginsa.apk".
            String filePath = builder.directory + builder.fileName;
            //  下载路径已记录且下载队列中存在该任务
            if(DownloadManagerTaskTools.isTaskRecorded(filePath) && DownloadManagerTaskTools.isUrlQueued(downloadManager, builder.url)) {
                NotProInfo.log("the task alread in downloadmanager db");
                return 1;
            }

            PajkDownloadManager.Request request = new PajkDownloadManager.Request(Uri.parse(builder.url));
            File downFile = new File(filePath);
            try {
                // Clears any old or partial file at the target so the download starts from
                // scratch; a failed delete is ignored.
                if(downFile.exists()) downFile.delete();
            } catch (Exception e) {

            }
            // Creates the parent directory chain that the destination needs.
            FileUtil.makeDirs(downFile.getParent());
            request.setDestinationUri(Uri.fromFile(downFile));
            // Once enqueue has returned, an exception in the bookkeeping below makes the catch
            // cancel this download.
            id = downloadManager.enqueue(request);
            ret = 2;
            // These writes store id to plugin id, the pending status and the plugin's latest id;
            // cancelTask and getTaskRequestId read them back.
            DownloadManagerTaskTools.updateTaskStatus(context, id, DownloadManager.STATUS_PENDING, task.plugin.pluginId);
            DownloadManagerTaskTools.saveTaskRecord(context, task.plugin.pluginId, DownloadManager.STATUS_PENDING, id);
            task.url = builder.url;
            task.requestId = id;
            task.listener = callBack;

            // Put only after requestId and listener are set, so the receiver never finds a
            // half-filled task.
            tasks.put(task.plugin.pluginId, task);

            NotProInfo.log(String.format("addDownloadTask -- requestId: %d， pluginId:%s", id, task.plugin.pluginId));
            // Saved immediately, so a task queued before a restart can be restored from storage.
            persistTasks(context);
        } catch (Exception e) {
            NotProInfo.log(e.getMessage());
            // id is still 0 here when the failure happened before enqueue returned, so there is
            // nothing to cancel.
            if (id != 0) {
                cancelTask(context, id, false);
            }
            ret = -2;
        }
        return ret;
    }

    /**
     * @param isDel  true 删除所有关联任务
     *               false 取消任务，保留数据库记录。
     *               在任务移出列表或取消时调用
     */
    public final void cancelTask(Context context, long id, boolean isDel) {
        // Works from the id alone: the plugin id comes from the records store rather than the map,
        // so ids whose task has already left the map are still handled.
        downloadManager.remove(id);
        String pluginId = DownloadManagerTaskTools.getTaskPluginId(context, id);
        // When no plugin id is stored, the lookup yields null and this remove changes nothing.
        tasks.remove(pluginId);
        // With isDel true the stored status stays as it was, such as the final status the receiver
        // has just written.
        if(!isDel) {
            DownloadManagerTaskTools.updateTaskStatus(context, id, DownloadManager.STATUS_FAILED, pluginId);
        }
    }

    /**
     * 查询所有持久化的下载任务
     */
    public final synchronized void restoreTasks(Context context) {
        if (!receiverRegistered) {
            // Registers through the application context, so the registration is not tied to the
            // caller's context.
            localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
            localBroadcastManager.registerReceiver(receiver, new IntentFilter(PajkDownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
        if (downloadManager == null) {
            downloadManager = PajkDownloadManager.getInstance(context);
        }
        // Stored tasks are only loaded into an empty map, so a repeated call never replaces live
        // tasks or their listeners.
        if (!tasks.isEmpty()) {
            return;
        }
        try {
            // Falls back to an empty array when nothing has been saved yet.
            JSONArray array = new JSONArray(prefs(context).getString("tasks", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                TaskIds task = new TaskIds();
                task.plugin = PluginInformation.parse(jo.getString("plugin"));
                task.requestId = jo.getLong("requestId");
                task.filePath = jo.optString("filePath");
                task.fileName = jo.optString("fileName");
                task.url = jo.optString("url");
                tasks.put(task.plugin.pluginId, task);
            }
        } catch (JSONException e) {
            NotProInfo.log("restore tasks fail: " + e.getMessage());
        }
    }

    /**
     * A separate file from DownloadManagerTaskTools' records, holding a single "tasks" JSON array.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dl_plugin_tasks", Context.MODE_PRIVATE);
    }

    /**
     * 移除任务
     */
    public final void removeTask(Context context, long id) {
        NotProInfo.log("task: " + id + " is removed");
        cancelTask(context, id, true);
        persistTasks(context);
    }

    /**
     * 单例
     */
    public static DLPluginDownloadManager getInstance() {
        if(instance == null) {
            instance = new DLPluginDownloadManager();
        }
        return instance;
    }

    /**
     * 当前下载任务进行持久化存储
     */
    public final void persistTasks(Context context) {
        // Rebuilds the whole array from the map on every call, so removed tasks also disappear
        // from storage.
        JSONArray array = new JSONArray();
        try {
            for (TaskIds task : tasks.values()) {
                JSONObject jo = new JSONObject();
                // Stored through toString and read back with PluginInformation.parse, so the two
                // formats have to match.
                jo.put("plugin", task.plugin.toString());
                jo.put("requestId", task.requestId);
                jo.put("filePath", task.filePath);
                jo.put("fileName", task.fileName);
                jo.put("url", task.url);
                array.put(jo);
            }
        } catch (JSONException e) {
            NotProInfo.log("persist tasks fail: " + e.getMessage());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs(context).edit().putString("tasks", array.toString()).apply();
    }

    /**
     * Carries the url to download plus directory and fileName, which addDownloadTask joins without
     * a separator to form the target path.
     */
    public static class RequestBuilder {
        public String url;
        public String directory;
        public String fileName;

        public RequestBuilder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setDirectory(@NonNull String directory) {
            this.directory = directory;
            return this;
        }

        public RequestBuilder setFileName(@NonNull String fileName) {
            this.fileName = fileName;
            return this;
        }

        @Override
        public String toString() {
            return "RequestBuilder{" +
                    "url='" + url + '\'' +
                    ", directory='" + directory + '\'' +
                    ", fileName='" + fileName + '\'' +
                    '}';
        }
    }
}
