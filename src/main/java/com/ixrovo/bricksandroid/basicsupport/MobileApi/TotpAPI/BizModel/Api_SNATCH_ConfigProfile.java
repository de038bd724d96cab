package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Api_SNATCH_ConfigProfile {
    public static final String KEY_CONFIG_INFO = "configInfo";
    public static final String KEY_MODIFY_TIME = "lastModifyTime";
    public static final String TAG = "ConfigProfile";

    //配置信息
    public String configInfo = null;

    //配置最后一次修改时间
    public long lastModifyTime = 0;

    public Api_SNATCH_ConfigProfile(){
    }

    /**
     * Returns null only for null input. A missing or mistyped field keeps its default (null
     * configInfo, 0 lastModifyTime), and a partial profile is still returned.
     */
    public static Api_SNATCH_ConfigProfile parseConfigProfile(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Api_SNATCH_ConfigProfile configProfile = new Api_SNATCH_ConfigProfile();

        try {
            configProfile.configInfo = jsonObject.getString(KEY_CONFIG_INFO);
        } catch (JSONException e) {
        }

        try {
            configProfile.lastModifyTime = jsonObject.getLong(KEY_MODIFY_TIME);
        } catch (JSONException e) {
        }

        return configProfile;
    }
}
