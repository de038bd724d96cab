/*
 * Application-wide lifecycle listener. It counts started activities and forwards create, resume
 * and destroy events to JKLifecycleCallbacksManager, which keeps ActivityListManager's list in
 * order. The single instance lives in a holder class that is loaded on first use.
 */
package com.ixrovo.externaldoctor.Util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class JKActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private JKActivityLifecycleCallbacks() {
    }

    public static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, which the JVM does once
         * and thread-safely.
         */
        public static final JKActivityLifecycleCallbacks INSTANCE = new JKActivityLifecycleCallbacks();

        public static JKActivityLifecycleCallbacks getInstance() {
            return INSTANCE;
        }
    }

    public static final JKActivityLifecycleCallbacks getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Count of activities started but not yet stopped; 0 means none of this app's activities is
     * visible. Example: A starts, B starts, A stops, leaving 1.
     */
    public int activityCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        JKLifecycleCallbacksManager.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        JKLifecycleCallbacksManager.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        JKLifecycleCallbacksManager.onActivityDestroyed(activity);
    }
}
