package com.ixrovo.appupgrade.task;

import android.content.Context;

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

    // 以下方法由 native 层实现
    public static native CheckUpdateTask d(Context context);

    public native void b();

    public native void c(boolean forceUpdate);
}
