package com.ixrovo.privacyprotocol;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixrovo.privacyprotocol.dialog.ConfirmDialog;

/**
 * Drives the privacy protocol flow. It holds the layout, its context and the confirm dialog, and
 * reports the outcome through resultCallback.
 */
public class PrivacyProtocolCheck {
    public PrivacyProtocalLayout layout;
    public Context context;
    public ConfirmDialog dialog = null;

    /**
     * Static, so every instance shares one flag.
     */
    public static boolean showing = false;

    // Static entry points used by the layout and dialog listener classes
    public static void confirmAgreement(PrivacyProtocolCheck check) {
        check.startAgreement();
    }

    public static void invokeUserAgreement(PrivacyProtocolCheck check) {
        check.onUserAgreement();
    }

    public static void invokeCancel(PrivacyProtocolCheck check) {
        check.onCancel();
    }

    public static void invokePrivacyPolicy(PrivacyProtocolCheck check) {
        check.onPrivacyPolicy();
    }

    public static void invokeDisagree(PrivacyProtocolCheck check) {
        check.onDisagree();
    }

    public static void invokeDialogConfirm(PrivacyProtocolCheck check) {
        check.onDialogConfirm();
    }

    public static void invokeDialogCancel(PrivacyProtocolCheck check) {
        check.onDialogCancel();
    }

    /**
     * Read by the agreement callback, which checks for null and Activity before using it.
     */
    public static Context getContext(PrivacyProtocolCheck check) {
        return check.context;
    }

    public static void invokeShowDialog(PrivacyProtocolCheck check) {
        check.showDialog();
    }

    public native boolean attachLayout(Context context, FrameLayout container);

    public native void addLayout(Context context, FrameLayout container);

    public final native void onDialogConfirm();

    public final native void onDialogCancel();

    public final native void onUserAgreement();

    public final native void onPrivacyPolicy();

    public final native void onCancel();

    public final native void onDisagree();

    public final native void showDialog();

    public final native void startAgreement();

    public interface OnPrivacyResult {
        void onAgree();
        void onDisagree();
    }

    /**
     * May be null until setOnPrivacyResult is called.
     */
    public OnPrivacyResult resultCallback;

    /**
     * Only one result callback is kept, and a later call replaces the earlier one.
     */
    public void setOnPrivacyResult(OnPrivacyResult callback) {
        this.resultCallback = callback;
    }
}
