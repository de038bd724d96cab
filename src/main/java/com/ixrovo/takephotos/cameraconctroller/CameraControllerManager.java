package com.ixrovo.takephotos.cameraconctroller;

/**
 * Tells how many cameras an API (Camera or Camera2) sees.
 */
public abstract class CameraControllerManager {
    public abstract int getNumberOfCameras();
}
