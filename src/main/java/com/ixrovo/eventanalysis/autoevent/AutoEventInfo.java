/*
 * One auto event record, serialized by toJson into a JSONObject under numeric keys for upload or
 * caching. Fields are public and are filled in by the collector and the uploader after
 * construction; the constructor sets empty strings, networkType "0" and the creation time.
 */
package com.ixrovo.eventanalysis.autoevent;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoEventInfo {

    /**
     * Stays empty until prepareEvent gives it a sequence number.
     */
    public String sessionId;
    public String pageId;
    public String pageName;
    public String eventId;
    public String eventType;
    public JSONObject eventParams;
    // 事件发生的网络状态
    public String networkType;
    public String viewPath;
    public String eventCode;
    public String eventTag;
    public long timestamp;
    /**
     * extraData is serialized only when this is non-empty.
     */
    public String extraKey;
    public JSONObject extraData;

    public AutoEventInfo() {
        sessionId = "";
        pageId = "";
        pageName = "";
        eventId = "";
        eventType = "";
        eventParams = null;
        networkType = "0";
        viewPath = "";
        eventCode = "";
        eventTag = "";
        // Milliseconds at construction, not at upload, so cached events keep their original time.
        timestamp = System.currentTimeMillis();
    }

    /**
     * Marks an event that could not be sent when it happened: it goes to the cache as sent
     * without network.
     */
    public void markOffline() {
        networkType = "0";
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("1001", eventId);
            jsonObject.put("1002", sessionId);
            jsonObject.put("1003", pageId);
            jsonObject.put("1006", eventType);
            jsonObject.put("1008", pageName);
            // JSONObject.put with a null value removes the key, so a null eventParams leaves
            // "1005" out.
            jsonObject.put("1005", eventParams);
            jsonObject.put("1011", networkType);
            jsonObject.put("1", timestamp);
            jsonObject.put("1004", viewPath);
            jsonObject.put("1000", eventCode);
            jsonObject.put("1007", eventTag);
            if (!TextUtils.isEmpty(extraKey)) {
                jsonObject.put("5001", extraKey);
                jsonObject.put("5002", extraData);
            }

            return jsonObject;
        } catch (JSONException e) {
            // A failed put gives null, which toJsonArray skips.
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject json = toJson();
        // An empty string when serialization failed.
        return json == null ? "" : json.toString();
    }

}
