/*
 * A cloud-level upload contract. uploadFile and multiUploadFile return remote file names as
 * strings, while rnMultiUploadFile returns the full gateway responses.
 */
package com.framework.bricks.upload;

import com.pingan.api.response.FileGWResponse;

import io.reactivex.Observable;

import java.util.List;

public interface ICloudService<T> {

     public Observable<String> uploadFile(final String targetPath,final String fileName, int cloudType);

     public Observable<List<String>> multiUploadFile(final String[] targetPaths, int cloudType);

     // ReactNative上传接口
     public Observable<List<FileGWResponse>> rnMultiUploadFile(final String[] targetPaths, int cloudType);
}
