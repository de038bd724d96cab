package com.ixrovo.externaldoctor.Util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class RebootAppService extends Service {
    @Override
    public native void onCreate();

    @Override
    public native void onDestroy();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
