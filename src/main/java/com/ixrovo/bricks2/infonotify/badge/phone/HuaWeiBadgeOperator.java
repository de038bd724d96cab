package com.ixrovo.bricks2.infonotify.badge.phone;

import android.content.Context;

import com.ixrovo.bricks2.infonotify.badge.BadgeOperation;
import com.ixrovo.bricks2.infonotify.badge.model.LauncherInfo;

/**
 * 华为手机的桌面标题实现类。
 *
 */
public class HuaWeiBadgeOperator implements BadgeOperation {
    @Override
    public native boolean init(Context context, String channelId);

    /**
     * Reached from BadgeManager.removeBadge, which swallows any exception thrown here.
     */
    @Override
    public native void remove(Context context, LauncherInfo info);

    /**
     * msgCount arrives from BadgeManager.showBadge with no range check there.
     */
    @Override
    public native void show(Context context, LauncherInfo info, int msgCount);

    /**
     * 荣耀的角标显示逻辑。
     */
    public native void setHonorBadgeNum(Context paramContext, LauncherInfo paramLauncheInfo, int paramInt);
}
