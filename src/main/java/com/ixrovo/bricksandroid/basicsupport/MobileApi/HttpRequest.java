/*
 * Runs one queued API or upload call on a dispatcher thread. HttpDispatcher.enqueue hands it to
 * the executor, and run() does one of two things: it signs and posts the call, or for type 3 it
 * uploads a file. It then delivers the response to the callback and always reports back through
 * the dispatcher's finished(), so a waiting call can start. Requests are made through Builder,
 * which carries the callback, the dispatch type and an optional MobileApiConfig. When a config is
 * given, its session values are copied into HistoryMobileApiConfig at build time; otherwise the
 * current config is read when the call runs.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request.TTDeviceRegisterKey;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTCommParas;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTSignature;
import com.ixrovo.bricksandroid.basicsupport.monitor.IApmMonitor;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传入请求的参数和相应参数的回调函数
 */

public class HttpRequest implements Runnable {

    /**
     * Session captured at build time. It is null when the builder had no config; run() then reads
     * the live config, and sign() adds no user token.
     */
    public final HistoryMobileApiConfig historyConfig;

    public final int type;
    public final String filePath;
    public final JkRequest request;
    public final JkCallback callback;
    public final IOnFileProgressLisenter progressListener;
    public final int index;
    public final JkConfigManager configManager;
    public boolean executed;

    public static class HistoryMobileApiConfig {
        public long userId;
        public String userToken;
        public byte[] dSeedKey;
        public String deviceToken;

        public HistoryMobileApiConfig(MobileApiConfig apiConfig) {
            userId = -1;
            userToken = "";
            dSeedKey = null;
            deviceToken = "";

            // Each default above is replaced by the config's value at this moment, so the snapshot
            // reflects the session as it was when the request was built.
            userId = apiConfig.getUserId();
            userToken = apiConfig.getUserToken();
            deviceToken = apiConfig.getDeviceToken();
            dSeedKey = apiConfig.GetDSeedKey();
        }
    }

    public HttpRequest(JkConfigManager configManager, Builder builder) {
        this.type = builder.type;
        this.request = builder.request;
        this.callback = builder.callback;
        this.progressListener = builder.progressListener;
        this.filePath = builder.filePath;
        this.index = builder.index;

        this.configManager = configManager;

        // Only a given config is snapshotted. ASyncApiRequest.sendRequest passes one, while
        // sendRequestWithPolicy and file requests do not.
        MobileApiConfig config = builder.config;
        if (config == null) {
            this.historyConfig = null;
        } else {
            this.historyConfig = new HistoryMobileApiConfig(config);
        }

        executed = false;
    }

    public static final class Builder {
        public JkCallback callback;
        public IOnFileProgressLisenter progressListener;
        public int index;
        public JkRequest request;
        public int type;
        public String filePath;
        public MobileApiConfig config;

        /**
         * Defaults: type 0 (policy by method, or the request's own type), no file, index 0, no
         * config and no callback.
         */
        public Builder() {
            this.type = 0;
            this.filePath = null;
            this.index = 0;
            this.config = null;
            this.callback = null;
            this.progressListener = null;
        }

        public Builder setCallback(JkCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setProgressListener(IOnFileProgressLisenter progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setRequest(JkRequest request) {
            this.request = request;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * 0: an API call by the default policy; 1: device key calls (tp-signed, no user token);
         * 2: renew calls (sha256-signed); 3: a file upload.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setConfig(MobileApiConfig config) {
            this.config = config;
            return this;
        }

        public HttpRequest build(JkConfigManager pConfigManager) {
            return new HttpRequest(pConfigManager, this);
        }
    }

    /**
     * Cancels: an attempt not yet made ends with -3.
     */
    public void cancel() {
        request.markSent();
    }

    /**
     * Delivers a response: errors to the error handler first, then onRawResponse, then (unless
     * consumed) onComplete with the code (stat.code, else the first service status code) and the
     * reply's first content object.
     */
    public final void deliverResponse(JkResponse response) {
        // Error dispatch happens before the callback sees the response, even when the callback
        // will consume it.
        if (response.getCode() != 0) {
            JkErrorDispatcher.dispatchError(response);
        }
        // Elapsed time is measured from startMs, which is set at the start of run().
        IApmMonitor monitor = configManager.getApmMonitor();
        if (monitor != null) {
            monitor.onApiFinished(request.getMethod(), response.getCode(), android.os.SystemClock.uptimeMillis() - startMs);
        }
        // A null callback, or an onRawResponse that returns true, ends delivery without
        // onComplete.
        if (callback == null || callback.onRawResponse(response)) {
            return;
        }
        int code = response.getCode();
        Object content = null;
        String message = response.getMessage();
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject root = new JSONObject(message);
                JSONObject stat = root.optJSONObject("stat");
                JSONArray statusList = stat == null ? null : stat.optJSONArray("serviceStatusList");
                // A transport code other than 0 is kept; only a success takes the service code.
                // For example, code 0 with serviceStatusList [{code: 20001}] delivers 20001.
                if (code == 0 && statusList != null && statusList.length() > 0) {
                    code = statusList.getJSONObject(0).optInt("code", 0);
                }
                // The content may be an array, whose first object is used, or a single object.
                JSONArray contentList = root.optJSONArray("content");
                if (contentList != null) {
                    content = contentList.optJSONObject(0);
                } else {
                    content = root.optJSONObject("content");
                }
            } catch (JSONException e) {
                // Unparsable text turns a success into -1; an existing error code is kept.
                if (code == 0) {
                    code = -1;
                }
            }
        }
        callback.onComplete(code, content);
    }

    /**
     * The signing policy: the dispatch type, else the request's own type (1, 2 or 5), else 0.
     */
    public int mode() {
        // Key and renew types set by the dispatcher win. For example, type 0 with a request type
        // of 5 gives 5, and type 3 with a request type of 4 gives 0.
        if (type == 1 || type == 2) {
            return type;
        }
        int own = request.getType();
        return (own == 1 || own == 2 || own == 5) ? own : 0;
    }

    /**
     * Adds the common parameters, _ct and the signature to the request's parameters and returns
     * the form body. The snapshot session, when there is one, gives the user token and seed key.
     */
    public static byte[] sign(JkRequest request, int mode, HistoryMobileApiConfig session, boolean snapshot) {
        Map<String, String> params = request.getParams();
        // A request sent again is signed afresh.
        params.remove("_sig");
        // Common parameters go in after _sig is removed and before the token, _dtk and _ct, so
        // those later keys override any common value with the same name.
        params.putAll(TTCommParas.getParamsForMode(mode));
        // User token and uid go in only for a snapshot with a positive uid and a non-empty token;
        // a uid of -1, for example, leaves both out.
        if (snapshot && session.userId > 0 && !TextUtils.isEmpty(session.userToken)) {
            params.put("_tk", session.userToken);
            params.put("_uid", String.valueOf(session.userId));
        }
        // A non-empty device token is added whether or not there is a snapshot.
        if (!TextUtils.isEmpty(session.deviceToken)) {
            params.put("_dtk", session.deviceToken);
        }
        params.put("_ct", String.valueOf(TTCommParas.getServerTime()));
        // The mode is passed along so the body matches the signing policy, and the seed key comes
        // from the same session as the token.
        String body = TTSignature.buildFullParams(request.getMethod(), params, session.dSeedKey, mode);
        request.setBody(body.getBytes(StandardCharsets.UTF_8));
        return request.body;
    }

    /**
     * Until a device key is held, calls other than the key calls wait (at most 10 s) for the
     * registration that init sets going, or one in progress.
     */
    public void waitForDeviceKey(int mode) {
        if (mode == 1) {
            return;
        }
        // The 10 s limit is an absolute deadline, so an early wake-up shortens each later wait
        // instead of restarting it.
        long end = System.currentTimeMillis() + 10000;
        synchronized (TTDeviceRegisterKey.lock) {
            // Waiting continues only while no device token is available and either a registration
            // is running or init has been called.
            while ((TTDeviceRegisterKey.isRegistering() || JkConfigManager.initTime != 0) && !MobileApiConfig.GetInstant().isDtkAvailable()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    TTDeviceRegisterKey.lock.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * When run() started (uptime ms).
     */
    public long startMs;

    @Override
    public void run() {
        executed = true;
        startMs = android.os.SystemClock.uptimeMillis();
        JkResponse response;
        try {
            // Type 3 is an upload. The body holds the file path bytes, which are empty when the
            // file was rejected for its size, and it goes to the server URL plus the method path.
            if (type == 3) {
                request.setBody(filePath == null ? new byte[0] : filePath.getBytes(StandardCharsets.UTF_8));
                response = OKHttpManager.getInstance().uploadFile(request, configManager.getServerUrl() + request.getMethod(), progressListener, index);
            } else {
                int mode = mode();
                waitForDeviceKey(mode);
                // Without a snapshot, the live config is read after the wait, so a key registered
                // in the meantime is used.
                HistoryMobileApiConfig session = historyConfig != null ? historyConfig : new HistoryMobileApiConfig(MobileApiConfig.GetInstant());
                sign(request, mode, session, historyConfig != null);
                // The request is counted only after signing succeeds.
                configManager.countRequest();
                response = OKHttpManager.getInstance().postApiWithSession(request, session);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while signing or sending becomes a -1 response, so the callback still
            // gets a result.
            response = new JkResponse.Builder().setRequest(request).setCode(-1).build();
        }
        try {
            deliverResponse(response);
        } finally {
            // finished() runs in a finally block, so the running slot is freed even when a
            // callback throws; without this, queued calls would never be promoted.
            configManager.getDispatcher().finished(this);
        }
    }

}
