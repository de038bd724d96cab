package com.ixrovo.externaldoctor.Util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class JKActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * The private constructor plus SingletonHolder gives one instance, created when the holder
     * class is first initialised; JVM class init makes that thread-safe.
     */
    private JKActivityLifecycleCallbacks() {
    }

    public static class SingletonHolder {
        public static final JKActivityLifecycleCallbacks INSTANCE = new JKActivityLifecycleCallbacks();

        public static JKActivityLifecycleCallbacks getInstance() {
            return INSTANCE;
        }
    }

    public static final native JKActivityLifecycleCallbacks a();

    /**
     * Android delivers activity lifecycle callbacks on the main thread.
     */
    public int activityCount;

    @Override
    public native void onActivityCreated(Activity activity, Bundle bundle);

    @Override
    public native void onActivityStarted(Activity activity);

    @Override
    public native void onActivityResumed(Activity activity);

    @Override
    public native void onActivityPaused(Activity activity);

    @Override
    public native void onActivityStopped(Activity activity);

    @Override
    public native void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    @Override
    public native void onActivityDestroyed(Activity activity);
}
