/*
 * Gives the upload services the shared steps that turn raw callback output into FileGWResponse
 * values. parserResponse pulls JSON out of a JkResponse or an Api_StringResp. For a single upload,
 * transformer parses that JSON with json2FileGWResponse. For a batch, transformer2List parses it
 * as MultiFileGWRespond. Subclasses compose handleResult or handleListResult onto the result,
 * which adds the final checks: a remote file name for one file, and a non-empty list for a batch.
 */
package com.framework.bricks.upload;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrovo.support.util.GsonUtil;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Response.ApiErrorCode;
import com.pingan.api.exception.UploadException;
import com.pingan.api.response.FileGWResponse;
import com.pingan.api.response.MultiFileGWRespond;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

public abstract class BaseUploadService<T> implements IUploadService<T> {

    public static final String TAG = "BaseUploadService";

    /**
     * Only UploadServiceWrapper.CLOUD_PUBLIC gives true. Every other cloudType counts as
     * non-public.
     */
    public boolean isPublic(int cloudType) {
        return cloudType == UploadServiceWrapper.CLOUD_PUBLIC;
    }

    public static ObservableTransformer<List<FileGWResponse>, List<FileGWResponse>> handleListResult() {
        return new ObservableTransformer<List<FileGWResponse>, List<FileGWResponse>>() {
            @Override
            public ObservableSource<List<FileGWResponse>> apply(Observable<List<FileGWResponse>> upstream) {
                return upstream.flatMap(new Function<List<FileGWResponse>, ObservableSource<List<FileGWResponse>>>() {
                    @Override
                    public ObservableSource<List<FileGWResponse>> apply(List<FileGWResponse> uploadFileResults) throws Exception {
                        // A null list and an empty list are treated the same. Both fail with an
                        // UploadException whose message contains no file name.
                        int count = uploadFileResults == null ? 0 : uploadFileResults.size();
                        if (count < 1) {
                            return Observable.error(new UploadException("批量文件上传失败,文件名:???"));
                        } else {
                            return Observable.just(uploadFileResults);
                        }
                    }
                });
            }
        };
    }

    public static ObservableTransformer<FileGWResponse, FileGWResponse> handleResult() {
        return new ObservableTransformer<FileGWResponse, FileGWResponse>() {
            @Override
            public ObservableSource<FileGWResponse> apply(Observable<FileGWResponse> upstream) {
                return upstream.flatMap(new Function<FileGWResponse, ObservableSource<FileGWResponse>>() {
                    @Override
                    public ObservableSource<FileGWResponse> apply(FileGWResponse response) throws Exception {
                        if (response == null) {
                            return Observable.error(new UploadException("文件上传失败,文件名:???"));
                        } else if (TextUtils.isEmpty(response.remoteFileName)) {
                            return Observable.error(new UploadException("文件上传失败,文件名:" + response.sourceFileName));
                        } else {
                            return Observable.just(response);
                        }
                    }
                });
            }
        };
    }

    public static String parserResponse(Object value) throws UploadException {
        String json = null;
        // A JkResponse with code 0 gives its message, and a nonzero code throws UploadException
        // with that code. An Api_StringResp gives its value. Any other type returns null, which
        // callers turn into an error.
        if (value instanceof JkResponse) {
            JkResponse response = (JkResponse) value;
            int code = response.getCode();
            if (code == 0) {
                json = response.getMessage();
            } else {
                throw new UploadException(ApiErrorCode.getErrorString(code), code);
            }
        } else if (value instanceof Api_StringResp) {
            json = ((Api_StringResp) value).value;
        }


        return json;
    }

    public static Observable<FileGWResponse> transformer(Observable<Object> source,
                                                         final String targetPath) {
        if (source == null) {
            return null;
        }

        // The JSON is checked for emptiness first, then parsed. An UploadException from
        // parserResponse reaches subscribers as onError. Empty JSON and an unparseable reply fail
        // with plain Throwables.
        return source.flatMap(new Function<Object, ObservableSource<FileGWResponse>>() {

            @Override
            public ObservableSource<FileGWResponse> apply(Object value) throws Exception {
                String json = parserResponse(value);
                if (TextUtils.isEmpty(json)) {
                    return Observable.error(new Throwable("json maybe not empty!"));
                }

                FileGWResponse response = json2FileGWResponse(json);
                if (response == null) {
                    return Observable.error(new Throwable("response maybe not null!"));
                }

                return Observable.just(response);
            }
        });
    }

    public static FileGWResponse json2FileGWResponse(String json) {
        // The gateway's reply: the stored file is the first content object; a bare object is
        // read as the file itself.
        JsonObject root = GsonUtil.parseJsonObject(json);
        if (root == null) {
            return null;
        }
        JsonElement item = root;
        if (root.has("content") && root.get("content").isJsonArray()) {
            JsonArray content = root.getAsJsonArray("content");
            // An empty content array gives null, and transformer turns that into an error. For
            // example, {"content":[]} fails, while {"remoteFileName":"x"} is read as the file
            // itself.
            if (content.size() < 1) {
                return null;
            }
            item = content.get(0);
        }
        return new Gson().fromJson(item, FileGWResponse.class);
    }

    public static Observable<List<FileGWResponse>> transformer2List(Observable<Object> source,
                                                                    final String[] targetPath) {
        if (source == null) {
            return null;
        }

        return source.flatMap(new Function<Object, ObservableSource<List<FileGWResponse>>>() {

            @Override
            public ObservableSource<List<FileGWResponse>> apply(Object value) throws Exception {
                String json = parserResponse(value);
                if (TextUtils.isEmpty(json)) {
                    return Observable.error(new Throwable("json maybe not null!"));
                }

                Gson gson = new Gson();
                // The whole reply is parsed as MultiFileGWRespond, and its value list holds the
                // per-file results. An empty list passes this step and is rejected later by
                // handleListResult.
                MultiFileGWRespond fileGWRespondMult = gson.fromJson(json, MultiFileGWRespond.class);
                if (fileGWRespondMult == null) {
                    return Observable.error(new Throwable("文件上传失败!"));
                }

                List<FileGWResponse> fileGWResponses = fileGWRespondMult.value;
                if (fileGWResponses == null) {
                    return Observable.error(new Throwable("文件上传失败!"));
                }


                return Observable.just(fileGWResponses);

            }
        });
    }
}
