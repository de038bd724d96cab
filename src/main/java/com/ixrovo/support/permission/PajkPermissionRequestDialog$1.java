package com.ixrovo.support.permission;

import android.view.View;

/**
 * Click listener tied to one PajkPermissionRequestDialog through its dialog field.
 */
public class PajkPermissionRequestDialog$1 implements View.OnClickListener {
    public PajkPermissionRequestDialog dialog;

    @Override
    public void onClick(View view) {
        PajkPermissionRequestDialog.performButtonClick(dialog, dialog, android.content.DialogInterface.BUTTON_POSITIVE);
    }
}
