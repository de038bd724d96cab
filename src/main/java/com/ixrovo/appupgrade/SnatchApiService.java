/*
 * Builds the update-check request for this app and version and returns it as an RxJava Observable
 * of the server's response carrying an AppUpdateInfo.
 */
package com.ixrovo.appupgrade;

import android.text.TextUtils;

import com.framework.bricks.rxjava.JKSyncRequest;
import com.ixrovo.appupgrade.entity.AppUpdateInfo;
import com.pingan.api.request.Request;
import com.pingan.api.response.ApiResponse;

import io.reactivex.Observable;

/**
 * Api 业务请求类
 */
public class SnatchApiService {

    public static Observable<ApiResponse<AppUpdateInfo>> checkAppUpgrade(int appId,
                                                                         String version,
                                                                         String channel) {
        Request.Builder builder = new Request.Builder();
        builder.setApiName("snatch.checkAppUpgrade");
        // The app id is sent as text under clearAppid.
        builder.addParam("clearAppid", String.valueOf(appId));
        builder.addParam("version", version);
        // A null or empty channel leaves the parameter out of the request rather than sending it
        // blank.
        if (!TextUtils.isEmpty(channel)) {
            builder.addParam("channel", channel);
        }
        return JKSyncRequest.observeApiRequest(builder.build(), AppUpdateInfo.class);
    }
}
