package com.ixrovo.takephotos.view;

import com.ixrovo.takephotos.cameraconctroller.CameraControllerManager;

/**
 * Overrides the camera count with a native implementation; nothing is stored here.
 */
public class CameraControllerManager1 extends CameraControllerManager {

    /**
     * 返回摄像头个数.
     * @return 摄像头个数.
     */
    @Override
    public native int a();
}
