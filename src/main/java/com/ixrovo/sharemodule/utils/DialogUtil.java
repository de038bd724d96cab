package com.ixrovo.sharemodule.utils;

import android.content.Context;

import com.ixrovo.sharemodule.ui.view.LoadingDialog;

public class DialogUtil {

    public static native LoadingDialog a(Context context, String text, boolean cancelable);
}
