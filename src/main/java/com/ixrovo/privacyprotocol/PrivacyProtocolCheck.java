/*
 * Runs the privacy consent flow: it places a PrivacyProtocalLayout over a container and routes the
 * layout's actions through small listener classes back into its methods. The final choice is
 * reported through OnPrivacyResult. Agreeing saves the flag, dismisses any open dialog, removes
 * the layout and calls onAgree. The disagree button opens a confirmation dialog whose confirm
 * action leads to a second exit dialog; confirming that one calls onDisagree. attachLayout or
 * addLayout set context, which the other methods need.
 */
package com.ixrovo.privacyprotocol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixrovo.login.R;
import com.ixrovo.login.loginconsts.LinksConsts;
import com.ixrovo.privacyprotocol.dialog.ConfirmDialog;

public class PrivacyProtocolCheck {
    public PrivacyProtocalLayout layout;
    public Context context;
    /**
     * The most recent dialog from onPrivacyPolicy or showDialog; startAgreement dismisses it if it
     * is still showing.
     */
    public ConfirmDialog dialog = null;

    /**
     * Static, so all instances share it: set when a layout is added and cleared on agree or
     * disagree.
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

    public static Context getContext(PrivacyProtocolCheck check) {
        return check.context;
    }

    public static void invokeShowDialog(PrivacyProtocolCheck check) {
        check.showDialog();
    }

    /**
     * Shows the consent layout over the container unless it was agreed before; true when shown.
     */
    public boolean attachLayout(Context context, FrameLayout container) {
        // context is stored before the early return, so later calls can still use it when no
        // layout is shown.
        this.context = context;
        // Already agreed: no layout is added, showing is unchanged and resultCallback is not
        // called.
        if (PrivacyInfoUtil.hasAgreed(context)) {
            return false;
        }
        layout = new PrivacyProtocalLayout(context);
        layout.setListener(new PrivacyProtocolCheckLayoutAction(this));
        container.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        showing = true;
        return true;
    }

    /**
     * Shows the layout even when agreement was saved. Here agree only hides the layout, without
     * saving, and disagree hides it and reports onDisagree; the links still open their pages.
     */
    public void addLayout(Context context, FrameLayout container) {
        this.context = context;
        layout = new PrivacyProtocalLayout(context);
        layout.setListener(new PrivacyProtocolCheckHideLayoutAction(this));
        container.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public final void onDialogConfirm() {
        // Confirming the exit dialog ends the flow as a disagreement.
        onDisagree();
    }

    public final void onDialogCancel() {
        // Back to the consent layout, which stays in place for another choice.
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public final void onUserAgreement() {
        // Opens user_agreement.html under the H5 base URL, titled with the user agreement string.
        PrivacyInfoUtil.openPage(context, context.getString(R.string.privacy_user_agreement_title), LinksConsts.getH5BaseUrl() + "user_agreement.html");
    }

    /**
     * Reached from the layout's disagree button: asks once more before giving up.
     */
    public final void onPrivacyPolicy() {
        dialog = ConfirmDialog.newBuilder(context)
                .setMessage(R.string.privacy_disagree_tip)
                .setOkText(R.string.privacy_still_disagree)
                .setCancelText(R.string.privacy_agree_and_continue)
                .setListener(new PrivacyProtocolCheckMainDialogListener(this))
                .build();
        dialog.show();
    }

    /**
     * Reached from the layout's privacy policy link.
     */
    public final void onCancel() {
        PrivacyInfoUtil.showProtocol(context);
    }

    public final void onDisagree() {
        // Leaves the layout attached; what follows a disagreement is up to the callback.
        showing = false;
        if (resultCallback != null) {
            resultCallback.onDisagree();
        }
    }

    public final void showDialog() {
        // The second and last dialog: its confirm reaches onDisagree, and its cancel returns
        // through onDialogCancel.
        dialog = ConfirmDialog.newBuilder(context)
                .setMessage(R.string.privacy_exit_tip)
                .setOkText(R.string.privacy_exit_app)
                .setCancelText(R.string.privacy_think_again)
                .setListener(new PrivacyProtocolCheckConfirmDialogListener(this))
                .build();
        dialog.show();
    }

    public final void startAgreement() {
        // Saved before anything else, so the agreement persists even if the callback below throws.
        PrivacyInfoUtil.saveAgreement(context);
        showing = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Removed only while still attached to a ViewGroup, so a second call skips the removal.
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        if (resultCallback != null) {
            resultCallback.onAgree();
        }
    }

    public interface OnPrivacyResult {
        void onAgree();
        void onDisagree();
    }

    /**
     * Null by default, in which case onAgree and onDisagree are skipped.
     */
    public OnPrivacyResult resultCallback;

    public void setOnPrivacyResult(OnPrivacyResult callback) {
        this.resultCallback = callback;
    }
}
