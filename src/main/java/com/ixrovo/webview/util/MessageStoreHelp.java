/*
 * Reads and writes the unread-message count as an int in the "log_status" shared preferences under
 * KEY_UNREAD_MESSAGE, giving BadgeHelper a stored copy of the badge number.
 */
package com.ixrovo.webview.util;

import android.content.Context;

import com.ixrovo.support.util.SharedPreferenceUtil;

public class MessageStoreHelp {

    public static final String KEY_UNREAD_MESSAGE="key_unread_message";
    public static int getUnReadMessage(Context context) {
       return SharedPreferenceUtil.getInt(context, "log_status", KEY_UNREAD_MESSAGE);
    }
    public static void saveUnReadMessage(Context context,int unreadCount){
        SharedPreferenceUtil.putInt(context, "log_status", KEY_UNREAD_MESSAGE, unreadCount);
    }
}
