package com.ixrovo.support.permission;

/**
 * Holds only RunnablePermissionListener to RunnablePermissionListener4, which each implement
 * OnPermissionResultListener on their own.
 */
public class PermissionWrapper {

    /**
     * Maps the two listener callbacks onto optional Runnables; a callback whose Runnable is null does
     * nothing.
     */
    public static final class RunnablePermissionListener implements OnPermissionResultListener {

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

    /**
     * Same shape as RunnablePermissionListener; either Runnable may stay null, and its callback is then
     * skipped.
     */
    public static final class RunnablePermissionListener2 implements OnPermissionResultListener {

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

    /**
     * Same shape as RunnablePermissionListener; either Runnable may stay null, and its callback is then
     * skipped.
     */
    public static final class RunnablePermissionListener3 implements OnPermissionResultListener {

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

    /**
     * Same shape as RunnablePermissionListener; either Runnable may stay null, and its callback is then
     * skipped.
     */
    public static final class RunnablePermissionListener4 implements OnPermissionResultListener {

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
}
