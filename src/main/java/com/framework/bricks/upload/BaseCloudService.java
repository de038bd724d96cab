package com.framework.bricks.upload;

public abstract class BaseCloudService implements ICloudService {

    // supply upload service
    public native IUploadService providerUploadService(int cloudType);

}
