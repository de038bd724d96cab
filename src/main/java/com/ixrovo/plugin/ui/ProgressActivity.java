/*
 * Shows a plugin's download progress, then opens the plugin page named in the intent. onCreate
 * reads the plugin id, activity name and extras, then joins the download through
 * PluginManagerUntil with an inner listener. That listener draws progress directly and turns
 * success or failure into a local broadcast. The receiver is registered only between onResume and
 * onPause; it opens the page on success or shows the reason on failure. The finished flag stops
 * the page from being opened twice and lets a tap on the status retry after a failure.
 */
package com.ixrovo.plugin.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovo.baselib.R;
import com.ixrovo.plugin.NotProInfo;
import com.ixrovo.plugin.update.DLPluginManagement;

import java.util.Map;

/**
 * 插件下载进度展示页面
 *
 */
public class ProgressActivity extends Activity implements View.OnClickListener {

    /**
     * A local broadcast keeps the result inside this process and delivers it through the receiver
     * only while it is registered.
     */
    public LocalBroadcastManager broadcastManager;// 发送完成广播使用
    public String pluginName = "";
    public String pluginId = "";
    public Map<String, String> extras = null;
    public Map<String, Object> params = null;
    /**
     * Set when startPluginPage begins and cleared again if the launch reports a failure or a new
     * plugin id arrives; while it is true, taps on the status do nothing.
     */
    public boolean finished = false;
    public PluginShowProgressListener pluginListener = null;
    /**
     * Guards both registration calls, because onPause and onDestroy both unregister and a second
     * unregisterReceiver would act on a receiver that is not registered.
     */
    public boolean receiverRegistered = false;

    public ImageView iconView;
    public TextView percentText;
    public TextView sizeText;
    public TextView statusText;
    public ProgressBar progressBar;

    public final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any result other than "success" counts as a failure; the reason extra may be missing
            // and is then formatted as null.
            if ("success".equals(intent.getStringExtra("result"))) {
                startPluginPage(ProgressActivity.this);
            } else {
                statusText.setText(getString(R.string.plugin_download_failed, intent.getStringExtra("reason")));
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.plugin_progress_activity);
        findViews();
        readExtras(getIntent());
        broadcastManager = LocalBroadcastManager.getInstance(this);
        startDownload(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerResultReceiver();
        // a download that ended while paused: the plugin is in place, so go on to it
        if (!finished && DLPluginManagement.getInstance().isPluginInstalled(this, pluginId)) {
            startPluginPage(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterResultReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterResultReceiver();
        // Unbinding clears the service's progress listeners, so the service no longer calls back
        // into this destroyed screen.
        PluginManagerUntil.getInstance().unbind();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String oldId = pluginId;
        readExtras(intent);
        // Only a different plugin id restarts the flow; the same id leaves the running download
        // and the current view state untouched.
        if (!pluginId.equals(oldId)) {
            finished = false;
            startDownload(this);
        }
    }

    @SuppressWarnings("unchecked")
    private void readExtras(Intent intent) {
        pluginId = intent.getStringExtra("plugin_id");
        pluginName = intent.getStringExtra("activityName");
        if (intent.getBooleanExtra("intent_params_object", false)) {
            params = (Map<String, Object>) intent.getSerializableExtra("intent_params");
            extras = null;
        } else {
            extras = (Map<String, String>) intent.getSerializableExtra("intent_params");
            params = null;
        }
    }

    /** Finds the views. */
    public final void findViews() {
        iconView = findViewById(R.id.plugin_progress_icon);
        percentText = findViewById(R.id.plugin_progress_percent);
        sizeText = findViewById(R.id.plugin_progress_size);
        statusText = findViewById(R.id.plugin_progress_status);
        progressBar = findViewById(R.id.plugin_progress_bar);
        // The status text doubles as the retry button; see onClick.
        statusText.setOnClickListener(this);
    }

    /** Listens for the download result. */
    public final void registerResultReceiver() {
        if (!receiverRegistered && broadcastManager != null) {
            broadcastManager.registerReceiver(receiver, new IntentFilter("apk-downloadPluginstatus"));
            receiverRegistered = true;
        }
    }

    public final void unregisterResultReceiver() {
        if (receiverRegistered) {
            broadcastManager.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /** Starts (or joins) the plugin's download. */
    public final void startDownload(Context context) {
        statusText.setText(R.string.plugin_downloading);
        // A new listener is created for each attempt, and it compares incoming success ids with
        // this activity's current pluginId.
        pluginListener = new PluginListener();
        PluginManagerUntil.getInstance().startPlugin(context, pluginId, pluginListener);
    }

    public final void showProgress(long downloadedSize, long allSize, float percent) {
        // The fraction is scaled and truncated. For example, percent 0.456 gives 45, shown as
        // "45%", and 1536000 bytes downloaded of 3072000 shows as "1500KB/3000KB".
        int value = (int) (percent * 100);
        progressBar.setProgress(value);
        percentText.setText(value + "%");
        sizeText.setText(downloadedSize / 1024 + "KB/" + allSize / 1024 + "KB");
    }

    /** The plugin is downloaded and checked: open the page asked for and leave. */
    public final void startPluginPage(Context context) {
        // Set before the launch, because the launch methods report failures synchronously through
        // the callback below, which clears the flag again before the check at the end of this
        // method.
        finished = true;
        DLPluginManagement.IStartPluginActivityStatusCallback callback = new DLPluginManagement.IStartPluginActivityStatusCallback() {
            @Override
            public void onStatus(int code, Object content) {
                NotProInfo.log("start plugin status:" + code + " " + content);
                finished = false;
                // The numeric code is shown in place of a reason. For example, a plugin whose APK
                // is missing yields code 2, because autoDownload is passed as true.
                statusText.setText(getString(R.string.plugin_download_failed, String.valueOf(code)));
            }
        };
        if (params != null) {
            // Request code -1, autoDownload true and flags 0 are fixed here. When the plugin is
            // not installed, autoDownload makes loadPlugin report code 2 rather than 1.
            DLPluginManagement.getInstance().startPluginObjectActivity(context, pluginId, pluginName, params, -1, true, 0, callback);
        } else {
            DLPluginManagement.getInstance().startPluginActivity(context, pluginId, pluginName, extras, -1, true, 0, callback);
        }
        if (finished) {
            // Reached only when no failure callback fired during the launch, so a failed launch
            // keeps this screen open with the error shown and retry available.
            finish();
        }
    }

    /** A tap on the status after a failure tries the download again. */
    @Override
    public void onClick(View v) {
        // Ignored once the page has been opened; after a failure, finished is false again, so the
        // tap restarts the download.
        if (v == statusText && !finished) {
            startDownload(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Drops the listener and binding before leaving, so progress for this screen stops
        // arriving.
        PluginManagerUntil.getInstance().unbind();
        super.onBackPressed();
    }

    public class PluginListener implements PluginShowProgressListener
    {

        @Override
        public void onFail(String message)
        {
            // Empty failure messages are dropped, so no failure broadcast is sent and the status
            // text keeps its last value.
            if (!TextUtils.isEmpty(message))
            {
                NotProInfo.log("onFail -- pluginId :" + pluginId + "  reason: " + message);
                Intent intent = new Intent("apk-downloadPluginstatus");
                intent.putExtra("result", "fail");
                intent.putExtra("reason", message);
                if (broadcastManager != null)
                {
                    broadcastManager.sendBroadcast(intent);
                }
            }

        }

        @Override
        public void onDownloading(String id, int downloadedSize, int allSize,
                float percent)
        {
            NotProInfo.log("onDownloading -- pluginId: " + id + "  currentBytes: " + downloadedSize
                    + "  totalBytes: " + allSize);
            // The int sizes are widened to long for showProgress; percent is passed through
            // unchanged.
            showProgress(downloadedSize, allSize, percent);
        }

        @Override
        public void onSuccess(String id)
        {
            if (!TextUtils.isEmpty(id))
            {
                // Only success for this screen's plugin is broadcast; success reported for any
                // other id is ignored.
                if (pluginId.equals(id))
                {
                    NotProInfo.log("onSuccess -- pluginId :" + pluginId);
                    Intent intent = new Intent("apk-downloadPluginstatus");
                    intent.putExtra("result", "success");
                    if (broadcastManager != null)
                    {
                        broadcastManager.sendBroadcast(intent);
                    }
                }
            }
        }

    }

}
