package com.ixrovo.appupgrade.service;

/**
 * Captures an int value at creation for use when the runnable runs.
 */
public class AppUpdateService$8 implements Runnable {
    public final int val$value;

    public final AppUpdateService service;

    public AppUpdateService$8(AppUpdateService appUpdateService, int i) {
        this.service = appUpdateService;
        this.val$value = i;
    }

    @Override
    public void run() {
        service.showProgress(val$value);
    }
}
