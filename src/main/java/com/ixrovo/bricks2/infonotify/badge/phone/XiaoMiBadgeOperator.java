/*
 * Shows the badge count through a single app notification whose number the launcher displays, so
 * showing posts that notification and clearing cancels it. init creates the notification channel
 * on Android O and later and loads the title, text and icon from the app. show posts or replaces
 * the notification under the fixed tag and id, writing the count through setNumber and through
 * reflection. The last count is kept in msgCount, so onSwitch can restore it when badges are
 * turned back on. While alwaysShowBadge is false, no new notification is posted.
 */
package com.ixrovo.bricks2.infonotify.badge.phone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixrovo.bricks2.infonotify.R;

import com.ixrovo.bricks2.infonotify.badge.BadgeManager;
import com.ixrovo.bricks2.infonotify.badge.BadgeOperation;
import com.ixrovo.bricks2.infonotify.badge.ISwitch;
import com.ixrovo.bricks2.infonotify.badge.model.LauncherInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 小米手机上的任务标题
 *
 */
public class XiaoMiBadgeOperator implements BadgeOperation, ISwitch {

    public static final String TAG = "XiaoMiBadgeOperator";

    /**
     * The same id is used to create the channel and to build the notification. If they differ, the
     * notification is not shown on Android O and later.
     */
    public static final String NOTIFICATION_CHANNEL = "com.ixrovo.bricks2.infonotify.badge.phone.xiaomi.channel";
    public static final String NOTIFICATION_CHANNEL_NAME = "BadgetNumber";
    public static final String NOTIFICATION_TAG = "com.ixrovo.bricks2.infonotify.badge.phone.xiaomi.tag";

    /**
     * This fixed id plus NOTIFICATION_TAG makes each post replace the previous badge notification,
     * and hide cancels it.
     */
    public static final int notificationId = 0;

    public String notificationSchema;

    // 通知栏的配置数据。
    public ApplicationInfo applicationInfo = null;

    public String notificationTitle = null;

    public String notificationContent = null;

    /**
     * -1 until loaded; only values above 0 are used as resource ids.
     */
    public int notificationIconSmall = -1;

    public int notificationIconLarge = -1;

    /**
     * Cleared by onSwitch(false). While it is false, counts are still recorded but nothing is
     * posted.
     */
    public boolean alwaysShowBadge = true;

    /**
     * The last count passed to show; remove resets it to 0.
     */
    public int msgCount = 0;

    /**
     * Copies BadgeManager.isInFront once, when the operator is created; later changes there do not
     * reach this field.
     */
    public boolean isInFront = BadgeManager.isInFront;

    /**
     * 对于小米角标的初始化
     * MIUI shows the count of the app's notification: one notification carries it.
     */
    @Override
    public boolean init(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            // Enables badge display on the channel that carries the count notification.
            manager.createNotificationChannel(channel);
        }
        // Loads the texts and icon now; showNotificationWithCount loads them again if
        // applicationInfo is still null.
        loadNotificationData(context);
        return true;
    }

    @Override
    public void remove(Context context, LauncherInfo launcherInfo) {
        msgCount = 0;
        hide(context, launcherInfo);
    }

    public void show(Context context, LauncherInfo launcherInfo) {
        // Shows the last stored count again.
        show(context, launcherInfo, msgCount);
    }

    @Override
    public void show(Context context, LauncherInfo launcherInfo, int msgCount) {
        // Stored before the check, so a count of 0 is remembered too.
        this.msgCount = msgCount;
        if (msgCount <= 0) {
            hide(context, launcherInfo);
            return;
        }
        showNotificationWithCount(context, launcherInfo, msgCount);
    }

    @Override
    public void onSwitch(Context context, boolean isOn, LauncherInfo launcherInfo) {
        alwaysShowBadge = isOn;
        if (isOn) {
            // Turning badges on posts the last count again; a count of 0 only hides.
            show(context, launcherInfo, msgCount);
        } else {
            hide(context, launcherInfo);
        }
    }

    private void hide(Context context, LauncherInfo launcherInfo) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_TAG, notificationId);
        }
    }

    private void showNotificationWithCount(Context context, LauncherInfo launcherInfo, int count) {
        if (!alwaysShowBadge) {
            return;
        }
        if (applicationInfo == null) {
            loadNotificationData(context);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notify_content is used as a format pattern with count as its only argument. Auto-cancel
        // means a tap removes the notification, and with it the badge, while msgCount keeps the
        // old value.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                .setSmallIcon(notificationIconSmall > 0 ? notificationIconSmall : android.R.drawable.stat_notify_chat)
                .setContentTitle(notificationTitle)
                .setContentText(String.format(notificationContent, count))
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(getContentIntent(context, notificationId, NOTIFICATION_TAG));
        if (notificationIconLarge > 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), notificationIconLarge));
        }
        Notification notification = builder.build();
        // Runs after build() because it changes the finished Notification object. Where the
        // reflection fails, setNumber alone carries the count.
        modifyNotificationCount(notification, count);
        // Uses the same tag and id as hide, so any earlier badge notification is replaced.
        manager.notify(NOTIFICATION_TAG, notificationId, notification);
    }

    /**
     * 更新通知栏的数据
     */
    private void loadNotificationData(Context context) {
        // Everything comes from the app itself, and its icon serves as both the small and the
        // large icon.
        applicationInfo = context.getApplicationInfo();
        notificationTitle = context.getString(R.string.app_name);
        notificationContent = context.getString(R.string.notify_content);
        notificationIconSmall = applicationInfo.icon;
        notificationIconLarge = applicationInfo.icon;
        notificationSchema = context.getPackageName();
    }

    /**
     * MIUI keeps the count in the notification's extraNotification (setMessageCount); other
     * systems have no such field.
     */
    private boolean modifyNotificationCount(Notification notification, int msgCount) {
        try {
            // A missing field or method, or a failed call, returns false, and the caller ignores
            // the result.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, msgCount);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A package-only broadcast for a swiped-away notification; nothing receives it, so the badge
     * notification is given none.
     */
    public static PendingIntent getDeleteIntent(Context context, int notificationId) {
        // The action is NOTIFICATION_TAG followed by ".DELETE".
        Intent intent = new Intent(NOTIFICATION_TAG + ".DELETE");
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Tapping the notification opens the app.
     */
    public static PendingIntent getContentIntent(Context context, int notificationId, String tag) {
        // Falls back to an intent with only the package set when the app has no launch activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
            intent.setPackage(context.getPackageName());
        }
        // Lets the activity start in a task of its own when launched from the notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification_tag", tag);
        // The request code is the notification id, so FLAG_UPDATE_CURRENT refreshes the extras of
        // an existing intent with the same id. Android 12 and later require a mutability flag such
        // as FLAG_IMMUTABLE.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
