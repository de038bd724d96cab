/*
 * Starts and binds PluginManagerService for a plugin id and hands the service a progress listener,
 * through one helper shared by the whole process. startPlugin stores the application context, id
 * and listener, then starts and binds the service. When the connection arrives, the listener is
 * registered, the id is queued in the service's pluginIds, and the worker thread is started if it
 * has never run. unbind undoes this by clearing the service's listeners and unbinding. The
 * connection callback reads the shared fields, so a second startPlugin before it fires replaces
 * the id and listener it uses.
 */
package com.ixrovo.plugin.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class PluginManagerUntil {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    public static PluginManagerUntil instance;

    public PluginManagerService service;

    public PluginShowProgressListener listener;

    public String pluginId;

    public Context context;

    /**
     * True once any bindService call has succeeded since the last unbind, so unbind only unbinds
     * when there is a binding to release.
     */
    private boolean bound;

    public static PluginManagerUntil getInstance() {
        if (instance == null) {
            instance = new PluginManagerUntil();
        }
        return instance;
    }

    /**
     * Starts PluginManagerService for the plugin and binds to it; once bound, the listener (may be
     * null for a silent download) follows the download and the service's worker fetches the plugin.
     */
    public void startPlugin(Context context, String pluginId, PluginShowProgressListener listener) {
        // The application context outlives the calling Activity, so unbind can still release the
        // binding after that Activity is gone.
        this.context = context.getApplicationContext();
        this.pluginId = pluginId;
        this.listener = listener;
        Intent intent = new Intent(this.context, PluginManagerService.class);
        intent.putExtra("pluginId", pluginId);
        // Starting the service as well as binding it keeps the service running after unbind, so a
        // download can outlive the screen that asked for it.
        this.context.startService(intent);
        // The OR keeps bound true when a repeated bind returns false, so an earlier successful
        // binding is still released by unbind.
        bound = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE) || bound;
    }

    /** Stops following the download: the listeners are dropped and the service unbound. */
    public void unbind() {
        if (service != null) {
            service.clearProgressListeners();
            service = null;
        }
        if (bound) {
            bound = false;
            context.unbindService(serviceConnection);
        }
        listener = null;
    }

    /**
     * The same connection object is passed to both bindService and unbindService, which is how
     * Android matches the two calls.
     */
    public ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ((PluginManagerService.PluginBinder) iBinder).getService();
            // The listener may be null, as for a silent download; it is passed to the service
            // unchanged.
            service.addProgressListener(listener);
            if (service.pluginIds != null && !service.pluginIds.contains(pluginId)) {
                service.pluginIds.add(pluginId);
            }
            // A Thread can only be started once, so the worker is started only while it is still
            // in the NEW state; later connections reuse the running worker.
            if (service.worker != null && service.worker.getState() == Thread.State.NEW) {
                service.startWorker();
            }
        }
    };
}
