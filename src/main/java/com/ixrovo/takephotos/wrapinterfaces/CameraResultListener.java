package com.ixrovo.takephotos.wrapinterfaces;

import android.net.Uri;

/**
 * The two answers of the result page: take the photo again, or keep it.
 */
public interface CameraResultListener {
    void onRecapture();

    void onConfirm(Uri uri);
}
