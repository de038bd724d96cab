package com.ixrovo.takephotos.wrapinterfaces;

import android.net.Uri;

/**
 * Told about the photo when the camera was started with crop on.
 */
public interface CameraCropListener {
    void onCropPhoto(Uri uri);
}
