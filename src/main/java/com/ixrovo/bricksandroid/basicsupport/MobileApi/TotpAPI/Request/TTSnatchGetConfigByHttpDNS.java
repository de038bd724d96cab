/*
 * Handles the HTTP DNS config reply. With a zero code and a body it parses an
 * Api_SNATCH_ConfigProfile, stores the still-encrypted configInfo and the current time through
 * ConfigWriter, and compares the profile's lastModifyTime with the one ConfigReader returns. Only
 * when that time differs is the config decrypted and passed on, so the callback runs at most once
 * per change; a non-zero code or missing body sends null.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.bricksandroid.basicsupport.Config.ConfigWriter;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_SNATCH_ConfigProfile;
import com.ixrovo.bricksandroid.framework.Library.AesHelper;

import org.json.JSONObject;

public class TTSnatchGetConfigByHttpDNS implements JkCallback<JSONObject>{
    public JkCallback<String> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }

    @Override
    public void onComplete(int i, JSONObject jsonObject) {
        if (null == callback) {
            return;
        }

        if (i == 0 && null != jsonObject) {
            Api_SNATCH_ConfigProfile profile = Api_SNATCH_ConfigProfile.parseConfigProfile(jsonObject);
            if (profile != null) {
                // The encrypted text and lock time are written on every parsed reply, even when
                // the modify time is unchanged and no callback follows.
                ConfigWriter.setUserLoginCode(profile.configInfo);
                ConfigWriter.setLockTime(System.currentTimeMillis());
                // Notify only when the config's modify time changed
                if(ConfigReader.getHistoryDNSConfigLastModifyTime() != profile.lastModifyTime) {
                    // The new time is stored before decrypting, so if decryption throws, a later
                    // reply with the same time is skipped and no callback is made for that
                    // version.
                    ConfigWriter.setHistoryDNSConfigLastModifyTime(profile.lastModifyTime);
                    try {
                        String jsonOrg = new String(AesHelper.decrypt(profile.configInfo.getBytes()), "UTF-8");
                        callback.onComplete(i, jsonOrg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Only a non-zero code or null body reaches here; an unparsable profile or an
            // unchanged time ends with no callback at all.
            callback.onComplete(i, null);
        }
    }
}
