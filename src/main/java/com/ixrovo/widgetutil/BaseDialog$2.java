package com.ixrovo.widgetutil;

import android.view.View;

public class BaseDialog$2 implements View.OnClickListener {

    public BaseDialog dialog;
    
    /**
     * Negative button: dismisses unless a listener returns true from onNegativeButtonClick. With
     * no listener it always dismisses.
     */
    @Override
    public void onClick(View v) {
        if (BaseDialog.getButtonClickListener(BaseDialog$2.this.dialog) != null) {
            if (!BaseDialog.getButtonClickListener(BaseDialog$2.this.dialog).onNegativeButtonClick()) {
                BaseDialog$2.this.dialog.dismiss();
            }
        } else {
            BaseDialog$2.this.dialog.dismiss();
        }
    }
}
