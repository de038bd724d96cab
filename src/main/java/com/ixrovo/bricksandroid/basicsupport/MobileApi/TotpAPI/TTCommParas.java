package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TTCommParas {
    public static String format = "json";
    public static ConcurrentHashMap<String, String> extraParams = new ConcurrentHashMap<String, String>();

    public static String clientId = "";
    public static String deviceId = "";
    public static String sessionId = "";

    public static String networkType = "nt";

    public static native void d(String ret, String key);

    public static native long a();

    public static native void b();

    public static native void c(String key);

    public static native void e(String token);

    /**
     * The map is a fresh copy, so callers may change it. _tk and _uid come from config only when
     * needLogin() is false; otherwise any copies in extraParams are removed.
     */
    public static Map<String, String> getCommonParams() {
        HashMap<String, String> ret = new HashMap<String, String>();

        // The copy is taken under the class lock, which getParamsForMode also holds while it
        // copies.
        synchronized (TTCommParas.class){
            ret.putAll(TTCommParas.extraParams);
        }

        MobileApiConfig config = MobileApiConfig.GetInstant();
        if (config.needLogin()) {
            ret.remove("_tk");
            ret.remove("_uid");
        } else {
            ret.put("_tk", config.getUserToken());
            ret.put("_uid", String.valueOf(config.getUserId()));
        }

        return ret;
    }

    public static Map<String, String> getParamsForMode(int type){
        // Types 1 and 5 never carry _tk or _uid, whatever the login state.
        if( type == 1
                || type == 5){
            synchronized (TTCommParas.class){
                HashMap<String, String> ret = new HashMap<String, String>();
                ret.putAll(TTCommParas.extraParams);
                ret.remove("_tk");
                ret.remove("_uid");
                return ret;
            }
        }
        return TTCommParas.getCommonParams();
    }
}
