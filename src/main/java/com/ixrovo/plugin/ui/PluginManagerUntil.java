package com.ixrovo.plugin.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class PluginManagerUntil {

    public static PluginManagerUntil instance;

    public PluginManagerService service;

    public PluginShowProgressListener listener;

    public static native PluginManagerUntil f();

    public native void e(Context context, String pluginId, PluginShowProgressListener listener);

    public native void g();

    public ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public native void onServiceDisconnected(ComponentName componentName);

        @Override
        public native void onServiceConnected(ComponentName componentName, IBinder iBinder);
    };
}
