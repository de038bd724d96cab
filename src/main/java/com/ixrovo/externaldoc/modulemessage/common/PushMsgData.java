/*
 * Flattens one push payload into a serializable value object. toPushMsgData reads the top-level
 * fields: title, body, time, channel, ids and action. It then opens the nested extra object and
 * copies its fields into the extra_ members. The result is kept in PushNotificationInfo and put
 * into the click and delete intents, so every field must stay Serializable.
 */
package com.ixrovo.externaldoc.modulemessage.common;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 推送的消息内容
 */
public class PushMsgData implements Serializable {
    public static final String TAG = "PushMsgData";

    public String tit;//标题
    public String dat;//内容

    public long receiveTime;
    public String channel;//推送渠道
    public String extra;
    public long mid;//消息ID
    public String batchNo;//消息批次号
    public String extra_appConsultLink;//在线咨询链接
    public String extra_data;//消息体
    public String extra_bu;//业务板块
    public String extra_appConsultContent;//在线咨询具体信息
    public String extra_id;//唯一标识
    public String extra_msgId;//消息ID
    public String extra_abstract;//消息摘要
    public int extra_msgType;//消息类型
    public String extra_icon;//消息图标
    public String extra_pushEventInfo;//推送事件信息

    public int action;//消息动作类型
    /**
     * Kept fixed so that serialized instances, such as those held in pending intents, can still be
     * read back after fields are added.
     */
    public static final long serialVersionUID = 6295598276631332569L;


    /**
     * Parses a push message string into a PushMsgData.
     */
    public static PushMsgData toPushMsgData(String data) {
        // Returns null when data is empty or is not a JSON object, and the caller then posts no
        // notification.
        JSONObject json = JsonUtil.string2JsonObject(data);
        if (json == null) {
            return null;
        }
        PushMsgData msg = new PushMsgData();
        msg.tit = JsonUtil.getStringValue(json, MsgConstant.FIELD_TIT);
        msg.dat = JsonUtil.getStringValue(json, MsgConstant.FIELD_DAT);
        // The body comes from dat, or from content when dat is missing, so payloads using either
        // key both fill dat.
        if (msg.dat == null) {
            msg.dat = JsonUtil.getStringValue(json, MsgConstant.FIELD_CONTENT);
        }
        msg.receiveTime = JsonUtil.getLongValue(json, MsgConstant.FIELD_RECEIVETIME);
        // A missing or zero receiveTime becomes the parse time, so the notification shows when the
        // message arrived.
        if (msg.receiveTime == 0) {
            msg.receiveTime = System.currentTimeMillis();
        }
        msg.channel = JsonUtil.getStringValue(json, MsgConstant.FIELD_CHANNEL);
        msg.mid = JsonUtil.getLongValue(json, MsgConstant.FIELD_MID);
        msg.batchNo = JsonUtil.getStringValue(json, MsgConstant.FIELD_BATCHNO);
        msg.action = JsonUtil.getIntValue(json, MsgConstant.FIELD_ACTION);
        // extra is an object, or a JSON text of one.
        JSONObject extra = json.optJSONObject(MsgConstant.FIELD_EXTRA);
        // optJSONObject gives null when extra is a string, so text such as {"bu":"x"} is parsed
        // here. A string that is not an object leaves extra null and every extra_ field unset.
        if (extra == null) {
            extra = JsonUtil.string2JsonObject(JsonUtil.getStringValue(json, MsgConstant.FIELD_EXTRA));
        }
        if (extra != null) {
            // msg.extra holds the re-serialized object, not the raw text from the payload.
            msg.extra = extra.toString();
            msg.extra_appConsultLink = JsonUtil.getStringValue(extra, "appConsultLink");
            msg.extra_data = JsonUtil.getStringValue(extra, MsgConstant.FIELD_DATA);
            msg.extra_bu = JsonUtil.getStringValue(extra, MsgConstant.FIELD_BU);
            msg.extra_appConsultContent = JsonUtil.getStringValue(extra, "appConsultContent");
            msg.extra_id = JsonUtil.getStringValue(extra, "id");
            msg.extra_msgId = JsonUtil.getStringValue(extra, "msgId");
            msg.extra_abstract = JsonUtil.getStringValue(extra, "abstract");
            // A missing msgType leaves 0, which matches no style constant, so the message is
            // posted as an ordinary notification.
            msg.extra_msgType = JsonUtil.getIntValue(extra, MsgConstant.FIELD_MSGTYPE);
            msg.extra_icon = JsonUtil.getStringValue(extra, MsgConstant.FIELD_ICON);
            msg.extra_pushEventInfo = JsonUtil.getStringValue(extra, MsgConstant.FIELD_PUSHEVENTINFO);
        }
        return msg;
    }

    @Override
    public String toString() {
        return "PushMsgData{tit=" + tit + ", dat=" + dat + ", receiveTime=" + receiveTime + ", channel=" + channel
                + ", mid=" + mid + ", batchNo=" + batchNo + ", action=" + action + ", msgType=" + extra_msgType
                + ", bu=" + extra_bu + ", link=" + extra_appConsultLink + ", extra=" + extra + "}";
    }
}
