package com.ixrovo.cameraphontopop;

import com.ixrovo.support.permission.OnPermissionResultListener;

/**
 * Permission-result callback that keeps its manager so a result can act on that instance.
 */
public class CameraManager$3 implements OnPermissionResultListener {
    public final CameraManager manager;

    public CameraManager$3(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public native void a(boolean grantResult, String[] permissions);

    @Override
    public native void b(String[] grantPermissions);
}
