/*
 * Does the same job as FileUploadService, but through the uploadFileAlt and uploadFilesAlt
 * endpoints. The callback for a single upload emits the raw JkResponse from onRawResponse. The
 * batch callback emits the Api_StringResp from onComplete. The shared transformer then parses the
 * JSON, and handleResult or handleListResult checks the result.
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

public class ImageUploadService extends BaseUploadService {
    public static final String TAG = "ImageUploadService";

    @Override
    public Observable<FileGWResponse> uploadFile(final String targetPath,
                                                 final String fileName,final int cloudType) {
        Observable<Object> observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // A nonzero code fails the stream with a fixed message and the server's code is
                // dropped. Code 0 emits the JkResponse, which parserResponse reads from its
                // message.
                ASyncApiRequest.uploadFileAlt(targetPath, fileName, isPublic(cloudType), new JkCallback<Model_FileGW_Upload>() {
                    @Override
                    public boolean onRawResponse(JkResponse rsp) {
                        int code = rsp.getCode();
                        if (code != 0) {
                            emitter.onError(new Throwable("Upload image fail."));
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
        return transformer(observable, fileName).compose(handleResult());
    }

    @Override
    public Observable<List<FileGWResponse>> multiUploadFile(final String[] targetPaths, int cloudType) {
        Observable<Object>observable=Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // onRawResponse returns false, and the result is taken from onComplete. A nonzero
                // code or a null response is an error. Otherwise the Api_StringResp is emitted for
                // transformer2List to read.
                ASyncApiRequest.uploadFilesAlt(targetPaths, isPublic(cloudType), new JkCallback<Api_StringResp>() {
                    @Override
                    public boolean onRawResponse(JkResponse rsp) {
                        return false;
                    }

                    @Override
                    public void onComplete(int code, Api_StringResp api_stringResp) {
                        if (code != 0 || api_stringResp == null) {
                            emitter.onError(new Throwable("NCMessageBody is null!"));
                        } else {
                            emitter.onNext(api_stringResp);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
        return transformer2List(observable,targetPaths).compose(BaseUploadService.handleListResult());
    }
}
