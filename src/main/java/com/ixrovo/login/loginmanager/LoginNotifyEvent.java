/*
 * Process-wide holder for the three callbacks the login module fires: one slot each for logout,
 * login and cancelling the privacy protocol. Other code fills a slot through its setter, and
 * ExecuteLogin reads it, returning false when the slot is null. Each setter replaces the previous
 * listener, so only the last one registered is ever called.
 */
package com.ixrovo.login.loginmanager;

/**
 * 描述：（登录、登出时，发送一个通知，用于登录信息管理）
 */
public class LoginNotifyEvent {
    public static LoginNotifyEvent instance;
    public RegisterLogoutEvent logoutEvent;
    public RegisterLoginEvent loginEvent;
    public RegisterCancelPrivacyProtocolEvent cancelPrivacyProtocolEvent;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized LoginNotifyEvent getInstance() {
        if (instance == null) {
            instance = new LoginNotifyEvent();
        }
        return instance;
    }

    public RegisterCancelPrivacyProtocolEvent getCancelPrivacyProtocolEvent() {
        return cancelPrivacyProtocolEvent;
    }

    public RegisterLoginEvent getLoginEvent() {
        return loginEvent;
    }

    public RegisterLogoutEvent getLogoutEvent() {
        return logoutEvent;
    }

    public void setCancelPrivacyProtocolEvent(RegisterCancelPrivacyProtocolEvent cancelPrivacyProtocolEvent) {
        this.cancelPrivacyProtocolEvent = cancelPrivacyProtocolEvent;
    }

    public void setLoginEvent(RegisterLoginEvent loginEvent) {
        this.loginEvent = loginEvent;
    }

    public void setLogoutEvent(RegisterLogoutEvent logoutEvent) {
        this.logoutEvent = logoutEvent;
    }
}
