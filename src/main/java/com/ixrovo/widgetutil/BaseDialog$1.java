package com.ixrovo.widgetutil;

import android.view.View;

public class BaseDialog$1 implements View.OnClickListener {
    
    public BaseDialog dialog;

    /**
     * Positive button: dismisses unless a listener returns true from onPositiveButtonClick. With
     * no listener it always dismisses.
     */
    @Override
    public void onClick(View v) {
        if (BaseDialog.getButtonClickListener(dialog) != null) {
            if (!BaseDialog.getButtonClickListener(dialog).onPositiveButtonClick()) {
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }
}
