package com.ixrovo.healthmodulebridge.service;

import android.content.Context;

import java.util.Map;

/**
 * 网络服务，用于Request的创建。
 *
 */
public interface NetworkService {

    /**
     * 生成Request的基本方法
     * @param ctx
     * @param api API名称
     * @param params 参数MAP
     * @param method
     * @param listener 结果监听器
     */
    <T> void request(Context ctx,
                     String api,
                     Map<String, String> params,
                     int method,
                     Class<T> cls,
                     NetworkService.OnResponseListener listener);


    interface SecurityType {
    }

    /**
     * request takes it raw, so T here is not tied to the cls argument.
     */
    interface OnResponseListener<T> {
        /**
         * The reply, on the main thread: the content parsed into cls on success, else the error code and message.
         */
        default void onComplete(boolean isSuccess, T data, int errorCode, String msg) {
        }
    }

    /**
     * No-op fallback: it builds no request and never calls the listener, so a caller waiting for a
     * response never hears back.
     */
    NetworkService empty = new NetworkService() {
        @Override
        public <T> void request(Context ctx,
                                String api,
                                Map<String, String> params,
                                int method,
                                Class<T> cls,
                                NetworkService.OnResponseListener listener) {

        }

    };
}
