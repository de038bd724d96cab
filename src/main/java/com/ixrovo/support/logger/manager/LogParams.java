package com.ixrovo.support.logger.manager;

import com.alibaba.fastjson.JSONObject;
import com.ixrovo.support.logger.PajkLogger;

/**
 * One log record as written to a log file: one JSON object per line.
 */
public class LogParams {

    public String tag;
    public String message;
    public int level;
    public long time;
    public String userId;
    public String deviceId;
    public String processName;
    public String appId;

    /**
     * Null when there is no message. The identity fields are taken from PajkLogger.
     */
    public static LogParams create(String tag, String message, int level) {
        if (message == null) {
            return null;
        }
        LogParams params = new LogParams();
        params.tag = tag;
        params.message = message;
        params.level = level;
        params.time = System.currentTimeMillis();
        params.userId = PajkLogger.userId;
        params.deviceId = PajkLogger.deviceId;
        params.processName = PajkLogger.processName;
        params.appId = PajkLogger.appId;
        return params;
    }

    /**
     * Null fields are left out.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject(true);
        json.put("time", time);
        json.put("level", level);
        putIfSet(json, "tag", tag);
        putIfSet(json, "message", message);
        putIfSet(json, "userId", userId);
        putIfSet(json, "deviceId", deviceId);
        putIfSet(json, "process", processName);
        putIfSet(json, "appId", appId);
        return json;
    }

    public static void putIfSet(JSONObject json, String key, String value) {
        if (value != null) {
            json.put(key, value);
        }
    }
}
