/*
 * After login, registers the push token with the server on the calling thread, and runs the app
 * update check on the shared thread pool so the caller is not held up.
 */
package com.ixrovo.externaldoctor.Util;

import android.content.Context;

import com.ixrovo.appupgrade.task.CheckUpdateTask;
import com.ixrovo.externaldoc.modulemessage.push.PushManager;
import com.ixrovo.login.loginmanager.RegisterLoginEvent;
import com.ixrovo.support.util.JKThreadPool;

public class LoginImpl implements RegisterLoginEvent {
    @Override
    public void onLogin(final Context context, boolean firstLogin) {
        PushManager.getInstance().registerPushTokenToServer(context);
        JKThreadPool.getInstance().execute(() -> CheckUpdateTask.create(context).checkUpdate());
    }
}
