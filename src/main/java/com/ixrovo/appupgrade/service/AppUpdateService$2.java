package com.ixrovo.appupgrade.service;

import android.content.Intent;

/**
 * Captures the flag and the intent at creation; the intent is whatever the caller held, including
 * null.
 */
public class AppUpdateService$2 implements Runnable {
    public final AppUpdateService service;
    public final boolean val$flag;
    public final Intent val$intent;

    public AppUpdateService$2(AppUpdateService appUpdateService, boolean flag, Intent intent) {
        this.service = appUpdateService;
        this.val$flag = flag;
        this.val$intent = intent;
    }

    @Override
    public void run() {
        // A check while a download runs only says so; otherwise the check starts.
        if (service.isUpdating()) {
            service.showToast(com.ixrovo.appupgrade.R.string.update_downloading);
            return;
        }
        service.setCheckingFlag(val$flag);
        service.checkNewVersion();
    }
}
