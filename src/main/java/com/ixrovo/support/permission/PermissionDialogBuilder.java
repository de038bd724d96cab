package com.ixrovo.support.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 用来展示权限信息的弹窗
 */
public abstract class PermissionDialogBuilder {

    /**
     * 提供一个构造dialog的方法
     */
    public abstract Dialog buildDialog(Context context, String title, String[] permissions, DialogInterface.OnClickListener listener);
}
