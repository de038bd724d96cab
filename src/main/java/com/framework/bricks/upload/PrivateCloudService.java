/*
 * Uploads to the private cloud and reduces gateway responses to remote file names. The cloudType
 * argument only chooses the file or image service through providerUploadService. Each upload call
 * itself always receives 1002, so isPublic sees 1002 whatever the caller passed. A null service or
 * a null Observable becomes an UploadException error, not a thrown exception.
 */
package com.framework.bricks.upload;

import com.pingan.api.exception.UploadException;
import com.pingan.api.response.FileGWResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class PrivateCloudService extends BaseCloudService {

    @Override
    public Observable<String> uploadFile(final String targetPath, final String fileName, int cloudType) {
        IUploadService uploadService = providerUploadService(cloudType);
        if (uploadService == null) {
            return Observable.error(new UploadException("uploadService maybe not null!"));
        }

        // 1002 replaces the caller's cloudType at this point, so the caller's value has no effect
        // on the public flag.
        Observable<FileGWResponse> observable = uploadService.uploadFile(targetPath, fileName, 1002);
        if (observable == null) {
            return Observable.error(new UploadException("observable maybe not null!"));
        }

        return observable.map(new Function<FileGWResponse, String>() {
            @Override
            public String apply(FileGWResponse fileGWResponse) throws Exception {
                return fileGWResponse.remoteFileName;
            }
        });
    }

    @Override
    public Observable<List<FileGWResponse>> rnMultiUploadFile(final String[] targetPaths, int cloudType) {
        IUploadService uploadService = providerUploadService(cloudType);
        if (uploadService == null) {
            return Observable.error(new UploadException("uploadService maybe not null!"));
        }

        // rnMultiUploadFile returns the full FileGWResponse list without mapping it.
        Observable<List<FileGWResponse>> observable = uploadService.multiUploadFile(targetPaths, 1002);
        if (observable == null) {
            return Observable.error(new UploadException("observable maybe not null!"));
        }

        return observable;
    }

    @Override
    public Observable<List<String>> multiUploadFile(String[] targetPaths, int cloudType) {
        IUploadService uploadService = providerUploadService(cloudType);
        if (uploadService == null) {
            return Observable.error(new UploadException("uploadService maybe not null!"));
        }

        Observable<List<FileGWResponse>> observable = uploadService.multiUploadFile(targetPaths, 1002);
        if (observable == null) {
            return Observable.error(new UploadException("observable maybe not null!"));
        }

        // The names keep the order of the responses. For example, responses with remoteFileName
        // "a" and "b" map to ["a", "b"].
        return observable.map(new Function<List<FileGWResponse>, List<String>>() {
            @Override
            public List<String> apply(List<FileGWResponse> fileGWResponses) throws Exception {
                List<String> remoteFileNames = new ArrayList<>();
                for (FileGWResponse fileGWResponse : fileGWResponses) {
                    remoteFileNames.add(fileGWResponse.remoteFileName);
                }
                return remoteFileNames;
            }
        });
    }
}
