/*
 * Receives WeChat's callback intents, both at creation and when the activity is reused through
 * onNewIntent. Each intent is passed to an API object built with the share module's app id, with
 * this activity as the handler. Responses reach onResp and are forwarded to ShareRespManager,
 * requests are ignored, and the activity finishes after each intent.
 */
package com.ixrovo.externaldoctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrovo.sharemodule.sns.ShareConfig;
import com.ixrovo.sharemodule.sns.ShareRespManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat calls back after a share (the SDK looks for <package>.wxapi.WXEntryActivity):
 * hands the response to the share module and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().getAppId(), false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Uses the application context, which outlives this short-lived activity.
        ShareRespManager.handleWeixinResponse(getApplicationContext(), resp);
    }
}
