/*
 * On connect, stores the bound service in the manager, gives it the manager's progress listener
 * and may start its worker. On disconnect, clears the stored service.
 */
package com.ixrovo.ondemand;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Joins the manager's progress listener to the bound DemandResService and starts its worker.
 */
public class DemandResServiceConnection implements ServiceConnection {
    public DemandResManager manager;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DemandResService resService = DemandResManager.setService(manager, ((DemandResService.PluginBinder) service).getService());
        resService.addListener(DemandResManager.getProgressListener(manager));
        // Thread.start can run only once, so the worker starts only while NEW; after onDestroy it
        // is null.
        if (resService.worker != null && resService.worker.getState() == Thread.State.NEW) {
            resService.startWorker();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DemandResManager.setService(manager, null);
    }
}
