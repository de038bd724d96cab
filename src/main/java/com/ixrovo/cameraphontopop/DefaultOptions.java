/*
 * Process-wide defaults for the photo flow: the JPEG size limit and quality step that
 * PhotoUtil.writeJpeg reads, and the factory for new output files that
 * OperateOptions.newOutputFile uses.
 */
package com.ixrovo.cameraphontopop;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class DefaultOptions {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile DefaultOptions instance;

    public Context context;

    //默认打开相机
    public static final OpenType defaultOpenType = OpenType.OPEN_CAMERA;

    /**
     * Quality step for each round: 0.15 gives 15 points, so the quality goes 100, 85, 70 and so on
     * while the JPEG is over the limit.
     */
    public static float compressRatio = 0.15F;

    /**
     * In megabytes: writeJpeg compares the byte size against 10.5 × 1024 × 1024, which is
     * 11,010,048 bytes.
     */
    public static float maxFileSize = 10.5F;

    public String fileSuffix = ".jpg";

    public DefaultOptions(final Context activity) {
        this.context = activity;
    }

    public static DefaultOptions getInstance(final Context c) {
        if (instance == null) {
            synchronized (DefaultOptions.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton does not hold on to an
                    // activity.
                    instance = new DefaultOptions(c.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Uri createPhotoUri() {
        return Uri.fromFile(createPhotoFile());
    }

    public Uri createPhotoUri(final String fileDir) {
        return Uri.fromFile(createPhotoFile(fileDir));
    }

    /** A new photo file in the app's own pictures folder (cache when there is none). */
    public File createPhotoFile() {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // Used when the external pictures folder is not available.
            dir = new File(context.getCacheDir(), "photos");
        }
        return createPhotoFile(dir.getAbsolutePath());
    }

    public File createPhotoFile(final String fileDir) {
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A name such as IMG_1700000000000.jpg; the File is only named here, not created on disk.
        return new File(dir, "IMG_" + System.currentTimeMillis() + fileSuffix);
    }
}
