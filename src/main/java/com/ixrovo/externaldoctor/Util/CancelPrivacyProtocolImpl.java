/*
 * Handles the user withdrawing privacy consent. It wipes login state, preferences and cookies,
 * reinitializes the API config, finishes all tracked activities and restarts the app.
 * onCancelPrivacyProtocol runs the clean-up steps in order and then hands off to exitAndRestart.
 * exitAndRestart kills the package's other processes, clears two more preference files, launches
 * LogoActivity in a new task and exits the current process.
 */
package com.ixrovo.externaldoctor.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

import com.framework.bricks.security.forbusiness.ScmMagicNumber;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.data.sharedpreference.SharePreBase;
import com.ixrovo.externaldoc.modulemessage.push.PushManager;
import com.ixrovo.externaldoctor.LogoActivity;
import com.ixrovo.login.loginmanager.RegisterCancelPrivacyProtocolEvent;
import com.ixrovo.privacyprotocol.PrivacyProtocolCheck;

public class CancelPrivacyProtocolImpl implements RegisterCancelPrivacyProtocolEvent {

    @Override
    public void onCancelPrivacyProtocol(Context context) {
        // The privacy check's showing flag is set before any state is cleared.
        PrivacyProtocolCheck.showing = true;
        PushManager.getInstance().invalidatePushToken(context);
        JkConfigManager.getInstance().clearSession();
        MobileApiConfig.GetInstant().clearDtkAndSeedKey();
        MobileApiConfig.GetInstant().cleanUserLogInfo();
        SharePreBase.clearUserPreferences(context);
        SharePreBase.clearLoginPreferences(context);
        SharePreBase.clearAppPreferences(context);
        clearCookies(context);
        MobileApiConfig.GetInstant().logout();
        // Reinitialized only after logout, so the config manager starts again from the cleared
        // state.
        JkConfigManager.init(context.getApplicationContext(), ScmMagicNumber.getMagicNumber());
        // Every tracked activity is finished, and the list emptied, before the restart intent is
        // sent.
        ActivityListManager.finishAll();
        exitAndRestart(context);
    }

    public static void clearCookies(Context context) {
        try {
            // Cookies are synced, all removed, and synced again; any exception is swallowed so a
            // WebView failure does not stop the restart.
            CookieSyncManager.createInstance(context).sync();
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }

    public final void exitAndRestart(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            for (ActivityManager.RunningAppProcessInfo appInfo : am.getRunningAppProcesses()) {
                if (appInfo == null || TextUtils.isEmpty(appInfo.processName)) {
                    continue;
                }
                // Matches only other processes whose names extend the package name; the process
                // named exactly after the package is this one, and it is ended at the bottom of
                // this method.
                if (appInfo.processName.startsWith(packageName) && appInfo.processName.compareTo(packageName) != 0) {
                    try {
                        android.os.Process.killProcess(appInfo.pid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        clearSharedPreferences(context, "default_settings");
        clearSharedPreferences(context, "last_user_info");
        Intent homeIntent = new Intent(context, LogoActivity.class);
        // NEW_TASK is needed because the context need not be an activity; together with CLEAR_TASK
        // it drops the old task, so LogoActivity starts alone.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(homeIntent);
        // Runtime.exit does not return normally, so the killProcess call after it serves only as a
        // backstop.
        Runtime.getRuntime().exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void clearSharedPreferences(@NonNull Context context, @NonNull String name) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.clear();
            // commit() writes synchronously, so the cleared file is on disk before the process
            // exits.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
