/*
 * Shows the video consultation overlay over an activity. init creates the VideoInquiryLayout.
 * startCall wires this client and the listener into it, starts its polling and attaches it
 * full-screen to the activity's content view, and endCall detaches it. init must run before
 * startCall or endCall, which both use videoLayout, and the context they receive must be an
 * Activity.
 */
package com.ixrovo.module.videocall;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 视频会诊链接
 *
 */
public class SystemVideoCallClient {

    public VideoInquiryLayout videoLayout;

    /**
     * 视频会诊发起结果监听
     */
    public interface OnVideoCallListener {
        void onCallResult(int code, String msg);
    }

    public void init(Context context) { videoLayout = new VideoInquiryLayout(context); }

    /**
     * 启动会诊链接流程, 显示会诊界面(正在呼叫专家组...)
     * @param context
     * @param token
     * @param listener
     */
    public void startCall(Context context, String token, OnVideoCallListener listener) {
        videoLayout.setCallClient(this);
        videoLayout.setListener(listener);
        videoLayout.roomId = token;
        videoLayout.startPoll();

        // The layout is added as the last child and fills the content area, so it draws over the
        // activity's own views.
        ViewGroup content = (ViewGroup)((Activity)context).findViewById(Window.ID_ANDROID_CONTENT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        content.addView(videoLayout, lp);
        videoLayout.setVisibility(View.VISIBLE);
        videoLayout.requestFocus();
    }

    /**
     * Returns false before init, whenever the layout is hidden, and before startCall or after endCall (layout detached).
     */
    public boolean isInCall() { return videoLayout != null && videoLayout.getParent() != null && videoLayout.getVisibility() == View.VISIBLE; }

    public void endCall(Context context){
        ViewGroup content = (ViewGroup)((Activity)context).findViewById(Window.ID_ANDROID_CONTENT);
        // Only detaches the layout; the listener is not notified here.
        content.removeView(videoLayout);
    }
}
