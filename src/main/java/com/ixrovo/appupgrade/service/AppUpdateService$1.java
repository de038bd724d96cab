package com.ixrovo.appupgrade.service;

/**
 * Captures the flag at creation, so later changes by the caller do not reach the run.
 */
public class AppUpdateService$1 implements Runnable {
    public final AppUpdateService service;
    public final boolean val$flag;

    public AppUpdateService$1(AppUpdateService appUpdateService, boolean flag) {
        this.service = appUpdateService;
        this.val$flag = flag;
    }

    @Override
    public void run() {
        service.showUpdateDialog(val$flag);
    }
}
