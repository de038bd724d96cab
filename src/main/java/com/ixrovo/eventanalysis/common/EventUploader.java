/*
 * Sends event batches to a server over HTTP POST. Both upload methods check the URL, the batch and
 * network availability, then wrap the batch in a JSON message. They pass its text through
 * encodeMessage (gzip, Base64, URL encoding) and hand the result to postMessage, which decides
 * success from the HTTP status and the reply body. uploadEvents adds the EventHeader header and
 * sends the text as the form field s. uploadEventsWithProject adds project and app fields and
 * posts the encoded text as the whole body.
 */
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader {

    @Nullable
    public static String encodeMessage(String value) {
        // Returns null for empty input or when compression or encoding throws; both callers treat
        // null as a failed upload.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(value.getBytes());
            // Closing the gzip stream writes its trailer, so it must come before bos is read;
            // reading earlier would give an incomplete archive.
            gos.close();

            // Base64.DEFAULT inserts line breaks into long output. URL encoding then turns those,
            // and the + and / characters, into percent escapes so the text fits a form value.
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

    /**
     * POSTs the form body to urlString. True when the server answers 200 with code 0 (or no code).
     */
    public static boolean postMessage(String message, String urlString) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading each give up after 15 seconds; a timeout surfaces as an
            // IOException and the method returns false.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(message.getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            Logger.a("EventUploader", "upload response code: " + code);
            // Any status other than 200 counts as a failure before the body is read.
            if (code != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream is = conn.getInputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = is.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            is.close();
            String reply = body.toString("UTF-8");
            // An empty body, a body that is not JSON, or JSON without a code field all count as
            // success. Only a code other than 0 fails, for example {"code":1} returns false.
            if (TextUtils.isEmpty(reply)) {
                return true;
            }
            try {
                return new JSONObject(reply).optInt("code", 0) == 0;
            } catch (JSONException e) {
                return true;
            }
        } catch (IOException e) {
            Logger.b("EventUploader", "upload failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static boolean uploadEvents(Context context, String uploadUrl, JSONArray messageBody) {
        if (TextUtils.isEmpty(uploadUrl)) {
            Logger.b("EventUploader", "The uploadUrl is null");
            return false;
        }
        // A null or empty batch stops here, before the header is built or the network is checked.
        if (messageBody == null || messageBody.length() == 0) {
            Logger.b("EventUploader", "The messageBody is null");
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.b("EventUploader", "The network is unavailable");
            return false;
        }

        // 构建message
        JSONObject message = new JSONObject();
        try {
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
            // The encoded text is sent as the value of form field s. It is already URL-encoded by
            // encodeMessage, so no further escaping is applied.
            return postMessage(String.format("s=%s", messageStr), uploadUrl);
        } catch (NullPointerException ignore) {
            Logger.b("EventUploader", "Failed to upload message!");
            return false;
        }
    }

    public static boolean uploadEventsWithProject(Context context, String uploadUrl, JSONArray messageBody, String project) {
        if (TextUtils.isEmpty(uploadUrl)) {
            Logger.b("EventUploader", "The uploadUrl is null");
            return false;
        }
        if (messageBody == null || messageBody.length() == 0) {
            Logger.b("EventUploader", "The messageBody is null");
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.b("EventUploader", "The network is unavailable");
            return false;
        }

        JSONObject message = new JSONObject();
        try {
            // This variant builds its own flat message instead of using EventHeader.buildHeader,
            // and reads the version directly rather than through the cached
            // EventHeader.appVersion.
            message.put("proj", project);
            message.put("appid", ConfigReader.getAppId());
            message.put("app_version", PackageInfoUtil.getVersionName(context));
            message.put("user_id", String.valueOf(ConfigReader.getUid()));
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
            // Unlike uploadEvents, no s= field name is added, so the whole request body is the
            // encoded text.
            return postMessage(messageStr, uploadUrl);
        } catch (NullPointerException ignore) {
            Logger.b("EventUploader", "Failed to upload message!");
            return false;
        }
    }

}
