/*
 * Result holder for an unread-message query: success flag, error details and count.
 */
package com.ixrovo.webview.util;

/**
 * 查询用户消息的结果
 */
public class MsgUnReadCount {
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public int count;//未读消息数
}
