/*
 * Declares integer message codes and string keys for a web page's activity, and runs the user and
 * web token renewal, posting the outcome to the page's UI handler. The activity is held weakly,
 * and each result is delivered only while the activity still exists and is not finishing, so a
 * callback that arrives after the page closes is dropped.
 */
package com.ixrovo.webview.h5core;

import android.app.Activity;
import android.os.Message;

import com.ixrovo.androidtools.NoLeakHandler;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request.TTUserRenewUserTokenAndWebToken;

import java.lang.ref.WeakReference;

public class WebActControl {
    public static final int DO_CORDOVATITLE = 38200;
    public static final int DO_RENEW_TOKEN = 38196;
    public static final int DO_SHOW_NAVIGATION_MENU_ICON = 38214;
    public static final int DO_HIDE_NAVIGATION_MENU_ICON = 38215;
    public static final int HIDE_LOADING = 38184;
    public static final int H5_UPLOAD_IMG = 38212;
    public static final int H5_SAVE_IMG = 38213;
    public static final int H5_SAVE_IMG_FAIL = 611410;
    public static final int H5_SAVE_IMG_SUCCESS = 611409;
    public static final int HIDE_MORE = 38400;
    public static final int LOAD_WEBTK_OK = 38192;
    public static final int LOAD_WEBTK_KO = 38193;
    public static final int LOAD_WEBURL = 38194;
    public static final int SHOW_BACK_VIEW = 38195;
    public static final int RENEW_TOKEN_OK = 38197;
    public static final int RENEW_TOKEN_KO = 38198;
    public static final int UPLOAD_IMG_SUCCESS = 38210;
    public static final int UPLOAD_IMG_FAIL = 38211;
    public static final int TIMEOUT_ERROR = 38183;
    public static final int TC_URL = 38185;
    public static final int SCHEME_URL = 6;
    public static String TAG = "WebActControl";
    public static String KEY_URL = "web_url";
    public static String KEY_TITLE = "title";
    public static String KEY_TAB_TYPE = "tab_type";
    public static String KEY_TYPE = "type";
    public static String KEY_DOMAIN = "domain";

    public NoLeakHandler mUiHandler;
    /**
     * Weak reference so this controller does not keep a closed activity from being collected.
     */
    public WeakReference<Activity> mActivity;

    public WebActControl(Activity act, NoLeakHandler mHandler) {
        this.mUiHandler = mHandler;
        this.mActivity = new WeakReference(act);
    }

    public void doRenewToken() {
        TTUserRenewUserTokenAndWebToken mRenewTokenApi = TTUserRenewUserTokenAndWebToken.GetInstant();
        mRenewTokenApi.AddRenewUserTokenListener(new TTUserRenewUserTokenAndWebToken.IRenewUserTokenAndWebToken() {
            public void OnRenewSuccess() {
                // Sends RENEW_TOKEN_OK only if the handler and activity are still present and the
                // activity is not finishing; otherwise the result is discarded.
                if (WebActControl.this.mUiHandler != null && WebActControl.this.mActivity != null && WebActControl.this.mActivity.get() != null && !((Activity) WebActControl.this.mActivity.get()).isFinishing()) {
                    // Message.obtain binds the message to mUiHandler, so sendToTarget queues it on
                    // that handler's thread.
                    Message msg = Message.obtain(WebActControl.this.mUiHandler, RENEW_TOKEN_OK);
                    msg.sendToTarget();
                }

            }

            public void OnRenewFail() {
                if (WebActControl.this.mUiHandler != null && WebActControl.this.mActivity != null && WebActControl.this.mActivity.get() != null && !((Activity) WebActControl.this.mActivity.get()).isFinishing()) {
                    // Same guard as the success path, carrying RENEW_TOKEN_KO instead.
                    Message msg = Message.obtain(WebActControl.this.mUiHandler, RENEW_TOKEN_KO);
                    msg.sendToTarget();
                }

            }
        });
        // Starts the renewal only after the listener is registered, so the callback is in place
        // when the outcome arrives.
        mRenewTokenApi.DoWork(false);
    }

}
