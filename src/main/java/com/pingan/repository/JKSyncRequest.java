/*
 * Converts a raw network result into a typed ApiResponse in two steps. extractJsonString pulls the
 * JSON text out of a JkResponse, or throws ResponseException on a failure code. jsonToApiResponse
 * parses that text with Gson, unwraps an array content into a single element, and deserializes the
 * result into an ApiResponse of the given class. parseResponse and parseApiResponse only chain
 * these two steps.
 */
package com.pingan.repository;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Response.ApiErrorCode;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.util.GsonUtil;
import com.pingan.api.exception.ResponseException;
import com.pingan.api.response.ApiResponse;

public class JKSyncRequest {
    public static ApiResponse parseResponse(Object result, Class responseCls, JkRequest request) throws ResponseException {
        return parseApiResponse(result, responseCls,request);
    }

    public static <T> ApiResponse<T> parseApiResponse(Object result, Class<T> cls, JkRequest request) throws ResponseException {

        String apiResponseString = extractJsonString(result);
        return jsonToApiResponse(apiResponseString, cls, request);
    }

    /**
     * result must not be null, because it is logged through toString before any type check. Inputs
     * that are not a JkResponse are logged and give null, which jsonToApiResponse then turns into
     * a null response.
     */
    public static String extractJsonString(Object result) throws ResponseException {
        Log.d("JKSyncReques", "parserResponse--1--" + result.toString());
        if (result instanceof JkResponse) {
            JkResponse response = (JkResponse) result;
            Log.d("JKSyncReques", "parserResponse--2--" + result.toString());
            int responseCode = response.getCode();
            // Only code 0 returns the message text, which is then parsed as JSON.
            if (responseCode == 0) {
                String json = response.getMessage();
                Log.d("JKSyncReques", "parserResponse--3--" + json);
                return json;
            } else if (responseCode == -8 || responseCode == -7 || responseCode == -4) {
                // Codes -8, -7 and -4 are collapsed into -1 before the error text is looked up.
                // For example, -7 throws ResponseException with code -1, while any other nonzero
                // code is thrown unchanged.
                responseCode = -1;
            }
            throw new ResponseException(ApiErrorCode.getErrorString(responseCode), responseCode);
        } else {
            Log.d("JKSyncRequest", "parserResponse:未找到合适的解析类型,object=" + result);
        }
        return null;
    }

    /**
     * cls must be non-null because its name is logged first. Null or empty JSON, or a null result
     * from GsonUtil.parseJsonObject, returns null instead of throwing.
     */
    public static <T> ApiResponse<T> jsonToApiResponse(String respJson, Class<T> cls, JkRequest request) {
        PajkLogger.d("JKSyncRequest", "object2ApiResponseString-cls name-" + cls.getSimpleName());
        if (TextUtils.isEmpty(respJson)) {
            PajkLogger.warn("JKSyncRequest", "object2ApiResponseString: respJson maybe not empty!");
            return null;
        }

        JsonObject jsonObject = GsonUtil.parseJsonObject(respJson);
        if (jsonObject == null) {
            return null;
        }
        JsonElement contenJsonElement = null;
        contenJsonElement = jsonObject.getAsJsonArray("content");
        // unwrap an array content into its first element
        if (contenJsonElement != null){
            JsonArray contentArray = contenJsonElement.getAsJsonArray();
            final int arraySize = contentArray == null? 0 : contentArray.size();
            // content is removed before it is re-added so the key ends up holding a single
            // element: [{"a":1}] becomes {"a":1}, and [] becomes an empty object.
            jsonObject.remove("content");
            if (arraySize>0){
                JsonElement element = contentArray.get(0);
                jsonObject.add("content", element);
            } else {
                jsonObject.add("content", new JsonObject());
            }
        }
        PajkLogger.d("JKSyncRequest", "object2ApiResponse: apiName=" + (request == null ? null : request.getMethod()));
        PajkLogger.d("JKSyncRequest", "object2ApiResponse: API Response Json=" + (jsonObject!=null? jsonObject.toString() : null));
        return (ApiResponse<T>) GsonUtil.fromJsonGeneric(jsonObject.toString(), ApiResponse.class, cls);
    }
}
