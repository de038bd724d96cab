package com.ixrovo.takephotos.view;

import com.ixrovo.takephotos.cameraconctroller.CameraControllerManager;

/**
 * Camera count as the old Camera API sees it; nothing is stored here.
 */
public class CameraControllerManager1 extends CameraControllerManager {

    /**
     * 返回摄像头个数.
     * @return 摄像头个数.
     */
    @Override
    public int getNumberOfCameras() {
        return android.hardware.Camera.getNumberOfCameras();
    }
}
