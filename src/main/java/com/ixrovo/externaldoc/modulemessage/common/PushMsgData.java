package com.ixrovo.externaldoc.modulemessage.common;

import java.io.Serializable;

/**
 * 推送的消息内容
 */
public class PushMsgData implements Serializable {
    /**
     * The extra_ fields are separate from extra, and nothing here keeps them in step.
     */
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
     * Keep this value when adding fields, or instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 6295598276631332569L;


    /**
     * Parses a push message string into a PushMsgData.
     */
    public static native PushMsgData toPushMsgData(String data);

    @Override
    public native String toString();
}
