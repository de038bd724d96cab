package com.ixrovo.support.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class PajkPermissionRequestDialog extends Dialog {
    public Context context;
    public DialogInterface.OnClickListener clickListener;

    protected PajkPermissionRequestDialog() {
        super(null);
    }

    @Override
    public void onBackPressed() {
        b(this, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Static bridge that forwards the clicked dialog interface and which value to b on the given
     * dialog.
     */
    public static void performButtonClick(PajkPermissionRequestDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.b(dialogInterface, which);
    }

    public final void b(DialogInterface dialog, int which) {
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }
}
