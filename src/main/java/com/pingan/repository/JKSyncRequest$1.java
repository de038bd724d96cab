/*
 * RxJava mapping step that parses a raw response object into an ApiResponse and re-emits it as a
 * one-item Observable.
 */
package com.pingan.repository;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class JKSyncRequest$1 implements Function {

    @Override
    public ObservableSource apply(Object object) throws Exception {
        return Observable.just(JKSyncRequest.parseResponse(object, this.responseClass, this.request));
    }

    /**
     * Must be set, together with request, before apply runs.
     */
    public Class responseClass;
    public JkRequest request;
}
