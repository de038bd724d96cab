/*
 * Listener for the first disagree dialog, built by onPrivacyPolicy. Confirm escalates to the exit
 * dialog from showDialog. Cancel accepts the terms through startAgreement, which dismisses the
 * dialog and removes the layout.
 */
package com.ixrovo.privacyprotocol;

import com.ixrovo.privacyprotocol.dialog.BaseConfirmDialog;

public class PrivacyProtocolCheckMainDialogListener extends BaseConfirmDialog.DialogButtonClickListener {
    private final PrivacyProtocolCheck check;

    public PrivacyProtocolCheckMainDialogListener(PrivacyProtocolCheck check) {
        this.check = check;
    }

    @Override
    public boolean onConfirmClick() {
        PrivacyProtocolCheck.invokeShowDialog(check);
        return super.onConfirmClick();
    }

    @Override
    public boolean onCancelClick() {
        PrivacyProtocolCheck.confirmAgreement(check);
        return super.onCancelClick();
    }
}
