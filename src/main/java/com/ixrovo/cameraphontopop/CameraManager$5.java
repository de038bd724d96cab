package com.ixrovo.cameraphontopop;

import android.content.Intent;

/**
 * Deferred task that carries the manager and the intent given at creation.
 */
public class CameraManager$5 implements Runnable {
    public final CameraManager manager;
    public final Intent intent;

    public CameraManager$5(CameraManager manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    /** Reads the picked picture (first album item, or the gallery Uri), compresses it into a new output file. */
    @Override
    public void run() {
        java.util.ArrayList<ImageItem> items = intent == null ? null
                : intent.<ImageItem>getParcelableArrayListExtra(CameraManager.EXTRA_ALBUM_ITEMS);
        String path;
        if (items != null && items.size() > 0) {
            path = items.get(0).path;
        } else {
            path = manager.z(CameraManager.getContext(manager), intent == null ? null : intent.getData());
        }
        android.graphics.Bitmap bitmap = path == null ? null : PhotoUtil.h(path, 1280, 1280);
        CameraManager.setBitmap(manager, bitmap);
        OperateOptions options = manager.y();
        options.a();
        manager.F(options.g(), bitmap);
    }
}
