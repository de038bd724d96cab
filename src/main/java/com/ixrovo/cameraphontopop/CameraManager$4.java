package com.ixrovo.cameraphontopop;

import com.ixrovo.support.permission.OnPermissionResultListener;

/**
 * Permission-result callback that keeps its manager so a result can act on that instance.
 */
public class CameraManager$4 implements OnPermissionResultListener {
    public final CameraManager manager;

    public CameraManager$4(CameraManager manager) {
        this.manager = manager;
    }

    /** Refused: the pick ends as cancelled. */
    @Override
    public void onPermissionResult(boolean grantResult, String[] permissions) {
        CameraManager.getPhotosActionListener(manager).onSelectCancelled(null);
    }

    @Override
    public void onPermissionGranted(String[] grantPermissions) {
        manager.startForResult(CameraManager.buildIntentX(manager), CameraManager.REQUEST_PDF);
    }
}
