package com.ixrovo.support.permission;

import android.view.View;

/**
 * Holds its owning dialog in a final field set at construction.
 */
public class PajkPermissionSuggestDialog$1 implements View.OnClickListener {
    public final PajkPermissionSuggestDialog dialog;

    public PajkPermissionSuggestDialog$1(PajkPermissionSuggestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PajkPermissionSuggestDialog.performButtonClick(dialog, dialog, android.content.DialogInterface.BUTTON_POSITIVE);
    }
}
