package com.ixrovo.appupgrade.service;

import android.content.Intent;

/**
 * Same captures as the runnable above, but the constructor takes the intent before the flag.
 */
public class AppUpdateService$3 implements Runnable {
    public final boolean val$flag;
    public final Intent val$intent;
    public final AppUpdateService service;

    public AppUpdateService$3(AppUpdateService appUpdateService, Intent intent, boolean flag) {
        this.service = appUpdateService;
        this.val$intent = intent;
        this.val$flag = flag;
    }

    @Override
    public void run() {
        com.ixrovo.appupgrade.entity.AppUpdateInfo info = val$intent == null ? null
                : (com.ixrovo.appupgrade.entity.AppUpdateInfo) val$intent.getSerializableExtra(AppUpdateService.EXTRA_INFO);
        if (info == null) {
            info = service.updateInfo.appUpgradeInfo;
        }
        // The flag asks for the progress in the notification bar too.
        service.setNotifyEnabled(val$flag);
        service.downloadApk(info, service.context);
    }
}
