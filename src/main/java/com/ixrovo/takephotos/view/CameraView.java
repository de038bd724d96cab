/*
 * A FrameLayout that hosts the camera preview and gives the host a small API. initCamera (or init)
 * must run first, because every other method dereferences preViewBuild or preview. The
 * PreViewBuild and Preview hold references to each other, and onLayout stretches every child
 * across the full frame. The public methods hand their work to Preview or PreViewBuild; CameraView
 * itself keeps only the activity, the requested Camera2 flag and the last UI rotation.
 */
package com.ixrovo.takephotos.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixrovo.takephotos.wrapinterfaces.CameraTakePhotoListener;
import com.ixrovo.takephotos.wrapinterfaces.OnPreviewStatusChangeListener;

/**
 * Encapsulate camera
 */
public class CameraView  extends FrameLayout {


    public String TAG = "CameraView";

    public Activity activity;

    public PreViewBuild preViewBuild;

    public Preview preview;

    /**
     * Last value given to setUIRotation, kept alongside the value forwarded to PreViewBuild.
     */
    public int orientation = 0;

    /**
     * The requested choice only; the stored setting also needs device support (see
     * PreViewBuild.setUseCamera2Pref).
     */
    public boolean useCamera2 = false;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the same arguments as initCamera, except that initCamera also takes isLockScreen.
     */
    public void init(Activity activity, Bundle savedInstanceState,
                          final OnPreviewStatusChangeListener onPreviewStatusChangeListener, boolean useCamera2) {
        // Same as initCamera with isLockScreen false.
        initCamera(activity, savedInstanceState, onPreviewStatusChangeListener, false, useCamera2);
    }

    /** Builds the PreViewBuild and the Preview inside this view; a lock-screen camera also shows over the keyguard. */
    public void initCamera(Activity activity, Bundle savedInstanceState,
                          final OnPreviewStatusChangeListener onPreviewStatusChangeListener, boolean isLockScreen, boolean useCamera2) {
        this.activity = activity;
        this.useCamera2 = useCamera2;
        if (isLockScreen) {
            // The flag is only ever added here, never cleared.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Order matters: the build exists before Preview takes it, the Camera2 setting is stored
        // before Preview is constructed, and setPreview then closes the loop so the build can
        // redraw and rotate through the preview.
        preViewBuild = new PreViewBuild(activity, savedInstanceState, onPreviewStatusChangeListener, this);
        preViewBuild.setUseCamera2Pref(useCamera2);
        preview = new Preview(preViewBuild, savedInstanceState, this);
        preViewBuild.setPreview(preview);
    }

    /** Every child (surface, drawing layer, grid) fills the view. */
    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                                   int bottom) {
        for (int n = 0; n < getChildCount(); n++) {
            // Coordinates are relative to this view, so each child gets width right-left and
            // height bottom-top, whatever its own measured size.
            getChildAt(n).layout(0, 0, right - left, bottom - top);
        }
    }

    /** Opens the camera (onResume). */
    public void resumeCamera() {
        preview.onResume();
    }

    /** Closes the camera (onPause). */
    public void pauseCamera() {
        preview.onPause();
    }

    /** Switches between the back and front camera. */
    public void switchCamera() {
        preview.switchCamera();
    }

    /** Takes a picture into the save Uri; the listener hears how it went. */
    public void takePicture(CameraTakePhotoListener takePhotoListener) {
        // The listener is stored before the press so that the result reaches it; it replaces any
        // earlier listener.
        preViewBuild.setTakePhotoListener(takePhotoListener);
        preview.takePicturePressed();
    }

    /** 0 off, 1 auto, 2 on, 3 torch. */
    public void setFlash(int flashId) {
        String[] modes = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH};
        // flashId must be 0 to 3, e.g. 3 selects torch; any other value throws
        // ArrayIndexOutOfBoundsException.
        preview.updateFlash(modes[flashId]);
    }

    public void setSavePhotoUri(Uri imageUri) {
        preViewBuild.setSaveUri(imageUri);
    }

    public int getCameraOrientation() {
        return preview.getDisplayOrientation();
    }

    public void setCameraLine(boolean isShowLine) {
        // The tag lookup keeps at most one grid: a repeated true adds nothing, and a repeated
        // false removes nothing.
        View line = findViewWithTag("camera_line");
        if (isShowLine && line == null) {
            CameraLineView lineView = new CameraLineView(getContext());
            lineView.setTag("camera_line");
            addView(lineView);
        } else if (!isShowLine && line != null) {
            removeView(line);
        }
    }

    public void setUIRotation(int rotation) {
        this.orientation = rotation;
        // The rotation reaches the preview only once PreViewBuild has it set.
        preViewBuild.setUIRotation(rotation);
    }

}
