package com.framework.bricks.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

public class LocalNotificationManager {


    /**
     * The holder creates the singleton on first use of Instance, and JVM class initialization
     * makes that thread-safe.
     */
    public static class Instance {
        public static LocalNotificationManager instance = new LocalNotificationManager();
    }

    public native static LocalNotificationManager b();


    /**
     * Public and not set in the shown code, so it starts null.
     */
    public NotificationManager notificationManager;

    public native void d(Context context, LocalNotificationInfo info);

    public native static PendingIntent c(Context context, LocalNotificationInfo info);

    public native static Notification a(Context context, LocalNotificationInfo info);

}
