package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;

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

    /**
     * Server clock minus local clock, in milliseconds (set from the server time).
     */
    public static long timeOffset = 0;

    /**
     * Sets a common parameter; an empty value removes it.
     */
    public static void setParam(String ret, String key) {
        synchronized (TTCommParas.class) {
            if (ret == null || ret.length() == 0) {
                extraParams.remove(key);
            } else {
                extraParams.put(key, ret);
            }
        }
    }

    /**
     * The request timestamp (_ct): milliseconds on the server's clock.
     */
    public static long getServerTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * Fills the common parameters every request carries: _aid, _ft, _nt and the device's ids.
     */
    public static void initCommonParams() {
        JkConfigManager manager = JkConfigManager.getInstance();
        setParam(manager.getAppId(), "_aid");
        setParam(format, "_ft");
        setParam(networkType, "_nt");
        setParam(manager.apiVersion, "_vc");
        setParam(manager.deviceId, "_did");
        setParam(manager.channel, "_chl");
        setParam(manager.appVersion, "_av");
        setParam(MobileApiConfig.GetInstant().GetDeviceToken(), "_dtk");
    }

    public static void removeParam(String key) {
        synchronized (TTCommParas.class) {
            extraParams.remove(key);
        }
    }

    /**
     * The session id (_sid) of this run.
     */
    public static void setSessionId(String token) {
        sessionId = token == null ? "" : token;
        setParam(sessionId, "_sid");
    }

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
