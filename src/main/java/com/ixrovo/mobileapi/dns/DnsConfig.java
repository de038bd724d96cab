package com.ixrovo.mobileapi.dns;

/**
 * Switches of the white-screen ("bubble") check; the remote config may change them.
 */
public class DnsConfig {
    public static DnsConfig instance = new DnsConfig();

    public boolean dnsBubbleEnable = false;
    public long bubbleExpiredTime = 24L * 3600 * 1000;

    public static DnsConfig config() {
        return instance;
    }

    public boolean isDnsBubbleEnable() {
        return dnsBubbleEnable;
    }

    public long getBubbleExpiredTime() {
        return bubbleExpiredTime;
    }
}
