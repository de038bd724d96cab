/*
 * Stores whether the privacy terms were accepted, as a flag in the "default_settings" preferences.
 * It also opens policy pages as in-app web pages through the scheme router. openPage packs url,
 * title and display flags into JSON and routes it as the content query parameter.
 */
package com.ixrovo.privacyprotocol;

import android.content.Context;

import com.ixrovo.login.loginconsts.LinksConsts;
import com.ixrovo.schemerouter.SchemeRegister;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyInfoUtil {

    public static boolean agreed = false;

    public static boolean hasAgreed(Context context) {
        return context.getSharedPreferences("default_settings", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false);
    }

    public static void saveAgreement(Context context) {
        // commit writes synchronously, so the flag is on disk before the caller continues.
        context.getSharedPreferences("default_settings", Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", true).commit();
    }

    public static void showProtocol(Context context) {
        openPage(context, context.getString(com.ixrovo.login.R.string.privacy_policy_title), LinksConsts.getH5BaseUrl() + "privacy_policy.html");
    }

    public static void openPage(Context context, String title, String url) {
        JSONObject content = new JSONObject();
        try {
            content.put("url", url);
            content.put("title", title);
            content.put("topbarstatus", "show");
            content.put("with_userstatus_for_weburl", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SchemeRegister.getInstance().route(null, context, "jkexdoc://global_h5_opennewpage?content=" + content);
    }

}
