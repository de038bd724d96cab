/*
 * Holds the display data for one notification, built from a PushMsgData, plus the id the manager
 * assigns when it posts it. PushNotificationFactory reads its fields, and the serialized pushData
 * travels in the click intent.
 */
package com.ixrovo.externaldoc.modulemessage.notification;

import com.ixrovo.externaldoc.modulemessage.common.PushMsgData;

import java.io.Serializable;

public class PushNotificationInfo implements Serializable{



    public static final long serialVersionUID = 1343123705666230847L;

    /**
     * Stays 0 until PushNotificationManager.show assigns the next id. The same value is also the
     * PendingIntent request code.
     */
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
    public static PushNotificationInfo getPushNotification(String data, String summary) {
        PushNotificationInfo info = getPushNotification(PushMsgData.toPushMsgData(data));
        // A non-empty summary argument overrides the one chosen from the message;
        // dispatcherMessage passes null.
        if (info != null && summary != null && summary.length() > 0) {
            info.summary = summary;
        }
        return info;
    }

    /**
     * return Notification Object
     */

    public static PushNotificationInfo getPushNotification(PushMsgData data) {
        if (data == null) {
            return null;
        }
        PushNotificationInfo info = new PushNotificationInfo();
        info.title = data.tit;
        info.ticker = data.tit;
        // The extra abstract wins over the body: abstract "2 new" with dat "Hi" gives summary "2
        // new", and an empty abstract gives "Hi".
        info.summary = data.extra_abstract != null && data.extra_abstract.length() > 0 ? data.extra_abstract : data.dat;
        info.icon = data.extra_icon;
        info.time = data.receiveTime;
        info.extValue = data.mid;
        info.notifyType = data.extra_msgType;
        info.pushData = data;
        return info;
    }

}
