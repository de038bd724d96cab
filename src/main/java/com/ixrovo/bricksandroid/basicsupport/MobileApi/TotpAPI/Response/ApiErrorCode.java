package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Response;

/**
 * Texts for the gateway's system codes (stat.code) and the local failure codes.
 */
public class ApiErrorCode {
    public static String getErrorString(int code) {
        switch (code) {
            case 0: return "成功";
            case -1: return "网络异常";
            case -2: return "服务端内部错误";
            case -3: return "请求已发送";
            case -4: return "设备密钥失效";
            case -7: return "签名错误";
            case -8: return "请求已过期";
            case -100: return "未知错误";
            case -140: return "文件不存在或大小不合法";
            case -180: return "用户登录状态失效";
            case -182:
            case -183: return "设备密钥过期";
            case -320: return "用户在其他设备登录";
            case -340: return "用户令牌过期";
            case -360: return "用户被禁用";
            case -370: return "账号已被锁定";
            case -380: return "请求过于频繁";
            default: return "错误码: " + code;
        }
    }
}
