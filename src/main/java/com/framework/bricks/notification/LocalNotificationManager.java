/*
 * Posts local notifications described by LocalNotificationInfo. showNotification fetches the
 * system NotificationManager once from the application context. On Android O and later it creates
 * the channel if it is missing, named after the app label at default importance. It then posts the
 * notification with the info id as tag and the id's hashCode as numeric id. buildNotification
 * copies the fields onto a NotificationCompat.Builder. createClickIntent makes a broadcast
 * PendingIntent to LocalNotificationClickReceiver that carries the whole info. getInstance always
 * returns the single instance created in the nested Instance holder.
 */
package com.framework.bricks.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

public class LocalNotificationManager {


    public static class Instance {
        public static LocalNotificationManager instance = new LocalNotificationManager();
    }

    public static final String DEFAULT_CHANNEL = "local_notification";
    public static final String EXTRA_INFO = "local_notification_info";
    public static final String ACTION_CLICK = "com.framework.bricks.notification.CLICK";

    public static LocalNotificationManager getInstance() {
        return Instance.instance;
    }


    public NotificationManager notificationManager;

    /**
     * Posts the notification under its id.
     */
    public void showNotification(Context context, LocalNotificationInfo info) {
        if (context == null || info == null) {
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // An empty or null channel falls back to DEFAULT_CHANNEL, matching what buildNotification
        // uses.
        String channel = TextUtils.isEmpty(info.getChannel()) ? DEFAULT_CHANNEL : info.getChannel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channel) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(channel,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting again with the same id replaces the earlier notification. Every id-less
        // notification uses tag null and id 0, so each one replaces the last.
        notificationManager.notify(info.getId(), info.getId() == null ? 0 : info.getId().hashCode(), buildNotification(context, info));
    }

    /**
     * A tap goes to LocalNotificationClickReceiver with the whole info.
     */
    public static PendingIntent createClickIntent(Context context, LocalNotificationInfo info) {
        Intent intent = new Intent(ACTION_CLICK);
        intent.setClass(context, LocalNotificationClickReceiver.class);
        intent.putExtra(EXTRA_INFO, info);
        // The request code comes from the id hash. Intents that differ only in extras share one
        // PendingIntent, so with FLAG_UPDATE_CURRENT a newer notification with the same id puts
        // its info into the older one's click too.
        int requestCode = info.getId() == null ? 0 : info.getId().hashCode();
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static Notification buildNotification(Context context, LocalNotificationInfo info) {
        String channel = TextUtils.isEmpty(info.getChannel()) ? DEFAULT_CHANNEL : info.getChannel();
        // Apps without an icon fall back to the platform's stat_notify_more drawable.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_more)
                .setContentTitle(info.getTitle())
                .setContentText(info.getContent())
                .setTicker(info.getTicker())
                .setPriority(info.getPriority())
                .setOngoing(info.isSticky())
                .setWhen(info.getTimestamp())
                .setShowWhen(info.isShowWhen())
                .setAutoCancel(info.isAutoCancel())
                .setContentIntent(createClickIntent(context, info));
        // Builds the defaults mask: vibrate true, lights false and an empty sound give
        // DEFAULT_VIBRATE | DEFAULT_SOUND, while a non-empty sound is parsed as a Uri instead.
        int defaults = 0;
        if (info.isVibrate()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (info.isLights()) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        if (TextUtils.isEmpty(info.getSound())) {
            defaults |= Notification.DEFAULT_SOUND;
        } else {
            builder.setSound(Uri.parse(info.getSound()));
        }
        builder.setDefaults(defaults);
        return builder.build();
    }

}
