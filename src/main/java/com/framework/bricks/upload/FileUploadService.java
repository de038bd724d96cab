/*
 * Uploads through the file gateway calls ASyncApiRequest.uploadFile and uploadFiles. Each call's
 * callback is bridged into an Observable, and BaseUploadService then parses and checks the result.
 * A single upload listens in onRawResponse and emits the raw JkResponse. A batch upload listens in
 * onComplete and emits the Api_StringResp. These two types match the two branches of
 * parserResponse.
 */
package com.framework.bricks.upload;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Model_FileGW_Upload;
import com.pingan.api.response.FileGWResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class FileUploadService extends BaseUploadService {
    public static final String TAG = "FileUploadService";

    @Override
    public Observable<FileGWResponse> uploadFile(final String targetPath,
                                                 final String fileName,
                                                 final int cloudType) {
        Observable<Object> observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // isPublic(cloudType) decides the public flag. A nonzero code fails the stream
                // with a fixed message, and the server's code is not passed on. Code 0 emits the
                // JkResponse, which parserResponse then reads.
                ASyncApiRequest.uploadFile(targetPath, fileName, isPublic(cloudType), new JkCallback<Model_FileGW_Upload>() {
                    @Override
                    public boolean onRawResponse(JkResponse rsp) {
                        int code = rsp.getCode();
                        if (code != 0) {
                            emitter.onError(new Throwable("NCMessageBody is null!"));
                        } else {
                            emitter.onNext(rsp);
                            emitter.onComplete();
                        }

                        return true;
                    }

                    @Override
                    public void onComplete(int i, Model_FileGW_Upload model_fileGW_upload) {

                    }
                });
            }
        });
        // The chain goes transformer, which parses the JSON into a FileGWResponse, then
        // handleResult, which requires a remoteFileName.
        return transformer(observable, fileName).compose(handleResult());
    }

    @Override
    public Observable<List<FileGWResponse>> multiUploadFile(final String[] targetPaths, final int cloudType) {
        Observable<Object> observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // This path reports its result through onComplete, not onRawResponse. A nonzero
                // code or a null response becomes an error. Otherwise the Api_StringResp is
                // emitted, and transformer2List reads its value.
                ASyncApiRequest.uploadFiles(targetPaths, isPublic(cloudType), new JkCallback<Api_StringResp>() {
                    @Override
                    public void onComplete(int code, Api_StringResp resp) {
                        if (code != 0 || resp == null) {
                            emitter.onError(new Throwable("NCMessageBody is null!"));
                        } else {
                            emitter.onNext(resp);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public boolean onRawResponse(JkResponse rsp) {
                        return false;
                    }
                });
            }
        });
        // handleListResult rejects an empty result list, so subscribers receive at least one
        // response.
        return transformer2List(observable, targetPaths).compose(BaseUploadService.handleListResult());
    }
}
