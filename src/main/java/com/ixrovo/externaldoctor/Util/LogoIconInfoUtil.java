/*
 * Fetches the LOGO_ICON configuration group from the server and stores its logo icon value under
 * "logoicon_settings". The request is sent asynchronously, and LogoIconConfigCallback handles the
 * reply. The callback decrypts the profile's configInfo, reads its "logoIcon" field and saves it.
 * It saves an empty string instead when the call fails, no profile is parsed, or the value is
 * empty.
 */
package com.ixrovo.externaldoctor.Util;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_SNATCH_ConfigProfile;
import com.ixrovo.bricksandroid.framework.Library.AesHelper;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.util.SharedPreferenceUtil;

import org.json.JSONObject;

public class LogoIconInfoUtil {
    public static void fetchLogoIcon(Context context) {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("snatch.getConfigInfoByGroup");
        // Asks for version 2 of the method, with the group name as the only parameter.
        builder.setVersion(2);
        builder.addParam("groupName", "LOGO_ICON");
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), new LogoIconConfigCallback(context));
    }

    public static class LogoIconConfigCallback implements JkCallback<JSONObject> {
        public final Context context;

        public LogoIconConfigCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onComplete(int code, JSONObject data) {
            // A failed call writes "" rather than keeping any earlier stored value.
            if (code != 0 || data == null) {
                SharedPreferenceUtil.putString(this.context, "logoicon_settings", "logo_icon", "");
                return;
            }
            Api_SNATCH_ConfigProfile api_snatch_configProfile = Api_SNATCH_ConfigProfile.parseConfigProfile(data);
            if (api_snatch_configProfile == null) {
                SharedPreferenceUtil.putString(this.context, "logoicon_settings", "logo_icon", "");
                return;
            }
            try {
                // configInfo is decrypted with AesHelper and decoded as UTF-8 JSON; a missing
                // "logoIcon" key makes getString throw.
                byte[] info = AesHelper.decrypt(api_snatch_configProfile.configInfo.getBytes());
                String logo_icon = new JSONObject(new String(info, "UTF-8")).getString("logoIcon");
                if (!TextUtils.isEmpty(logo_icon)) {
                    PajkLogger.d("savelogoIcon", logo_icon);
                    SharedPreferenceUtil.putString(this.context, "logoicon_settings", "logo_icon", logo_icon);
                    return;
                }
                SharedPreferenceUtil.putString(this.context, "logoicon_settings", "logo_icon", "");
            } catch (Exception e) {
                // A decrypt or parse failure ends here and leaves the stored value as it was,
                // unlike the failure paths above, which write "".
                e.printStackTrace();
            }
        }

        @Override
        public boolean onRawResponse(JkResponse resp) {
            return false;
        }
    }
}
