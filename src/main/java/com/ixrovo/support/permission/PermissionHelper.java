/*
 * Entry point for runtime permission requests and the steps around them. Builder collects
 * permissions into a PermissionOptions and starts PermissionActivity with a result listener. The
 * activity calls back here to send events, show the denial dialog and open the app's settings
 * page. The event helper and the dialog builder are static and optional.
 */
package com.ixrovo.support.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixrovo.support.permission.floatwindow.rom.MeizuUtils;
import com.ixrovo.support.permission.floatwindow.rom.RomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Android 系统权限申请帮助类
 */
public class PermissionHelper {

    /**
     * Optional. Without it, sendEvent does nothing.
     */
    public volatile static IEventHelp eventHelper;
    /**
     * Optional. When it is null, showPermissionDialog falls back to
     * DefaultPermissionDialogBuilder.
     */
    public volatile static PermissionDialogBuilder dialogBuilder;

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // A null label gives "" rather than "null".
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static void sendEvent(Context context, String actionName, String permission) {
        IEventHelp helper = eventHelper;
        if (helper != null) {
            Map<String, Object> params = new HashMap<>();
            // The "permission" key is left out for events about no single permission, such as the
            // dialog onload event.
            if (permission != null) {
                params.put("permission", permission);
            }
            helper.onEvent(context, actionName, params);
        }
    }

    public static void openPermissionSettings(Context context) {
        // Meizu ROMs get their own settings screen. Every other ROM opens the system app-details
        // page for this package.
        if (RomUtils.isMeizuRom()) {
            MeizuUtils.openPermissionSettings(context);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setManifestHelper(IManifestHelp helper) {
        PermissionManifest.setManifestHelper(helper);
    }

    public static void setDialogBuilder(PermissionDialogBuilder builder) {
        dialogBuilder = builder;
    }

    public static void showPermissionDialog(Context context, String title,
                                String[] permissions, DialogInterface.OnClickListener listener) {
        PermissionDialogBuilder builder = dialogBuilder;
        if (builder == null) {
            builder = new DefaultPermissionDialogBuilder();
        }
        // A null or empty title is replaced by the app's label.
        if (TextUtils.isEmpty(title)) {
            title = getAppName(context);
        }
        builder.buildDialog(context, title, permissions, listener).show();
    }

    public static class Builder {
        public PermissionOptions options = new PermissionOptions();

        /**
         * Appends to the existing list, skipping duplicates and keeping order. For example,
         * [CAMERA] plus (CAMERA, RECORD_AUDIO) becomes [CAMERA, RECORD_AUDIO].
         */
        public Builder addPermissions(String... permissions) {
            List<String> all = new ArrayList<>();
            String[] old = options.getPermissions();
            if (old != null) {
                all.addAll(Arrays.asList(old));
            }
            for (String permission : permissions) {
                if (!all.contains(permission)) {
                    all.add(permission);
                }
            }
            options.setPermissions(all.toArray(new String[all.size()]));
            return this;
        }

        public Builder setPermissions(String[] permissions) {
            // Replaces the whole list exactly as given, duplicates included.
            options.setPermissions(permissions);
            return this;
        }

        public void request(Context context, OnPermissionResultListener listener) {
            // By default both the rationale and the failure dialog are shown.
            request(context, listener, true, true);
        }

        /**
         * @param listener       权限请求结果回调
         * @param showRationale  是否显示权限使用说明
         * @param showFailedTips 是否显示权限申请失败弹窗
         */
        public void request(Context context, OnPermissionResultListener listener, boolean showRationale, boolean showFailedTips) {
            // The listener is held statically, so a second request made before the first activity
            // finishes replaces the first listener.
            PermissionActivity.setResultListener(listener);
            PermissionActivity.start(context, options, showRationale, showFailedTips);
        }
    }
}
