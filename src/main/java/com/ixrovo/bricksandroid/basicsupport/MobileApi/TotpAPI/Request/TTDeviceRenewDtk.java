package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

/**
 * dtkLock is a public monitor that other code may hold.
 */
public class TTDeviceRenewDtk implements JkCallback<Object> {

    public static Object dtkLock = new Object();

    /**
     * Keeps the new device token of a successful device.renewDtk reply (the seed key stays).
     */
    public static void saveRenewedDtk(JkResponse response) {
        if (response.getCode() != 0 || response.getMessage() == null) {
            return;
        }
        try {
            JSONObject content = new JSONObject(response.getMessage()).getJSONArray("content").getJSONObject(0);
            String dtk = content.optString("deviceToken");
            if (TextUtils.isEmpty(dtk)) {
                return;
            }
            synchronized (dtkLock) {
                MobileApiConfig config = MobileApiConfig.GetInstant();
                config.UpdateDtkAndSeedKey(dtk, config.getString(MobileApiConfig.KEY_SEED_KEY, ""));
                JkConfigManager.getInstance().setDeviceToken(dtk);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed renewal is reported as an API error.
     */
    @Override
    public void onComplete(int m_iCode, Object bytes) {
        if (m_iCode != 0) {
            JkConfigManager.getInstance().onApiError("device.renewDtk", m_iCode);
        }
    }

    @Override
    public boolean onRawResponse(JkResponse response) {
        saveRenewedDtk(response);
        onComplete(response.getCode(), null);
        return true;
    }
}
