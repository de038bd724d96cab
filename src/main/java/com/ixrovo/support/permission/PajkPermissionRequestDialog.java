/*
 * Dialog whose buttons and back key all end in onButtonClick. That method dismisses the dialog and
 * then passes the button code to clickListener.
 */
package com.ixrovo.support.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class PajkPermissionRequestDialog extends Dialog {
    public Context context;
    public DialogInterface.OnClickListener clickListener;

    protected PajkPermissionRequestDialog() {
        super(null);
    }

    @Override
    public void onBackPressed() {
        // Back is reported as the negative button rather than as a plain cancel.
        onButtonClick(this, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Static bridge that forwards the clicked dialog interface and which value to onButtonClick on the given
     * dialog.
     */
    public static void performButtonClick(PajkPermissionRequestDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.onButtonClick(dialogInterface, which);
    }

    public final void onButtonClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the listener runs. With a null listener the dialog only
        // closes.
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }

    public static class PositiveButtonClickListener implements View.OnClickListener {
        /**
         * This must be set before a click arrives. The listener passes it both as the target
         * dialog and as the DialogInterface.
         */
        public PajkPermissionRequestDialog dialog;

        @Override
        public void onClick(View view) {
            PajkPermissionRequestDialog.performButtonClick(dialog, dialog, android.content.DialogInterface.BUTTON_POSITIVE);
        }
    }

    public static class NegativeButtonClickListener implements View.OnClickListener {
        public PajkPermissionRequestDialog dialog;

        @Override
        public void onClick(View view) {
            PajkPermissionRequestDialog.performButtonClick(dialog, dialog, android.content.DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
