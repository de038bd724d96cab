package com.ixrovo.sharemodule.utils;

import android.content.Context;

import com.ixrovo.sharemodule.ui.view.LoadingDialog;

public class DialogUtil {

    public static LoadingDialog createLoadingDialog(Context context, String text, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context, text);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
