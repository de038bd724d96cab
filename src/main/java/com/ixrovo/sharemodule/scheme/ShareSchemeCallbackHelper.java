package com.ixrovo.sharemodule.scheme;

import com.ixrovo.sharemodule.sns.ShareConfig;

import android.content.Context;

import com.ixrovo.sharemodule.entity.ShareResultResp;

public class ShareSchemeCallbackHelper {

    /**
     * Static and public, so one handler is shared process-wide and any class can replace it.
     */
    public static Object handler;

    /**
     * The callback object handed to the scheme service: what the handler (this helper's, else
     * ShareConfig's) makes of the result, or null when scheme callbacks are off or nobody handles them.
     */
    public static Object buildCallback(Context context, ShareResultResp shareResultResp) {
        if (!ShareConfig.getInstance().isSchemeCallbackEnabled()) {
            return null;
        }
        Object h = handler != null ? handler : ShareConfig.getInstance().getSchemeCallbackHandler();
        if (h instanceof IShareSchemeCallbackHandler) {
            return ((IShareSchemeCallbackHandler) h).handleResult(context, shareResultResp);
        }
        return null;
    }

    public static void clearHandler() {
        handler = null;
    }
}
