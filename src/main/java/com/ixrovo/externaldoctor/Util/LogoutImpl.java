/*
 * Carries out logout for a given code. It flags the privacy check, may invalidate the push token,
 * tells the server, and clears the session, user info, preferences and cookies. It then
 * reinitializes the API config, opens the login flow, clears badges and notifications, and
 * finishes every tracked activity except the login screen. The code changes three steps: -340
 * keeps the push token and uses reLogin, and -180 also clears the device key and seed.
 */
package com.ixrovo.externaldoctor.Util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.framework.bricks.security.forbusiness.ScmMagicNumber;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.data.sharedpreference.SharePreBase;
import com.ixrovo.externaldoc.modulemessage.notification.PushNotificationManager;
import com.ixrovo.externaldoc.modulemessage.push.PushManager;
import com.ixrovo.login.loginmanager.RegisterLogoutEvent;
import com.ixrovo.login.schemelogin.ExecuteLogin;
import com.ixrovo.login.ui.DoctorLoginActivity;
import com.ixrovo.privacyprotocol.PrivacyProtocolCheck;
import com.ixrovo.webview.util.BadgeHelper;

public class LogoutImpl implements RegisterLogoutEvent {
    @Override
    public void onLogout(Context context, int code) {
        PrivacyProtocolCheck.showing = true;
        // Example: code -320 invalidates the push token here, while -340 skips this step.
        if (code != -340) {
            PushManager.getInstance().invalidatePushToken(context);
        }
        ExecuteLogin.logoutFromServer();
        JkConfigManager.getInstance().clearSession();
        if (code == -180) {
            MobileApiConfig.GetInstant().clearDtkAndSeedKey();
        }
        MobileApiConfig.GetInstant().cleanUserLogInfo();
        SharePreBase.clearUserPreferences(context);
        SharePreBase.clearLoginPreferences(context);
        SharePreBase.clearAppPreferences(context);
        clearCookies(context);
        MobileApiConfig.GetInstant().logout();
        // Reinitialized after everything is cleared, so later requests start from a fresh config
        // manager.
        JkConfigManager.init(context.getApplicationContext(), ScmMagicNumber.getMagicNumber());
        if (code == -340) {
            // -340 goes through reLogin; every other code starts a fresh login.
            ExecuteLogin.reLogin(context);
        } else {
            ExecuteLogin.startLogin(context);
        }
        BadgeHelper.exitLogin(context);
        PushNotificationManager.getInstance(context).cancelAll();
        // Runs last: activities whose class is exactly DoctorLoginActivity stay open, and all
        // others are finished.
        ActivityListManager.finishAllExcept(DoctorLoginActivity.class);
    }

    /**
     * The same cookie wipe as in CancelPrivacyProtocolImpl; failures are swallowed.
     */
    public static void clearCookies(Context context) {
        try {
            CookieSyncManager.createInstance(context).sync();
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }
}
