package com.valrato;

import android.content.Context;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_SNATCH_ConfigProfile;
import com.ixrovo.bricksandroid.framework.Library.AesHelper;
import com.ixrovo.support.util.SharedPreferenceUtil;

import org.json.JSONObject;

/**
 * The context field must be set before onComplete runs, because it is used for every preference
 * write.
 */
public class ConfigSync$3 implements JkCallback<JSONObject> {
    public Context context;

    @Override
    public void onComplete(int statusCode, JSONObject response) {


        if (statusCode == 0 && response != null) {
            Api_SNATCH_ConfigProfile api_SNATCH_ConfigProfile = Api_SNATCH_ConfigProfile.parseConfigProfile(response);
            if (api_SNATCH_ConfigProfile != null) {
                // The query time is recorded before decrypting, so it advances even when
                // decryption or parsing fails.
                SharedPreferenceUtil.putLong(this.context, "log_status", "config_last_query_snatch_time", System.currentTimeMillis());
                try {
                    byte[] content = AesHelper.decrypt(api_SNATCH_ConfigProfile.configInfo.getBytes());
                    String finalStr = new String(content, "UTF-8");
                    JSONObject configInfoJson = new JSONObject(finalStr);
                    // If the key is missing, getBoolean throws and the stored switch keeps its old
                    // value.
                    boolean newSwitch = configInfoJson.getBoolean("noSecretAuthLogin");
                    SharedPreferenceUtil.putBoolean(this.context, "log_status", "noSecretAuthLogin", newSwitch);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }
}
