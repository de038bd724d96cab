/*
 * Sets the launcher badge by calling a launcher content provider's change_badge method with the
 * app's package, its launcher activity class and the count. show picks the provider URI by
 * manufacturer: "HONOR" uses HONOR_BADGE_URI and every other value uses HUAWEI_BADGE_URI. remove
 * is show with a count of 0.
 */
package com.ixrovo.bricks2.infonotify.badge.phone;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ixrovo.bricks2.infonotify.badge.BadgeManager;

import com.ixrovo.bricks2.infonotify.badge.BadgeOperation;
import com.ixrovo.bricks2.infonotify.badge.model.LauncherInfo;

/**
 * 华为手机的桌面标题实现类。
 *
 */
public class HuaWeiBadgeOperator implements BadgeOperation {
    @Override
    public boolean init(Context context, String channelId) {
        // Needs no setup, so support stays as checkBadgeSupport found it.
        return true;
    }

    @Override
    public void remove(Context context, LauncherInfo info) {
        show(context, info, 0);
    }

    @Override
    public void show(Context context, LauncherInfo info, int msgCount) {
        // A null info also takes the HUAWEI_BADGE_URI path.
        if (info != null && "HONOR".equals(info.phoneManufacturer)) {
            setHonorBadgeNum(context, info, msgCount);
            return;
        }
        changeBadge(context, HUAWEI_BADGE_URI, info, msgCount);
    }

    /**
     * 荣耀的角标显示逻辑。
     */
    public void setHonorBadgeNum(Context paramContext, LauncherInfo paramLauncheInfo, int paramInt) {
        changeBadge(paramContext, HONOR_BADGE_URI, paramLauncheInfo, paramInt);
    }

    public static final String HUAWEI_BADGE_URI = "content://com.huawei.android.launcher.settings/badge/";
    public static final String HONOR_BADGE_URI = "content://com.hihonor.android.launcher.settings/badge/";

    /**
     * The launchers' badge provider: method change_badge with package, class and count.
     */
    private static void changeBadge(Context context, String uri, LauncherInfo info, int count) {
        Bundle extras = new Bundle();
        extras.putString("package", context.getPackageName());
        // Falls back to looking up the launch activity when there is no LauncherInfo or component;
        // the value can be null if the app has no launch intent.
        extras.putString("class", info != null && info.componentName != null ? info.componentName.getClassName()
                : BadgeManager.getLauncherClassName(context, context.getPackageName()));
        // Negative counts are sent as 0; for example, -2 clears the badge just as remove does.
        extras.putInt("badgenumber", Math.max(count, 0));
        // Any exception from the provider call reaches BadgeManager, which catches it around show
        // and remove.
        context.getContentResolver().call(Uri.parse(uri), "change_badge", null, extras);
    }
}
