/*
 * Sends user.requestSmsPassword for the LOGIN scenario and converts the reply into
 * Api_USER_UpstreamSmsInfo for the caller. requestSmsPassword builds the request. It wraps the
 * mobile number in MobileEncryptEn, serializes it to JSON, encrypts it with AESParamsUtil and
 * Base64-encodes the result. An optional key goes in an ext JSON object. A fresh handler object
 * carries each callback, so concurrent requests share no state.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_UpstreamSmsInfo;
import com.ixrovo.bricksandroid.framework.Library.AESParamsUtil;
import com.ixrovo.bricksandroid.framework.Library.Base64Utils;
import com.ixrovo.bricksandroid.framework.Library.MobileEncryptEn;
import com.ixrovo.support.util.GsonUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUserRequestSmsPassword implements JkCallback<JSONObject> {
    /**
     * Receives the parsed info; while null, the reply is dropped.
     */
    public JkCallback<Api_USER_UpstreamSmsInfo> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }

    @Override
    public void onComplete(int i, JSONObject jSONObject) {
        JkCallback<Api_USER_UpstreamSmsInfo> jkCallback = this.callback;
        if (jkCallback == null) {
            return;
        }
        // A null body goes on as a null result with the same code.
        if (jSONObject == null) {
            jkCallback.onComplete(i, null);
            return;
        }
        // Unlike the boolean handlers, the parsed object goes out with the code unchanged, with no
        // success check and no tag.
        Api_USER_UpstreamSmsInfo info = GsonUtil.fromJsonObject(jSONObject, Api_USER_UpstreamSmsInfo.class);
        this.callback.onComplete(i, info);
    }

    /**
     * str is the mobile number and str2 the optional jtSafeKey; a null or empty str2 leaves ext
     * out of the request.
     */
    public static void requestSmsPassword(String str, String str2, JkCallback<Api_USER_UpstreamSmsInfo> jkCallback) {
        TTUserRequestSmsPassword tTUserRequestSmsPassword = new TTUserRequestSmsPassword();
        tTUserRequestSmsPassword.callback = jkCallback;
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("user.requestSmsPassword");
        builder.addParam("scenario", "LOGIN");
        builder.addParam("templateId", "1");
        try {
            AESParamsUtil aesParamsUtil = AESParamsUtil.getInstance();
            MobileEncryptEn mobileEncryptEn = new MobileEncryptEn(str);
            // The UTF-8 bytes of the JSON form are what get encrypted.
            byte[] bytes = GsonUtil.toJson2(mobileEncryptEn).getBytes(StandardCharsets.UTF_8);
            builder.addParam("mobile", Base64Utils.encodeToString(aesParamsUtil.encrypt(bytes)));
        } catch (Exception unused) {
            // Encryption failed: send the number as given
            builder.addParam("mobile", str);
        }
        if (!TextUtils.isEmpty(str2)) {
            JSONObject jSONObject = new JSONObject();
            try {
                // A JSONException here only leaves ext out; the request is still sent.
                jSONObject.put("jtSafeKey", str2);
                builder.addParam("ext", jSONObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The handler instance is the request's callback; its onRawResponse returns false, so the
        // reply reaches onComplete.
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), tTUserRequestSmsPassword);
    }
}
