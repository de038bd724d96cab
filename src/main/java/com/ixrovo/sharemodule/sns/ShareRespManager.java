/*
 * Turns share outcomes into ShareResultResp objects and fans them out to the OnSnsResponseListener
 * held in ShareConfig, to a scheme callback built by ShareSchemeCallbackHelper, and to a local
 * ACTION_SHARE_NOTIFY broadcast for an open share sheet. WeChat SDK responses enter through
 * handleWeixinResponse, SMS and other channels through sendResult, and ready-made responses
 * through onShareResult. The singleton holds the current ShareContent and subCode, set by
 * setShareContent from ShareUtils.startShare and by setShareType, and cleared by reset.
 */
package com.ixrovo.sharemodule.sns;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovo.sharemodule.entity.ShareErrorCode;
import com.ixrovo.sharemodule.scheme.ShareSchemeCallbackHelper;
import com.ixrovo.support.logger.PajkLogger;

import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.ShareResultResp;
import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享结果管理
 *
 */

public class ShareRespManager {
    /**
     * Created on the first getInstance call; the static WeChat entry point reaches it the same
     * way.
     */
    public static ShareRespManager instance;
    /**
     * Handed back to the listener with every result; null before any startShare or after reset.
     */
    public ShareContent shareContent;
    /**
     * Used as subCode in sendResult results; -1 means setShareType has not run since the last
     * reset.
     */
    public int lastResultCode = -1;

    /**
     * Responses of any other SDK type are ignored.
     */
    public static void handleWeixinResponse(Context ctx, final BaseResp resp) {
        if (resp instanceof SendMessageToWX.Resp) {
            int errCode = resp.errCode;
            // -2: user cancelled, 0: success
            if (errCode != -2) {
                // Any other non-zero errCode becomes FAILED with the SDK's errStr as the message.
                if (errCode != 0) {
                    getInstance().sendResult(ctx, SnsErrorCode.FAILED, resp.errStr);
                } else {
                    getInstance().sendResult(ctx, SnsErrorCode.SUCCESS, "share success");
                }
            } else {
                getInstance().sendResult(ctx, SnsErrorCode.CANCEL, "share cancel");
            }
        }
    }
    public static ShareRespManager getInstance() {
        if (instance == null) {
            instance = new ShareRespManager();
        }
        return instance;
    }
    // tells an open share sheet that a result came in
    public final void notifyShareSheet(Context context) {
        // The application context is used and the broadcast carries no extras, so receivers only
        // learn that some result arrived.
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent(ShareUtils.ACTION_SHARE_NOTIFY));
    }
    // hands the result to the scheme callback (the page that asked for the share)
    public final void callbackScheme(Context ctx, ShareResultResp resp) {
        if (resp == null) {
            return;
        }
        // resp.data is read without a check; both callers in this class pass a resp whose data is
        // set.
        Object callback = ShareSchemeCallbackHelper.buildCallback(ctx, resp);
        PajkLogger.info("share_module", "share result " + resp.data.resultCode + " callback " + callback);
    }
    public void sendResult(Context context, SnsErrorCode code, String message) {
        // The three-argument form always reports to the scheme callback.
        sendResult(context, code, message, true);
    }
    public void sendResult(Context context, SnsErrorCode code, String message, boolean reportResult) {
        ShareResultResp resp = new ShareResultResp();
        ShareResultResp.RespData data = new ShareResultResp.RespData();
        data.subCode = lastResultCode;
        data.resultCode = code.ordinal();
        // SUCCESS maps to status 0, CANCEL to cancelErrorCode, and FAILED or any other code to
        // defaultErrorCode.
        data.status = code == SnsErrorCode.SUCCESS ? 0
                : code == SnsErrorCode.CANCEL ? ShareErrorCode.cancelErrorCode : ShareErrorCode.defaultErrorCode;
        data.message = message;
        resp.data = data;
        // The listener is read from ShareConfig at call time, so once ShareConfig.reset clears it,
        // results reach only the scheme and the broadcast.
        OnSnsResponseListener listener = ShareConfig.getInstance().getActionListener();
        if (listener != null) {
            listener.response(context, data.resultCode, shareContent, code, message);
        }
        // false skips only the scheme callback; the listener and the broadcast still run.
        if (reportResult) {
            callbackScheme(context, resp);
        }
        notifyShareSheet(context);
    }
    public void onShareResult(Context ctx, ShareResultResp resp, boolean isSuccess) {
        if (resp == null || resp.data == null) {
            return;
        }
        // SUCCESS needs both isSuccess and a SUCCESS resultCode; isSuccess true with a FAILED
        // resultCode gives FAILED, and CANCEL is never produced here.
        SnsErrorCode code = isSuccess && resp.data.resultCode == SnsErrorCode.SUCCESS.ordinal()
                ? SnsErrorCode.SUCCESS : SnsErrorCode.FAILED;
        OnSnsResponseListener listener = ShareConfig.getInstance().getActionListener();
        if (listener != null) {
            // Unlike sendResult, the response's own resultCode and message are passed through
            // unchanged.
            listener.response(ctx, resp.data.resultCode, shareContent, code, resp.data.message);
        }
        callbackScheme(ctx, resp);
        notifyShareSheet(ctx);
    }
    /**
     * Clears only this manager's state; the listener in ShareConfig stays.
     */
    public void reset() {
        shareContent = null;
        lastResultCode = -1;
    }
    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }
    public void setShareType(int lastResultCode) {
        this.lastResultCode = lastResultCode;
    }

}
