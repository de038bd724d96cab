package com.ixrovo.externaldoc.modulemessage.notification;

import android.app.NotificationManager;
import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class PushNotificationManager {
    public static final String TAG = "PushNotificationManager";
    public static final int MAX_NOTIFICATION_COUNT = 5;
    public NotificationManager notificationManager;
    public static PushNotificationManager instance;
    public Queue<PushNotificationInfo> notifyQueue;
    public AtomicInteger notifyID;

    /**
     * Keeps the application context, so the singleton does not hold an Activity. The first
     * caller's context creates the instance.
     */
    public static PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationManager(context.getApplicationContext());
        }
        return instance;
    }

    public PushNotificationManager(Context context) {
        // The system NotificationManager is looked up once, when the manager is built.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyQueue = new LinkedList<PushNotificationInfo>();
        // The id counter starts at 0 each time a manager is built.
        notifyID = new AtomicInteger(0);

    }

    public static native void createNotificationChannel(Context context);

    public native void show(Context context, final PushNotificationInfo pushNotification);

    private native void showNotification(Context context, final PushNotificationInfo pushNotification);

    private native PushNotificationInfo getNotificationByID(long id);
    //Purpose: 在系统正常显示的Notification消息
    public  native void showSingleNotification(Context context, PushNotificationInfo notificationInfo);

    public  native void showIM(Context context, PushNotificationInfo pushNotification);


    public native void cancelNotification(int notifyID);

    public native void cancelAll();

    public native void cancelNotificationByAction(int action);

    private native String dump();
    public native void removeFromList(int notifyId);

    public static native boolean isRunningForeground(Context context);
}
