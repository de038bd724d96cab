/*
 * Callback that ExecuteLogin.cancelPrivacyProtocol calls with its Context when set.
 */
package com.ixrovo.login.loginmanager;

import android.content.Context;

public interface RegisterCancelPrivacyProtocolEvent {
    void onCancelPrivacyProtocol(Context context);
}
