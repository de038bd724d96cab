/*
 * Static helpers behind the login flows. They open the login page, optionally with the kick flag,
 * notify the listeners held in LoginNotifyEvent, and finish login by relaunching the app's
 * launcher activity. They also send a logout request whose result is ignored. Methods that notify
 * a listener return false when none is registered, and the page-opening methods always return
 * true. loginSuccess notifies the login listener before finishLogin finishes the calling activity.
 */
package com.ixrovo.login.schemelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.login.loginmanager.LoginNotifyEvent;
import com.ixrovo.login.loginmanager.RegisterCancelPrivacyProtocolEvent;
import com.ixrovo.login.loginmanager.RegisterLoginEvent;
import com.ixrovo.login.loginmanager.RegisterLogoutEvent;
import com.ixrovo.login.ui.AppSettingsActivity;
import com.ixrovo.login.ui.DoctorLoginActivity;

import org.json.JSONObject;

/**
 * Static entry points; all take a Context except logoutFromServer. LoginSchemeImpl routes to
 * cancelPrivacyProtocol, openLoginPage, logout and openSettings and returns their result as its
 * own.
 */
public class ExecuteLogin {
    public static void startLogin(Context context) {
        // Same as openLoginPage, but the boolean result is dropped.
        openLogin(context, false);
    }

    public static boolean cancelPrivacyProtocol(Context context) {
        RegisterCancelPrivacyProtocolEvent event = LoginNotifyEvent.getInstance().getCancelPrivacyProtocolEvent();
        // With no listener registered, nothing runs and the call returns false.
        if (event == null) {
            return false;
        }
        event.onCancelPrivacyProtocol(context);
        return true;
    }

    public static boolean onLoginSuccess(Context context) {
        // The first login on this install is remembered in "login_info", so later ones report false.
        SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        // The flag is read before it is written, and it is written even when no listener is
        // registered. A login with no listener therefore still uses up the first-login result.
        // apply() updates the in-memory preferences at once, so a second call in the same process
        // already reads true.
        boolean firstLogin = !sp.getBoolean("has_login", false);
        sp.edit().putBoolean("has_login", true).apply();
        RegisterLoginEvent event = LoginNotifyEvent.getInstance().getLoginEvent();
        if (event == null) {
            return false;
        }
        event.onLogin(context, firstLogin);
        return true;
    }

    public static boolean openLogin(Context context, boolean kick) {
        Intent intent = new Intent(context, DoctorLoginActivity.class);
        intent.putExtra("kick", kick);
        // CLEAR_TOP finishes any activities above an existing DoctorLoginActivity in the task, so
        // the login page ends up on top without them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when an activity is started from a non-Activity context,
            // such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean openLoginPage(Context context) {
        return openLogin(context, false);
    }

    public static boolean loginSuccess(Context context) {
        // The login listener is notified first; then the launcher activity starts and the context
        // finishes. The returned value reflects only whether a login listener existed.
        boolean notified = onLoginSuccess(context);
        finishLogin(context);
        return notified;
    }

    public static boolean logout(Context context, int code) {
        RegisterLogoutEvent event = LoginNotifyEvent.getInstance().getLogoutEvent();
        if (event == null) {
            return false;
        }
        // The code is passed through unchanged. Routes without a usable numeric code arrive here
        // as -100.
        event.onLogout(context, code);
        return true;
    }

    public static boolean openSettings(Context context) {
        Intent intent = new Intent(context, AppSettingsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static void reLogin(Context context) {
        // Another device took the session: the login page opens with the kick notice.
        openLogin(context, true);
    }

    public static void logoutFromServer() {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("user.logout");
        // IgnoreLogoutResultCallback has empty handlers, so the outcome of the user.logout request
        // never reaches any caller.
        ASyncApiRequest.sendRequest(builder.build(), new IgnoreLogoutResultCallback());
    }

    public static void finishLogin(Context context) {
        // The launcher decides where a logged-in user lands (the home page).
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK combined with CLEAR_TASK empties the existing task first, so the login
            // screens are not left behind the launched activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static class IgnoreLogoutResultCallback implements JkCallback<JSONObject> {
        public void onComplete(int i, JSONObject jSONObject) {
        }

        public boolean onRawResponse(JkResponse jkResponse) {
            return false;
        }
    }
}
