/*
 * Turns a JkRequest into an RxJava Observable and decodes the raw gateway reply into a typed
 * ApiResponse. observeApiRequest copies a Request into a JkRequest and hands it to observeRequest.
 * observeRequest subscribes through requestObservable, which emits the raw JkResponse, and then
 * decodes it. Decoding runs decodeResponse, then decodeTypedResponse, then extractResponseJson,
 * which rejects a nonzero code, then jsonToApiResponse, which flattens the content array and
 * parses the result with Gson. The nested consumers are ready-made subscribe callbacks: one pair
 * drops items and the other prints the stack trace of errors.
 */
package com.framework.bricks.rxjava;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Response.ApiErrorCode;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.util.GsonUtil;
import com.pingan.api.exception.ResponseException;
import com.pingan.api.request.Request;
import com.pingan.api.response.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.json.JSONObject;
import io.reactivex.functions.Consumer;

public class JKSyncRequest {

    public static ApiResponse decodeResponse(Object value, Class modelCls, JkRequest request) throws ResponseException {
        return decodeTypedResponse(value, modelCls, request);
    }
    public static <T> ApiResponse<T> decodeTypedResponse(Object response, Class<T> cls, JkRequest request) throws ResponseException {

        //把响应报文转换为ApiResponse结构
        String respJson = extractResponseJson(response);
        return jsonToApiResponse(respJson,cls,request);
    }

    /**
     * Any value that is not a JkResponse yields null. jsonToApiResponse then treats that as empty
     * input and returns null.
     */
    public static String extractResponseJson(Object response) throws ResponseException {
        String respJson = null;
        if (response instanceof JkResponse) {
            JkResponse resp = (JkResponse) response;
            int code = resp.getCode();
            if (code != 0) {
                // Codes -8, -7 and -4 are all reported as -1. For example, a reply with code -7
                // throws ResponseException(getErrorString(-1), -1), so callers see one code for
                // all three.
                if(code==-8||code==-7||code==-4)
                    code=-1;
                throw new ResponseException(ApiErrorCode.getErrorString(code), code);
            }
            respJson = resp.getMessage();
        }
        return respJson;
    }

    public static Observable<Object> requestObservable(final JkRequest request){
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // The emitter is called only from onRawResponse, since onComplete is empty. The
                // stream therefore emits exactly the raw JkResponse and then completes.
                ASyncApiRequest.sendRequestWithPolicy(request, new JkCallback<JSONObject>() {
                    @Override
                    public boolean onRawResponse(JkResponse rsp) {
                        emitter.onNext(rsp);
                        emitter.onComplete();
                        return true;
                    }

                    @Override
                    public void onComplete(int statusCode, JSONObject obj) {

                    }

                });
            }
        });
    }

    /**
     * 把请求的响应转换成ApiResponse，后续工作只需map even 即可
     * @param respJson 原始的响应
     */
    public static <T> ApiResponse<T> jsonToApiResponse(String respJson, Class<T> cls,JkRequest request){
        PajkLogger.d("JKSyncRequest", "object2ApiResponseString-cls name-" + cls.getSimpleName());
        // Empty or null JSON gives null rather than an exception, and so does JSON that GsonUtil
        // cannot parse into an object.
        if (TextUtils.isEmpty(respJson)) {
            PajkLogger.warn("JKSyncRequest", "object2ApiResponseString: respJson maybe not empty!");
            return null;
        }

        JsonObject root = GsonUtil.parseJsonObject(respJson);
        if (root == null) {
            return null;
        }

        // When there is no content member, root is left as it is. A content array is replaced by
        // its first element. For example, {"content":[{"a":1},{"a":2}]} becomes
        // {"content":{"a":1}}, and {"content":[]} becomes {"content":{}}. This lets content decode
        // as a single T.
        JsonElement contentEle = root.getAsJsonArray("content");
        if (contentEle != null) {
            JsonArray contentArray = contentEle.getAsJsonArray();
            int size = 0;
            if (contentArray != null) {
                size = contentArray.size();
            }
            root.remove("content");
            if (size > 0) {
                root.add("content", contentArray.get(0));
            } else {
                root.add("content", new JsonObject());
            }
        }

        PajkLogger.d("JKSyncRequest", "object2ApiResponse: apiName=" + (request == null ? null : request.getMethod()));
        PajkLogger.d("JKSyncRequest", "object2ApiResponse: API Response Json=" + (root == null ? null : root.toString()));

        // ApiResponse is parameterised with cls, so its content field is decoded as T and not as a
        // generic map.
        return GsonUtil.fromJsonGeneric(root.toString(), ApiResponse.class,cls);
    }




    public static <T> Observable<ApiResponse<T>> observeRequest(final JkRequest request,final Class<T> cls){
        // Each raw response maps to one ApiResponse. A ResponseException thrown by decodeResponse
        // reaches subscribers as onError.
        return requestObservable(request).flatMap(new Function<Object, ObservableSource<ApiResponse<T>>>() {
            @Override
            public ObservableSource<ApiResponse<T>> apply(Object o) throws Exception {
                return Observable.just(decodeResponse(o,cls,request));
            }
        });
    }

    public static <T> Observable<ApiResponse<T>> observeApiRequest(final Request request,final Class<T> cls){
        // Only apiName and params are carried over from the Request into the new JkRequest.
        JkRequest.Builder builder=new JkRequest.Builder();
        builder.setMethod(request.apiName);
        builder.addParams(request.params);
        return observeRequest(builder.build(),cls);
    }

    public static final class IgnoreItemConsumer implements Consumer<Object> {
        public IgnoreItemConsumer() {
        }

        @Override
        public void accept(Object o) throws Exception {
        }
    }

    public static final class PrintStackTraceConsumer implements Consumer<Throwable> {
        public PrintStackTraceConsumer() {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    }

    public static final class IgnoreItemConsumer2 implements Consumer<Object> {
        public IgnoreItemConsumer2() {
        }

        @Override
        public void accept(Object o) throws Exception {
        }
    }

    public static final class PrintStackTraceConsumer2 implements Consumer<Throwable> {
        public PrintStackTraceConsumer2() {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    }
}
