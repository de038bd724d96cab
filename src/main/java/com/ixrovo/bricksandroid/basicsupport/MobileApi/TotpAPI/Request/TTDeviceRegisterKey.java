package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

/**
 * onComplete ignores its arguments; the response reaches Java only through the native
 * onRawResponse.
 */
public class TTDeviceRegisterKey implements JkCallback<JSONObject> {
    public String registerKey;
    /**
     * Static, so every instance shares them. lock is public so other code can synchronize on it.
     */
    public static boolean registering = false;
    public static long lastRegisterTime = 0;
    public static Object lock = new Object();

    public TTDeviceRegisterKey(String param_registerKey) {
        this.registerKey = param_registerKey;
    }

    public static native boolean b(String key);

    public static native void a(String key);

    public static native boolean d(JkResponse response, String passport);

    @Override
    public native boolean onRawResponse(JkResponse response);

    public static native boolean c();

    @Override
    public void onComplete(int m_iCode, JSONObject jsonObject) {
    }
}
