/*
 * Consent actions used by attachLayout. Agree saves and finishes through startAgreement, and
 * disagree opens the confirmation dialog via onPrivacyPolicy. The two links open the user
 * agreement and privacy policy pages.
 */
package com.ixrovo.privacyprotocol;

public class PrivacyProtocolCheckLayoutAction implements PrivacyProtocalLayout.OnPrivacyAction {
    private final PrivacyProtocolCheck check;

    public PrivacyProtocolCheckLayoutAction(PrivacyProtocolCheck check) {
        this.check = check;
    }

    @Override
    public void onConfirm() {
        PrivacyProtocolCheck.confirmAgreement(check);
    }

    @Override
    public void onCancel() {
        PrivacyProtocolCheck.invokePrivacyPolicy(check);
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
