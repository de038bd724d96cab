/*
 * Stand-in for Tencent TRTC's TRTCCloud (the TRTC/LiteAV SDK is not served on these machines).
 * Plain Java, no media: it keeps the listener, which views preview or render, and nothing else.
 * Only the members the app's code calls are here.
 */
package com.tencent.trtc;

import android.content.Context;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;

    public TRTCCloudListener listener;
    public TXCloudVideoView localPreview;
    public final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        localPreview = view;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void stopLocalPreview() {
        localPreview = null;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }
}
