/*
 * Wraps a configuration string and its last-modified time, built from either of two JSON shapes.
 * The shapes differ only in the key that holds the string.
 */
package com.ixrovo.webviewredirect.DNS;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfoForAndroidModel {

    public String value;
    public long lastModifyTime;

    @Override
    public String toString() {
        // The text starts with "ContentBean", not with this class's name.
        return "ContentBean{" +
                "value='" + value + "''" +
                ", lastModifyTime=" + lastModifyTime +
                '}';
    }


    /**
     * Returns null only for a null object. Each missing or mistyped field is skipped on its own,
     * leaving value null or lastModifyTime 0, so {"lastModifyTime":5} yields a null value and time
     * 5.
     */
    public static ConfigInfoForAndroidModel parseJson(JSONObject json) {
        if (json != null) {
            ConfigInfoForAndroidModel model = new ConfigInfoForAndroidModel();
            try {
                model.value = json.getString("value");
            } catch (JSONException e) {
            }
            try {
                model.lastModifyTime = json.getLong("lastModifyTime");
            } catch (JSONException e) {
            }
            return model;
        }
        return null;
    }

    // httpdns返回的json模型转换
    public static ConfigInfoForAndroidModel parseHttpDNSJson(JSONObject json) {
        if (json != null) {
            ConfigInfoForAndroidModel model = new ConfigInfoForAndroidModel();
            try {
                model.value = json.getString("configInfo");
            } catch (JSONException e) {
            }
            try {
                model.lastModifyTime = json.getLong("lastModifyTime");
            } catch (JSONException e) {
            }
            return model;
        }
        return null;
    }

}
