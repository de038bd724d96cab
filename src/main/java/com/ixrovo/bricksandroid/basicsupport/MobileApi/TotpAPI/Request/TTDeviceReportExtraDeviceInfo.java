package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

/**
 * a() and onRawResponse are native; onComplete ignores the result.
 */
public class TTDeviceReportExtraDeviceInfo implements JkCallback<JSONObject> {

    public static native void a(String deviceInfo);

    @Override
    public void onComplete(int i, JSONObject jsonObject) {
    }

    @Override
    public native boolean onRawResponse(JkResponse response);
}
