/*
 * Maps one system configuration item to and from org.json objects: fromJson reads configKey,
 * configValue and domain, and toJson writes them back while leaving out null strings.
 */
package com.ixrovo.pajkenvirenment.parseconfig.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemConfigInfo{
    /**
     *  系统配置key
     *  */
    public String configKey;

    /**
     *  系统配置value
     *  */
    public String configValue;

    /**
     * 域
     * */
    public int domain;


    @Override
    public String toString() {
        return "SystemConfigInfo{" +
                "configKey='" + configKey + '\'' +
                ", configValue='" + configValue + '\'' +
                ", domain=" + domain +
                '}';
    }

    /**
     * Returns null for a null, JSONObject.NULL or empty object; a key that is missing or JSON null
     * leaves its field null, and a missing or non-numeric domain becomes 0.
     */
    public static SystemConfigInfo fromJson(JSONObject obj) throws JSONException {
        if (obj == null || obj == JSONObject.NULL || obj.length() <= 0) {
            return null;
        }

        SystemConfigInfo bean = new SystemConfigInfo();

        if (!obj.isNull("configKey")) {
            bean.configKey = obj.optString("configKey", null);
        }

        if (!obj.isNull("configValue")) {
            bean.configValue = obj.optString("configValue", null);
        }

        bean.domain = obj.optInt("domain");

        return bean;
    }

    /**
     * domain is always written, so a bean with both strings null and domain 0 serializes to
     * {"domain":0}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();

        if (configKey != null) {
            obj.put("configKey", configKey);
        }

        if (configValue != null) {
            obj.put("configValue", configValue);
        }

        obj.put("domain", domain);

        return obj;
    }
}
