package com.ixrovo.externaldoctor.Util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * Carries a parent listener, activity, permission list and request code as public fields alongside
 * onClick.
 */
public class PermissionHelperWrap$1 implements DialogInterface.OnClickListener {
    public DialogInterface.OnClickListener val$parentListener;
    public Activity val$activity;
    public String[] val$permissions;
    public int val$requestCode;

    @Override
    public void onClick(DialogInterface d, int which) {
        if (val$parentListener != null) {
            val$parentListener.onClick(d, which);
        }
        ActivityCompat.requestPermissions(val$activity, val$permissions, val$requestCode);
    }
}
