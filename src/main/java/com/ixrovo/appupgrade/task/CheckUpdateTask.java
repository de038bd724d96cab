package com.ixrovo.appupgrade.task;

import android.content.Context;
import android.content.Intent;

import com.ixrovo.appupgrade.service.AppUpdateHelper;
import com.ixrovo.appupgrade.service.AppUpdateService;

import com.framework.bricks.task.StartupTask;

/**
 * 检查App更新的启动任务。
 */
public class CheckUpdateTask extends StartupTask {

    public Context context;
    public static CheckUpdateTask instance;

    /**
     * Stores the application context so a passed Activity is not retained; a null argument leaves
     * context null.
     */
    public CheckUpdateTask(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * True while a check runs in AppUpdateService; the service clears it when the check ends.
     */
    public volatile boolean checking;

    public static synchronized CheckUpdateTask create(Context context) {
        if (instance == null) {
            instance = new CheckUpdateTask(context);
        }
        return instance;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
        setStatus(checking ? TaskStatus.RUNNING : TaskStatus.FINISHED);
    }

    public void checkUpdate() {
        checkUpdate(false);
    }

    /**
     * forceUpdate: the user asked, so the answer is shown even when there is nothing new.
     */
    public void checkUpdate(boolean forceUpdate) {
        if (context == null || checking || !AppUpdateHelper.isUpdateEnabled(context)) {
            return;
        }
        setChecking(true);
        Intent intent = new Intent(context, AppUpdateService.class);
        intent.setAction(AppUpdateService.ACTION_CHECK);
        intent.putExtra(AppUpdateService.EXTRA_FORCE, forceUpdate);
        context.startService(intent);
    }
}
