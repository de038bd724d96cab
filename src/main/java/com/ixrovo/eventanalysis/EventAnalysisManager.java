/*
 * Process-wide settings read by the auto event code: enabled and autoEventEnabled gate collection,
 * uploadUrl is the upload target, and maxCacheCount caps how many cached events one read returns.
 * All fields are mutable statics.
 */
package com.ixrovo.eventanalysis;

public class EventAnalysisManager {

    public static boolean enabled = true;

    public static boolean debugMode = false;

    public static String uploadUrl = null;
    public static String appKey;
    public static String userId;
    public static boolean realtimeUpload = false;
    public static boolean wifiOnlyUpload = false;
    public static boolean encryptEnabled = false;
    // 从缓存中一次最多读取上传的数据条数
    public static int maxCacheCount = 300;
    public static boolean autoEventDebug = false;
    public static boolean autoEventEnabled = true;

}
