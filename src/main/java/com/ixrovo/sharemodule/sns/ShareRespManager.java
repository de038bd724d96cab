package com.ixrovo.sharemodule.sns;

import android.content.Context;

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
    public static ShareRespManager instance;
    public ShareContent shareContent;
    /**
     * Starts at -1 before any value is stored through j().
     */
    public int lastResultCode = -1;

    /**
     * Only SendMessageToWX.Resp is handled; every other response type is ignored.
     */
    public static void handleWeixinResponse(Context ctx, final BaseResp resp) {
        if (resp instanceof SendMessageToWX.Resp) {
            int errCode = resp.errCode;
            // -2: user cancelled, 0: success
            if (errCode != -2) {
                // Any code other than -2 and 0 is reported as FAILED, with resp.errStr passed as
                // the message.
                if (errCode != 0) {
                    e().a(ctx, SnsErrorCode.FAILED, resp.errStr);
                } else {
                    e().a(ctx, SnsErrorCode.SUCCESS, "share success");
                }
            } else {
                e().a(ctx, SnsErrorCode.CANCEL, "share cancel");
            }
        }
    }
    public native static ShareRespManager e();
    public final native void g(Context context);
    public final native void h(Context ctx,ShareResultResp resp);
    public native void a(Context context, SnsErrorCode code, String message);
    public native void b(Context context, SnsErrorCode code, String message, boolean reportResult);
    public native void f(Context ctx,ShareResultResp resp,boolean isSuccess);
    public native void c();
    public native void i(ShareContent shareContent);
    public native void j(int lastResultCode);

}
