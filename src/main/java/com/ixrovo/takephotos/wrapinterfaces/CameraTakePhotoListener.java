package com.ixrovo.takephotos.wrapinterfaces;

import android.net.Uri;

public interface CameraTakePhotoListener {
    /**
     * 拍摄成功
     * @param uri 照片存储的路径
     */
    void onPhotoCaptured(Uri uri);

    /**
     * 拍摄失败
     */
    void onCaptureFailed();
}
