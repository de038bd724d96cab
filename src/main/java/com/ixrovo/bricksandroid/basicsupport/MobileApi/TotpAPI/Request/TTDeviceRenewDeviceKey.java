package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the renewal result. Every path clears renewing and then calls onRenewFinished and
 * notifyRenewListeners.
 */
public class TTDeviceRenewDeviceKey implements JkCallback<JSONObject> {

    /**
     * Read and written under lock. renewTime 0 marks the last renewal as failed; otherwise it
     * holds the success time in milliseconds.
     */
    public static boolean renewing = false;
    public static long renewTime = 0;
    public static Object lock = new Object();

    /**
     * Asks for a new device token and seed key (device.renewDeviceKey), unless a renewal is on
     * its way.
     */
    public static void renewDeviceKey() {
        synchronized (lock) {
            if (renewing) {
                return;
            }
            renewing = true;
        }
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("device.renewDeviceKey");
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), new TTDeviceRenewDeviceKey());
    }

    @Override
    public void onComplete(int m_iCode, JSONObject jsonObject) {
        JkConfigManager mgr = JkConfigManager.getInstance();
        if(m_iCode==0 && jsonObject != null){
            String dtk = null;
            try {
                dtk = jsonObject.getString("deviceToken");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String seedKey = null;
            try {
                seedKey = jsonObject.getString("seedKey");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both deviceToken and seedKey must be non-empty. If only one arrives, the renewal is
            // treated as failed.
            if (!TextUtils.isEmpty(dtk) && !TextUtils.isEmpty(seedKey)) {
                // 保存
                MobileApiConfig.GetInstant().UpdateDtkAndSeedKey(dtk, seedKey);
                // State is updated before listeners are notified, so they see renewing as false.
                synchronized (lock) {
                    renewTime = System.currentTimeMillis();
                    renewing = false;
                }
                mgr.onRenewFinished();
                mgr.notifyRenewListeners();
            } else {
                synchronized (lock) {
                    renewTime = 0;
                    renewing = false;
                }
                mgr.onRenewFailed();
                mgr.onRenewFinished();
                mgr.notifyRenewListeners();
            }
        } else {
            if(m_iCode > 0) {
                mgr.onApiError("device.renewDeviceKey", m_iCode);
                // Code 2005050 is reported through onApiError but not counted as a renew failure.
                if (m_iCode != 2005050) mgr.onRenewFailed();
            } else mgr.onRenewFailed();
            // 续密钥失败
            synchronized (lock) {
                renewTime = 0;
                renewing = false;
            }
            mgr.onRenewFinished();
            mgr.notifyRenewListeners();
        }
    }

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }
}
