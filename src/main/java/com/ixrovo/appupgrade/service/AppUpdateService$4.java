package com.ixrovo.appupgrade.service;

/**
 * Holds only the service reference, fixed at construction.
 */
public class AppUpdateService$4 implements Runnable {
    public final AppUpdateService service;

    public AppUpdateService$4(AppUpdateService appUpdateService) {
        this.service = appUpdateService;
    }

    @Override
    public void run() {
        if (service.isUpdating()) {
            service.updateInfo.updateStatus = AppUpdateService.STATUS_CANCELLED;
        } else {
            service.resetState();
            service.stopSelfSafely();
        }
    }
}
