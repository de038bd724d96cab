/*
 * Callback that ExecuteLogin.onLoginSuccess calls, passing true on this install's first login.
 */
package com.ixrovo.login.loginmanager;

import android.content.Context;

/**
 * 描述：（注册登录成功会触发的事件）
 */
public interface RegisterLoginEvent {
    void onLogin(Context context, boolean isFirstTimeLogin);
}
