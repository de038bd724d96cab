package com.ixrovo.bricksandroid.framework.Library;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device report sent by device.reportDeviceInfo.
 */
public class DeviceInfo {
    public static String ToJsonString(Context context, String deviceToken, String deviceInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceToken", deviceToken);
            json.put("info", deviceInfo);
            json.put("model", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            if (context != null) {
                json.put("package", context.getPackageName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
