/*
 * Runs plugin downloads for clients that bind to it. onCreate prepares the running flag and
 * handler; onStartCommand records the requested plugin ids and marks the service running;
 * startWorker then asks DLPluginManagement for update info on a background thread and queues
 * download tasks. Progress for the single tracked pluginId is polled through REPORT_DOWNLOADING
 * messages, and DownloadListener posts REPORT_SUCCESS when that plugin finishes. Results reach the
 * registered PluginShowProgressListener objects, and failures or a zero remaining count end in
 * shutdown.
 */
package com.ixrovo.plugin.ui;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixrovo.androidtools.NoLeakHandler;
import com.ixrovo.baselib.R;
import com.ixrovo.download.PajkDownloadManager;
import com.ixrovo.plugin.NotProInfo;
import com.ixrovo.plugin.eventdata.PluginEventData;
import com.ixrovo.plugin.update.DLPluginManagement;
import com.ixrovo.plugin.update.JKPluginUpdate;
import com.ixrovo.plugin.update.download.DownloadManagerTaskTools;
import com.ixrovo.support.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description:插件下载校验管理Service
 */
public class PluginManagerService extends Service implements NoLeakHandler.HandlerCallback{
    /**
     * Ids requested with the customdownload extra; while this is null or empty the worker does
     * nothing but shut the service down.
     */
    public ArrayList<String> pluginIds = new ArrayList<>();
    /**
     * The one plugin whose download progress is polled and reported; also the key used to look up
     * its download id.
     */
    public String pluginId;
    private static final int REPORT_DOWNLOADING = 8192;
    /**
     * 8192 + 4096 = 12288, so the two message codes never collide.
     */
    private static final int REPORT_SUCCESS = REPORT_DOWNLOADING + 4096;
    /**
     * Created in onCreate; true between a first onStartCommand and shutdown, and it decides
     * whether later start commands only resume polling.
     */
    public AtomicBoolean running;
    public NoLeakHandler handler;
    public List<PluginShowProgressListener> progressListeners = new ArrayList<>();
    /**
     * Created on a start command and handed to DLPluginManagement before tasks are added, so
     * completions of those tasks come back to this service.
     */
    public DownloadListener downloadListener = null;
    /**
     * Refreshed from DownloadManagerTaskTools on each poll, so it follows whatever request is
     * stored for pluginId at that time.
     */
    public long downloadId;
    public PluginBinder binder = new PluginBinder();

    /**
     * Lets a bound client reach this instance directly to add listeners and start the worker.
     */
    public class PluginBinder extends Binder {
        public PluginManagerService getService() {
            return PluginManagerService.this;
        }
    }

    /**
     * Single-use thread: a Thread cannot be started twice, and onDestroy sets this field to null,
     * so startWorker works at most once per service instance.
     */
    public Thread worker = new Thread() {
        @Override
        public void run() {
            super.run();
            NotProInfo.log( "worker thread /id " + this.getName() + "/" + this.getId());

            // pluginIds is filled by onStartCommand only for the customdownload extra; otherwise
            // the list stays empty and the service shuts down at once.
            if (pluginIds != null && pluginIds.size() != 0) {
                NotProInfo.log("request pluginId lists is" + pluginIds);
                DLPluginManagement.getInstance().partialUpdateAllPluginInfo(pluginIds, new JKPluginUpdate.IOnRequestListener() {
                    @Override
                    public void onSuccess(String updateInfo) {
                        NotProInfo.log("has content " + updateInfo);
                        if (!TextUtils.isEmpty(updateInfo)) {
                            try {
                                // The update info must be a JSON array; an empty array fails
                                // listeners with -101, unparseable text with -103, and an empty
                                // string with -100.
                                JSONArray res = new JSONArray(updateInfo);
                                int remainDates = res.length();
                                if (remainDates != 0) {
                                    // Set before any task is queued below, so DownloadListener is
                                    // in place when those tasks complete.
                                    DLPluginManagement.getInstance().setDownloadListener(PluginManagerService.this.downloadListener);
                                    // complete starts true and becomes the negation of the add
                                    // call, so a false return (no task queued) means nothing is
                                    // left to do; the single-pluginId branch runs only when
                                    // pluginIds is null or empty at this point.
                                    boolean complete = true;
                                    if (PluginManagerService.this.pluginIds != null && PluginManagerService.this.pluginIds.size() != 0) {
                                        complete = !DLPluginManagement.getInstance().addPluginTasks(PluginManagerService.this.getApplicationContext(), PluginManagerService.this.pluginIds, updateInfo);
                                    } else if (!TextUtils.isEmpty(PluginManagerService.this.pluginId)) {
                                        complete = !DLPluginManagement.getInstance().addPluginTask(PluginManagerService.this.getApplicationContext(), PluginManagerService.this.pluginId, updateInfo);
                                    }

                                    // With no queued task, listeners get -104 and the service
                                    // stops.
                                    if (complete) {
                                        NotProInfo.log("current no task");
                                        Iterator<PluginShowProgressListener> iterator = PluginManagerService.this.progressListeners.iterator();

                                        while(iterator.hasNext()) {
                                            PluginShowProgressListener progressListener = iterator.next();
                                            progressListener.onFail("-104");
                                        }

                                        shutdownService(PluginManagerService.this);
                                    } else {
                                        NotProInfo.log("add " + PluginManagerService.this.pluginId + " task, status : success");
                                        NotProInfo.log("has getted all plugin lists");
                                        // Polling starts only when a single pluginId is tracked;
                                        // for a batch without one, ending the service is left to
                                        // DownloadListener's remainCount check.
                                        if (!TextUtils.isEmpty(PluginManagerService.this.pluginId)) {
                                            PluginManagerService.this.handler.sendEmptyMessage(REPORT_DOWNLOADING);
                                        } else {
                                            NotProInfo.log("pluginId is empty");
                                        }

                                    }
                                } else {
                                    Iterator<PluginShowProgressListener> iterator = PluginManagerService.this.progressListeners.iterator();

                                    while(iterator.hasNext()) {
                                        PluginShowProgressListener progressListener = iterator.next();
                                        progressListener.onFail("-101");
                                    }

                                    shutdownService(PluginManagerService.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Iterator<PluginShowProgressListener> iterator = PluginManagerService.this.progressListeners.iterator();

                                while(iterator.hasNext()) {
                                    PluginShowProgressListener progressListener = iterator.next();
                                    progressListener.onFail("-103");
                                }

                                shutdownService(PluginManagerService.this);
                            }
                        } else {
                            Iterator<PluginShowProgressListener> iterator = PluginManagerService.this.progressListeners.iterator();

                            while(iterator.hasNext()) {
                                PluginShowProgressListener progressListener = iterator.next();
                                progressListener.onFail("-100");
                            }

                            shutdownService(PluginManagerService.this);
                        }

                    }

                    @Override
                    public void onFail(String updateInfo) {
                        NotProInfo.log("requestUpdateInfo is error");
                        // A failed request reports -105 only when a pluginId is tracked, but the
                        // service shuts down either way.
                        if (!PluginManagerService.this.progressListeners.isEmpty() && !TextUtils.isEmpty(PluginManagerService.this.pluginId)) {
                            Iterator<PluginShowProgressListener> iterator = PluginManagerService.this.progressListeners.iterator();

                            while(iterator.hasNext()) {
                                PluginShowProgressListener progressListener = iterator.next();
                                progressListener.onFail("-105");
                            }
                        }

                        shutdownService(PluginManagerService.this);
                    }
                });
            } else {
                NotProInfo.log("pluginIds is empty");
                shutdownService(PluginManagerService.this);
            }

        }
    };

    /**
     * Static entry used by the worker callbacks and DownloadListener to stop the given instance.
     */
    public static void shutdownService(PluginManagerService pluginManagerService) {
        pluginManagerService.shutdown();
    }

    /**
     * Clearing running lets the next onStartCommand start afresh; onDestroy is also called
     * directly, which removes pending polls and clears worker and downloadListener at once rather
     * than when the system destroys the service.
     */
    public final void shutdown() {
        NotProInfo.log("onDestroy");
        this.running.set(false);
        this.stopSelf();
        this.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same binder for every bind, so all clients share this service instance.
        return binder;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        NotProInfo.log("create PluginManager Service");
        // running and handler exist only from here on, so onStartCommand and message handling rely
        // on onCreate having run first, as the Service lifecycle ensures.
        this.running = new AtomicBoolean(false);
        this.handler = new NoLeakHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotProInfo.log("onDestroy");
        // Only pending REPORT_DOWNLOADING polls are removed; with worker set to null, startWorker
        // cannot be used after this.
        this.handler.removeMessages(REPORT_DOWNLOADING);
        this.worker = null;
        this.downloadListener = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotProInfo.log("onStartCommand");
        // A null intent is only reported as an event; every branch returns START_NOT_STICKY, so
        // the system does not recreate the service after killing it.
        if (intent == null) {
            Map<String, Object> map = new HashMap();
            map.put("data", "onStartCommand intent = null");
            PluginEventData.sendEvent(this.getApplicationContext(), "Pajk_1_Develop_Plugin_onStartCommand", map);
            return START_NOT_STICKY;
        } else if (this.running.get()) {
            // While running, a new pluginId is adopted only if none is tracked yet, so an earlier
            // tracked plugin keeps its place; polling then restarts for it.
            if (!TextUtils.isEmpty(intent.getStringExtra("pluginId")) && TextUtils.isEmpty(this.pluginId)) {
                this.pluginId = intent.getStringExtra("pluginId");
            }

            if (!TextUtils.isEmpty(this.pluginId)) {
                NotProInfo.log("PluginManagerService is Running, query pluginId:" + this.pluginId + " progress status");
                this.handler.sendEmptyMessage(REPORT_DOWNLOADING);
            } else {
                NotProInfo.log("PluginManagerService is Running, pluginId is null");
            }

            return START_NOT_STICKY;
        } else {
            // A customdownload request takes an id list and leaves pluginId unchanged; any other
            // request takes a single pluginId.
            if (intent.getBooleanExtra("customdownload", false)) {
                this.pluginIds = intent.getStringArrayListExtra("pluginIdArray");
            } else {
                this.pluginId = intent.getStringExtra("pluginId");
            }

            this.running.set(true);
            // Created only when absent, for example on the first start or after onDestroy has
            // cleared it.
            if (this.downloadListener == null) {
                this.downloadListener = new PluginManagerService.DownloadListener();
            }

            NotProInfo.log("onStartCommand receive pluginId : " + this.pluginId);

            return START_NOT_STICKY;
        }
    }

    public void addProgressListener(PluginShowProgressListener progressListener) {
        // Null and already registered listeners are ignored, so each listener hears about each
        // event once.
        if (progressListener != null && !this.progressListeners.contains(progressListener)) {
            this.progressListeners.add(progressListener);
        }

    }

    /**
     * Useful only after onStartCommand has filled pluginIds, and only once; a second call throws
     * IllegalThreadStateException, and after shutdown worker is null.
     */
    public void startWorker() {
        this.worker.start();
    }

    /**
     * Listeners stay registered until cleared here; nothing else in the service removes them.
     */
    public void clearProgressListeners() {
        this.progressListeners.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        PajkDownloadManager downloadManager;
        PajkDownloadManager.Query query;
        Cursor cursor;
        int bytes_downloaded;
        int bytes_total;
        switch (msg.what) {
            // Each poll reads the download id stored for pluginId and queries its row; the status
            // then decides whether another poll is scheduled.
            case REPORT_DOWNLOADING:
                    NotProInfo.log("query pluginId:" + this.pluginId + " download status");
                downloadId = DownloadManagerTaskTools.getTaskRequestId(getApplicationContext(), pluginId);
                downloadManager = PajkDownloadManager.getInstance(getApplicationContext());
                // Without a download manager nothing can be polled, so the user is shown a toast
                // and the service shuts down.
                if (downloadManager == null){
                    ToastUtil.showToastRes(getApplicationContext(), R.string.plugin_download_dont_startservice);
                    Map<String, Object> obj2 = new HashMap<>();
                    obj2.put("filename", PluginManagerService.class.getSimpleName());
                    NotProInfo.log("PajkDownloadManager is null");
                    shutdown();
                    return;
                }
                query = new PajkDownloadManager.Query();
                query.setFilterById(new long[]{downloadId});
                cursor = downloadManager.query(query);
                // No row for the id means no listener call and no further poll.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    String uri = cursor.getString(cursor.getColumnIndex("uri"));
                    NotProInfo.log("current downloadId Id Stauts: " + status + " pluginUri:" + uri);
                    switch (status) {
                        // Pending: check again after 200 ms without reporting progress.
                        case 1://上报下载主动轮询当前下载状态
                            NotProInfo.log("STATUS_PENDING pluginId:" + pluginId + " pluginUri:" + uri);
                            handler.sendEmptyMessageDelayed(REPORT_DOWNLOADING,200);
                            break;
                        // With no break, paused falls into the successful case and is reported as
                        // finished.
                        case 4://暂停后按下载完成处理
                            NotProInfo.log("STATUS_PAUSED pluginId:" + pluginId + " pluginUri:" + uri);
                        case 8://更新cursor ,下载完成，关闭
                            NotProInfo.log("STATUS_SUCCESSFUL pluginId:" + pluginId + " pluginUri:" + uri);
                            // Finished: listeners get the byte counts with a fraction of 1, the
                            // cursor is closed here, and the return skips the close below and ends
                            // polling.
                            bytes_downloaded = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                            bytes_total = cursor.getInt(cursor.getColumnIndex("total_size"));
                            for (PluginShowProgressListener progressListener : progressListeners) {
                                progressListener.onDownloading(pluginId, bytes_downloaded, bytes_total, 1f);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            return;
                        case 2://读取当前状态
                            NotProInfo.log("STATUS_RUNNING pluginId:" + pluginId + " pluginUri:" + uri);
                            bytes_downloaded = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                            bytes_total = cursor.getInt(cursor.getColumnIndex("total_size"));
                            for (PluginShowProgressListener progressListener : progressListeners) {
                                // The fraction is bytes so far over total, so 512 of 2048 gives
                                // 0.25; with a total of 0 the float division gives NaN or Infinity
                                // instead of throwing.
                                progressListener.onDownloading(pluginId, bytes_downloaded, bytes_total, bytes_downloaded / (float) bytes_total);
                            }
                            // Running downloads are polled again every second until another status
                            // is seen.
                            handler.sendEmptyMessageDelayed(REPORT_DOWNLOADING, 1000);
                            break;
                        case 16://下载异常
                            NotProInfo.log("STATUS_FAILED pluginId:" + pluginId + " pluginUri:" + uri);
                            final int reason = cursor.getInt(cursor.getColumnIndex("reason"));
                            NotProInfo.log("download error code: " + reason);
                            // A failed download is reported as an event and polling stops;
                            // listeners are not notified here.
                            reportDownloadError(reason);
                            break;
                        // Other statuses end polling without notifying listeners.
                        default:
                            break;
                    }
                }
                cursor.close();
                break;

            case REPORT_SUCCESS://校验结束
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // Drops every pending message, polls included, before the final result is
                    // reported.
                    handler.removeCallbacksAndMessages(null);
                    boolean isSuccess = bundle.getBoolean("isSuccess");
                    for (PluginShowProgressListener progressListener : progressListeners) {
                        if (isSuccess) {
                            NotProInfo.log("plugin veryfication is success" + "--pluginId:" + pluginId);
                            progressListener.onSuccess(pluginId);
                        } else {
                            NotProInfo.log("plugin veryfication is fail" + "--pluginId:" + pluginId);
                            // On failure listeners receive the pluginId itself, whereas worker
                            // failures pass codes like -101.
                            progressListener.onFail(pluginId);
                        }
                    }
                } else {
                    NotProInfo.log("find illegal data in PluginManager service");
                }
                break;

            default:
                break;
        }

    }

    public final void reportDownloadError(int error_code) {
        Map<String, Object> log = new HashMap<>();
        // Known codes only add a log line; the put after the switch replaces any name stored under
        // reason, so the event always carries the number, and 1006 is sent as "1006".
        switch (error_code) {
            case 1008:
                NotProInfo.log("fERROR_CANNOT_RESUME");
                log.put("reason", "fERROR_CANNOT_RESUME");
                break;

            case 1007:
                NotProInfo.log("ERROR_DEVICE_NOT_FOUND");
                log.put("reason", "ERROR_DEVICE_NOT_FOUND");
                break;
            case 1009:
                NotProInfo.log("ERROR_FILE_ALREADY_EXISTS");
                log.put("reason", "ERROR_FILE_ALREADY_EXISTS");
                break;
            case 1001:
                NotProInfo.log("ERROR_FILE_ERROR");
                log.put("reason", "ERROR_FILE_ERROR");
                break;
            case 1004:
                NotProInfo.log("ERROR_HTTP_DATA_ERROR");
                log.put("reason", "ERROR_HTTP_DATA_ERROR");
                break;
            case 1006:
                NotProInfo.log("ERROR_INSUFFICIENT_SPACE");
                log.put("reason", "ERROR_INSUFFICIENT_SPACE");
                break;
            case 1005:
                NotProInfo.log("ERROR_TOO_MANY_REDIRECTS");
                log.put("reason", "ERROR_HTTP_DATA_ERROR");
                break;
            case 1002:
                NotProInfo.log("ERROR_UNHANDLED_HTTP_CODE");
                log.put("reason", "ERROR_UNHANDLED_HTTP_CODE");
                break;
            case 1000:
                NotProInfo.log("ERROR_UNKNOWN");
                log.put("reason", "ERROR_UNKNOWN");
                break;
            default:
                break;
        }

        log.put("reason", error_code + "");
        PluginEventData.sendEvent(getApplicationContext(), "Pajk_1_Develop_Plugin_DownloadError", log);

    }

    /**
     * Receives completions from DLPluginManagement: the tracked plugin's result is posted to the
     * handler as REPORT_SUCCESS with isSuccess, remainCount and pluginId, and a remainCount of 0
     * shuts the service down.
     */
    public class DownloadListener implements PluginDownloadListener {
        private DownloadListener() {}

        @Override
        public void onComplete(String pluginId, int remainCount, boolean isSuccess, String updateFilePath) {
            NotProInfo.log(String.format("pluginId:%s complete,remainCout:%d, isSuccess:%b", new Object[]{pluginId, remainCount, isSuccess}));
            if (!TextUtils.isEmpty(pluginId) && pluginId.equals(PluginManagerService.this.pluginId)) {
                Bundle data = new Bundle();
                data.putInt("remainCount", remainCount);
                data.putBoolean("isSuccess", isSuccess);
                data.putString("pluginId", pluginId);
                Message msg = new Message();
                msg.what = REPORT_SUCCESS;
                msg.setData(data);
                PluginManagerService.this.handler.sendMessage(msg);
            } else if (remainCount == 0) {
                PluginManagerService.shutdownService(PluginManagerService.this);
            }

            // This check also runs for the tracked plugin, so shutdown follows right after its
            // result is posted; REPORT_SUCCESS is not among the messages onDestroy removes.
            if (remainCount == 0) {
                NotProInfo.log("current task count is zero,prepare to stop PluginManager service");
                PluginManagerService.shutdownService(PluginManagerService.this);
            }

        }
    }
}
