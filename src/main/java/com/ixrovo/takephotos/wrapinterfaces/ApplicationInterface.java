package com.ixrovo.takephotos.wrapinterfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * What Preview asks of the screen that hosts it (PreViewBuild): settings, and where its events go.
 */
public interface ApplicationInterface {
    Context getContext();

    int getCameraIdPref();

    void setCameraIdPref(int cameraId);

    /** Flash mode (Camera.Parameters FLASH_MODE_*). */
    String getFlashPref();

    void setFlashPref(String flashMode);

    /** JPEG quality 1..100. */
    int getImageQualityPref();

    /** The camera is open and set up. */
    void cameraSetup();

    /** The preview started (true) or stopped (false). */
    void previewStatusChanged(boolean started);

    void cameraClosed();

    /** The camera could not be opened. */
    void onCameraError();

    /** Taking the picture failed. */
    void onPhotoError();

    /** JPEG bytes of a picture: false when they could not be kept. */
    boolean onPictureTaken(byte[] data);

    void onDrawPreview(Canvas canvas);

    void touchEvent(MotionEvent event);
}
