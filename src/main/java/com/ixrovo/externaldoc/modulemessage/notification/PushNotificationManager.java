/*
 * Posts push notifications and keeps at most five of them on screen. A single process-wide
 * instance holds the NotificationManager, a first-in-first-out queue of the entries currently
 * shown, and a counter that hands out ids. show assigns the id, enqueues the entry, cancels the
 * oldest entries beyond the cap, and then builds and posts the notification. Clicks, deletes and
 * cancels remove entries by id. Each access to the queue locks on the queue itself, while posting
 * happens outside the lock.
 */
package com.ixrovo.externaldoc.modulemessage.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ixrovo.externaldoc.modulemessage.common.MsgConstant;
import com.ixrovo.schemerouter.SchemeRegister;
import com.ixrovo.support.logger.PajkLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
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
     * Synchronized so that concurrent first calls build only one instance. The application context
     * is kept so that no activity is held for the life of the process.
     */
    public static synchronized PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationManager(context.getApplicationContext());
        }
        return instance;
    }

    public PushNotificationManager(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyQueue = new LinkedList<PushNotificationInfo>();
        // Ids start at 1 because incrementAndGet runs before each use; past Integer.MAX_VALUE they
        // wrap to negative values.
        notifyID = new AtomicInteger(0);

    }

    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only a missing channel is created; an existing one keeps the settings it was created
        // with.
        if (manager != null && manager.getNotificationChannel(MsgConstant.DEFAULT_NOTIFICATION_CHANNEL) == null) {
            NotificationChannel channel = new NotificationChannel(MsgConstant.DEFAULT_NOTIFICATION_CHANNEL,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Posts the message with a new id; at most MAX_NOTIFICATION_COUNT stay, the oldest goes first.
     */
    public void show(Context context, final PushNotificationInfo pushNotification) {
        if (pushNotification == null) {
            return;
        }
        synchronized (notifyQueue) {
            // Assigning the id, enqueuing and trimming happen under one lock, so queue order
            // matches id order. For example, with ids 1 to 5 queued, showing a sixth enqueues 6,
            // the size becomes 6, and 1 is polled and cancelled.
            pushNotification.notificationId = notifyID.incrementAndGet();
            notifyQueue.offer(pushNotification);
            while (notifyQueue.size() > MAX_NOTIFICATION_COUNT) {
                PushNotificationInfo oldest = notifyQueue.poll();
                notificationManager.cancel(oldest.notificationId);
            }
        }
        // Posting happens outside the lock, so the new entry is already counted against the cap
        // before it appears on screen.
        showNotification(context, pushNotification);
        PajkLogger.d(TAG, "show " + pushNotification.notificationId + ", queue " + dump());
    }

    private void showNotification(Context context, final PushNotificationInfo pushNotification) {
        Notification notification = PushNotificationFactory.createNotification(context, pushNotification);
        if (notification != null && notificationManager != null) {
            notificationManager.notify(pushNotification.notificationId, notification);
        }
    }

    private PushNotificationInfo getNotificationByID(long id) {
        synchronized (notifyQueue) {
            for (PushNotificationInfo info : notifyQueue) {
                if (info.notificationId == id) {
                    return info;
                }
            }
        }
        return null;
    }

    //Purpose: 在系统正常显示的Notification消息
    public void showSingleNotification(Context context, PushNotificationInfo notificationInfo) {
        if (notificationInfo == null) {
            return;
        }
        // A message shown again replaces its own notification instead of taking a new id.
        if (getNotificationByID(notificationInfo.notificationId) != notificationInfo) {
            // Objects are compared by identity, not equality: a different info with the same id
            // goes through show and gets a new id, while the queued object itself is re-posted
            // under its current id.
            show(context, notificationInfo);
        } else {
            showNotification(context, notificationInfo);
        }
    }

    /**
     * An IM message while the app is in front only refreshes the unread count; otherwise it is
     * posted.
     */
    public void showIM(Context context, PushNotificationInfo pushNotification) {
        // No queue entry is made in the foreground case, so nothing is counted against the cap.
        if (isRunningForeground(context)) {
            SchemeRegister.getInstance().route(null, context, "jkexdoc://global_h5_MessageCount_Refresh");
        } else {
            show(context, pushNotification);
        }
    }


    /**
     * Cancels the notification on screen and then forgets the entry; an unknown id only reaches
     * cancel.
     */
    public void cancelNotification(int notifyID) {
        notificationManager.cancel(notifyID);
        removeFromList(notifyID);
    }

    public void cancelAll() {
        notificationManager.cancelAll();
        synchronized (notifyQueue) {
            notifyQueue.clear();
        }
    }

    public void cancelNotificationByAction(int action) {
        // Ids are gathered under the lock and cancelled afterwards, because cancelNotification
        // removes entries from the queue, and changing the queue while iterating would throw
        // ConcurrentModificationException.
        List<Integer> ids = new ArrayList<>();
        synchronized (notifyQueue) {
            for (PushNotificationInfo info : notifyQueue) {
                if (info.pushData != null && info.pushData.action == action) {
                    ids.add(info.notificationId);
                }
            }
        }
        for (int id : ids) {
            cancelNotification(id);
        }
    }

    private String dump() {
        StringBuilder sb = new StringBuilder("[");
        synchronized (notifyQueue) {
            for (PushNotificationInfo info : notifyQueue) {
                sb.append(info.notificationId).append(' ');
            }
        }
        return sb.append(']').toString();
    }

    public void removeFromList(int notifyId) {
        synchronized (notifyQueue) {
            // getNotificationByID takes the same lock again; Java monitors are reentrant, so this
            // does not block.
            PushNotificationInfo info = getNotificationByID(notifyId);
            if (info != null) {
                notifyQueue.remove(info);
            }
        }
    }

    /**
     * The process name is compared with the package name, so only the main process counts, and
     * only IMPORTANCE_FOREGROUND, the top-of-screen level, reads as foreground. A missing service
     * or process list reads as background.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
