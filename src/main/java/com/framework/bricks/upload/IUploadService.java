/*
 * A gateway-level upload contract whose results are FileGWResponse objects.
 * BaseCloudService.providerUploadService returns its implementations.
 */
package com.framework.bricks.upload;

import com.pingan.api.response.FileGWResponse;

import io.reactivex.Observable;

import java.util.List;

public interface IUploadService<T> {
     public Observable<FileGWResponse> uploadFile(final String targetPath,final String fileName, int cloudType);
     public Observable<List<FileGWResponse>> multiUploadFile(final String[] targetPaths, int cloudType);
}
