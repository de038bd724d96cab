/*
 * Service whose only job is to relaunch the app: on creation it starts the package's launch
 * activity in a fresh task and then stops itself.
 */
package com.ixrovo.externaldoctor.Util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class RebootAppService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // A package with no launch entry yields no intent, and the service just stops.
        if (intent != null) {
            // NEW_TASK is required when starting from a service context; CLEAR_TASK drops any old
            // activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
