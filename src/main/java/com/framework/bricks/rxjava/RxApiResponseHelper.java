/*
 * Provides two ObservableTransformers that unwrap a stream of ApiResponse<T> into its content T,
 * or turn it into an error. Both first check the status code from APICodeHandler, then check the
 * code and message pair from resolveStatus, then require non-null content. unwrapContent passes no
 * Context, so a nonzero status code gives a ResponseException with the code alone.
 * unwrapContentWithMessage passes the Context and looks up a readable message with
 * ApiErrorMessage.
 */
package com.framework.bricks.rxjava;

import android.content.Context;
import android.util.Pair;

import com.ixrovo.mobileapi.netcode.ApiErrorMessage;
import com.pingan.api.exception.ResponseException;
import com.pingan.api.response.ApiResponse;
import com.pingan.repository.APICodeHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class RxApiResponseHelper {

    public static <T> ObservableTransformer<ApiResponse<T>,T> unwrapContent(){
        return new ObservableTransformer<ApiResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ApiResponse<T>> upstream) {
                return upstream.flatMap(new Function<ApiResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(ApiResponse<T> tApiResponse) throws Exception {
                        // The check has two stages. A nonzero status code fails at once. When it
                        // is zero, resolveStatus gives the business result as a pair, whose first
                        // element is the code and whose second is the message.
                        int statusCode= APICodeHandler.getStatusCode(tApiResponse);
                        if (statusCode == 0) {
                            Pair<Integer, String> pair = APICodeHandler.resolveStatus(null, tApiResponse);
                            if(pair.first==0){
                                T t=tApiResponse.content;
                                // A successful status with null content is still an error, so
                                // downstream code never receives null.
                                if(t==null){
                                    return Observable.error(new Throwable("apiResponse.content maybe not null!"));
                                }
                                return Observable.just(t);
                            }else{
                                return Observable.error(new ResponseException(pair.second, pair.first));
                            }
                        } else {
                            // This exception carries the code only, with no message text.
                            return Observable.error(new ResponseException(statusCode));
                        }
                    }
                });
            }
        };
    }


    public static <T> ObservableTransformer<ApiResponse<T>,T> unwrapContentWithMessage(final Context context){
        return new ObservableTransformer<ApiResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ApiResponse<T>> upstream) {
                return upstream.flatMap(new Function<ApiResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(ApiResponse<T> tApiResponse) throws Exception {
                        int statusCode= APICodeHandler.getStatusCode(tApiResponse);
                        if (statusCode == 0) {
                            Pair<Integer, String> pair = APICodeHandler.resolveStatus(context, tApiResponse);
                            if(pair.first==0){
                                T t=tApiResponse.content;
                                if(t==null){
                                    return Observable.error(new Throwable("apiResponse.content maybe not null!"));
                                }
                                return Observable.just(t);
                            }else{
                                return Observable.error(new ResponseException(pair.second, pair.first));
                            }
                        } else {
                            // The message comes from the Context here, so the error text can be
                            // shown to the user directly.
                            String message= ApiErrorMessage.getErrorMessage(context,statusCode);
                            return Observable.error(new ResponseException(message, statusCode));
                        }
                    }
                });
            }
        };
    }
}
