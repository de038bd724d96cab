/*
 * Receives the broadcasts fired when the user taps or swipes away a posted push notification. Both
 * actions first drop the notification from PushNotificationManager's queue of shown entries. Only
 * a tap then reads the serialized PushMsgData and passes it to PushNotificationClickHandler.
 */
package com.ixrovo.externaldoc.modulemessage.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrovo.externaldoc.modulemessage.common.PushMsgData;
import com.ixrovo.support.logger.PajkLogger;

/**
 * Push 消息点击和删除处理 Receiver
 *
 * 1.PushNotificationClickReceiver.ACTION_CLICK_PUSH_NOTIFICATION
 * ("com.ixrovo.externaldoc.msg.CLICK_PUSH_NOTIFICATION"),
 * 使用发送Intent的方式发送/处理 通知栏消息的点击
 *
 * 2. PushNotificationClickReceiver.ACTION_DELETE_PUSH_NOTIFICATION
 * ("com.ixrovo.externaldoc.msg.DELETE_PUSH_NOTIFICATION")
 *
 */

public class PushNotificationClickReceiver extends BroadcastReceiver {

    public static final String TAG = PushNotificationClickReceiver.class.getSimpleName();

    /**
     * The concatenation is a compile-time constant equal to
     * "com.ixrovo.externaldoc.msg.CLICK_PUSH_NOTIFICATION". Senders must use the exact same string.
     */
    public static final String ACTION_CLICK_PUSH_NOTIFICATION = "com" + "." + "ixrovo.externaldoc.msg.CLICK_PUSH_NOTIFICATION";
    public static final String ACTION_DELETE_PUSH_NOTIFICATION = "com.ixrovo.externaldoc.msg.DELETE_PUSH_NOTIFICATION";

    /**
     * PushNotificationFactory writes both extras under these exact keys.
     */
    public static final String EXTRAS_NOTIFY_ID = "extras_notify_id";
    public static final String EXTRAS_PUSH_DATA = "extras_push_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Gives -1 when the extra is absent. Ids from show start at 1, so -1 removes nothing.
        int notifyId = intent.getIntExtra(EXTRAS_NOTIFY_ID, -1);
        PushNotificationManager.getInstance(context).removeFromList(notifyId);
        if (ACTION_CLICK_PUSH_NOTIFICATION.equals(intent.getAction())) {
            // A missing extra casts to null, and handleClick then routes the new-message scheme.
            PushMsgData data = (PushMsgData) intent.getSerializableExtra(EXTRAS_PUSH_DATA);
            PajkLogger.d(TAG, "click " + notifyId + ": " + data);
            PushNotificationClickHandler.handleClick(context, data);
        }
    }


}
