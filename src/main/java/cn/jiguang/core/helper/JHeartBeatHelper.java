/*
 * Runs a repeating heartbeat on its own background looper thread. start builds the thread and
 * handler once, then queues message 8000 with a delay of CommonConfigs.j() seconds. Each time that
 * message is handled, sendHeartBeat runs its checks and may send an RTC service command, then the
 * next tick is queued. The static running flag and handler are shared across the process, so later
 * start calls do nothing until stop clears both and quits the looper.
 */
package cn.jiguang.core.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.jiguang.analytics.helper.ReportHelper;
import cn.jiguang.core.cache.CommonConfigs;
import cn.jiguang.core.connection.JCoreServiceUtils;
import cn.jiguang.log.Logger;

public class JHeartBeatHelper {

    public static boolean running;
    public static Handler handler;
    public static JHeartBeatHelper instance;
    public Context context;

    public static Context getContext(JHeartBeatHelper helper) {
        return helper.context;
    }

    public static JHeartBeatHelper getInstance() {
        if (instance == null) {
            instance = new JHeartBeatHelper();
        }
        return instance;
    }

    public void start(Context context) {
        if (running) {
            return;
        }
        if (context == null) {
            Logger.n("HeartBeatHelper", "init failed,context is null ");
            return;
        }
        // The flag is set before the thread is created, so a repeated start returns early instead
        // of creating a second thread.
        running = true;
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("JHeartBeatHelper");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 8000: periodic heartbeat tick, sends and then reschedules itself
                if (msg.what == 8000) {
                    sendHeartBeat(JHeartBeatHelper.this.context);
                    // The next tick is queued even when sendHeartBeat returned early, so the loop
                    // keeps going until stop.
                    scheduleHeartBeat(JHeartBeatHelper.this.context.getApplicationContext());
                }
            }
        };
        scheduleHeartBeat(context);
    }

    public void sendHeartBeat(Context mContext) {
        if (mContext == null) {
            Logger.l("HeartBeatHelper", "NULL Context");
            return;
        }
        ReportHelper.a(mContext);
        if (!JClientsHelper.d().p(mContext)) {
            Logger.a("HeartBeatHelper", "is not push or im");
            return;
        }
        if (CommonConfigs.F(mContext)) {
            Logger.j("HeartBeatHelper", "tcp has close by user");
            return;
        }
        // The RTC command is sent only when JCoreServiceUtils.f() is false; otherwise this method
        // sends nothing.
        if (!JCoreServiceUtils.f()) {
            Logger.a("HeartBeatHelper", "send hb by handler");
            sendRtcCommand(mContext);
        } else {
            Logger.j("HeartBeatHelper", "service can run,will use alarmReceiver to send hb");
        }
    }

    public void sendRtcCommand(Context mContext) {
        Bundle data = new Bundle();
        data.putInt("rtc_delay", 0);
        data.putString("rtc", "rtc");
        JServiceCommandHelper.e().i(mContext, "cn.jpush.android.intent.RTC", data);
    }

    public void stop() {
        running = false;
        try {
            if (handler != null) {
                // Pending ticks are dropped before the looper quits, and the handler is set to
                // null so that scheduleHeartBeat stops queueing ticks.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
            }
            handler = null;
        } catch (Throwable e) {
            Logger.l("HeartBeatHelper", "#unexception - stop failed :" + e.getMessage());
        }
    }

    public void scheduleHeartBeat(Context mContext) {
        // The hasMessages check keeps at most one tick pending, so repeated calls never shorten
        // the interval; for example, j() of 290 gives a delay of 290000 ms.
        if (handler != null && !handler.hasMessages(8000)) {
            handler.sendEmptyMessageDelayed(8000, CommonConfigs.j() * 1000);
        }
    }

}
