package com.ixrovo.appupgrade.service;

/**
 * Holds only the service reference, fixed at construction.
 */
public class AppUpdateService$5 implements Runnable {
    public final AppUpdateService service;

    public AppUpdateService$5(AppUpdateService appUpdateService) {
        this.service = appUpdateService;
    }

    @Override
    public void run() {
        AppUpdateHelper.cancelNotification(service.context, AppUpdateHelper.NOTIFY_ID);
        AppUpdateHelper.installApk(service.context);
        service.stopSelfSafely();
    }
}
