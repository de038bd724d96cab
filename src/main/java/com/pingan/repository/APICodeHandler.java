/*
 * Turns an ApiResponse's status into a code and a message for display. resolveStatus prefers the
 * first service status: it looks that code up in ApiErrorMessage and falls back to the server's
 * own message. getStatusCode returns just the top-level code.
 */
package com.pingan.repository;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixrovo.mobileapi.netcode.ApiErrorMessage;
import com.pingan.api.response.ApiResponse;
import com.pingan.api.response.ApiStatus;
import com.pingan.api.response.ServiceStatus;

import java.util.List;

public class APICodeHandler {

    /**
     * Throws IllegalArgumentException unless both the response and its status are non-null.
     * Example: top-level code 200 with no service statuses gives (200, ""). If the first entry has
     * code 1001 and message "m", the result is 1001 paired with the looked-up text, or "m" when
     * that lookup is empty.
     */
    public static <T> Pair<Integer, String> resolveStatus(Context context, ApiResponse<T> apiResponse) {
        int code;
        String message;
        if (apiResponse == null) {
            throw new IllegalArgumentException("apiResponse maybe not null!");
        }
        ApiStatus apiStatus = apiResponse.status;
        if (apiStatus == null) {
            throw new IllegalArgumentException("apiStatus maybe not null!");
        }
        code = apiStatus.code;

        List<ServiceStatus> statusList = apiStatus.serviceStatusList;
        int statusSize = statusList == null ? 0 : statusList.size();
        if (statusSize < 1) {
            return new Pair<>(code, "");
        }
        ServiceStatus status = statusList.get(0);
        if (status == null) {
            return new Pair<>(code, "");
        }

        message = ApiErrorMessage.getErrorMessage(context == null ? context : context.getApplicationContext(),
                status.code);
        message = TextUtils.isEmpty(message) ? status.message : message;

        return new Pair<>(status.code, message);
    }

    public static <T> int getStatusCode(ApiResponse<T> apiResponse) {
        int code;
        if (apiResponse == null) {
            throw new IllegalArgumentException("apiResponse maybe not null!");
        }
        ApiStatus apiStatus = apiResponse.status;
        if (apiStatus == null) {
            throw new IllegalArgumentException("apiStatus maybe not null!");
        }
        code = apiStatus.code;
        return code;
    }
}
