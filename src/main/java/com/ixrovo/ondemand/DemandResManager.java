/*
 * Holds the bound DemandResService and the progress listener to attach to it, through static
 * getters and setters that take the manager as an argument. Each setter returns the value it
 * stored, so DemandResServiceConnection can assign and use the service in one expression.
 */
package com.ixrovo.ondemand;

import com.ixrovo.plugin.ui.PluginShowProgressListener;

public class DemandResManager {
    public DemandResService service;
    public PluginShowProgressListener progressListener;

    public static DemandResService getService(DemandResManager manager) {
        return manager.service;
    }

    public static DemandResService setService(DemandResManager manager, DemandResService service) {
        manager.service = service;
        return service;
    }

    public static PluginShowProgressListener getProgressListener(DemandResManager manager) {
        return manager.progressListener;
    }

    public static PluginShowProgressListener setProgressListener(DemandResManager manager, PluginShowProgressListener progressListener) {
        manager.progressListener = progressListener;
        return progressListener;
    }
}
