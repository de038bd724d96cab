package com.ixrovo.externaldoctor.Util;

import android.content.Context;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;

/**
 * Holds no state and needs no instance.
 */
public class LogoIconInfoUtil {
    public static void a(Context context) {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("snatch.getConfigInfoByGroup");
        builder.setVersion(2);
        builder.addParam("groupName", "LOGO_ICON");
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), new LogoIconInfoUtil$1(context));
    }
}
