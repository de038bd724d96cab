package com.ixrovo.bricksandroid.basicsupport.Config;

/**
 * Write side of the network core's settings (the HTTP-DNS config snapshot).
 */
public class ConfigWriter {
    public static void setUserLoginCode(String configInfo) {
        MobileApiConfig.GetInstant().edit(ConfigReader.KEY_DNS_CONFIG, configInfo);
    }

    public static void setLockTime(long time) {
        MobileApiConfig.GetInstant().edit(ConfigReader.KEY_DNS_CONFIG_TIME, time);
    }

    public static void setHistoryDNSConfigLastModifyTime(long lastModifyTime) {
        MobileApiConfig.GetInstant().edit(ConfigReader.KEY_DNS_CONFIG_MODIFY_TIME, lastModifyTime);
    }
}
