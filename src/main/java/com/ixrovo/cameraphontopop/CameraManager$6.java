package com.ixrovo.cameraphontopop;

/**
 * Deferred task bound to one manager and carrying no other state.
 */
public class CameraManager$6 implements Runnable {
    public final CameraManager manager;

    public CameraManager$6(CameraManager manager) {
        this.manager = manager;
    }

    /** Compresses the photo the camera (or crop) wrote into the options' output file, in place. */
    @Override
    public void run() {
        OperateOptions options = manager.y();
        android.graphics.Bitmap bitmap = new java.io.File(options.g()).length() > 0 ? PhotoUtil.e(options) : null;
        CameraManager.setBitmap(manager, bitmap);
        manager.F(options.g(), bitmap);
    }
}
