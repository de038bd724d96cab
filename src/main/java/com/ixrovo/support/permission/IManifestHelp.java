/*
 * Lets the app supply the title and description shown for a permission or group code.
 */
package com.ixrovo.support.permission;

import android.content.Context;

public interface IManifestHelp {

    /**
     * 获得权限项目描述
     */
    PermissionItem getPermissionItem(Context context, int permissionCode);

    /**
     *
     * @param code 权限code
     * @return 返回权限需要展示的信息
     */
    PermissionItem getPermissionGroupItem(Context context,int code);
}
