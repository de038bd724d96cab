/*
 * Generic response wrapper that pairs a status, which Gson reads from the JSON key stat, with
 * typed content. The static newOne overloads build instances whose content and status default to
 * null. The with methods set one field and return the same object for chaining.
 */
package com.pingan.api.response;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("stat")
    public ApiStatus status;
    public T content;

    public static <T> ApiResponse<T> newOne() {
        return newOne(null);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApiResponse{");
        sb.append("status='").append(status).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Declares its own type parameter, so the cast lets a caller rebind the content type while
     * still getting back this same object.
     */
    public <T> ApiResponse<T> withApiStatus(ApiStatus status) {
        this.status = status;
        return (ApiResponse<T>) this;
    }

    public ApiResponse<T> withContent(T content) {
        this.content = content;
        return (ApiResponse<T>) this;
    }

    public static <T> ApiResponse<T> newOne(T content) {
        return newOne(content, null);
    }

    public static <T> ApiResponse<T> newOne(T content, ApiStatus status) {
        ApiResponse<T> apiResponse = new ApiResponse<>();
        apiResponse.content = content;
        apiResponse.status = status;
        return apiResponse;
    }
}
