package com.ixrovo.externaldoc.modulemessage.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * 推送通知栏生成工厂
 *
 */

public class PushNotificationFactory {
    public static final String TAG = "PushNotificationFactory";

    /**
     * Every method here is static and native. The class holds no state of its own.
     */
    public static native Notification createNotification(Context context, final PushNotificationInfo notifyInfo);

    public static native Notification doCreateNotification(Context context, PushNotificationInfo notifyInfo);

    /**
     * The click and delete intents match the two actions PushNotificationClickReceiver handles.
     */
    public static native PendingIntent getPendingIntent(Context context, PushNotificationInfo notificationInfo);

    public static native PendingIntent getDeleteIntent(Context context, PushNotificationInfo notificationInfo);
}
