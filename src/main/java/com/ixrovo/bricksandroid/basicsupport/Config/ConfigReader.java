package com.ixrovo.bricksandroid.basicsupport.Config;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;

/**
 * Read side of the network core's settings.
 */
public class ConfigReader {
    public static final String KEY_DNS_CONFIG = "dnsConfigInfo";
    public static final String KEY_DNS_CONFIG_TIME = "dnsConfigTime";
    public static final String KEY_DNS_CONFIG_MODIFY_TIME = "dnsConfigLastModifyTime";

    /**
     * Where a login came from; saveLoginModel stores the ordinal.
     */
    public enum USER_SOURCE {
        MOBILE, QQ, WEIXIN, WEIBO, BayMax, YaoGui
    }

    public static long getUid() {
        return MobileApiConfig.GetInstant().getUserId();
    }

    public static String getAppId() {
        return JkConfigManager.getInstance().getAppId();
    }

    public static String getChannelId() {
        return JkConfigManager.getInstance().channel;
    }

    public static String getDeviceId() {
        return JkConfigManager.getInstance().deviceId;
    }

    public static long getHistoryDNSConfigLastModifyTime() {
        return MobileApiConfig.GetInstant().getLong(KEY_DNS_CONFIG_MODIFY_TIME, 0L);
    }
}
