/*
 * Runs a Wi-Fi check on a background thread through a lazily created singleton. j builds the
 * shared instance and calls l, whose thread holds lock e, sets flag b and calls g, then i. i runs
 * h, which checks permissions and drives WifiInfoManager c, and then f, which clears b through k
 * and m.
 */
package cn.jiguang.analytics.business.location;

import android.content.Context;

import cn.jiguang.log.Logger;
import cn.jiguang.utils.AndroidUtil;

public class MyLocationManager {
    public Context a;
    public static final Object e = new Object();
    /**
     * Volatile so that the double-checked creation in j publishes a fully built instance to other
     * threads.
     */
    public static volatile MyLocationManager d = null;
    public boolean b = false;
    public WifiInfoManager c = null;

    public MyLocationManager(Context context) {
        this.a = context;
        this.c = new WifiInfoManager(context);
    }

    public static void j(Context context) {
        if (context == null) {
            Logger.l("MyLocationManager", "#unexcepted - context was null");
            return;
        }
        // Only the first non-null context creates the instance; later calls reuse it and ignore
        // the context they pass.
        if (MyLocationManager.d == null) {
            synchronized (MyLocationManager.e) {
                if (MyLocationManager.d == null) {
                    MyLocationManager.d = new MyLocationManager(context);
                }
            }
        }
        d.l();
    }

    public final boolean e(Context context) {
        // True only when all four permissions are granted; the && chain stops at the first one
        // that is missing.
        return AndroidUtil.R(context, "android.permission.ACCESS_COARSE_LOCATION") &&
                AndroidUtil.R(context, "android.permission.ACCESS_WIFI_STATE") &&
                AndroidUtil.R(context, "android.permission.CHANGE_WIFI_STATE") &&
                AndroidUtil.R(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    public void f() {
        if (!AndroidUtil.R(this.a, "android.permission.ACCESS_FINE_LOCATION")) {
            Logger.l("MyLocationManager", "Require the permission" + "android.permission.ACCESS_FINE_LOCATION");
            // Both branches end in k, so flag b is cleared whether or not fine location is
            // granted.
            k();
            return;
        }
        k();
    }

    public final void g() {
        i();
    }

    public void h() {
        if (!AndroidUtil.R(this.a, "android.permission.ACCESS_WIFI_STATE")) {
            Logger.l("MyLocationManager", "Require the permission" + "android.permission.ACCESS_WIFI_STATE");
        } else if (e(this.a) || AndroidUtil.f(this.a)) {
            boolean available = this.c.b();
            if (!available) {
                return;
            }
            this.c.c();
        }
    }

    public void i() {
        h();
        f();
    }

    public void k() {
        m();
    }

    public void l() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MyLocationManager.a()) {
                    // The work runs while holding lock e, so passes started by repeated calls to j
                    // execute one at a time.
                    if (!b(MyLocationManager.this)) {
                        c(MyLocationManager.this, true);
                        d(MyLocationManager.this);
                    }
                }
            }
        }).start();
    }

    public final void m() {
        this.b = false;
    }

    // Static accessors used by the background runnable
    public static boolean c(MyLocationManager manager, boolean value) {
        manager.b = value;
        return value;
    }

    public static void d(MyLocationManager manager) {
        manager.g();
    }

    public static boolean b(MyLocationManager manager) {
        return manager.b;
    }

    public static Object a() {
        return MyLocationManager.e;
    }
}
