package com.ixrovo.ondemand;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Both callbacks are native. The public manager field is the only Java-side state.
 */
public class DemandResServiceConnection implements ServiceConnection {
    public DemandResManager manager;

    @Override
    native public void onServiceConnected(ComponentName name, IBinder service);

    @Override
    native public void onServiceDisconnected(ComponentName name);
}
