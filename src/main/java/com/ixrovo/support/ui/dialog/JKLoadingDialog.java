/*
 * Loading dialog using the loading_dialog style, plus a Runnable that hides it later.
 */
package com.ixrovo.support.ui.dialog;

import android.content.Context;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.dialog.JKBaseDialog;

public class JKLoadingDialog extends JKBaseDialog {

    public JKLoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    //自动隐藏加载弹框
    public static class JKAutoHideLoadingRunnable implements Runnable{
        public JKLoadingDialog dialog;

        @Override
        public void run() {
            // A null or already-hidden dialog is skipped, so a late or repeated run does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    public static class Builder{

    }
}
