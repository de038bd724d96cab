/*
 * Holds the keys used to read push message JSON, the three style codes that a message's msgType is
 * compared against, the log tag, and the notification channel id shared by the channel creator and
 * the notification builder.
 */
package com.ixrovo.externaldoc.modulemessage.common;

public class MsgConstant {

    public static final String TAG = "[MSG_BB]";
    /**
     * PushMessageHandler sends a message whose extra msgType equals STYLE_520001 to showIM instead
     * of show.
     */
    public static final int STYLE_520001 = 520001;
    public static final int STYLE_520002 = 520002;
    public static final int STYLE_520003 = 520003;
    public static final String FIELD_CHANNEL   = "channel";
    public static final String FIELD_RECEIVETIME = "receiveTime";
    public static final String FIELD_DYNAMICMSG = "dynamicMsg";
    public static final String FIELD_OPERATIONCONTENT = "operationContent";
    public static final String FIELD_PUSHEVENTINFO = "pushEventInfo";
    public static final String FIELD_MSGTYPE = "msgType";
    public static final String FIELD_MID = "mid";
    public static final String FIELD_BATCHNO = "batchNo";
    public static final String FIELD_BU = "bu";
    public static final String FIELD_MSG_DATA = "msgData";
    public static final String FIELD_MSG_SUMMARY = "msgSummary";
    public static final String FIELD_MSG_TEMPLATE = "msgTemplate";
    public static final String FIELD_ICON = "icon";
    public static final String FIELD_TIT = "tit";
    public static final String FIELD_CONTENT = "content";
    public static final String FIELD_ACTION = "action";
    public static final String FIELD_DAT = "dat";
    public static final String FIELD_EXTRA = "extra";
    public static final String FIELD_DATA = "data";
    public static final String FIELD_MSGBOX_CODE = "msgBoxCode";
    public static final String FIELD_MSGBOX_NAME = "msgBoxName";
    public static final String FIELD_MSGBOX_TFSKEY = "msgBoxTfsKey";
    public static final String FIELD_MSGBOX_JUMPSCHEMA = "msgBoxJumpSchema";
    public static final String FIELD_MSGBOX_EVENTINFO = "msgBoxEventInfo";

    /**
     * Serves both as the id of the channel created on Android O and later and as the channel
     * passed to NotificationCompat.Builder. Changing it makes a new channel on the next post and
     * leaves the old channel registered.
     */
    public static final String DEFAULT_NOTIFICATION_CHANNEL = "default_notification_channel";
}
