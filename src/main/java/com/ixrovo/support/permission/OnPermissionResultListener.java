package com.ixrovo.support.permission;

/**
 * PermissionActivity calls at most one of these per run. From there, onPermissionResult always
 * receives ok as false.
 */
public interface OnPermissionResultListener {
    /**
     * 权限申请结果回调
     *
     * @param ok               是否申请权限通过
     * @param deniedPermission 被拒绝的权限
     */
    void onPermissionResult(boolean ok, String[] deniedPermission);

    /**
     * 权限申请通过回调
     *
     * @param permissions 申请通过的权限列表
     */
    void onPermissionGranted(String[] permissions);
}
