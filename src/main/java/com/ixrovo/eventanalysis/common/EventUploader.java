package com.ixrovo.eventanalysis.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.eventanalysis.debug.Logger;
import com.ixrovo.support.util.NetworkUtil;
import com.ixrovo.support.util.PackageInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader {

    @Nullable
    public static String encodeMessage(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(value.getBytes());
            // Closing must come before toByteArray because close writes the gzip trailer. Reading
            // earlier gives an incomplete stream.
            gos.close();

            byte[] ret = Base64.encode(bos.toByteArray(), Base64.DEFAULT);
            return URLEncoder.encode(new String(ret), "UTF-8");
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                // ignore
            }
        }

        return null;
    }

    public static native boolean d(String message, String urlString);

    public static boolean uploadEvents(Context context, String uploadUrl, JSONArray messageBody) {
        if (TextUtils.isEmpty(uploadUrl)) {
            Logger.b("EventUploader", "The uploadUrl is null");
            return false;
        }
        if (messageBody == null || messageBody.length() == 0) {
            Logger.b("EventUploader", "The messageBody is null");
            return false;
        }
        // Inputs and connectivity are checked before the header is built, so nothing is assembled
        // when the upload cannot happen.
        if (!NetworkUtil.g(context)) {
            Logger.b("EventUploader", "The network is unavailable");
            return false;
        }

        // 构建message
        JSONObject message = new JSONObject();
        try {
            // The header is rebuilt for each upload under "36", with the events under "37".
            message.put("36", EventHeader.buildHeader(context));
            message.put("37", messageBody);
        } catch (JSONException e) {
            Logger.b("EventUploader", "Failed to generate the message!");
            return false;
        }

        Logger.a("EventUploader", "The original post message is : " + message.toString());

        // 压缩并编码message
        String messageStr = encodeMessage(message.toString());
        if (TextUtils.isEmpty(messageStr)) {
            Logger.b("EventUploader", "The messageStr is null");
            return false;
        }

        // 上传message
        try {
            // Sent as "s=<encoded>". The value is already URL-encoded, so it can stand as a form
            // field value as it is.
            boolean result = d(String.format("s=%s", messageStr), uploadUrl);
            return result;
        } catch (NullPointerException ignore) {
            Logger.b("EventUploader", "Failed to upload message!");
            return false;
        }
    }

    /**
     * Same checks and encoding as uploadEvents, but with plain named keys instead of the numeric
     * header, and events under "data".
     */
    public static boolean uploadEventsWithProject(Context context, String uploadUrl, JSONArray messageBody, String project) {
        if (TextUtils.isEmpty(uploadUrl)) {
            Logger.b("EventUploader", "The uploadUrl is null");
            return false;
        }
        if (messageBody == null || messageBody.length() == 0) {
            Logger.b("EventUploader", "The messageBody is null");
            return false;
        }
        if (!NetworkUtil.g(context)) {
            Logger.b("EventUploader", "The network is unavailable");
            return false;
        }

        JSONObject message = new JSONObject();
        try {
            message.put("proj", project);
            message.put("appid", ConfigReader.getAppId());
            message.put("app_version", PackageInfoUtil.d(context));
            message.put("user_id", String.valueOf(ConfigReader.getUid()));
            // Always sent as an empty string.
            message.put("httpforwardip", "");
            message.put("data", messageBody);
        } catch (JSONException e) {
            Logger.b("EventUploader", "Failed to generate the message!");
            return false;
        }
        Logger.a("EventUploader", "The original post message is : " + message.toString());

        // 压缩并编码message
        String messageStr = encodeMessage(message.toString());
        if (TextUtils.isEmpty(messageStr)) {
            Logger.a("EventUploader", "The messageStr is null");
            return false;
        }

        // 上传message
        try {
            // Unlike uploadEvents, the encoded string goes out without the "s=" prefix.
            return d(messageStr, uploadUrl);
        } catch (NullPointerException ignore) {
            Logger.b("EventUploader", "Failed to upload message!");
            return false;
        }
    }

}
