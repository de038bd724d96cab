/*
 * Consent actions used by addLayout. Agree and disagree both hide the layout, and disagree also
 * reports onDisagree. The user agreement link opens its page, and the privacy policy link shows
 * the policy page through onCancel.
 */
package com.ixrovo.privacyprotocol;

import android.view.View;

public class PrivacyProtocolCheckHideLayoutAction implements PrivacyProtocalLayout.OnPrivacyAction {
    private final PrivacyProtocolCheck check;

    public PrivacyProtocolCheckHideLayoutAction(PrivacyProtocolCheck check) {
        this.check = check;
    }

    @Override
    public void onConfirm() {
        check.layout.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        check.layout.setVisibility(View.GONE);
        PrivacyProtocolCheck.invokeDisagree(check);
    }

    @Override
    public void onUserAgreement() {
        PrivacyProtocolCheck.invokeUserAgreement(check);

    }

    @Override
    public void onPrivacyPolicy() {
        PrivacyProtocolCheck.invokeCancel(check);
    }
}
