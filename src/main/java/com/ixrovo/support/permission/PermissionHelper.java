package com.ixrovo.support.permission;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Android 系统权限申请帮助类
 */
public class PermissionHelper {

    /**
     * volatile so a value set on one thread is visible to others without locking.
     */
    public volatile static IEventHelp eventHelper;
    public volatile static PermissionDialogBuilder dialogBuilder;

    public static native String a(Context context);

    public static native void b(Context context, String actionName, String permission);

    public static native void c(Context context);

    public static native void d(IManifestHelp helper);

    public static native void e(PermissionDialogBuilder builder);

    public static native void f(Context context, String title,
                                String[] permissions, DialogInterface.OnClickListener listener);

    /**
     * Each Builder owns its own PermissionOptions instance.
     */
    public static class Builder {
        public PermissionOptions options = new PermissionOptions();

        public native Builder a(String... permissions);

        public native void b(Context context, OnPermissionResultListener listener);

        /**
         * @param listener       权限请求结果回调
         * @param showRationale  是否显示权限使用说明
         * @param showFailedTips 是否显示权限申请失败弹窗
         */
        public native void c(Context context, OnPermissionResultListener listener, boolean showRationale, boolean showFailedTips);
    }
}
