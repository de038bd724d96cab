package com.framework.bricks.upload;

public abstract class BaseCloudService implements ICloudService {

    // supply upload service
    /**
     * UploadServiceWrapper.TYPE_FILE picks the file service; any other type the image service.
     */
    public IUploadService providerUploadService(int cloudType) {
        if (cloudType == UploadServiceWrapper.TYPE_FILE) {
            return new FileUploadService();
        }
        return new ImageUploadService();
    }

}
