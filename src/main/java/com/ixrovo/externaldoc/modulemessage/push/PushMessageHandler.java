package com.ixrovo.externaldoc.modulemessage.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrovo.externaldoc.modulemessage.common.JsonUtil;
import com.ixrovo.externaldoc.modulemessage.common.MsgConstant;
import com.ixrovo.externaldoc.modulemessage.notification.PushNotificationInfo;
import com.ixrovo.externaldoc.modulemessage.notification.PushNotificationManager;
import com.ixrovo.support.logger.PajkLogger;

/**
 * Static entry points, each taking a Context and the raw message string.
 */
public class PushMessageHandler {
    public static final String TAG = "[MSG_BB]PushMsgHandler";

    /**
     * Receivers call this; the message is shown from the main thread.
     */
    public static void handlePushMessage(Context context, String data) {
        if (context == null || !JsonUtil.isValidJson(data)) {
            PajkLogger.warn(TAG, "not a push message: " + data);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new PushMessageRunnable(context.getApplicationContext(), data));
    }

    /**
     * An IM message (style 520001) goes through showIM; any other is posted.
     */
    public static void dispatcherMessage(Context context, String data) {
        PushNotificationInfo info = PushNotificationInfo.getPushNotification(data, null);
        if (info == null) {
            return;
        }
        PushNotificationManager manager = PushNotificationManager.getInstance(context);
        if (info.notifyType == MsgConstant.STYLE_520001) {
            manager.showIM(context, info);
        } else {
            manager.show(context, info);
        }
    }
}
