package com.ixrovo.support.permission;

/**
 * Maps the two listener callbacks onto optional Runnables; a callback whose Runnable is null does
 * nothing.
 */
public final class PermissionWrapper$1 implements OnPermissionResultListener {

    public Runnable onGranted;

    public Runnable onDenied;

    @Override
    public void onPermissionGranted(String[] permissions) {
        if (onDenied != null) onDenied.run();
    }

    @Override
    public void onPermissionResult(boolean allGranted, String[] context) {
        if (onGranted != null) {
            onGranted.run();
        }
    }
}
