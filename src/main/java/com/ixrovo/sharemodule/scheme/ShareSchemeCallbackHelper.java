package com.ixrovo.sharemodule.scheme;

import android.content.Context;

import com.ixrovo.sharemodule.entity.ShareResultResp;

public class ShareSchemeCallbackHelper {

    /**
     * Static and public, so one handler is shared process-wide and any class can replace it.
     */
    public static Object handler;

    public static native Object b(Context context, ShareResultResp shareResultResp);

    public static native void a();
}
