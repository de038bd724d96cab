/*
 * Builds the request that fetches H5 patch packages and exposes it as an RxJava Observable.
 */
package com.ixrovo.webview.h5core.customcache;

import com.framework.bricks.rxjava.JKSyncRequest;
import com.pingan.api.request.Request;
import com.pingan.api.response.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

public class WebCacheApiService {
    /**
     * Sets the API name, passes map as the request parameters, and asks the request layer to parse
     * the reply as Api_H5PATCH_PatchPackageV0_ArrayResp.
     */
    public static Observable<ApiResponse<Api_H5PATCH_PatchPackageV0_ArrayResp>> doH5patchGetPatchPackage(Map<String, String> map) {
        Request.Builder builder = new Request.Builder();
        builder.setApiName(WebCacheApiMethod.H5patchGetPatchPackage);
        builder.addParams(map);
        return JKSyncRequest.observeApiRequest(builder.build(), Api_H5PATCH_PatchPackageV0_ArrayResp.class);
    }


    public static class WebCacheApiMethod {
        /**
         * 获取前端补丁包
         */
        public static final String H5patchGetPatchPackage = "h5patch.getPatchPackage";
    }
}
