/*
 * Handles a JkCallback reply to a privacy agreement request. A zero code with a JSON body whose
 * boolean "value" is true saves the agreement flag. It then routes the
 * global_cancel_privacy_protocol scheme on the UI thread. A non-zero code, a null body, or a false
 * or missing value all show the same failure toast. Both UI actions happen only when the check's
 * context is an Activity, since runOnUiThread needs one.
 */
package com.ixrovo.privacyprotocol;

import android.app.Activity;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.schemerouter.SchemeRegister;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.ui.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyProtocolCheckAgreementCallback implements JkCallback<JSONObject> {
    private final PrivacyProtocolCheck check;

    public PrivacyProtocolCheckAgreementCallback(PrivacyProtocolCheck check) {
        this.check = check;
    }

    @Override
    public void onComplete(int code, JSONObject json) {
        // Success needs both a zero code and a body; anything else logs the code and returns
        // before value is read.
        if(code == 0 && json!=null){
            PajkLogger.d("UserAgreementExt","code:"+code+",json:"+json.toString());
        }else{
            PajkLogger.d("UserAgreementExt","code:"+code);
            if(PrivacyProtocolCheck.getContext(check)!=null&&PrivacyProtocolCheck.getContext(check) instanceof Activity) {
                ((Activity) PrivacyProtocolCheck.getContext(check)).runOnUiThread(() -> {
                    ToastUtil.show(PrivacyProtocolCheck.getContext(check), "协议取消失败，请重试");
                });
            }
            return;
        }

        boolean agree = false;
        try {
             // A missing or unconvertible value throws, which leaves agree false and shows the
             // failure toast.
             agree = json.getBoolean("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(agree) {
            // Saved on the callback's thread, before the route is posted to the UI thread.
            PrivacyInfoUtil.saveAgreement(PrivacyProtocolCheck.getContext(check));
            if(PrivacyProtocolCheck.getContext(check)!=null&&PrivacyProtocolCheck.getContext(check) instanceof Activity){
                ((Activity) PrivacyProtocolCheck.getContext(check)).runOnUiThread(() -> {
                    SchemeRegister.getInstance().route(null, PrivacyProtocolCheck.getContext(check), "jkexdoc://global_cancel_privacy_protocol?content=");
                });
            }

        }else{
            if(PrivacyProtocolCheck.getContext(check)!=null&&PrivacyProtocolCheck.getContext(check) instanceof Activity) {
                ((Activity) PrivacyProtocolCheck.getContext(check)).runOnUiThread(() -> {
                    ToastUtil.show(PrivacyProtocolCheck.getContext(check), "协议取消失败，请重试");
                });
            }
        }

    }

    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }
}
