package com.ixrovo.bricks2.infonotify.badge.phone;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ixrovo.bricks2.infonotify.badge.BadgeManager;
import com.ixrovo.bricks2.infonotify.badge.BadgeOperation;
import com.ixrovo.bricks2.infonotify.badge.ISwitch;
import com.ixrovo.bricks2.infonotify.badge.model.LauncherInfo;

/**
 * 小米手机上的任务标题
 *
 */
public class XiaoMiBadgeOperator implements BadgeOperation, ISwitch {

    public static final String TAG = "XiaoMiBadgeOperator";

    public static final String NOTIFICATION_CHANNEL = "com.ixrovo.bricks2.infonotify.badge.phone.xiaomi.channel";
    public static final String NOTIFICATION_CHANNEL_NAME = "BadgetNumber";
    public static final String NOTIFICATION_TAG = "com.ixrovo.bricks2.infonotify.badge.phone.xiaomi.tag";

    /**
     * Static and fixed at 0, so every instance shares one notification id.
     */
    public static final int notificationId = 0;

    public String notificationSchema;

    // 通知栏的配置数据。
    public ApplicationInfo applicationInfo = null;

    public String notificationTitle = null;

    public String notificationContent = null;

    /**
     * -1 is the initial value and is never a valid resource id.
     */
    public int notificationIconSmall = -1;

    public int notificationIconLarge = -1;

    public boolean alwaysShowBadge = true;

    public int msgCount = 0;

    /**
     * Copied from BadgeManager.isInFront once, at construction. Later changes to that static are
     * not seen here.
     */
    public boolean isInFront = BadgeManager.isInFront;

    /**
     * 对于小米角标的初始化
     */
    @Override
    public native boolean init(Context context, String channelId);

    @Override
    public native void remove(Context context, LauncherInfo launcherInfo);

    /**
     * Overload without a count. BadgeManager.showBadge reaches the three-argument show through
     * BadgeOperation, not this one.
     */
    public native void show(Context context, LauncherInfo launcherInfo);

    @Override
    public native void show(Context context, LauncherInfo launcherInfo, int msgCount);

    @Override
    public native void onSwitch(Context context, boolean isOn, LauncherInfo launcherInfo);

    private native void hide(Context context, LauncherInfo launcherInfo);

    private native void showNotificationWithCount(Context context, LauncherInfo launcherInfo, int count);

    /**
     * 更新通知栏的数据
     */
    private native void loadNotificationData(Context context);

    private native boolean modifyNotificationCount(Notification notification, int msgCount);

    public static native PendingIntent getDeleteIntent(Context context, int notificationId);

    public static native PendingIntent getContentIntent(Context context, int notificationId, String tag);
}
