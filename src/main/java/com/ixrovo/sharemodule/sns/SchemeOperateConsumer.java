/*
 * Runs when the static share stream emits: it builds a success ShareResultResp, wraps it in a
 * callback through ShareSchemeCallbackHelper, and passes the context, that callback and the item's
 * page url to the scheme service's openSchemeFrom. It keeps the context and item given by
 * SNSController.handleStaticShare; the emitted object is ignored.
 */
package com.ixrovo.sharemodule.sns;

import android.content.Context;

import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.sharemodule.entity.ShareItem;
import com.ixrovo.sharemodule.entity.ShareResultResp;
import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.sharemodule.scheme.ShareSchemeCallbackHelper;
import com.ixrovo.support.logger.PajkLogger;

import io.reactivex.functions.Consumer;

public final class SchemeOperateConsumer implements Consumer<Object> {

    public final Context context;
    public final ShareItem item;

    public SchemeOperateConsumer(Context context, ShareItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void accept(Object o) throws Exception {
        // Build a successful result and hand it to the scheme service with the item's page url

        ShareResultResp resp = new ShareResultResp();
        ShareResultResp.RespData data = new ShareResultResp.RespData();
        // Fixed at 8 whatever the item's shareType, unlike SNSController.buildResp, which copies
        // shareType.
        data.subCode = 8;
        data.resultCode = SnsErrorCode.SUCCESS.ordinal();
        data.status  = 0;
        data.message = "success";
        resp.data = data;
        PajkLogger.info("share_module","SNSController--operate scheme");
        // The callback already holds a success result when the scheme is opened, and item.pageUrl
        // is read without a null check.
        ServiceManager.getInstance().getSchemeService().openSchemeFrom(context, ShareSchemeCallbackHelper.buildCallback(context, resp), item.pageUrl);
    }
}
