/*
 * Builds the system notification for a PushNotificationInfo. createNotification guards against
 * null input and catches any exception thrown while building, returning null so the manager skips
 * notify. Building makes sure the channel exists and fills title, text, ticker and time with
 * fallbacks. It also attaches two broadcast PendingIntents, for tap and for delete, which carry
 * the notification id and the message back to PushNotificationClickReceiver.
 */
package com.ixrovo.externaldoc.modulemessage.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixrovo.externaldoc.modulemessage.common.MsgConstant;
import com.ixrovo.support.logger.PajkLogger;

/**
 * 推送通知栏生成工厂
 *
 */

public class PushNotificationFactory {
    public static final String TAG = "PushNotificationFactory";

    /**
     * Every method here is static. The class holds no state of its own.
     */
    public static Notification createNotification(Context context, final PushNotificationInfo notifyInfo) {
        if (context == null || notifyInfo == null) {
            return null;
        }
        try {
            return doCreateNotification(context, notifyInfo);
        } catch (Exception e) {
            PajkLogger.e(TAG, "createNotification failed", e);
            return null;
        }
    }

    public static Notification doCreateNotification(Context context, PushNotificationInfo notifyInfo) {
        // Runs before the builder so the channel named below exists on Android O and later, where
        // a notification posted to an absent channel is not shown.
        PushNotificationManager.createNotificationChannel(context);
        // The app's icon is used; 0 means none is set, and the system chat icon is used instead.
        int icon = context.getApplicationInfo().icon;
        // An empty title falls back to the app label, and that same title also serves as ticker
        // when the info has none.
        String title = TextUtils.isEmpty(notifyInfo.title)
                ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : notifyInfo.title;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MsgConstant.DEFAULT_NOTIFICATION_CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(notifyInfo.summary)
                .setTicker(TextUtils.isEmpty(notifyInfo.ticker) ? title : notifyInfo.ticker)
                .setWhen(notifyInfo.time > 0 ? notifyInfo.time : System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notifyInfo.summary))
                .setContentIntent(getPendingIntent(context, notifyInfo))
                .setDeleteIntent(getDeleteIntent(context, notifyInfo));
        return builder.build();
    }

    public static PendingIntent getPendingIntent(Context context, PushNotificationInfo notificationInfo) {
        return broadcast(context, notificationInfo, PushNotificationClickReceiver.ACTION_CLICK_PUSH_NOTIFICATION);
    }

    public static PendingIntent getDeleteIntent(Context context, PushNotificationInfo notificationInfo) {
        return broadcast(context, notificationInfo, PushNotificationClickReceiver.ACTION_DELETE_PUSH_NOTIFICATION);
    }

    private static PendingIntent broadcast(Context context, PushNotificationInfo info, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, PushNotificationClickReceiver.class);
        intent.putExtra(PushNotificationClickReceiver.EXTRAS_NOTIFY_ID, info.notificationId);
        intent.putExtra(PushNotificationClickReceiver.EXTRAS_PUSH_DATA, info.pushData);
        // The notification id is also the request code, so each notification gets its own
        // PendingIntent. Tap and delete share that code but differ in action, so they stay
        // separate. FLAG_UPDATE_CURRENT replaces the extras of a matching intent, and
        // FLAG_IMMUTABLE keeps them from being changed by the sender.
        return PendingIntent.getBroadcast(context, info.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
