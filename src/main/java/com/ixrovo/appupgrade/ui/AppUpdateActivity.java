package com.ixrovo.appupgrade.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrovo.appupgrade.entity.AppUpdateInfo;

public class AppUpdateActivity extends FragmentActivity {
    /**
     * Explicitly null until assigned, so any reader must handle the null case.
     */
    public AppUpdateInfo updateInfo = null;

    public Fragment currentFragment;

    public int fragmentIndex;

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onNewIntent(Intent intent);

    @Override
    public native void onBackPressed();

    // 以下方法由 native 层实现
    public native int Z();

    public native void a0(int index);

    /**
     * Overridden, so every call to finish on this activity goes through this override.
     */
    @Override
    public native void finish();

    @Override
    public native void onDestroy();
}
