package com.ixrovo.takephotos.cameraconctroller;

/**
 * A camera could not be opened or driven.
 */
public class CameraControllerException extends Exception {
}
