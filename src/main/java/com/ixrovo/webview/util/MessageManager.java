/*
 * Sets or clears the launcher icon badge through BadgeManager. A separate call shows the badge
 * through the Xiaomi operator only when BadgeManager returns one.
 */
package com.ixrovo.webview.util;

import android.content.Context;

import com.ixrovo.bricks2.infonotify.badge.BadgeManager;
import com.ixrovo.bricks2.infonotify.badge.phone.XiaoMiBadgeOperator;

public class MessageManager {

    /**
     * 有未读数时显示角标，否则清除角标
     */
    public static void showBadge(Context mContext, int unreadCount) {
        // A zero or negative count removes the badge instead of showing a number.
        if (unreadCount > 0) {
            BadgeManager.setBadgeCount(mContext, unreadCount);
        } else {
            BadgeManager.removeBadge(mContext);
        }
    }

    public static void showXiaoMiBadge(Context mContext) {
        XiaoMiBadgeOperator xiaoMiBadgeOperator = BadgeManager.getXiaoMiBadgeOperator();
        if (xiaoMiBadgeOperator != null) {
            xiaoMiBadgeOperator.show(mContext, null);
        }
    }
}
