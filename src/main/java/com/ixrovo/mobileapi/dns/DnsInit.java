package com.ixrovo.mobileapi.dns;

import android.content.Context;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;

/**
 * Context for the DNS helpers: the one given to init, else the network core's.
 */
public class DnsInit {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
        FbAntiSupport.init();
    }

    public static Context getApplicationContext() {
        return context != null ? context : JkConfigManager.getAppContext();
    }
}
