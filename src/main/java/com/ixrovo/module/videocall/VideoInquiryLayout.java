/*
 * A full-screen video consultation screen. Building it inflates its layout, binds the controls and
 * starts the local camera preview through the shared TRTCCloud instance, with a
 * TRTCCloudImplListener attached. While no remote user has video, a timer ticks once a second on
 * the main thread to show a waiting count, and reports a timeout at maxPollCount. The first remote
 * video becomes full-screen with the local preview in a corner, and when the last remote user
 * leaves the call ends. Timer ticks and the listener share remoteUserIds, retryCount and
 * pollCount.
 */
package com.ixrovo.module.videocall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.util.DisplayUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoInquiryLayout extends FrameLayout implements View.OnClickListener {

    public final Context context;
    /**
     * Bound to the main looper, so timer ticks and timeoutTask touch the views on the UI thread.
     */
    public final Handler mainHandler;

    public TextView statusText, hintText, nameText, timeText, durationText;
    public Button muteButton, hangupButton, answerButton;
    public TextView answerText;

    public TXCloudVideoView localView;
    public TXCloudVideoView remoteView;
    public TRTCCloud trtcCloud;

    public Timer pollTimer = null;
    /** A fresh task per schedule: java.util.Timer takes a TimerTask only once. */
    public TimerTask newPollTask() { return new TimerTask(){
        @Override
        public void run() {
            // The Timer thread only posts; everything below runs on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Stops once any remote user has video or retryCount has reached maxPollCount;
                    // returning here schedules no further tick.
                    if (remoteUserIds.size() > 0 || retryCount >= maxPollCount ) { return; }

                    // When retryCount is a multiple of 6 and a client is set, startPoll resets
                    // retryCount to 0 and schedules the next tick, and the increment below makes
                    // it 1. So with a client retryCount cycles from 1 to 6 and pollCount alone
                    // decides the timeout; without one, retryCount rises by one per tick.
                    boolean restarted = retryCount % 6 == 0 && callClient != null && isEnabled();
                    if (restarted) { startPoll(); }

                    // The condition passes while pollCount is below maxPollCount.
                    if (pollCount < maxPollCount) {
                        // Exactly one next tick is scheduled, either by startPoll above or by this
                        // line.
                        if (!restarted) { pollTimer.schedule(newPollTask(), 1000); }
                        retryCount ++;
                        // Shows pollCount before incrementing it, so successive ticks read ( 0 ),
                        // ( 1 ), ( 2 ).
                        statusText.setText(String.format("正在等待专家接听... ( %d )", pollCount++));
                    }
                    else {
                        // Gives up: reports code 100059, sets the waiting hint, and cancels and
                        // clears the timer so that a later startPoll creates a new one.
                        notifyResult(100059, "wait too for too long");
                        updateStatus("正在等待专家接听...");
                        if (pollTimer != null) { pollTimer.cancel(); pollTimer = null; }
                    }
                }
            });

        }
    }; }

    /**
     * Posted by showVideoViews, so it runs after the current main-thread work; called from
     * onUserVideoAvailable, its statusText GONE and nameText VISIBLE replace the values set there.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            statusText.setVisibility(View.GONE);
            muteButton.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            hangupButton.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText("小诊所");
        }
    };

    /**
     * retryCount counts ticks since the last startPoll, pollCount the waiting ticks shown (reset
     * when a remote user arrives), and maxPollCount is the limit both are compared with.
     */
    public int retryCount, pollCount, maxPollCount;

    public boolean autoRecover = true;

    /**
     * Ids of remote users with video, in arrival order; only the first is rendered in remoteView.
     */
    public List<String> remoteUserIds;
    public SystemVideoCallClient callClient;
    public SystemVideoCallClient.OnVideoCallListener callListener;
    public String roomId;

    public VideoInquiryLayout(Context context) { this(context, null); }

    public VideoInquiryLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public VideoInquiryLayout(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }

    public VideoInquiryLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        init(context);
    }

    public final void init(Context context) {
        // Attached to this layout, so the findViewById lookups in bindViews and initTrtc find the
        // inflated views.
        LayoutInflater.from(context).inflate(R.layout.activity_video,
                this, true);

        setBackgroundColor(0xff262626);

        bindViews();

        // Runs after bindViews; it binds tipText, looks up localView again and starts the preview.
        initTrtc();
    }

    public final void bindViews() {
        muteButton = (Button)findViewById(R.id.mute_btn);
        muteButton.setOnClickListener(this);

        hangupButton = (Button)findViewById(R.id.cancel_btn);
        hangupButton.setOnClickListener(this);

        answerButton = (Button)findViewById(R.id.answer_btn);
        answerButton.setOnClickListener(this);

        statusText = (TextView)findViewById(R.id.title_inquiry);
        hintText = (TextView)findViewById(R.id.tip_text);
        nameText = (TextView)findViewById(R.id.name_text);
        timeText = (TextView)findViewById(R.id.time_text);
        durationText = (TextView)findViewById(R.id.duration_text);

        localView = (TXCloudVideoView)findViewById(R.id.local_camera);
        remoteView = (TXCloudVideoView)findViewById(R.id.remote_camera);
    }

    /**
     * Holds the context and the layout weakly; onError gives up when either has been cleared.
     */
    public class TRTCCloudImplListener extends TRTCCloudListener {
        public WeakReference<Context> contextRef;
        public WeakReference<VideoInquiryLayout> layoutRef;

        public TRTCCloudImplListener(Context context, VideoInquiryLayout layout) {
            super();
            contextRef = new WeakReference<Context>(context);
            layoutRef = new WeakReference<VideoInquiryLayout>(layout);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            PajkLogger.error("VideoInquiry", "onError: " + errCode + ", " + errMsg);

            Context context = contextRef.get();
            if (context == null) { return; }

            VideoInquiryLayout layout = layoutRef.get();
            if (layout == null) { return; }

            // -3301 : ENTER ROOM FAILED
            if (errCode == -3301) {
                // Enter-room failure: a centered toast, then endCall stops polling and reports -1
                // with error_enter_room. Other errors pass the SDK code and message straight to
                // callListener.
                Toast toast = Toast.makeText(getContext(), R.string.video_call_error_room, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                layout.endCall(-1, "error_enter_room");
            }
            else if (layout.callListener != null) { layout.callListener.onCallResult(errCode, errMsg); }
        }

        @Override
        public void onEnterRoom(long result) {
            // result大于0表示进入房间成功，并且返回值表示使用的时间,单位是毫秒
            if (result > 0) {
                VideoInquiryLayout layout = layoutRef.get();

                if (layout.callListener != null) { layout.callListener.onCallResult(0, "success_enter_room"); }
            }
        }

        public final void refreshRemoteView() {
            // Only the first remote user is rendered; with none left, remoteView is hidden.
            if (remoteUserIds.size() > 0) {
                String userId = remoteUserIds.get(0);
                trtcCloud.startRemoteView(userId, remoteView);
            }
            else {
                remoteView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // An already listed user who becomes available, or an unknown user who becomes
            // unavailable, is ignored, so repeated callbacks change nothing.
            int index = remoteUserIds.indexOf(userId);
            if (available) {    // 有用户加入此房间
                if (index != -1) { return; }

                remoteUserIds.add(userId);
                if (remoteUserIds.size() > 0) {
                    muteButton.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    hangupButton.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.GONE);
                    timeText.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);

                    showVideoViews();

                    // Both video views must share localView's parent, whose layout params are cast
                    // to RelativeLayout.LayoutParams; remoteView goes back at index 0, the bottom
                    // of the drawing order, and fills the parent.
                    ViewGroup parent = (ViewGroup)localView.getParent();
                    if (parent != null) {
                        parent.removeView(remoteView);
                        parent.removeView(localView);

                        //改到大视图上
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)remoteView.getLayoutParams();
                        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        lp.topMargin = 0;
                        lp.rightMargin = 0;
                        lp.bottomMargin = 0;
                        lp.leftMargin = 0;
                        remoteView.setLayoutParams(lp);
                        parent.addView(remoteView, 0);

                        //改到小视图上
                        Context context = contextRef.get();
                        int screenH = DisplayUtil.getScreenHeight(context);
                        int screenW = DisplayUtil.getScreenWidth(context);

                        // The local preview takes a quarter of the screen in each direction, 60dp
                        // from the top, and leftMargin pins its right edge 15dp from the screen's
                        // right. On a 1080x1920 screen where 15dp is 45px, that gives 270x480 at
                        // leftMargin 1080-270-45 = 765.
                        lp = (RelativeLayout.LayoutParams)localView.getLayoutParams();
                        lp.height = screenH / 4;
                        lp.width = screenW / 4;
                        lp.topMargin = DisplayUtil.dp2px(context, 60.0F);
                        lp.rightMargin = DisplayUtil.dp2px(context, 15.0F);
                        lp.leftMargin = screenW - lp.width - lp.rightMargin;
                        localView.setLayoutParams(lp);
                        // Index 2 places it above remoteView at index 0 and above the child now at
                        // index 1.
                        parent.addView(localView, 2);         //层级关系是有规律的
                    }
                    // Resets the shown waiting count; the next poll tick sees a remote user and
                    // stops.
                    pollCount = 0;
                }

                refreshRemoteView();
            }
            else {                  // 有用户放弃接听
                if (index == -1) { return; }

                trtcCloud.stopRemoteView(userId);
                remoteUserIds.remove(index);

                //将localView放到全屏
                ViewGroup parent = (ViewGroup)localView.getParent();
                if (parent != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)localView.getLayoutParams();
                    lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    lp.topMargin = 0;
                    lp.rightMargin = 0;
                    lp.bottomMargin = 0;
                    lp.leftMargin = 0;
                    localView.setLayoutParams(lp);

                    parent.removeView(localView);
                    parent.addView(localView, 0);
                }

                refreshRemoteView();

                if (remoteUserIds.size() == 0) {        // 远端用户全部退出, 结束通话
                    // With retryCount at 60, a pending tick returns at once whenever maxPollCount
                    // is 60 or less.
                    retryCount = 60;

                    VideoInquiryLayout layout = layoutRef.get();
                    Toast toast = Toast.makeText(getContext(), R.string.video_call_patient_quit, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // endCall stops the timer and reports -1 with abort_by_patient; afterwards the
                    // controls are hidden and only nameText stays visible.
                    if (layout != null) { layout.endCall(-1, "abort_by_patient"); }

                    muteButton.setVisibility(View.INVISIBLE);
                    tipText.setVisibility(View.INVISIBLE);
                    hangupButton.setVisibility(View.INVISIBLE);
                    statusText.setVisibility(View.INVISIBLE);
                    hintText.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                    durationText.setVisibility(View.GONE);
                }
            }
        }
    }

    public TextView tipText;
    public final void initTrtc() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        // tipText is bound here rather than in bindViews; init runs this during construction.
        tipText = (TextView)findViewById(R.id.camera_text);

        // The engine is obtained from the application context, and this layout's listener is set
        // on it.
        trtcCloud = TRTCCloud.sharedInstance(getContext().getApplicationContext());
        trtcCloud.setListener(new TRTCCloudImplListener(getContext(), this));

        localView = (TXCloudVideoView)findViewById(R.id.local_camera);
        trtcCloud.startLocalPreview(true, localView);
        remoteUserIds = new ArrayList<>();
    }

    public void startPoll() {
        // A disabled layout neither starts nor restarts polling.
        if (!isEnabled()) { return; }

        // A new Timer is needed after endCall or a timeout, because both cancel and clear it, and
        // a cancelled java.util.Timer cannot schedule.
        if (pollTimer == null) { pollTimer = new Timer(); }
        // retryCount restarts but pollCount does not, so the shown count continues; the first tick
        // fires after 1000 ms.
        retryCount = 0;
        pollTimer.schedule(newPollTask(), 1000);
    }

    public void endCall(int errorNo, String errorMsg) {
        if (pollTimer != null) { pollTimer.cancel(); pollTimer = null; }
        notifyResult(errorNo, errorMsg);
    }

    public void showVideoViews() {
        hintText.setText("专家组问诊中...");
        mainHandler.post(timeoutTask);

    }

    public void notifyResult(int errorNo, String errorMsg) { if (callListener != null) { callListener.onCallResult(errorNo, errorMsg); } }

    public void setCallClient(SystemVideoCallClient callClient) { this.callClient = callClient; }

    public void setListener(SystemVideoCallClient.OnVideoCallListener listener) { this.callListener = listener; }

    /**
     * Changes the hint only while no remote user has video, so a call in progress keeps its own
     * text.
     */
    public final void updateStatus(String status) {
        if (remoteUserIds.size() == 0) {       // 尚无远端用户
            hintText.setText(status);
        }
    }

    @Override public void onClick(View v) {
        // Taps are ignored while the layout is disabled.
        if (!isEnabled()) { return; }

        if (v.getId() == R.id.answer_btn) {
            // Answering hides its own button, shows the camera controls and starts polling.
            v.setVisibility(GONE); muteButton.setVisibility(VISIBLE); tipText.setVisibility(VISIBLE);

            startPoll();
        }

        else if (v.getId() == R.id.mute_btn) {
            // Activated means the camera is off: the preview stops and the tip offers to turn it
            // on again; deactivating restarts the preview in localView.
            v.setActivated(!v.isActivated());
            tipText.setText(v.isActivated() ? ( "打开摄像头" ) : ( "摄像头已打开" ));
            if (v.isActivated()) { trtcCloud.stopLocalPreview(); }
            else { trtcCloud.startLocalPreview(true, localView); }
        }

        else if (v.getId() == R.id.cancel_btn) {
            // Hang-up stops polling and reports -1 with cancel_by_user; the layout stays attached
            // until the client's endCall removes it.
            autoRecover = false;
            endCall(-1, "cancel_by_user");
        }
    }
}
