/*
 * Decides whether a URL a web page is about to load should be handed to another app instead. Links
 * starting with mailto, geo or tel go to the system as a VIEW intent. URLs starting with one of
 * the listed app prefixes go through startIntentUri, which starts them only when an installed
 * activity resolves them. A true result means the URL was taken over; false means the page should
 * load it itself.
 */
package com.ixrovo.webview.rules;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.ixrovo.support.logger.PajkLogger;

import java.net.URISyntaxException;

public class CommonUrl {
    public static String logTag = "CommonUrl";
    public static String[] mailGeoTelSchemes = new String[]{
            "mailto:",
            "geo:",
            "tel:"
    };
    /**
     * Matching uses case-sensitive startsWith, which is why one prefix appears here in two
     * casings.
     */
    public static String[] appSchemes = new String[]{
            "taobao://",
            "tbopen://",
            "tmall://",
            "openapp.jdmobile://",
            "openApp.jdMobile://",
            "yhd://"
    };
    /**
     * 通用规则
     */
    public static boolean shouldOverrideUrlLoading(Activity activity, String url) {
        for (String schemeName : mailGeoTelSchemes) {
            if (url.startsWith(schemeName)) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    PajkLogger.error(logTag, "ActivityNotFoundException: " + e.getLocalizedMessage());
                }
                // True is returned even when no activity could take the link, so the page never
                // loads these schemes itself.
                return true;
            }
        }
        for (String schemeName : appSchemes) {
            if (url.startsWith(schemeName)) {
                // The result of startIntentUri is passed on, so an app link with no receiving app
                // returns false and is left to the page.
                return startIntentUri(activity, url);
            }
        }
        return false;
    }

    // 用于其它App跳转
    public static boolean startIntentUri(Activity activity, String url) {
        if (null == activity) {
            Log.e(logTag, "shouldOverrideUrlLoadingByAppInternal is failed by activity is null");
            return false;
        }
        Intent intent = null;
        try {
            // URI_INTENT_SCHEME accepts both "intent:" URIs and plain URIs; a plain URI becomes an
            // ACTION_VIEW intent with that URI as its data.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            PajkLogger.error(logTag, "URISyntaxException: " + e.getLocalizedMessage());
            return false;
        }

        // With the component and selector cleared, the system picks the target from the action and
        // data only, not from a class named inside the URI.
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= 15) {
            intent.setSelector(null);
        }
        // 检查手机上有没有对应的应用可以接收URLScheme
        ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);

        // No resolving activity: return false without starting anything, so the caller can fall
        // back to normal loading.
        if (info == null) {
            return false;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            PajkLogger.error(logTag, "ActivityNotFoundException: " + e.getLocalizedMessage());
            return false;
        }
    }
}
