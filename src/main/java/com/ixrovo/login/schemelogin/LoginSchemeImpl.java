/*
 * Scheme handler for the login module. DispatherRouter matches the incoming scheme string by
 * prefix against four short names and calls the matching ExecuteLogin method. For
 * global_logout_user it first parses the route's content as JSON to get a numeric code. It returns
 * false when no name matches.
 */
package com.ixrovo.login.schemelogin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixrovo.schemerouter.ISchemeBase;
import com.ixrovo.schemerouter.SchemeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSchemeImpl implements ISchemeBase {
    /**
     * Each name is accepted in two prefix forms: directly after the scheme root, or after login/.
     * The first name in this order that matches wins; for example, login/global_to_setting after
     * the root selects index 2.
     */
    public final String schemeNames[] = {
        "global_logout_user",
        "global_login_user",
        "global_to_setting",
        "global_cancel_privacy_protocol",
    };

    @Override
    public List<String> getSchemeProtocal() {
        return null;
    }

    @Override
    public int getAllSchemeCount() {
        return schemeNames.length;
    }

    @Override
    public String[] getAllSchemeName() {
        return schemeNames;
    }

    @Override
    public String getModuleName() {
        return "login";
    }

    @Override
    public boolean DispatherRouter(Context context, Object obj, Uri data, String scheme) {
        boolean bStartActivity = false;
        int schemeIndex = -1;
        int i;
        for (i = 0; i < schemeNames.length; i++) {
            String globalScheme = "jkexdoc://" + schemeNames[i];
            String localScheme = "jkexdoc://login/" + schemeNames[i];
            // Because startsWith is used, trailing text such as a query string is allowed. scheme
            // must be non-null, or this line throws NullPointerException.
            if (scheme.startsWith(globalScheme) || scheme.startsWith(localScheme)) {
                schemeIndex = i;
                break;
            }
        }
        if (schemeIndex == -1) {
            return false;
        }
        String sShortName = schemeNames[schemeIndex];
        if (sShortName.equals("global_logout_user")) {
            String scene = SchemeUtil.getContent(scheme);
            // The code stays -100 in each of these cases: the content is empty, it is not a JSON
            // object, it is an empty object, code is missing or null, or code is not an integer.
            int mode = -100;
            if (!TextUtils.isEmpty(scene)) {

                try {
                    JSONObject jsonObject = new JSONObject(scene);
                    if (jsonObject != JSONObject.NULL && jsonObject.length() > 0) {
                        if (!jsonObject.isNull("code")) {
                            // getString coerces a number to text, so both {"code":401} and
                            // {"code":"401"} give 401. {"code":"abc"} throws
                            // NumberFormatException, which is caught below, and the code stays
                            // -100.
                            mode = Integer.parseInt(jsonObject.getString("code"));
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // This is false when no logout listener is registered, and the dispatcher then returns
            // false.
            bStartActivity = ExecuteLogin.logout(context, mode);

        } else if (sShortName.equals("global_login_user")) {
            bStartActivity = ExecuteLogin.openLoginPage(context);
        } else if (sShortName.equals("global_to_setting")) {
            bStartActivity = ExecuteLogin.openSettings(context);
        } else if (sShortName.equals("global_cancel_privacy_protocol")) {
            bStartActivity = ExecuteLogin.cancelPrivacyProtocol(context);
        }
        // False both when nothing matched and when the matched action found no listener.
        return bStartActivity;
    }
}
