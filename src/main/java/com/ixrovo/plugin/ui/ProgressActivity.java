package com.ixrovo.plugin.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovo.plugin.NotProInfo;

import java.util.Map;

/**
 * 插件下载进度展示页面
 *
 */
public class ProgressActivity extends Activity implements View.OnClickListener {

    public LocalBroadcastManager broadcastManager;// 发送完成广播使用
    public String pluginName = "";
    public String pluginId = "";
    public Map<String, String> extras = null;
    public Map<String, Object> params = null;
    public boolean finished = false;
    public PluginShowProgressListener pluginListener = null;
    public boolean receiverRegistered = false;

    public ImageView iconView;
    public TextView percentText;
    public TextView sizeText;
    public TextView statusText;
    public ProgressBar progressBar;

    public final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public native void onReceive(Context context, Intent intent);
    };

    @Override
    public native void onCreate(Bundle bundle);

    @Override
    public native void onResume();

    @Override
    public native void onPause();

    @Override
    public native void onDestroy();

    @Override
    public native void onNewIntent(Intent intent);

    public final native void h();

    public final native void i();

    public final native void j();

    public final native void k(Context context);

    public final native void l(long downloadedSize, long allSize, float percent);

    public final native void m(Context context);

    @Override
    public native void onClick(View v);

    @Override
    public native void onBackPressed();

    public class PluginListener implements PluginShowProgressListener
    {

        @Override
        public void onFail(String message)
        {
            if (!TextUtils.isEmpty(message))
            {
                NotProInfo.log("onFail -- pluginId :" + pluginId + "  reason: " + message);
                Intent intent = new Intent("apk-downloadPluginstatus");
                intent.putExtra("result", "fail");
                intent.putExtra("reason", message);
                if (broadcastManager != null)
                {
                    broadcastManager.d(intent);
                }
            }

        }

        @Override
        public void onDownloading(String id, int downloadedSize, int allSize,
                float percent)
        {
            NotProInfo.log("onDownloading -- pluginId: " + id + "  currentBytes: " + downloadedSize
                    + "  totalBytes: " + allSize);
            l(downloadedSize, allSize, percent);
        }

        @Override
        public void onSuccess(String id)
        {
            if (!TextUtils.isEmpty(id))
            {
                if (pluginId.equals(id))
                {
                    NotProInfo.log("onSuccess -- pluginId :" + pluginId);
                    Intent intent = new Intent("apk-downloadPluginstatus");
                    intent.putExtra("result", "success");
                    if (broadcastManager != null)
                    {
                        broadcastManager.d(intent);
                    }
                }
            }
        }

    }

}
