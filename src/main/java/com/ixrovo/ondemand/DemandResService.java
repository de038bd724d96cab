/*
 * Android service that fetches on-demand plugin resources and reports progress to registered
 * listeners. onStartCommand records the requested plugin id or ids and marks the service running.
 * Once a client binds and starts the worker thread, JKResUpdate requests update info;
 * UpdateInfoRequestListener then queues downloads and posts the status-poll message. handleMessage
 * polls PajkDownloadManager for the tracked plugin's task, reposting itself while the task is
 * pending or running and forwarding byte counts. DownloadListener posts a completion message
 * carrying the verification result, and failures reach every listener's onFail and stop the
 * service.
 */
package com.ixrovo.ondemand;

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
import com.ixrovo.plugin.eventdata.PluginEventData;
import com.ixrovo.plugin.ui.PluginDownloadListener;
import com.ixrovo.plugin.ui.PluginShowProgressListener;
import com.ixrovo.plugin.update.download.DownloadManagerTaskTools;
import com.ixrovo.support.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DemandResService extends Service implements NoLeakHandler.HandlerCallback {
    public PluginBinder binder = new PluginBinder();
    /**
     * Replaced from the intent on a fresh start, and becomes null if the intent has no such extra,
     * which UpdateInfoRequestListener checks for.
     */
    public ArrayList<String> pluginIds = new ArrayList();
    public List<PluginShowProgressListener> listeners = new ArrayList();
    /**
     * The single plugin whose download status is polled and whose completion result is forwarded
     * to listeners.
     */
    public String pluginId;
    public DownloadListener downloadListener = null;
    /**
     * Created in onCreate, so onStartCommand and stopSelfAndReset need onCreate to have run. A
     * true value makes a later start only re-query status instead of resetting the ids.
     */
    public AtomicBoolean running;
    public long downloadId;
    public NoLeakHandler handler;
    /**
     * One-shot thread: a Thread can start only once, so the connection checks for state NEW before
     * calling startWorker, and onDestroy sets it to null.
     */
    public Thread worker = new Thread() {
        @Override
        public void run() {
            ResOnDemLog.log("worker thread /id " + getName() + "/" + getId());
            JKResUpdate update = new JKResUpdate();
            // The listener keeps this service so it can report failure codes and trigger status
            // polling.
            update.setListener(new UpdateInfoRequestListener(DemandResService.this));
            update.init();
        }
    };

    // Static accessors used by the update request listener.
    public static void failWith(DemandResService service, String errorCode) {
        service.notifyListeners(errorCode);
    }

    public static DownloadListener getDownloadListener(DemandResService service) {
        return service.downloadListener;
    }

    public static ArrayList<String> getPluginIds(DemandResService service) {
        return service.pluginIds;
    }

    public static String getPluginId(DemandResService service) {
        return service.pluginId;
    }

    public static NoLeakHandler getHandler(DemandResService service) {
        return service.handler;
    }

    public static void requestStop(DemandResService service) {
        service.stopSelfAndReset();
    }

    /**
     * Passes the same code to every listener's onFail, then stops the service and clears running.
     */
    public final void notifyListeners(String errorCode) {
        for (PluginShowProgressListener listener : this.listeners) {
            listener.onFail(errorCode);
        }
        stopSelfAndReset();
    }

    public void addListener(PluginShowProgressListener listener) {
        // Ignores null and any listener already present by equals, so one listener gets each
        // callback once.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void handleMessage(Message message) {
        Cursor cursor;
        switch (message.what) {
            case 8192:
                ResOnDemLog.log("query pluginId:" + this.pluginId + " download status");
                // The download task id is looked up again from the plugin id on every poll.
                this.downloadId = DownloadManagerTaskTools.getTaskRequestId(getApplicationContext(), this.pluginId);
                PajkDownloadManager mPajkDownloadManager = PajkDownloadManager.getInstance(getApplicationContext());
                if (mPajkDownloadManager == null) {
                    // With no download manager there is nothing to poll, so the user gets a toast
                    // and the service stops.
                    ToastUtil.showRes(getApplicationContext(), R.string.plugin_download_dont_startservice);
                    Map<String, String> map = new HashMap();
                    map.put("filename", DemandResService.class.getSimpleName());
                    ResOnDemLog.log("PajkDownloadManager is null");
                    stopSelfAndReset();
                    return;
                }
                PajkDownloadManager.Query mQuery = new PajkDownloadManager.Query();
                mQuery.setFilterById(this.downloadId);
                cursor = mPajkDownloadManager.query(mQuery);
                // If the cursor is empty, there is no matching task: the cursor is closed below
                // and no new poll is queued, which ends the loop.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    String pluginUri = cursor.getString(cursor.getColumnIndex("uri"));
                    ResOnDemLog.log("current downloadId Id Stauts: " + status + " pluginUri:" + pluginUri);
                    int reason;
                    switch (status) {
                        case 1:
                            ResOnDemLog.log("STATUS_PENDING pluginId:" + this.pluginId + " pluginUri:" + pluginUri);
                            // Still pending: polls again after 200 ms.
                            this.handler.sendEmptyMessageDelayed(8192, 200);
                            break;
                        case 2:
                            int downloadnumber = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                            int downloadtotal = cursor.getInt(cursor.getColumnIndex("total_size"));
                            ResOnDemLog.log("STATUS_RUNNING pluginId:" + this.pluginId + " pluginUri:" + pluginUri + " bytes_downloaded:" + downloadnumber + " bytes_total:" + downloadtotal);
                            for (PluginShowProgressListener listener : this.listeners) {
                                // Float division: 512 of 2048 bytes gives 0.25, and a zero total
                                // gives a non-finite fraction rather than an exception.
                                listener.onDownloading(this.pluginId, downloadnumber, downloadtotal, ((float) downloadnumber) / ((float) downloadtotal));
                            }
                            // Running: polls again every 500 ms until the status changes.
                            this.handler.sendEmptyMessageDelayed(8192, 500);
                            break;
                        case 4:
                            // This case has no break, so a paused task also takes the branch
                            // below: listeners get a fraction of 1.0 and polling stops.
                            ResOnDemLog.log("STATUS_PAUSED pluginId:" + this.pluginId + " pluginUri:" + pluginUri);
                        case 8:
                            ResOnDemLog.log("STATUS_SUCCESSFUL pluginId:" + this.pluginId + " pluginUri:" + pluginUri);
                            int downloadnumber1 = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                            int downloadtotal1 = cursor.getInt(cursor.getColumnIndex("total_size"));
                            for (PluginShowProgressListener listener : this.listeners) {
                                // Reports a fraction of 1.0 whatever the byte counts. The
                                // verification outcome arrives separately through the completion
                                // message.
                                listener.onDownloading(this.pluginId, downloadnumber1, downloadtotal1, 1.0f);
                            }
                            if (cursor == null) {
                                return;
                            }
                            cursor.close();
                            return;
                        case 16:
                            ResOnDemLog.log("STATUS_FAILED pluginId:" + this.pluginId + " pluginUri:" + pluginUri);
                            reason = cursor.getInt(cursor.getColumnIndex("reason"));
                            ResOnDemLog.log("download error code: " + reason);
                            // A failed download is reported as an event with its reason, and no
                            // poll is queued; listeners are not called on this path.
                            reportDownloadError(reason);
                            break;
                        default:
                            break;
                    }
                }
                // Closes the cursor for every status that breaks out of the switch.
                if (cursor != null) {
                    cursor.close();
                    return;
                }
                return;
            // Completion message posted by DownloadListener.onComplete.
            case 12288:
                Bundle data = message.getData();
                if (data != null) {
                    // Drops every queued message, including pending polls, before the final result
                    // is delivered.
                    this.handler.removeCallbacksAndMessages(null);
                    boolean isSuccess = data.getBoolean("isSuccess");
                    for (PluginShowProgressListener listener : this.listeners) {
                        if (isSuccess) {
                            ResOnDemLog.log("plugin veryfication is success--pluginId:" + this.pluginId);
                            listener.onSuccess(this.pluginId);
                        } else {
                            ResOnDemLog.log("plugin veryfication is fail--pluginId:" + this.pluginId);
                            // On this path onFail receives the plugin id, not a numeric code as
                            // failWith passes.
                            listener.onFail(this.pluginId);
                        }
                    }
                    return;
                }
                // A message without a bundle is only logged.
                ResOnDemLog.log("find illegal data in PluginManager service");
                return;
            default:
                return;
        }
    }


    public void clearListeners() {
        this.listeners.clear();
    }

    /**
     * Logs a name for each reason code in the switch; other codes only reach the event.
     */
    public final void reportDownloadError(int type) {
        Map<String, Object> params = new HashMap();
        switch (type) {
            case 1000:
                ResOnDemLog.log("ERROR_UNKNOWN");
                params.put("reason", "ERROR_UNKNOWN");
                break;
            case 1001:
                ResOnDemLog.log("ERROR_FILE_ERROR");
                params.put("reason", "ERROR_FILE_ERROR");
                break;
            case 1002:
                ResOnDemLog.log("ERROR_UNHANDLED_HTTP_CODE");
                params.put("reason", "ERROR_UNHANDLED_HTTP_CODE");
                break;
            case 1004:
                ResOnDemLog.log("ERROR_HTTP_DATA_ERROR");
                params.put("reason", "ERROR_HTTP_DATA_ERROR");
                break;
            case 1005:
                ResOnDemLog.log("ERROR_TOO_MANY_REDIRECTS");
                params.put("reason", "ERROR_HTTP_DATA_ERROR");
                break;
            case 1006:
                ResOnDemLog.log("ERROR_INSUFFICIENT_SPACE");
                params.put("reason", "ERROR_INSUFFICIENT_SPACE");
                break;
            case 1007:
                ResOnDemLog.log("ERROR_DEVICE_NOT_FOUND");
                params.put("reason", "ERROR_DEVICE_NOT_FOUND");
                break;
            case 1008:
                ResOnDemLog.log("fERROR_CANNOT_RESUME");
                params.put("reason", "fERROR_CANNOT_RESUME");
                break;
            case 1009:
                ResOnDemLog.log("ERROR_FILE_ALREADY_EXISTS");
                params.put("reason", "ERROR_FILE_ALREADY_EXISTS");
                break;
        }
        // Put after the switch, so the event's reason is always the numeric code as text, for
        // example 1006 becomes "1006".
        params.put("reason", "" + type);
        PluginEventData.sendEvent(getApplicationContext(), "Pajk_1_Develop_Plugin_DownloadError", params);
    }

    /**
     * Records that the service was started with a null intent.
     */
    public final void reportMissingIntent() {
        Map<String, Object> params = new HashMap();
        params.put("data", "onStartCommand intent = null");
        PluginEventData.sendEvent(getApplicationContext(), "Pajk_1_Develop_Plugin_onStartCommand", params);
    }

    public void startWorker() {
        this.worker.start();
    }

    public final void stopSelfAndReset() {
        ResOnDemLog.log("stopService");
        // Clears running before stopping, so a later onStartCommand takes the fresh-start path.
        this.running.set(false);
        stopSelf();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ResOnDemLog.log("create PluginManager Service");
        this.running = new AtomicBoolean(false);
        // This service is passed as the handler's callback, so posted messages reach
        // handleMessage.
        this.handler = new NoLeakHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResOnDemLog.log("onDestroy");
        // Removes queued status polls, which stops the poll loop.
        this.handler.removeMessages(8192);
        // After this the connection's null check skips starting the worker.
        this.worker = null;
        this.downloadListener = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ResOnDemLog.log("onStartCommand");
        // A null intent is recorded and the service does not start.
        if (intent == null) {
            reportMissingIntent();
            return 2;
        } else if (this.running.get()) {
            // While running, an incoming plugin id is adopted only if none is tracked yet, so the
            // first id keeps priority.
            if (!TextUtils.isEmpty(intent.getStringExtra("pluginId")) && TextUtils.isEmpty(this.pluginId)) {
                this.pluginId = intent.getStringExtra("pluginId");
            }
            if (TextUtils.isEmpty(this.pluginId)) {
                ResOnDemLog.log("PluginManagerService is Running, pluginId is null");
                return 2;
            } else {
                ResOnDemLog.log("PluginManagerService is Running, query pluginId:" + this.pluginId + " progress status");
                // Queues an immediate status poll for the tracked plugin.
                this.handler.sendEmptyMessage(8192);
                return 2;
            }
        } else {
            // Fresh start: both ids are overwritten. The download listener is made once and
            // reused, and the worker is started later by the bound connection.
            this.pluginId = intent.getStringExtra("pluginId");
            this.pluginIds = intent.getStringArrayListExtra("pluginIdArray");
            this.running.set(true);
            if (this.downloadListener == null) {
                this.downloadListener = new DownloadListener();
            }
            ResOnDemLog.log("onStartCommand receive pluginId : " + this.pluginId);
            return 2;
        }
    }

    public class DownloadListener implements PluginDownloadListener {
        private DownloadListener() {
        }

        @Override
        public void onComplete(String pluginId, int taskCount, boolean isSuccess, String error) {
            ResOnDemLog.log(String.format("pluginId:%s complete,remainCout:%d, isSuccess:%b", new Object[]{pluginId, Integer.valueOf(taskCount), Boolean.valueOf(isSuccess)}));
            // Completions for other plugins, or with no id, are not passed to listeners; they only
            // matter for stopping once no tasks remain.
            if (TextUtils.isEmpty(pluginId) || !pluginId.equals(DemandResService.this.pluginId)) {
                if (taskCount == 0) {
                    DemandResService.this.stopSelfAndReset();
                }
            } else {
                Bundle data = new Bundle();
                data.putInt("remainCount", taskCount);
                data.putBoolean("isSuccess", isSuccess);
                data.putString("pluginId", pluginId);
                Message message = new Message();
                message.what = 12288;
                message.setData(data);
                // The result goes through the handler, so the listener callbacks run in
                // handleMessage.
                DemandResService.this.handler.sendMessage(message);
            }
            // When no tasks remain the service stops, even after a result has been posted.
            if (taskCount == 0) {
                ResOnDemLog.log("current task count is zero,prepare to stop PluginManager service");
                DemandResService.this.stopSelfAndReset();
            }
        }
    }

    public class PluginBinder extends Binder {
        public DemandResService getService() {
            // Hands back the service object itself to the binding client.
            return DemandResService.this;
        }
    }

}
