package com.ixrovo.login.loginmanager;

/**
 * 描述：（登录、登出时，发送一个通知，用于登录信息管理）
 */
public class LoginNotifyEvent {
    /**
     * Static, public and not final, so any caller can replace it.
     */
    public static LoginNotifyEvent instance;
    /**
     * There is one listener field per event type rather than a list, so each type holds at most
     * one subscriber.
     */
    public RegisterLogoutEvent logoutEvent;
    public RegisterLoginEvent loginEvent;
    public RegisterCancelPrivacyProtocolEvent cancelPrivacyProtocolEvent;

    public static native LoginNotifyEvent b();

    public native RegisterCancelPrivacyProtocolEvent a();

    public native RegisterLoginEvent c();

    public native RegisterLogoutEvent d();

    public native void e(RegisterCancelPrivacyProtocolEvent cancelPrivacyProtocolEvent);

    public native void f(RegisterLoginEvent loginEvent);

    public native void g(RegisterLogoutEvent logoutEvent);
}
