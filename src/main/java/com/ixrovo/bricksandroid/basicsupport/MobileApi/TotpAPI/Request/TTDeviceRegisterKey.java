package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.text.TextUtils;
import android.util.Log;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTCommParas;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onComplete ignores its arguments; the response reaches Java only through onRawResponse.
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

    /**
     * Sends device.registerKey for key, unless a registration is already on its way (false).
     */
    public static boolean sendRegisterKey(String key) {
        synchronized (lock) {
            if (registering) {
                return false;
            }
            registering = true;
            lastRegisterTime = System.currentTimeMillis();
        }
        // A new registration replaces the device's identity: it is signed with no seed key.
        MobileApiConfig.GetInstant().clearDtkAndSeedKey();
        TTCommParas.removeParam("_dtk");
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("device.registerKey");
        builder.addParam("deviceKey", key);
        builder.addParam("mode", "android");
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), new TTDeviceRegisterKey(key));
        return true;
    }

    /**
     * Registers this device under key (bootstrap, or again after -4).
     */
    public static void setDeviceKey(String key) {
        if (TextUtils.isEmpty(key)) {
            key = JkConfigManager.getInstance().getDeviceKey();
        } else {
            JkConfigManager.getInstance().setDeviceKey(key);
        }
        sendRegisterKey(key);
    }

    /**
     * Stores the deviceToken and seedKey of a successful reply; true when both came. Init is
     * then complete, else failed; waiting requests are released either way.
     */
    public static boolean handleRegisterResponse(JkResponse response, String passport) {
        String dtk = null;
        String seedKey = null;
        if (response.getCode() == 0 && response.getMessage() != null) {
            try {
                JSONObject content = new JSONObject(response.getMessage()).getJSONArray("content").getJSONObject(0);
                dtk = content.optString("deviceToken");
                seedKey = content.optString("seedKey");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean ok = !TextUtils.isEmpty(dtk) && !TextUtils.isEmpty(seedKey);
        JkConfigManager manager = JkConfigManager.getInstance();
        if (ok) {
            MobileApiConfig.GetInstant().UpdateDtkAndSeedKey(dtk, seedKey);
            manager.setDeviceToken(dtk);
        } else {
            Log.w("MobileApi", "device.registerKey failed for " + passport + ": " + response.getCode());
        }
        synchronized (lock) {
            registering = false;
            lock.notifyAll();
        }
        if (ok) {
            manager.onInitComplete();
        } else {
            manager.onInitFailed();
        }
        return ok;
    }

    @Override
    public boolean onRawResponse(JkResponse response) {
        handleRegisterResponse(response, registerKey);
        return true;
    }

    public static boolean isRegistering() {
        synchronized (lock) {
            return registering;
        }
    }

    @Override
    public void onComplete(int m_iCode, JSONObject jsonObject) {
    }
}
