/*
 * Listener for the exit dialog built by PrivacyProtocolCheck.showDialog. Confirm ends the flow as
 * a disagreement, while cancel returns to the consent layout. Each override runs its action first
 * and then returns the base class result.
 */
package com.ixrovo.privacyprotocol;

import com.ixrovo.privacyprotocol.dialog.BaseConfirmDialog;

public class PrivacyProtocolCheckConfirmDialogListener extends BaseConfirmDialog.DialogButtonClickListener {
    private final PrivacyProtocolCheck check;

    public PrivacyProtocolCheckConfirmDialogListener(PrivacyProtocolCheck check) {
        this.check = check;
    }

    @Override
    public boolean onConfirmClick() {
        PrivacyProtocolCheck.invokeDialogConfirm(check);
        return super.onConfirmClick();
    }

    @Override
    public boolean onCancelClick() {
        PrivacyProtocolCheck.invokeDialogCancel(check);
        return super.onCancelClick();
    }
}
