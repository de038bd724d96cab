/*
 * Offers two static entry points: one passes a context to the shared HookFactory instance, and the
 * other packs a report string and its extra info into a Bundle for JCoreInterface.E.
 */
package cn.jiguang.analytics;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.analytics.business.page.hook.HookFactory;
import cn.jiguang.api.JAnalyticsAction;
import cn.jiguang.api.JCoreInterface;
import cn.jiguang.core.JCore;

public class JAnalytics {
    public static JAnalyticsAction a;

    public static void a(Context context) {
        HookFactory.a().b(context);
    }

    public static void b(Context context, String str, String extraInfo) {
        Bundle bundle = new Bundle();
        // Each value is stored under a fixed string key, so the receiver must read these exact
        // keys.
        bundle.putString("action", "cn.jpush.android.intent.REPORT");
        bundle.putString("report", str);
        bundle.putString("report.extra.info", extraInfo);
        JCoreInterface.E(context, JCore.a, bundle);
    }

}
