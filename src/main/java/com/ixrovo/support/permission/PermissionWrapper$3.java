package com.ixrovo.support.permission;

/**
 * Same shape as PermissionWrapper$1; either Runnable may stay null, and its callback is then
 * skipped.
 */
public final class PermissionWrapper$3 implements OnPermissionResultListener {

    public Runnable onGranted;

    public Runnable onDenied;

    @Override
    public void onPermissionGranted(String[] permissions) {
        if (onDenied != null) {
            onDenied.run();
        }
    }

    @Override
    public void onPermissionResult(boolean allGranted, String[] context) {
        if (onGranted != null) {
            onGranted.run();
        }
    }
}
