package com.ixrovo.appupgrade.service;

/**
 * Captures a string resource id at creation for use when the runnable runs.
 */
public class AppUpdateService$9 implements Runnable {
    public final int val$resId;
    public final AppUpdateService service;

    public AppUpdateService$9(AppUpdateService appUpdateService, int i) {
        this.service = appUpdateService;
        this.val$resId = i;
    }

    @Override
    public void run() {
        android.widget.Toast.makeText(service.context, val$resId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
