/*
 * Keeps the launcher icon badge and the stored unread count in step. The methods either write the
 * same number through MessageManager and MessageStoreHelp, or read back the stored number.
 */
package com.ixrovo.webview.util;

import android.content.Context;

public class BadgeHelper {

    /**
     * 退出登录，清除小点
     */
    public static void exitLogin(Context context) {
        MessageManager.showBadge(context, 0);
        MessageStoreHelp.saveUnReadMessage(context, 0);
    }

    /**
     * 获得有红点时的本地存储的个数
     */
    public static int getLocalBadge(Context context) {
        return MessageStoreHelp.getUnReadMessage(context);
    }

    /**
     * 显示自定义的数字标示，并保存到本地
     */
    public static void showBadge(Context mContext, int count) {
        MessageManager.showBadge(mContext, count);
        MessageStoreHelp.saveUnReadMessage(mContext, count);
    }
}
