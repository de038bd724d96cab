/*
 * Turns a share result, with a context, into an object of the implementer's choice.
 */
package com.ixrovo.sharemodule.scheme;

import android.content.Context;

import com.ixrovo.sharemodule.entity.ShareResultResp;

public interface IShareSchemeCallbackHandler {
    Object handleResult(Context context, ShareResultResp resp);
}
