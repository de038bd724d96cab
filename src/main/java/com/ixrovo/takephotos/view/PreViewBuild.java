/*
 * Implements the ApplicationInterface callbacks for the camera preview. It holds the session state
 * (camera id, zoom, focus distance, restored from a saved Bundle), reads and writes settings in
 * the default SharedPreferences through PreferenceKeys, tracks touch focus and draws its mark, and
 * reports capture results to the host. CameraView builds it and then calls setPreview; until then
 * redraws and rotation changes do nothing. Picture bytes are written on a worker thread, and the
 * outcome returns through callbackHandler, where message 1 means saved and anything else means
 * failed.
 */
package com.ixrovo.takephotos.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.widget.Toast;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixrovo.baselib.R;
import com.ixrovo.takephotos.cameraconctroller.CameraControllerManager2;
import com.ixrovo.takephotos.data.PreferenceKeys;
import com.ixrovo.takephotos.wrapinterfaces.ApplicationInterface;
import com.ixrovo.takephotos.wrapinterfaces.CameraTakePhotoListener;
import com.ixrovo.takephotos.wrapinterfaces.OnPreviewStatusChangeListener;

public class PreViewBuild implements ApplicationInterface {

    public Preview preview;

    /**
     * Set only by initCamera2Support; stays false below API 21.
     */
    public boolean camera2Supported = false;

    // 是否支持稳定的图像模式
    public boolean supportsAutoStabilise = false;

    // 是否支持强制4K显示
    public boolean supportsForceVideo4k = false;

    public boolean supportsFocusOrientation = false;

    /**
     * True while the focus mark shows; hideFocus, resetFocus, cameraClosed and cameraInOperation
     * clear it.
     */
    public boolean isTouchFocusing = false;

    public CameraTakePhotoListener takePhotoListener;

    /**
     * While null, onPictureTaken refuses pictures.
     */
    public Uri saveUri;

    public Activity activity;

    // 外接的拍照状态变化回调
    public OnPreviewStatusChangeListener statusChangeListener

            ;

    public Paint paint = new Paint();
    /**
     * Bounds of the focus mark, set by touchEvent and read by onDrawPreview.
     */
    public RectF rectF = new RectF();
    public Bitmap bitmap = null;

    public boolean isPaused = false;


    /**
     * -1 means no touch focus since creation or the last resetFocus.
     */
    public long lastFocusTime = -1;


    // 当前摄像头ID
    public int cameraId = 0;

    public int zoomFactor = 0;

    public float focusDistance = 0.0f;

    // 触摸聚焦成功、失败 drawable
    public Drawable focusSuccessDrawable = null;
    public Drawable focusFailDrawable = null;
    // 触摸聚焦默认 drawable
    public Drawable focusDrawable = null;

    public boolean hasFocusArea = true;

    public Handler messageHandler = null;
    /**
     * One runnable instance is kept so that removeCallbacks can cancel the pending hide.
     */
    public Runnable hideRunnable = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so worker
     * threads' results are handled there.
     */
    public Handler callbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no listener the result is dropped.
            if (takePhotoListener == null) {
                return;
            }
            // 1 comes only from a successful save; 2 comes from a failed save or onPhotoError.
            if (msg.what == 1) {
                takePhotoListener.onPhotoCaptured(saveUri);
            } else {
                takePhotoListener.onCaptureFailed();
            }
        }
    };







    public PreViewBuild(Activity activit, Bundle savedInstanceState,
                        OnPreviewStatusChangeListener statusChangeListener, CameraView cameraView) {

        // 创建后未被使用的对象
        new Rect();
        new RectF();

        this.activity = activit;
        this.statusChangeListener = statusChangeListener;

        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "MyApplicationInterface");
        }

        // Restores the values saved under "cameraId", "zoom_factor" and "focus_distance", each
        // defaulting to 0.
        if (savedInstanceState != null) {
            cameraId = savedInstanceState.getInt("cameraId", 0);
            Log.d("MyApplicationInterface", "found cameraId: " + cameraId);
            zoomFactor = savedInstanceState.getInt("zoom_factor", 0);
            Log.d("MyApplicationInterface", "found zoom_factor: " + zoomFactor);
            focusDistance = savedInstanceState.getFloat("focus_distance",
                    0.0f);
            Log.d("MyApplicationInterface", "found focus_distance: " + focusDistance);
        }

        // 初始化 Drawable
        focusFailDrawable = activity.getResources().getDrawable(
                R.drawable.touch_focus_x_fail);
        focusSuccessDrawable = activity.getResources().getDrawable(
                R.drawable.touch_focus_x_sucess);
        focusDrawable = activity.getResources().getDrawable(R.drawable.touch_focus_x);

        final ActivityManager activityManager = (ActivityManager) activit
                .getSystemService(Context.ACTIVITY_SERVICE);
        Log.d("MyApplicationInterface", "standard max memory = "
                + activityManager.getMemoryClass() + "MB");
        Log.d("MyApplicationInterface", "large max memory = "
                + activityManager.getLargeMemoryClass() + "MB");

        // Memory classes are in MB; e.g. a large class of 256 enables auto-stabilise.
        if (activityManager.getLargeMemoryClass() >= 128) {
            // 目前我们只允许具有大内存类的设备（128MB或更多）的相机稳定
            supportsAutoStabilise = true;
        }
        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "supports_auto_stabilise? "
                    + supportsAutoStabilise);
        }

        // Either limit is enough, e.g. a standard class of 96 with a large class of 512 still
        // enables it.
        if (activityManager.getMemoryClass() >= 128
                || activityManager.getLargeMemoryClass() >= 512) {
            supportsForceVideo4k = true;
        }
        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "supports_force_video_4k? "
                    + supportsForceVideo4k);
        }

        // Replaces any listener already on the decor view; each system UI change, such as
        // setImmersiveMode toggling the bars, triggers a canvas redraw.
        activity.getWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        redrawPreview();
                    }
                });

        // Runs last because it needs activity set.
        initCamera2Support();

    }

    /**
     * Static accessors through which the nested runnables reach this object's members.
     */
    public static void callHideFocus(PreViewBuild build) {
        build.hideFocus();
    }

    public static boolean getSupportsFocusOrientation(PreViewBuild build) {
        return build.supportsFocusOrientation;
    }

    public static CameraTakePhotoListener getTakePhotoListener(PreViewBuild build) {
        return build.takePhotoListener;
    }

    public static Uri getSaveUri(PreViewBuild build) {
        return build.saveUri;
    }

    public static Matrix getMatrix(PreViewBuild build) {
        return build.getPreviewMatrix();
    }

    /**
     * Check camera 2
     */
    @TargetApi(21)
    public final void initCamera2Support() {
        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "initCamera2Support");
        }
        // Cleared first so that below API 21 the result is false.
        this.camera2Supported = false;
        if (Build.VERSION.SDK_INT >= 21) {
            CameraControllerManager2 manager2 = new CameraControllerManager2(activity);
            // Assume support, then clear it if there are zero cameras or any camera fails allowCamera2Support(i).
            this.camera2Supported = true;
            // With zero cameras the flag is cleared and the loop below never runs its body.
            if (manager2.getNumberOfCameras() == 0) {
                if (MyDebug.LOG)
                    Log.d("MyApplicationInterface", "Camera2 reports 0 cameras");
                this.camera2Supported = false;
            }
            // The flag is part of the loop condition, so the loop stops at the first failing
            // camera; getNumberOfCameras() is queried again on each pass.
            for (int i = 0; i < manager2.getNumberOfCameras()
                    && this.camera2Supported; i++) {
                if (!manager2.allowCamera2Support(i)) {
                    if (MyDebug.LOG)
                        Log.d("MyApplicationInterface",
                                "camera " + i
                                        + " doesn't have limited or full support for Camera2 API");
                    this.camera2Supported = false;
                }
            }
        }
        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "supports_camera2? " + this.camera2Supported);
        }

    }

    public SharedPreferences prefs() {
        // Looked up on every call; no instance is cached here.
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Camera2 is used only where every camera supports it and the setting asks for it. */
    public boolean isUsingCamera2() {
        // Checks support again, so a stored true cannot turn Camera2 on for a device without
        // support.
        return camera2Supported && prefs().getBoolean(PreferenceKeys.getUseCamera2Key(), false);
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void cameraSetup() {
        isPaused = false;
        if (preview != null && preview.canvasView != null) {
            // invalidate must be called on the UI thread, unlike the postInvalidate used by
            // redrawPreview.
            preview.canvasView.invalidate();
        }
    }

    /** Tells the host's listener that the preview started or stopped. */
    public void previewStatusChanged(boolean started) {
        if (statusChangeListener == null) {
            return;
        }
        // The general callback always comes first, then onPreviewStarted or onPreviewStopped.
        statusChangeListener.onPreviewStatusChanged(started);
        if (started) {
            statusChangeListener.onPreviewStarted();
        } else {
            statusChangeListener.onPreviewStopped();
        }
    }

    public void cameraClosed() {
        isPaused = true;
        isTouchFocusing = false;
    }


    public long getTimerPref() {
        // Stored as a long, default 0; setTimerPref widens its int argument.
        return prefs().getLong(PreferenceKeys.getTimerKey(), 0);
    }

    public boolean getShowGridPref() {
        return prefs().getBoolean(PreferenceKeys.getShowGridKey(), false);
    }

    public String getFlashPref() {
        // The key uses the current cameraId, so changing the camera changes which flash value is
        // read; the default is off.
        return prefs().getString(PreferenceKeys.getFlashKey(cameraId), Camera.Parameters.FLASH_MODE_OFF);
    }

    public String getResolutionPref(boolean is_front_facing) {
        // An empty default means no resolution is saved for this camera and facing.
        return prefs().getString(PreferenceKeys.getResolutionKey(cameraId, is_front_facing), "");
    }

    public int getCameraIdPref() {
        return cameraId;
    }

    public boolean hasFocusArea() {
        return hasFocusArea;
    }

    public int getImageQualityPref() {
        // Defaults to quality 90.
        return prefs().getInt(PreferenceKeys.getQualityKey(), 90);
    }


    public String getFocusPref() {
        return prefs().getString(PreferenceKeys.getFocusKey(), Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /** While the camera is busy the view takes no touch focus. */
    public void cameraInOperation(boolean is_video) {
        isTouchFocusing = false;
        // true leaves the view paused until cameraSetup or a later call with false.
        isPaused = is_video;
    }

    public Context getContext() {
        return activity;
    }

    public void redrawPreview() {
        if (preview != null && preview.canvasView != null) {
            // postInvalidate can be called from any thread, so system callbacks and timers can
            // request a redraw.
            preview.canvasView.postInvalidate();
        }
    }

    public void onCameraError() {
        Toast.makeText(activity, R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
        // Reported straight to the listener, not through callbackHandler.
        if (takePhotoListener != null) {
            takePhotoListener.onCaptureFailed();
        }
    }

    public void onPhotoError() {
        // Goes through the handler like the save path, so the listener hears failures on the
        // handler's thread.
        callbackHandler.sendEmptyMessage(2);
    }

    public void resetFocus() {
        // Resetting to -1 makes hasTouchFocus false until the next touch.
        lastFocusTime = -1;
        isTouchFocusing = false;
    }


    public boolean supportsAutoStabilise() {
        return supportsAutoStabilise;
    }

    public final boolean supportsForceVideo4k() {
        return supportsForceVideo4k;
    }


    public boolean isTouchFocusing() {
        return isTouchFocusing;
    }

    public boolean supportsCamera2() {
        return camera2Supported;
    }

    public void setZoomAllowed(boolean allow_zoom) {
        // Disallowing zoom resets it to 0; allowing it keeps the current value.
        if (!allow_zoom) {
            zoomFactor = 0;
        }
    }

    public int getZoomFactor() {
        return zoomFactor;
    }

    public void setCameraIdPref(int value) {
        cameraId = value;
    }

    public void setFlashPref(String rotation) {
        // Stores the value under the current camera's flash key; apply() writes asynchronously.
        prefs().edit().putString(PreferenceKeys.getFlashKey(cameraId), rotation).apply();
    }


    public void setFocusPref(String focus_value, boolean auto_focus) {
        // auto_focus true stores FOCUS_MODE_AUTO and ignores focus_value.
        prefs().edit().putString(PreferenceKeys.getFocusKey(), auto_focus ? Camera.Parameters.FOCUS_MODE_AUTO : focus_value).apply();
    }

    /** A touch started (true) or ended a touch focus; the focus mark hides 1 s later. */
    public void onTouchFocus(boolean touched) {
        isTouchFocusing = touched;
        lastFocusTime = System.currentTimeMillis();
        if (messageHandler == null) {
            messageHandler = new Handler();
        }
        if (hideRunnable == null) {
            hideRunnable = new HideFocusRunnable(this);
        }
        // Each call cancels the pending hide and restarts the 1000 ms delay, so only the latest
        // touch counts; a call with false also schedules a hide.
        messageHandler.removeCallbacks(hideRunnable);
        messageHandler.postDelayed(hideRunnable, 1000);
        redrawPreview();
    }

    public boolean getPausePreviewPref() {
        return prefs().getBoolean(PreferenceKeys.getPausePreviewKey(), false);
    }

    public void setUIRotation(int rotation) {
        if (preview != null) {
            preview.setUIRotation(rotation);
        }
    }

    /** Writes the JPEG to saveUri off the UI thread (SavePictureRunnable), which then reports back. */
    public boolean onPictureTaken(byte[] data) {
        // With no Uri nothing is saved and the listener is not called.
        if (saveUri == null) {
            return false;
        }
        // Each picture gets its own thread, which holds the data array until the write ends.
        new Thread(new SavePictureRunnable(this, data)).start();
        return true;
    }

    public void setTimerPref(int on_timer) {
        prefs().edit().putLong(PreferenceKeys.getTimerKey(), on_timer).apply();
    }

    public boolean hasTouchFocus() {
        // Stays true after the mark hides, because hideFocus leaves lastFocusTime alone; only
        // resetFocus clears it.
        return hasFocusArea && lastFocusTime != -1;
    }

    public void setUseCamera2Pref(boolean using_android_l) {
        // Stores true only when requested and supported, so without support false is always
        // stored.
        prefs().edit().putBoolean(PreferenceKeys.getUseCamera2Key(), using_android_l && camera2Supported).apply();
    }

    /** Full screen (immersive) on or off. */
    public final void setImmersiveMode(boolean enabled) {
        View decor = activity.getWindow().getDecorView();
        if (enabled) {
            // IMMERSIVE keeps the status and navigation bars hidden until the user swipes them
            // back.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void setExposureTimePref(long base_exposure_time) {
        prefs().edit().putLong(PreferenceKeys.getExposureTimeKey(), base_exposure_time).apply();
    }


    /** A finger down marks the touch focus at that point. */
    public void touchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A 120 px square centred on the touch, e.g. a touch at (300,400) gives
            // (240,340)-(360,460); moves and lifts are ignored.
            rectF.set(event.getX() - 60, event.getY() - 60, event.getX() + 60, event.getY() + 60);
            onTouchFocus(true);
        }
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }


    public void setTakePhotoListener(CameraTakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void setSaveUri(Uri saveUri) {
        this.saveUri = saveUri;
    }

    /** Draws the focus mark while a touch focus is on. */
    public void onDrawPreview(Canvas canvas) {
        if (isTouchFocusing && focusDrawable != null) {
            // The float bounds are truncated to int pixels.
            focusDrawable.setBounds((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            focusDrawable.draw(canvas);
        }
    }

    /** Preview-to-view matrix: mirrored for the front camera, turned by the display orientation. */
    public final Matrix getPreviewMatrix() {
        Matrix matrix = new Matrix();
        // The mirror is set first and the rotation posted after it, e.g. a front camera at 90 is
        // flipped horizontally then turned 90 degrees; without a preview the matrix is the
        // identity.
        matrix.setScale(preview != null && preview.isFrontFacing() ? -1 : 1, 1);
        matrix.postRotate(preview == null ? 0 : preview.getDisplayOrientation());
        return matrix;
    }

    /** Hides the focus mark. */
    public final void hideFocus() {
        isTouchFocusing = false;
        redrawPreview();
    }

    public static class HideFocusRunnable implements Runnable {

        public final PreViewBuild preViewBuild;

        public HideFocusRunnable(PreViewBuild build) {
            this.preViewBuild = build;
        }

        @Override
        public void run() {
            // Hides the focus mark.
            PreViewBuild.callHideFocus(preViewBuild);
        }
    }

    public static class SavePictureRunnable implements Runnable {

        public final PreViewBuild preViewBuild;
        public final byte[] bytes;

        public SavePictureRunnable(PreViewBuild preViewBuild, byte[] bs) {
            this.preViewBuild = preViewBuild;
            this.bytes = bs;
        }

        /** Writes the bytes to the save Uri, then tells the UI thread (1 written, 2 failed). */
        @Override
        public void run() {
            // Starts false, so an exception while opening or writing reports failure.
            boolean ok = false;
            // try-with-resources closes the stream on both success and failure.
            try (java.io.OutputStream out = preViewBuild.activity.getContentResolver().openOutputStream(PreViewBuild.getSaveUri(preViewBuild))) {
                out.write(bytes);
                ok = true;
            } catch (Exception e) {
                android.util.Log.e("PreViewBuild", "save picture failed", e);
            }
            // Sent from the worker thread; callbackHandler calls the listener on its own thread.
            preViewBuild.callbackHandler.sendEmptyMessage(ok ? 1 : 2);
        }
    }

}
