package com.framework.bricks.upload;

import java.io.File;

import io.reactivex.Observable;

/**
 * Uploads for the chat/H5 side: images go to the private image store (TFS).
 */
public class ImNetManager {
    public static ImNetManager instance = new ImNetManager();

    public final ICloudService cloudService = new PrivateCloudService();

    public static ImNetManager getInstance() {
        return instance;
    }

    /**
     * Emits the stored name of the image at path.
     */
    public Observable<String> tfsUploadImageFile(String path) {
        return cloudService.uploadFile(path, new File(path).getName(), UploadServiceWrapper.TYPE_IMAGE);
    }
}
