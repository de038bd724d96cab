/*
 * Receives initialization and account events from the API config manager. Only two events act:
 * token updates are traced to the log, and account switches are rebroadcast inside the app with
 * the old and new user ids.
 */
package com.ixrovo.externaldoctor.Util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.support.logger.PajkLogger;

public class ConfigInitializeCallback implements JkConfigManager.IConfigStat{
    public static ConfigInitializeCallback instance;

    public Context context;

    public ConfigInitializeCallback(Context context){
        this.context = context;
    }

    /**
     * Creates the instance at most once, checking under the class lock. The context from the first
     * call is kept, and contexts passed in later calls are ignored.
     */
    public static ConfigInitializeCallback getInstance(Context context){
        if(instance == null){
            synchronized (ConfigInitializeCallback.class){
                if(instance ==null){
                    instance = new ConfigInitializeCallback(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onInitStart() {

    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void onInitFailed() {

    }

    @Override
    public void onBusinessError(String s, int i) {

    }

    @Override
    public void onTokenUpdate(String s) {
        PajkLogger.trace("onTokenUpdate: " + s);
    }

    @Override
    public void onAccountUpdate(long l, long l1) {
        // No broadcast is sent without a context.
        if (context == null){
            return;
        }

        // A local broadcast stays inside the app process; receivers read the extras "uid_old" and
        // "uid_new" as longs.
        Intent intent = new Intent("com.ixrovo.mobileapi.ACTION_USER_CHANGED");
        intent.putExtra("uid_old", l);
        intent.putExtra("uid_new", l1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
