package com.ixrovo.externaldoc.modulemessage.notification;

import com.ixrovo.externaldoc.modulemessage.common.PushMsgData;

import java.io.Serializable;

public class PushNotificationInfo implements Serializable{



    /**
     * extObject is typed Object, so serialization fails with NotSerializableException if it holds
     * a value that is not serializable.
     */
    public static final long serialVersionUID = 1343123705666230847L;

    public int notificationId;
    public String icon;
    public String title;
    public String ticker;
    public String summary;
    public long extValue;// 扩展参数
    public long time;
    public Object extObject;
    public long notifyType;
    public PushMsgData pushData;

    /**
     * return Notification Object
     */
    public static native PushNotificationInfo getPushNotification(String data, String summary);

    /**
     * return Notification Object
     */

    public static native PushNotificationInfo getPushNotification(PushMsgData data);

}
