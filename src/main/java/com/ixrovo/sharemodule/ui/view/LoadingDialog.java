package com.ixrovo.sharemodule.ui.view;

import android.content.Context;

/**
 * The share module's loading dialog: the support UI kit's loading dialog under the name this module uses.
 */
public class LoadingDialog extends com.ixrovo.support.ui.dialog.LoadingDialog {

    public LoadingDialog(Context context, CharSequence message) {
        super(context, message);
    }
}
