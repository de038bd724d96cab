package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.SBAES;
import com.ixrovo.bricksandroid.framework.Library.DeviceInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class TTDeviceReportDeviceInfo implements JkCallback<JSONObject> {

    public static void reportDeviceInfo(String deviceInfo, JkCallback<JSONObject> cb) {
        // Null or empty deviceInfo sends nothing, and cb is never called.
        if(TextUtils.isEmpty(deviceInfo)) {
            return;
        }

        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("device.reportDeviceInfo");
        // If encoding throws, the request is still sent, without jsonInfo.
        try {
            String hex = SBAES.getInstance().encryptWithDeviceKey(DeviceInfo.ToJsonString(JkConfigManager.getAppContext(), MobileApiConfig.GetInstant().GetDeviceToken(), deviceInfo).getBytes(StandardCharsets.UTF_8));
            builder.addParam("jsonInfo", hex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.addParam("mode", "android");
        builder.setType(2);
        TTDeviceReportDeviceInfo instance = new TTDeviceReportDeviceInfo();
        instance.callback = cb;
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), instance);
    }

    public JkCallback<JSONObject> callback = null;

    @Override
    public void onComplete(int m_iCode, JSONObject jsonObject) {
        // The result is forwarded unchanged; with no callback it is dropped.
        if (callback == null) return;
        callback.onComplete(m_iCode, jsonObject);
    }

    /**
     * The raw reply is offered to the caller's callback first.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        return callback != null && callback.onRawResponse(response);
    }
}
