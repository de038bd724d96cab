package com.ixrovo.bricksandroid.basicsupport.Config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_RegisterResp;

/**
 * The session of the network core: device token and seed key (from device.registerKey), user
 * token, uid, web token and mobile (from login). Kept in the "basic_config" preferences.
 */
public class MobileApiConfig {
    public static final String KEY_DTK = "dtk";
    public static final String KEY_SEED_KEY = "seedKey";
    public static final String KEY_TOKEN = "userToken";
    public static final String KEY_UID = "uid";
    public static final String KEY_EXPIRE = "expire";
    public static final String KEY_WEB_TOKEN = "webToken";
    public static final String KEY_WEB_TOKEN_EXPIRE = "webTokenExpire";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_USER_SOURCE = "userSource";

    public static MobileApiConfig instance = new MobileApiConfig();

    public static MobileApiConfig GetInstant() {
        return instance;
    }

    public static SharedPreferences prefs() {
        Context context = JkConfigManager.getAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(JkConfigManager.configName, Context.MODE_PRIVATE);
    }

    public synchronized String getString(String key, String def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getString(key, def);
    }

    public synchronized long getLong(String key, long def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getLong(key, def);
    }

    public synchronized void edit(Object... keyValues) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, value.toString());
            }
        }
        editor.commit();
    }

    // ---- device
    public String GetDeviceToken() {
        return getString(KEY_DTK, "");
    }

    public String getDeviceToken() {
        return GetDeviceToken();
    }

    /**
     * The seed key as the server sent it is Base64; this returns its bytes, or null when none.
     */
    public byte[] GetDSeedKey() {
        String seed = getString(KEY_SEED_KEY, "");
        if (TextUtils.isEmpty(seed)) {
            return null;
        }
        try {
            return Base64.decode(seed, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isDtkAvailable() {
        return !TextUtils.isEmpty(GetDeviceToken()) && GetDSeedKey() != null;
    }

    public void UpdateDtkAndSeedKey(String dtk, String seedKey) {
        edit(KEY_DTK, dtk, KEY_SEED_KEY, seedKey);
    }

    public void clearDtkAndSeedKey() {
        edit(KEY_DTK, null, KEY_SEED_KEY, null);
    }

    // ---- user
    public String getUserToken() {
        return getString(KEY_TOKEN, "");
    }

    public long getUserId() {
        return getLong(KEY_UID, -1L);
    }

    /**
     * True while no user is logged in (no token or no uid).
     */
    public boolean needLogin() {
        return TextUtils.isEmpty(getUserToken()) || getUserId() <= 0;
    }

    public void saveLoginModel(Api_USER_LoginResp resp) {
        saveLoginModel(resp, ConfigReader.USER_SOURCE.MOBILE.ordinal());
    }

    public void saveLoginModel(Api_USER_LoginResp resp, int userSource) {
        if (resp == null) {
            return;
        }
        long oldUid = getUserId();
        edit(KEY_TOKEN, resp.token, KEY_UID, resp.uid, KEY_EXPIRE, resp.expire,
                KEY_WEB_TOKEN, resp.webToken, KEY_USER_SOURCE, userSource);
        JkConfigManager manager = JkConfigManager.getInstance();
        manager.setWebToken(resp.webToken);
        manager.updateUserToken(resp.token);
        manager.notifyAccountUpdate(oldUid, resp.uid);
    }

    public void saveRegisterModel(Api_USER_RegisterResp resp) {
        if (resp == null) {
            return;
        }
        long oldUid = getUserId();
        edit(KEY_TOKEN, resp.token, KEY_UID, resp.uid, KEY_EXPIRE, resp.expire, KEY_WEB_TOKEN, resp.webToken);
        JkConfigManager manager = JkConfigManager.getInstance();
        manager.setWebToken(resp.webToken);
        manager.updateUserToken(resp.token);
        manager.notifyAccountUpdate(oldUid, resp.uid);
    }

    public String getWebUserToken() {
        return getString(KEY_WEB_TOKEN, "");
    }

    public void setWebUserToken(String webToken, long expire) {
        edit(KEY_WEB_TOKEN, webToken, KEY_WEB_TOKEN_EXPIRE, expire);
    }

    public void setMobilePhone(String mobilePhone) {
        edit(KEY_MOBILE, mobilePhone);
    }

    /**
     * Forgets the logged-in user's data (mobile, login source), keeping the tokens to logout().
     */
    public void cleanUserLogInfo() {
        edit(KEY_MOBILE, null, KEY_USER_SOURCE, null);
    }

    /**
     * Ends the session: user token, uid and web token are removed.
     */
    public void logout() {
        edit(KEY_TOKEN, null, KEY_UID, null, KEY_EXPIRE, null, KEY_WEB_TOKEN, null, KEY_WEB_TOKEN_EXPIRE, null);
    }
}
