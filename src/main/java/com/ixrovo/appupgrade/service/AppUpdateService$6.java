package com.ixrovo.appupgrade.service;

import android.content.Context;

import com.ixrovo.appupgrade.entity.AppUpdateInfo;

import io.reactivex.functions.Consumer;

public class AppUpdateService$6 implements Consumer<AppUpdateInfo> {
    public final Context val$context;
    public final AppUpdateService service;

    public AppUpdateService$6(AppUpdateService appUpdateService, Context context) {
        this.service = appUpdateService;
        this.val$context = context;
    }

    /**
     * Each emitted update info starts a download with the context captured at creation, with no
     * check on the item first.
     */
    @Override
    public void accept(AppUpdateInfo appUpdateInfo) throws Exception {
        this.service.downloadApk(appUpdateInfo, this.val$context);
    }
}
