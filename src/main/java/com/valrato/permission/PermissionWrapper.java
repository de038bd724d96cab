/*
 * Defines two listener classes with the same body that adapt OnPermissionResultListener callbacks
 * to optional Runnables. onPermissionResult runs grantedAction and onPermissionGranted runs
 * deniedAction, each only when it is set. The callback arguments are ignored.
 */
package com.valrato.permission;

import com.ixrovo.support.permission.OnPermissionResultListener;

public class PermissionWrapper {

    public static final class RunnablePermissionListener implements OnPermissionResultListener {

        /**
         * Both actions are optional public fields; a null one turns its callback into a no-op.
         */
        public Runnable deniedAction;
        public Runnable grantedAction;

        @Override
        public void onPermissionResult(boolean allGranted, String[] grantedPermissions) {
            if (this.grantedAction != null) {
                this.grantedAction.run();
            }

        }

        @Override
        public void onPermissionGranted(String[] permissions) {
            if (this.deniedAction != null) {
                this.deniedAction.run();
            }

        }
    }

    public static final class RunnablePermissionListener2 implements OnPermissionResultListener {

        /**
         * Uses the same null handling as RunnablePermissionListener: an unset action is skipped.
         */
        public Runnable deniedAction;
        public Runnable grantedAction;

        @Override
        public void onPermissionResult(boolean allGranted, String[] grantedPermissions) {
            if (this.grantedAction != null) {
                this.grantedAction.run();
            }

        }

        @Override
        public void onPermissionGranted(String[] permissions) {
            if (this.deniedAction != null) {
                this.deniedAction.run();
            }

        }
    }
}
