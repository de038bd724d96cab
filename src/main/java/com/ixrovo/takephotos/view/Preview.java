/*
 * Drives an android.hardware.Camera behind a SurfaceView: it opens the camera chosen in the
 * settings, applies JPEG quality, flash and display orientation, and starts the preview. The
 * preview starts only once both the camera and the surface exist: openCamera and surfaceCreated
 * each try startPreview, so they may arrive in either order. isPreviewStarted keeps start and stop
 * from running twice. Taking a picture sets takingPicture and the JPEG rotation, and the callback
 * hands the bytes to the ApplicationInterface and restarts the preview.
 */
package com.ixrovo.takephotos.view;

import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixrovo.takephotos.wrapinterfaces.ApplicationInterface;

import java.util.List;

/**
 * The camera preview on android.hardware.Camera: a SurfaceView (plus a CanvasView drawn over it) in the
 * parent, the open camera, its flash and the taking of pictures. Settings and events go through the
 * ApplicationInterface.
 */
public class Preview implements SurfaceHolder.Callback {

    public ApplicationInterface applicationInterface;
    public SurfaceView cameraSurface;
    public CanvasView canvasView;
    public Camera camera;
    public int cameraId;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; openCamera starts the preview right
     * away only while it is true.
     */
    public boolean hasSurface = false;
    public boolean isPreviewStarted = false;
    /**
     * True from the takePicturePressed call until its callback or a failure, and blocks a second
     * capture in between.
     */
    public boolean takingPicture = false;
    /**
     * The device rotation in degrees as set by setUIRotation; pictureRotation combines it with the
     * sensor mounting.
     */
    public int uiRotation = 0;

    /**
     * The surface is added before the overlay, so in default child order the CanvasView is drawn
     * above the camera image; the overlay gets a reference back to this preview.
     */
    public Preview(ApplicationInterface applicationInterface, Bundle savedInstanceState, ViewGroup parent) {
        this.applicationInterface = applicationInterface;
        cameraSurface = new SurfaceView(applicationInterface.getContext());
        cameraSurface.getHolder().addCallback(this);
        cameraSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchEvent(event);
            }
        });
        parent.addView(cameraSurface);
        canvasView = new CanvasView(applicationInterface.getContext());
        canvasView.preview = this;
        parent.addView(canvasView);
    }

    public void onResume() {
        openCamera();
    }

    public void onPause() {
        closeCamera();
    }

    public void openCamera() {
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        cameraId = applicationInterface.getCameraIdPref();
        // A stored id past the end falls back to 0, for example a saved id of 1 on a device with
        // one camera. With no cameras the id stays, Camera.open throws and the error path below
        // runs.
        if (count > 0 && cameraId >= count) {
            cameraId = 0;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e("Preview", "open camera " + cameraId + " failed", e);
            camera = null;
        }
        if (camera == null) {
            applicationInterface.onCameraError();
            return;
        }
        // Read-modify-write of the parameters: quality and flash are set on one copy and written
        // back with a single setParameters call.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setJpegQuality(applicationInterface.getImageQualityPref());
        applyFlash(parameters, applicationInterface.getFlashPref());
        camera.setParameters(parameters);
        camera.setDisplayOrientation(getDisplayOrientation());
        applicationInterface.cameraSetup();
        // If the surface was created before the camera opened, start now; otherwise surfaceCreated
        // starts it later.
        if (hasSurface) {
            startPreview();
        }
    }

    public void startPreview() {
        if (camera == null || isPreviewStarted) {
            return;
        }
        try {
            // The display must be attached before startPreview; on failure isPreviewStarted stays
            // false, so a later call can try again.
            camera.setPreviewDisplay(cameraSurface.getHolder());
            camera.startPreview();
            isPreviewStarted = true;
            applicationInterface.previewStatusChanged(true);
        } catch (Exception e) {
            Log.e("Preview", "start preview failed", e);
            applicationInterface.onCameraError();
        }
    }

    public void stopPreview() {
        if (camera != null && isPreviewStarted) {
            camera.stopPreview();
            isPreviewStarted = false;
            applicationInterface.previewStatusChanged(false);
        }
    }

    public void closeCamera() {
        if (camera == null) {
            return;
        }
        // Stopping first lets the host get previewStatusChanged(false) before the camera is
        // released.
        stopPreview();
        camera.release();
        camera = null;
        // Cleared so a capture still pending when the camera closed does not block the next
        // camera.
        takingPicture = false;
        applicationInterface.cameraClosed();
    }

    /** Opens the next camera (back/front) and keeps it as the setting. */
    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return;
        }
        closeCamera();
        // Cycles through the ids, for example cameraId 1 of 2 gives (1 + 1) % 2 = 0; openCamera
        // then reads the new id back from the setting.
        applicationInterface.setCameraIdPref((cameraId + 1) % count);
        openCamera();
    }

    public boolean isFrontFacing() {
        if (Camera.getNumberOfCameras() <= cameraId) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Degrees the preview is turned so it shows upright on the screen as it is held now. */
    public int getDisplayOrientation() {
        // An id out of range gives the default of 90 degrees.
        if (Camera.getNumberOfCameras() <= cameraId) {
            return 90;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager windowManager = (WindowManager) applicationInterface.getContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so its angle is negated. Example: sensor orientation
            // 270 and display rotation 90 give (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0. For
            // a back sensor at 90 with rotation 0 the branch below gives (90 - 0 + 360) % 360 =
            // 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Sets the flash mode on the camera (when it has it) and keeps it as the setting. */
    public void updateFlash(String flashMode) {
        applicationInterface.setFlashPref(flashMode);
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            applyFlash(parameters, flashMode);
            camera.setParameters(parameters);
        }
    }

    public String getFlashMode() {
        // While no camera is open this reports the saved setting, not a live value.
        return camera == null ? applicationInterface.getFlashPref() : camera.getParameters().getFlashMode();
    }

    public void applyFlash(Camera.Parameters parameters, String flashMode) {
        List<String> modes = parameters.getSupportedFlashModes();
        // The mode is set when the camera lists it or gives no list at all. A null mode, or one
        // missing from the list, leaves the parameters unchanged.
        if (flashMode != null && (modes == null || modes.contains(flashMode))) {
            parameters.setFlashMode(flashMode);
        }
    }

    /** Takes a JPEG; its bytes go to the ApplicationInterface, then the preview starts again. */
    public void takePicturePressed() {
        // No camera, or a capture still pending, is reported as a photo error and nothing is
        // taken.
        if (camera == null || takingPicture) {
            applicationInterface.onPhotoError();
            return;
        }
        takingPicture = true;
        Camera.Parameters parameters = camera.getParameters();
        // The rotation must be on the parameters before takePicture so the JPEG carries it.
        parameters.setRotation(pictureRotation());
        camera.setParameters(parameters);
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    takingPicture = false;
                    // The camera stops its preview when it takes a picture, so the flag is reset
                    // and startPreview below can start it again.
                    isPreviewStarted = false;
                    if (!applicationInterface.onPictureTaken(data)) {
                        applicationInterface.onPhotoError();
                    }
                    startPreview();
                }
            });
        } catch (RuntimeException e) {
            // The flag is cleared when takePicture throws, so the next press can try again.
            takingPicture = false;
            applicationInterface.onPhotoError();
        }
    }

    /** JPEG rotation for the way the device is held (uiRotation) and the sensor's mounting. */
    public int pictureRotation() {
        if (Camera.getNumberOfCameras() <= cameraId) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a back sensor at 90 with uiRotation 90 gives (90 + 90) % 360 = 180. A front
            // sensor at 270 with uiRotation 90 gives (270 - 90 + 360) % 360 = 180.
            return (info.orientation - uiRotation + 360) % 360;
        }
        return (info.orientation + uiRotation) % 360;
    }

    public void setUIRotation(int rotation) {
        this.uiRotation = rotation;
    }

    /** A touch focuses the camera; the host sees the touch too. */
    public boolean touchEvent(MotionEvent event) {
        applicationInterface.touchEvent(event);
        // Focus runs only when the finger lifts and the preview is running; autoFocus throws a
        // RuntimeException when focus can't run now, and that case is ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && camera != null && isPreviewStarted) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // focus not available now
            }
        }
        // Returning true consumes the gesture, so the surface keeps getting the rest of its events
        // after ACTION_DOWN.
        return true;
    }

    public void draw(Canvas canvas) {
        applicationInterface.onDrawPreview(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change restarts a running preview so it uses the new surface; a stopped
        // preview is left alone.
        if (camera != null && isPreviewStarted) {
            camera.stopPreview();
            isPreviewStarted = false;
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open without a surface; only the preview stops, and it restarts on the
        // next surfaceCreated.
        hasSurface = false;
        stopPreview();
    }
}
