/*
 * Receives a token reply for a CWhiteScreenContrl. On success the response's value goes to
 * verifyToken, and only an accepted token stamps the shared lastCheckTime, which restarts the
 * window that needCheck measures. Failed calls, null results and rejected tokens leave the
 * timestamp alone.
 */
package com.ixrovo.mobileapi.dns;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;

public class WhiteScreenTokenCallback implements JkCallback<Api_StringResp> {
    private final FbAntiSupport.CWhiteScreenContrl whiteScreen;

    public WhiteScreenTokenCallback(FbAntiSupport.CWhiteScreenContrl whiteScreen) {
        this.whiteScreen = whiteScreen;
    }


    @Override
    public void onComplete(int code, Api_StringResp result) {
        if (code == 0 && result != null) {
            Api_StringResp resp = result;
            String returnName = resp.value;
            if (!whiteScreen.verifyToken(returnName)) {
                return;
            }
            FbAntiSupport.CWhiteScreenContrl.lastCheckTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }
}
