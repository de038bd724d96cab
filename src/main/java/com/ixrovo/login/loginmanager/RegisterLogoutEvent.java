/*
 * Callback that ExecuteLogin.logout calls with the code it was given.
 */
package com.ixrovo.login.loginmanager;

import android.content.Context;

/**
 * 描述：（触发登出后，需要回收的事件）
 */
public interface RegisterLogoutEvent {
    void onLogout(Context context, int errorCode);
}
