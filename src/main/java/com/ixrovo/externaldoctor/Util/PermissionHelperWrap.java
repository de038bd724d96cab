/*
 * Dialog click listener that first calls an optional wrapped listener and then requests the stored
 * permissions for the stored activity and request code.
 */
package com.ixrovo.externaldoctor.Util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.ixrovo.support.permission.PermissionHelper;

public class PermissionHelperWrap extends PermissionHelper {
    public static class RequestPermissionsClickListener implements DialogInterface.OnClickListener {
        public DialogInterface.OnClickListener parentListener;
        public Activity activity;
        public String[] permissions;
        public int requestCode;

        @Override
        public void onClick(DialogInterface d, int which) {
            if (parentListener != null) {
                parentListener.onClick(d, which);
            }
            // Requests the permissions on any button press, whatever the value of which; the
            // fields must be set before the dialog can be clicked.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
