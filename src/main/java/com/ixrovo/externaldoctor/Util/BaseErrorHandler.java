/*
 * Handles error codes returned by the mobile API layer. Every response goes through
 * handleResponseError, which logs it and then, depending on the code, ignores it, renews or
 * re-registers the device key, or clears the token and session and routes the user to logout. The
 * logout-type codes share a 500 ms debounce kept in lastLoginTime, and key re-registration has its
 * own in lastInitTime; both are guarded by the instance lock, so a burst of failing requests
 * starts one jump rather than many. Logout is posted to the main thread and carried out by routing
 * a scheme URL whose JSON query parameter carries the code.
 */
package com.ixrovo.externaldoctor.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.framework.Library.OAIDHelper;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request.TTDeviceRegisterKey;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request.TTDeviceRenewDeviceKey;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Response.ApiErrorCode;
import com.ixrovo.bricksandroid.framework.Components.BSBaseApplication;
import com.ixrovo.login.ui.DoctorLoginActivity;
import com.ixrovo.schemerouter.SchemeRegister;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.ui.util.ToastUtil;
import com.ixrovo.support.util.EncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseErrorHandler implements JkConfigManager.IErrorHandler {
    /**
     * Created when the class loads, from the application context, so that context must already be
     * set before first use.
     */
    public static BaseErrorHandler instance = new BaseErrorHandler(BSBaseApplication.getAppContext());
    public Context context;
    public Handler handler;
    /**
     * Millisecond timestamps of the last login jump and the last device key re-init; 0 means none
     * has happened yet.
     */
    public long lastLoginTime = 0;
    public long lastInitTime = 0;

    public BaseErrorHandler(Context context) {
        this.context = context;
        // Bound to the main looper so that toasts posted from network threads are shown on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public static BaseErrorHandler getInstance() {
        return instance;
    }

    @Override
    public boolean handleError(JkResponse resp) {
        return handleResponseError(resp, resp.getRequest(), resp.getCode());
    }

    public boolean handleResponseError(JkResponse resp, JkRequest req, int error) {
        // Code 0 is logged at info level and reported as handled; any other code is logged as a
        // warning before the switch.
        if (error == 0) {
            PajkLogger.info("CustomHandler", "Request: " + req.getMethod() + ", code = " + error + ", message: " + ApiErrorCode.getErrorString(error));
            return true;
        } else {
            PajkLogger.warn("CustomHandler", "Request: " + req.getMethod() + ", code = " + error + ", message: " + ApiErrorCode.getErrorString(error));
        }

        switch (error) {
            case -8:
            case -7:
            case -2:
            case -1:
                // These four codes are reported as handled with no further action.
                return true;
            case -4: {
                // Debounce re-registration against a recent login jump or re-init
                synchronized (BaseErrorHandler.this) {
                    // Example: a login jump at t=1000 and this error at t=1300 gives 300 < 500, so
                    // the re-init is skipped. At t=1600 it goes ahead and sets lastInitTime, which
                    // blocks another re-init until t=2100.
                    long now = System.currentTimeMillis();
                    if (now - lastLoginTime < 500) {
                        PajkLogger.verbose("Skip JkConfigManager.Init() due to Login screen.");
                        return true;
                    }
                    if (now - lastInitTime < 500) {
                        PajkLogger.verbose("Skip JkConfigManager.Init() due to JkConfigManager.Init().");
                        return true;
                    }
                    lastInitTime = now;
                }
                // A failure of the key registration request itself does not start another
                // registration.
                if ("device.registerKey".compareTo(req.getMethod()) == 0) {
                    return true;
                }
                if (TTDeviceRegisterKey.isRegistering()) {
                    return true;
                }
                // The session is cleared before a new device key, taken from the OAID helper, is
                // set.
                JkConfigManager.getInstance().clearSession();
                TTDeviceRegisterKey.setDeviceKey(OAIDHelper.getOaid(context, null));
                return true;
            }
            case -180: {
                // Any method other than the voice-login check leads to logout; for that one method
                // nothing is cleared and true is returned.
                boolean jumpLogin = "papaver.isVoiceLoginOpen".compareTo(req.getMethod()) != 0;
                if (jumpLogin) {
                    PajkLogger.info("CustomHandler", "Fail safe!");
                    JkConfigManager.getInstance().clearUserToken();
                    JkConfigManager.getInstance().clearSession();
                }

                if (jumpLogin) {
                    // If the login screen is already on top, the token and session are still
                    // cleared but no second jump starts.
                    if (ActivityListManager.isTopActivity(DoctorLoginActivity.class)) {
                        PajkLogger.verbose("Skip jumpLogin due to Login screen.");
                        return true;
                    } else {
                        synchronized (BaseErrorHandler.this) {
                            long now = System.currentTimeMillis();
                            // Unlike the -4 path, a skipped attempt still moves lastLoginTime
                            // forward. Example: errors at 0, 400 and 800 ms, with no earlier jump:
                            // the one at 0 jumps, 400 is skipped and stamps 400, and 800 is again
                            // under 500 ms after that, so it is skipped too.
                            if (now - lastLoginTime < 500) {
                                lastLoginTime = now;
                                PajkLogger.verbose("Skip jumpLogin due to Login time out.");
                                return true;
                            }
                            lastLoginTime = now;
                        }
                    }
                    JkConfigManager.getInstance().clearSession();
                    PajkLogger.debug("Start to Login ...");
                    logoutUser(-180, true);
                }
                return true;
            }
            case -340: {
                // When the config already reports needLogin, the error counts as handled and
                // nothing is cleared.
                if (MobileApiConfig.GetInstant().needLogin()) {
                    return true;
                }
                JkConfigManager.getInstance().clearUserToken();
                JkConfigManager.getInstance().clearSession();
                if (ActivityListManager.isTopActivity(DoctorLoginActivity.class)) {
                    PajkLogger.verbose("Skip jumpLogin due to Login screen.");
                    return true;
                } else {
                    synchronized (BaseErrorHandler.this) {
                        long now = System.currentTimeMillis();
                        if (now - lastLoginTime < 500) {
                            lastLoginTime = now;
                            PajkLogger.verbose("Skip jumpLogin due to Login time out.");
                            return true;
                        }
                        lastLoginTime = now;
                    }
                }
                // This toast is queued on the main looper ahead of the runnable that logoutUser
                // posts, so it runs first.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, "该账号已在其他设备登录");
                    }
                });
                PajkLogger.debug("Start to Login ...");
                logoutUser(-340, true);
                return true;
            }
            case -320: {
                // Same clear-and-debounce path as -340, but without the needLogin check and with a
                // different toast.
                JkConfigManager.getInstance().clearUserToken();
                JkConfigManager.getInstance().clearSession();
                if (ActivityListManager.isTopActivity(DoctorLoginActivity.class)) {
                    PajkLogger.verbose("Skip jumpLogin due to Login screen.");
                    return true;
                } else {
                    synchronized (BaseErrorHandler.this) {
                        long now = System.currentTimeMillis();
                        if (now - lastLoginTime < 500) {
                            lastLoginTime = now;
                            PajkLogger.verbose("Skip jumpLogin due to Login time out.");
                            return true;
                        }
                        lastLoginTime = now;
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, "登录已失效，请重新登录");
                    }
                });

                PajkLogger.debug("Start to Login ...");
                logoutUser(-320, true);
                return true;
            }
            case -360: {
                // Same clear-and-debounce path again, but no toast is shown.
                JkConfigManager.getInstance().clearUserToken();
                JkConfigManager.getInstance().clearSession();
                if (ActivityListManager.isTopActivity(DoctorLoginActivity.class)) {
                    PajkLogger.verbose("Skip jumpLogin due to Login screen.");
                    return true;
                } else {
                    synchronized (BaseErrorHandler.this) {
                        long now = System.currentTimeMillis();
                        if (now - lastLoginTime < 500) {
                            lastLoginTime = now;
                            PajkLogger.verbose("Skip jumpLogin due to Login time out.");
                            return true;
                        }
                        lastLoginTime = now;
                    }
                }

                PajkLogger.debug("Start to Login ...");
                logoutUser(-360, true);
                return true;
            }
            case -380:
            case -370: {
                // Reported as handled with no action.
                return true;
            }
            case -183: {
                // -183 and -182 both only ask for the device key to be renewed.
                TTDeviceRenewDeviceKey.renewDeviceKey();
                return true;
            }
            case -182: {
                TTDeviceRenewDeviceKey.renewDeviceKey();
                return true;
            }
        }

        // Codes not listed in the switch are reported as not handled.
        return false;
    }

    public final void logoutUser(int reason, boolean fgLogout) {
        // The routing runs later on the UI thread, after this method has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        // 踢出用户
        handler.post(() -> {
            JSONObject content = new JSONObject();
            try {
                content.put("code", reason);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON, for example {"code":-320}, is UTF-8 encoded and then appended as the
            // content query parameter.
            String paramData = EncodeUtil.encodeUtf8(content.toString());
            String path = "jkexdoc://global_logout_user?content=" + paramData;
            SchemeRegister.getInstance().route(null, context, path);
        });
    }
}
