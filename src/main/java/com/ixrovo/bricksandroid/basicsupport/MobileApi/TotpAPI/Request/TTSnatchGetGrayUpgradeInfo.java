/*
 * Decodes a gated-launch reply. The body's "value" field is Base64-decoded, decrypted with an
 * AesHelper instance built from a key string and an IV string, read as UTF-8, and wrapped in an
 * Api_StringResp tagged with its method name. A missing field, a JSON error or a cipher failure
 * returns null to the callback, as do a non-zero code and an empty body.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.util.Base64;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.bricksandroid.framework.Library.AesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSnatchGetGrayUpgradeInfo implements JkCallback<JSONObject>{
    public JkCallback<Api_StringResp> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }

    @Override
    public void onComplete(int errCode, JSONObject object) {
        if (null == callback)
            return;

        if (errCode == 0 && null != object) {
            String aesString;
            try {
                // An absent field and a failed string lookup both end as a null reply, each with
                // its own early return.
                if (!object.has("value")) {
                    callback.onComplete(errCode, null);
                    return;
                }
                aesString = object.getString("value");
            } catch (JSONException e) {
                callback.onComplete(errCode, null);
                return;
            }
            // The text is Base64-decoded first, so the cipher works on raw bytes rather than on
            // the encoded string.
            byte[] str = Base64.decode(aesString,Base64.DEFAULT);
            String secKey = "AES_KEY_PLACEHOLDER";
            // The key and IV strings are each altered by a character replacement before use, and
            // both become bytes with the platform default charset.
            secKey = secKey.replace('f', 'c');

            String secIv = "AES_IV_PLACEHOLDER";
            secIv = secIv.replace('f', 'j');

            String jsonOrg;
            try {
                AesHelper aesHelper = new AesHelper(secKey.getBytes(), secIv.getBytes());
                byte[] jsonByte = aesHelper.doCipher(str);
                jsonOrg = new String(jsonByte, "UTF-8");
            } catch (Exception e) {
                callback.onComplete(errCode, null);
                return;
            }

            // The method name is set here because this reply is built by hand rather than mapped
            // from JSON.
            Api_StringResp strObj = new Api_StringResp();
            strObj.methodname = "snatch.getGatedLaunchInfo";
            strObj.value = jsonOrg;
            callback.onComplete(errCode, strObj);
            return;
        }

        callback.onComplete(errCode, null);
    }
}
