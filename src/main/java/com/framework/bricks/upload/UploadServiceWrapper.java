package com.framework.bricks.upload;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.pingan.api.response.FileGWResponse;

/**
 * Uploads for callers that want the stored name only.
 */
public class UploadServiceWrapper {
    public static final int CLOUD_PUBLIC = 1001;
    public static final int CLOUD_PRIVATE = 1002;
    /**
     * Service types for ICloudService calls: images or other files.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_FILE = 2;

    /**
     * Uploads an image to the public store; emits the name the store gave it.
     */
    public static Observable<String> uploadImage2Public(File file) {
        return new ImageUploadService().uploadFile(file.getPath(), file.getName(), CLOUD_PUBLIC)
                .map(new Function<FileGWResponse, String>() {
                    @Override
                    public String apply(FileGWResponse response) {
                        return response.remoteFileName;
                    }
                });
    }
}
