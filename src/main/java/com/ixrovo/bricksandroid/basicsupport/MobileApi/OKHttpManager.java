/*
 * Sends HTTP calls through one shared, lazily built OkHttp client held by a singleton, and turns
 * gateway replies into JkResponse results. uploadFile, postApi, postApiWithSession and
 * postApiWithTag each start a JkResponse.Builder and take the host from the URL. They then hand
 * off to sendRequest or sendRequestWithTag, which build the request, add tracing headers for URLs
 * containing "m.api", and retry; toJkResponse then reads the status and stat.code and closes the
 * reply. sendGet and sendPost make a single attempt and return the raw Response or null. The
 * client, its lock and adaptiveTimeout are shared state: resetClient drops the client so the next
 * getClient builds a new one, and failures are reported as codes set on the builder instead of
 * thrown.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import android.text.TextUtils;
import android.util.Log;

import com.ixrovo.bricksandroid.basicsupport.Config.EnableTls12O;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTSignature;

import org.apache.http.conn.ConnectTimeoutException;

public class OKHttpManager {
    /**
     * Body type used whenever the caller's headers give no "Content-Type" entry, including every
     * plain API post where headers is null.
     */
    public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    /**
     * Built eagerly at class load; getInstance returns this object, and the static resetClient
     * works on it.
     */
    public static OKHttpManager instance = new OKHttpManager();

    /**
     * Guards building the client in getClient and dropping it in resetClient, so two threads
     * cannot each build a client.
     */
    public Object lock = new Object();

    /**
     * Null until the first getClient and again after each resetClient; every request path reads it
     * through getClient.
     */
    public OkHttpClient client = null;
    /**
     * Indexed by attempt number when adaptiveTimeout is on: attempt 1 gets 2500 ms connect and
     * 5000 ms read, attempts 2 and 3 get 5000 ms and 10000 ms. Later attempts reuse the last
     * entry.
     */
    public static final int[] connectTimeouts = new int[]{2500, 5000, 5000};
    public static final int[] readTimeouts = new int[]{5000, 10000, 10000};

    /**
     * Only consulted by the retry loops, and only for requests whose getSequence() is not
     * positive; it is written only by resetClient.
     */
    public boolean adaptiveTimeout = false;

    /**
     * Returns the shared client, building it under the lock on first use: logging interceptor,
     * modern TLS plus cleartext, HTTP/1.1 only, up to 5 idle connections kept 30 s, 30 s read and
     * write, 10 s connect.
     */
    public OkHttpClient getClient() {
        synchronized (lock) {
            if (client == null) {
                ArrayList<ConnectionSpec> specs = new ArrayList<>();
                specs.add(ConnectionSpec.MODERN_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(JkLoggingInterceptor.getInstance()).connectionSpecs(specs).protocols(Collections.singletonList(Protocol.HTTP_1_1)).connectionPool(new ConnectionPool(5, 30L, TimeUnit.SECONDS)).writeTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).connectTimeout(10000L, TimeUnit.MILLISECONDS);
                // Proxy.NO_PROXY makes OkHttp skip the system proxy selector, so calls go direct
                // unless the config turns proxying on.
                if (!JkConfigManager.getInstance().isProxyEnabled()) {
                    builder.proxy(Proxy.NO_PROXY);
                }
                // Runs after all other builder settings and just before build, so whatever it
                // changes is part of the shared client.
                EnableTls12O.enableTls12(builder);
                this.client = builder.build();
            }
        }

        return this.client;
    }

    /**
     * Single GET with no retry; returns null for an empty URL, a URL that fails to parse, or any
     * exception during the call, otherwise a Response the caller must close.
     */
    public Response sendGet(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            String host = null;

            try {
                // HttpUrl.parse returns null for an invalid URL, so host() then throws and the
                // catch turns the bad URL into a null result.
                HttpUrl httpUrl = HttpUrl.parse(url);
                host = httpUrl.host();
            } catch (Exception e) {
                return null;
            }

            // Defaults are added first; builder.header replaces every value with the same name, so
            // a caller header such as "User-Agent" overrides the default.
            Request.Builder builder = new Request.Builder().addHeader("Host", host).addHeader("Accept", "*/*").addHeader("User-Agent", "Chrome/0(Android)").addHeader("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6").addHeader("Connection", "Keep-Alive").url(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            Request request = builder.build();
            OkHttpClient client = this.getClient();

            // Each catch branch prints the trace and returns null, so callers cannot tell which
            // failure happened.
            try {
                return client.newCall(request).execute();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            } catch (NoRouteToHostException | PortUnreachableException | ConnectException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Single POST with no retry, following the same URL and header rules as sendGet; the body's
     * media type comes from a "Content-Type" entry in headers if present, else the form type.
     */
    public Response sendPost(String url, Map<String, String> headers, byte[] data) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            String host = null;

            try {
                HttpUrl httpUrl = HttpUrl.parse(url);
                host = httpUrl.host();
            } catch (Exception e) {
                return null;
            }

            Request.Builder builder = new Request.Builder().addHeader("Host", host).addHeader("Accept", "*/*").addHeader("User-Agent", "Chrome/0(Android)").addHeader("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6").addHeader("Connection", "Keep-Alive").url(url);
            RequestBody rBody;
            if (headers == null) {
                rBody = RequestBody.create(formMediaType, data);
            } else {
                // The media type is taken from the map while the loop below also sends the same
                // entry as a header, so body type and header agree.
                if (headers.containsKey("Content-Type")) {
                    rBody = RequestBody.create(MediaType.parse(headers.get("Content-Type")), data);
                } else {
                    rBody = RequestBody.create(formMediaType, data);
                }

                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            Request request = builder.post(rBody).build();
            OkHttpClient client = this.getClient();

            try {
                return client.newCall(request).execute();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            } catch (SSLException e) {
                e.printStackTrace();
                return null;
            } catch (NoRouteToHostException | PortUnreachableException | ConnectException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Builds and sends a POST, retrying up to jkReq.getFlags() attempts; null return means failure
     * with the reason set on builder. With headers null it is a plain form post; with a "JkFileGW"
     * entry, data holds a file path and the call becomes a file upload. Non-video uploads are
     * limited to 20,000,000 bytes when fileGW is 1 and 8,000,000 otherwise. The headers map is
     * changed in place: the marker is removed and a Content-Type may be added.
     */
    public final Response sendRequest(JkResponse.Builder builder, JkRequest jkReq, String url, String host, Map<String, String> headers, byte[] data, IOnFileProgressLisenter progressListener, int fileGW) {
        // FORCE_NETWORK keeps OkHttp from answering any attempt out of a cache.
        Request.Builder reqBuilder = (new Request.Builder()).cacheControl(CacheControl.FORCE_NETWORK).addHeader("Host", host).addHeader("User-Agent", "Chrome/0(Android)").addHeader("Accept", "*/*").addHeader("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6").addHeader("Connection", "Keep-Alive").url(url);
        String method = jkReq.getMethod();
        RequestBody rBody;
        if (headers == null) {
            rBody = RequestBody.create(formMediaType, data);
            // Tracing only happens when the URL contains "m.api" and a listener is registered;
            // otherwise no sw8 header or tag is added.
            if (url.contains("m.api")) {
                if (JkConfigManager.getInstance().skyWalkingListener != null) {
                    JkLoggingInterceptor.JkTag jkTag = new JkLoggingInterceptor.JkTag();
                    // A non-empty endpoint continues that trace, otherwise a new trace is created;
                    // the header and tag are set only if the resulting id is non-empty.
                    String spanId = jkReq.getEndpoint();
                    if (spanId != null && !spanId.isEmpty()) {
                        JkConfigManager.getInstance().continueTrace(spanId, url, method);
                        jkTag.setNewTrace(false);
                    } else {
                        spanId = JkConfigManager.getInstance().createTrace(url, method);
                        jkTag.setNewTrace(true);
                    }

                    if (spanId != null && !spanId.isEmpty()) {
                        jkTag.setTraceId(spanId);
                        reqBuilder.header("sw8", JkConfigManager.getInstance().buildSw8Header(spanId));
                        // The JkTag becomes the request's tag, so code holding the Request, such
                        // as the logging interceptor, can read the trace id and whether it is new.
                        reqBuilder.tag(jkTag);
                    }
                }
            }
        } else {
            boolean isInFileGwDomain = false;
            boolean isVideoHost = false;
            int size = data.length;
            if (headers.containsKey("JkFileGW")) {
                // Removing the marker keeps it out of the headers copied onto the request below;
                // its value is used as the method name for tracing.
                method = headers.remove("JkFileGW");
                // Either path substring marks a video upload, which is streamed and sent once
                // instead of going through the retry loop.
                if (url.contains("/upload/v2/video") || url.contains("/upload/v2/proxy/video")) {
                    isVideoHost = true;
                }

                isInFileGwDomain = true;
            } else {
                method = jkReq.getMethod();
            }

            // Headers are copied before the upload branch runs, so the Content-Type added there
            // later must also be set on reqBuilder directly.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                reqBuilder.header(entry.getKey(), entry.getValue());
            }

            long fSize;
            String fName;
            if (isInFileGwDomain) {
                // A null or empty path cannot name a file, so the upload fails with -140 before
                // any network use.
                if (data != null && data.length != 0) {
                    // the body carries the path of the file to upload
                    fName = new String(data);
                    File file = new File(fName);
                    // File.length() is 0 for a missing file, so a wrong path also ends in -140.
                    fSize = file.length();
                    if (fSize <= 0) {
                        builder.setCode(-140);
                        return null;
                    }

                    if (isVideoHost) {
                        // Video limit: a 31,999,999-byte file passes, while a 32,000,000-byte one
                        // gets -140.
                        if (fSize >= 32000000) {
                            builder.setCode(-140);
                            return null;
                        }

                        String fNameSuffix = file.getName();
                        if (TextUtils.isEmpty(fNameSuffix)) {
                            builder.setCode(-140);
                            return null;
                        }

                        // The video path returns before the common tracing further down, so it
                        // adds its own sw8 header and tag here.
                        if (url.contains("m.api")) {
                            if (JkConfigManager.getInstance().skyWalkingListener != null) {
                                JkLoggingInterceptor.JkTag jkTag = new JkLoggingInterceptor.JkTag();
                                String spanId = jkReq.getEndpoint();
                                if (spanId != null && !spanId.isEmpty()) {
                                    JkConfigManager.getInstance().continueTrace(spanId, url, method);
                                    jkTag.setNewTrace(false);
                                } else {
                                    spanId = JkConfigManager.getInstance().createTrace(url, method);
                                    jkTag.setNewTrace(true);
                                }

                                if (spanId != null && !spanId.isEmpty()) {
                                    jkTag.setTraceId(spanId);
                                    reqBuilder.header("sw8", JkConfigManager.getInstance().buildSw8Header(spanId));
                                    reqBuilder.tag(jkTag);
                                }
                            }
                        }

                        // The file is streamed from disk with progress reports as the single form
                        // part "file", named after the file's own name.
                        JKFileUploadRequestBody fRequestBody = new JKFileUploadRequestBody(file, "application/octet-stream", progressListener);
                        MultipartBody mrb = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + fNameSuffix + "\""), fRequestBody).build();
                        Request request = reqBuilder.url(url).post(mrb).build();
                        OkHttpClient client = getInstance().getClient();

                        // Video uploads get exactly one attempt; any IOException sets -100 and
                        // returns null.
                        try {
                            return client.newCall(request).execute();
                        } catch (IOException e) {
                            Log.w("OKHttpManager", "upload IOException " + e.getLocalizedMessage());
                            builder.setCode(-100);
                            return null;
                        }
                    } else {
                        // Example: a 10,000,000-byte file passes with fileGW 1 (limit 20,000,000)
                        // but gets -140 with any other fileGW (limit 8,000,000).
                        if (fileGW == 1 && fSize >= 20000000) {
                            builder.setCode(-140);
                            return null;
                        }

                        if (fileGW != 1 && fSize >= 8000000) {
                            builder.setCode(-140);
                            return null;
                        }

                        String fileName = file.getName();
                        String boundary = JkFileGW.createBoundary();
                        reqBuilder.header("Content-Type", "multipart/form-data; boundary=" + boundary);
                        headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
                        // The whole multipart body is built in memory and replaces data; the
                        // Content-Type just put into headers makes the common body code below use
                        // the boundary type.
                        data = JkFileGW.buildMultipartData(fName, fileName, boundary);
                        fSize = data.length;
                    }
                } else {
                    builder.setCode(-140);
                    return null;
                }
            }

            // For a non-video upload this branch always applies, because the boundary Content-Type
            // was added to headers above.
            if (headers.containsKey("Content-Type")) {
                rBody = RequestBody.create(MediaType.parse(headers.get("Content-Type")), data);
            } else {
                rBody = RequestBody.create(formMediaType, data);
            }

            // The traced method is the removed "JkFileGW" value for uploads and the request's
            // method otherwise.
            if (url.contains("m.api")) {
                if (JkConfigManager.getInstance().skyWalkingListener != null) {
                    JkLoggingInterceptor.JkTag jkTag = new JkLoggingInterceptor.JkTag();
                    String spanId = jkReq.getEndpoint();
                    if (spanId != null && !spanId.isEmpty()) {
                        JkConfigManager.getInstance().continueTrace(spanId, url, method);
                        jkTag.setNewTrace(false);
                    } else {
                        spanId = JkConfigManager.getInstance().createTrace(url, method);
                        jkTag.setNewTrace(true);
                    }

                    if (spanId != null && !spanId.isEmpty()) {
                        jkTag.setTraceId(spanId);
                        reqBuilder.header("sw8", JkConfigManager.getInstance().buildSw8Header(spanId));
                        reqBuilder.tag(jkTag);
                    }
                }
            }
        }

        // The request is built once and resent unchanged on every attempt.
        Request request = reqBuilder.post(rBody).build();
        OkHttpClient client = getInstance().getClient();
        // flags caps the number of attempts; zero or a negative value skips the loop and ends with
        // -1.
        int flags = jkReq.getFlags();
        int cLevel = 0;
        boolean reset = false;

        // Retries the call; the shared client is reset at most once on network errors
        while (cLevel < flags) {
            // isSent is checked before every attempt; once it is true the loop stops with code -3
            // instead of sending again.
            if (jkReq.isSent()) {
                builder.setCode(-3);
                return null;
            }

            // A positive getSequence() sets per-request timeouts: connect from getStartTime(),
            // read and write from getSequence(). The derived client shares the base client's
            // connection pool.
            if (jkReq.getSequence() > 0L) {
                client = client.newBuilder().connectTimeout(jkReq.getStartTime(), TimeUnit.MILLISECONDS).readTimeout(jkReq.getSequence(), TimeUnit.MILLISECONDS).writeTimeout(jkReq.getSequence(), TimeUnit.MILLISECONDS).build();
            } else if (getInstance().adaptiveTimeout) {
                // The table index is capped at its last entry: cLevel 0 gives 2500/5000 ms, 1
                // gives 5000/10000 ms, and 4 uses index 2, giving 5000/10000 ms.
                client = client.newBuilder().connectTimeout(connectTimeouts[Math.min(cLevel, connectTimeouts.length - 1)], TimeUnit.MILLISECONDS).readTimeout(readTimeouts[Math.min(cLevel, readTimeouts.length - 1)], TimeUnit.MILLISECONDS).build();
            }

            // cLevel is incremented before the call, so the log shows the attempt as 1, 2, 3 and
            // so on.
            cLevel++;
            Log.i("OKHttpManager", jkReq.getMethod() + ", " + cLevel);

            try {
                return client.newCall(request).execute();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // With the limit on, fewer than 3 allowed attempts becomes exactly 2: flags 1 is
                // raised to 2 and flags 2 stays 2, while flags 5 is left alone.
                if (JkConfigManager.getInstance().isUnknownHostRetryLimited() && flags < 3) {
                    flags = 2;
                }
                // resetClient(false) runs at most once per call, whichever network error comes first.
                if (!reset) {
                    resetClient(false);
                    reset = true;
                }
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                if (!reset) {
                    resetClient(false);
                    reset = true;
                }
            } catch (SSLException e) {
                e.printStackTrace();
                if (!reset) {
                    resetClient(false);
                    reset = true;
                }
            } catch (NoRouteToHostException | PortUnreachableException | ConnectException e) {
                e.printStackTrace();
                if (!reset) {
                    resetClient(false);
                    reset = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Reached only after every allowed attempt threw; a response with any HTTP status returns
        // earlier.
        builder.setCode(-1);
        return null;
    }

    /**
     * Same flow as sendRequest with three differences: it adds an "et-tag" header when the config
     * has one, there is no fileGW argument, and non-video uploads are always limited to 8,000,000
     * bytes.
     */
    public final Response sendRequestWithTag(JkResponse.Builder builder, JkRequest jkReq, String url, String host, Map<String, String> headers, byte[] data, IOnFileProgressLisenter progressListener) {
        Request.Builder reqBuilder = (new Request.Builder()).cacheControl(CacheControl.FORCE_NETWORK).addHeader("Host", host).addHeader("User-Agent", "Chrome/0(Android)").addHeader("Accept", "*/*").addHeader("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6").addHeader("Connection", "Keep-Alive").url(url);
        // An empty or null tag adds no header.
        String etTag = JkConfigManager.getInstance().getEtTag();
        if (!TextUtils.isEmpty(etTag)) {
            reqBuilder.addHeader("et-tag", etTag);
        }

        String method = jkReq.getMethod();
        RequestBody rBody;
        if (headers == null) {
            rBody = RequestBody.create(formMediaType, data);
            if (url.contains("m.api")) {
                if (JkConfigManager.getInstance().skyWalkingListener != null) {
                    JkLoggingInterceptor.JkTag jkTag = new JkLoggingInterceptor.JkTag();
                    String spanId = jkReq.getEndpoint();
                    if (spanId != null && !spanId.isEmpty()) {
                        JkConfigManager.getInstance().continueTrace(spanId, url, method);
                        jkTag.setNewTrace(false);
                    } else {
                        spanId = JkConfigManager.getInstance().createTrace(url, method);
                        jkTag.setNewTrace(true);
                    }

                    if (spanId != null && !spanId.isEmpty()) {
                        jkTag.setTraceId(spanId);
                        reqBuilder.header("sw8", JkConfigManager.getInstance().buildSw8Header(spanId));
                        reqBuilder.tag(jkTag);
                    }
                }
            }
        } else {
            boolean isInFileGwDomain = false;
            boolean isVideoHost = false;
            int size = data.length;
            // On this path methodString, not method, is the name passed to tracing.
            String methodString;
            if (headers.containsKey("JkFileGW")) {
                methodString = headers.remove("JkFileGW");
                if (url.contains("/upload/v2/video") || url.contains("/upload/v2/proxy/video")) {
                    isVideoHost = true;
                }

                isInFileGwDomain = true;
            } else {
                methodString = jkReq.getMethod();
            }

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                reqBuilder.header(entry.getKey(), entry.getValue());
            }

            long fSize;
            String fName;
            if (isInFileGwDomain) {
                if (data != null && data.length != 0) {
                    // the body carries the path of the file to upload
                    fName = new String(data);
                    File file = new File(fName);
                    fSize = file.length();
                    if (fSize <= 0) {
                        builder.setCode(-140);
                        return null;
                    }

                    if (isVideoHost) {
                        if (fSize >= 32000000) {
                            builder.setCode(-140);
                            return null;
                        }

                        String fNameSuffix = file.getName();
                        if (TextUtils.isEmpty(fNameSuffix)) {
                            builder.setCode(-140);
                            return null;
                        }

                        if (url.contains("m.api")) {
                            if (JkConfigManager.getInstance().skyWalkingListener != null) {
                                JkLoggingInterceptor.JkTag skyWalkingGlobalTraceInfo = new JkLoggingInterceptor.JkTag();
                                String spanId = jkReq.getEndpoint();
                                if (spanId != null && !spanId.isEmpty()) {
                                    JkConfigManager.getInstance().continueTrace(spanId, url, methodString);
                                    skyWalkingGlobalTraceInfo.setNewTrace(false);
                                } else {
                                    spanId = JkConfigManager.getInstance().createTrace(url, methodString);
                                    skyWalkingGlobalTraceInfo.setNewTrace(true);
                                }

                                if (spanId != null && !spanId.isEmpty()) {
                                    skyWalkingGlobalTraceInfo.setTraceId(spanId);
                                    reqBuilder.header("sw8", JkConfigManager.getInstance().buildSw8Header(spanId));
                                    reqBuilder.tag(skyWalkingGlobalTraceInfo);
                                }
                            }
                        }

                        JKFileUploadRequestBody fRequestBody = new JKFileUploadRequestBody(file, "application/octet-stream", progressListener);
                        MultipartBody mrb = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + fNameSuffix + "\""), fRequestBody).build();
                        Request request = reqBuilder.url(url).post(mrb).build();
                        OkHttpClient client = getInstance().getClient();

                        try {
                            return client.newCall(request).execute();
                        } catch (IOException e) {
                            Log.w("OKHttpManager", "upload IOException " + e.getLocalizedMessage());
                            builder.setCode(-100);
                            return null;
                        }
                    } else {
                        // With no fileGW argument, a 10,000,000-byte non-video file always gets
                        // -140 here.
                        if (fSize >= 8000000) {
                            builder.setCode(-140);
                            return null;
                        }

                        String fileName = file.getName();
                        String boundary = JkFileGW.createBoundary();
                        reqBuilder.header("Content-Type", "multipart/form-data; boundary=" + boundary);
                        headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
                        data = JkFileGW.buildMultipartData(fName, fileName, boundary);
                        fSize = data.length;
                    }
                } else {
                    builder.setCode(-140);
                    return null;
                }
            }

            if (headers.containsKey("Content-Type")) {
                rBody = RequestBody.create(MediaType.parse(headers.get("Content-Type")), data);
            } else {
                rBody = RequestBody.create(formMediaType, data);
            }

            if (url.contains("m.api")) {
                if (JkConfigManager.getInstance().skyWalkingListener != null) {
                    JkLoggingInterceptor.JkTag jkTag = new JkLoggingInterceptor.JkTag();
                    String spanId = jkReq.getEndpoint();
                    if (spanId != null && !spanId.isEmpty()) {
                        JkConfigManager.getInstance().continueTrace(spanId, url, methodString);
                        jkTag.setNewTrace(false);
                    } else {
                        spanId = JkConfigManager.getInstance().createTrace(url, methodString);
                        jkTag.setNewTrace(true);
                    }

                    if (spanId != null && !spanId.isEmpty()) {
                        jkTag.setTraceId(spanId);
                        reqBuilder.header("sw8", JkConfigManager.getInstance().buildSw8Header(spanId));
                        reqBuilder.tag(jkTag);
                    }
                }
            }
        }

        Request request = reqBuilder.post(rBody).build();
        OkHttpClient client = getInstance().getClient();
        int flags = jkReq.getFlags();
        int cLevel = 0;
        boolean reset = false;

        // Retries the call; the shared client is reset at most once on network errors
        while (cLevel < flags) {
            if (jkReq.isSent()) {
                builder.setCode(-3);
                return null;
            }

            if (jkReq.getSequence() > 0L) {
                client = client.newBuilder().connectTimeout(jkReq.getStartTime(), TimeUnit.MILLISECONDS).readTimeout(jkReq.getSequence(), TimeUnit.MILLISECONDS).writeTimeout(jkReq.getSequence(), TimeUnit.MILLISECONDS).build();
            } else if (getInstance().adaptiveTimeout) {
                client = client.newBuilder().connectTimeout(connectTimeouts[Math.min(cLevel, connectTimeouts.length - 1)], TimeUnit.MILLISECONDS).readTimeout(readTimeouts[Math.min(cLevel, readTimeouts.length - 1)], TimeUnit.MILLISECONDS).build();
            }

            cLevel++;
            Log.i("OKHttpManager", jkReq.getMethod() + ", " + cLevel);

            try {
                return client.newCall(request).execute();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                if (JkConfigManager.getInstance().isUnknownHostRetryLimited() && flags < 3) {
                    flags = 2;
                }
                if (!reset) {
                    resetClient(false);
                    reset = true;
                }
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                if (!reset) {
                    resetClient(false);
                    reset = true;
                }
            } catch (SSLException e) {
                e.printStackTrace();
                if (!reset) {
                    resetClient(false);
                    reset = true;
                }
            } catch (NoRouteToHostException | PortUnreachableException | ConnectException e) {
                e.printStackTrace();
                if (!reset) {
                    resetClient(false);
                    reset = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        builder.setCode(-1);
        return null;
    }

    /**
     * Drops the shared client (it is built afresh on next use) and sets adaptiveTimeout.
     */
    public static void resetClient(boolean adaptiveTimeout) {
        // Runs under the same lock as getClient: idle pooled connections are closed, then the
        // field is nulled so the next getClient builds a new client; adaptiveTimeout is written
        // after the lock is released.
        OKHttpManager manager = getInstance();
        synchronized (manager.lock) {
            if (manager.client != null) {
                manager.client.connectionPool().evictAll();
            }
            manager.client = null;
        }
        manager.adaptiveTimeout = adaptiveTimeout;
    }

    public static OKHttpManager getInstance() {
        return instance;
    }

    /**
     * A host answered with a non-200 status: its pooled connections are closed.
     */
    public final void onHostError(String host, int code) {
        // The status code is only logged; the client itself is kept.
        Log.w("OKHttpManager", host + " answered " + code);
        // Reads the field without the lock, so it evicts idle connections of whichever client is
        // current at that moment; with no client built yet it does nothing.
        OkHttpClient current = client;
        if (current != null) {
            current.connectionPool().evictAll();
        }
    }

    /**
     * Uploads the file whose path is the request's body to url as a multipart "file" part.
     */
    public JkResponse uploadFile(JkRequest jkReq, String url, IOnFileProgressLisenter progressListener, int fileGW) {
        // The start time is taken before signing and sending, so the measured time includes both.
        JkResponse.Builder builder = new JkResponse.Builder().setRequest(jkReq).setStartTime(System.currentTimeMillis());
        String fileUrl = url + (url.contains("?") ? "&" : "?") + TTSignature.buildQueryString(fileParams(jkReq));
        HttpUrl httpUrl = HttpUrl.parse(fileUrl);
        // A combined URL that does not parse gives -1 without sending anything.
        if (httpUrl == null) {
            return builder.setCode(-1).build();
        }
        Map<String, String> headers = new java.util.HashMap<>();
        // This marker tells sendRequest to treat data as a file path; its value becomes the traced
        // method name.
        headers.put("JkFileGW", jkReq.getMethod());
        // A request with no body yields an empty array, which sendRequest rejects with -140.
        byte[] data = jkReq.body == null ? new byte[0] : jkReq.body;
        Response response = sendRequest(builder, jkReq, fileUrl, httpUrl.host(), headers, data, progressListener, fileGW);
        // No session is passed, so the upload reply is never signature-checked.
        return toJkResponse(builder, jkReq, response, httpUrl.host(), null);
    }

    /**
     * The signed session parameters a file upload carries in its query: the request's own
     * parameters (but the JkFileGW marker), the common ones, _ct and the tp signature.
     */
    public static Map<String, String> fileParams(JkRequest jkReq) {
        // Copies the parameters so the request's own map is left unchanged.
        Map<String, String> params = new java.util.HashMap<>(jkReq.getParams());
        params.remove("JkFileGW");
        // Common parameters overwrite request parameters with the same key, and the session keys
        // put after them overwrite both.
        params.putAll(com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTCommParas.getParamsForMode(0));
        com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig config = com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig.GetInstant();
        params.put("_dtk", config.GetDeviceToken());
        params.put("_ct", String.valueOf(com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTCommParas.getServerTime()));
        params.put("_mt", jkReq.getMethod());
        params.put("_sm", TTSignature.signMode);
        // _sig is put last so the signed source covers every other parameter; _ct is parsed back
        // from the string just stored, so signer and query use the same time.
        params.put("_sig", TTSignature.tpSign(TTSignature.buildSignSource(params), config.GetDSeedKey(), Long.parseLong(params.get("_ct"))));
        return params;
    }

    /**
     * Posts the request's body to the API gateway, with the et-tag header; the reply is not
     * checked for a signature.
     */
    public JkResponse postApiWithTag(JkRequest jkReq) {
        JkResponse.Builder builder = new JkResponse.Builder().setRequest(jkReq).setStartTime(System.currentTimeMillis());
        String url = JkConfigManager.getApiUrl();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return builder.setCode(-1).build();
        }
        // Null headers select the plain form-post path, and no upload progress is reported.
        Response response = sendRequestWithTag(builder, jkReq, url, httpUrl.host(), null, jkReq.body == null ? new byte[0] : jkReq.body, null);
        return toJkResponse(builder, jkReq, response, httpUrl.host(), null);
    }

    /**
     * Posts the request's body to the API gateway; the reply is not checked for a signature.
     */
    public JkResponse postApi(JkRequest jkReq) {
        return postApiWithSession(jkReq, null);
    }

    /**
     * Posts the request's body to the API gateway. With a session, a signed reply (stat.sm and
     * stat.sig present) must verify against its seed key and the request's _ct, else the code
     * is -7.
     */
    public JkResponse postApiWithSession(JkRequest jkReq, HttpRequest.HistoryMobileApiConfig historyMobileApiConfig) {
        JkResponse.Builder builder = new JkResponse.Builder().setRequest(jkReq).setStartTime(System.currentTimeMillis());
        String url = JkConfigManager.getApiUrl();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return builder.setCode(-1).build();
        }
        // fileGW 0 because null headers never take the upload path.
        Response response = sendRequest(builder, jkReq, url, httpUrl.host(), null, jkReq.body == null ? new byte[0] : jkReq.body, null, 0);
        return toJkResponse(builder, jkReq, response, httpUrl.host(), historyMobileApiConfig);
    }

    /**
     * Reads a reply into the response: the body as message, HTTP status as errorCode, stat.code
     * as code (-1 for a non-200 status or a body that is no JSON object).
     */
    public final JkResponse toJkResponse(JkResponse.Builder builder, JkRequest jkReq, Response response, String host, HttpRequest.HistoryMobileApiConfig session) {
        // A null response means sendRequest failed and already set the code; only the end time is
        // added.
        if (response == null) {
            return builder.setEndTime(System.currentTimeMillis()).build();
        }
        try {
            builder.setErrorCode(response.code());
            // The body is read in full once here; the Response cannot be read again afterwards.
            String body = response.body() == null ? "" : response.body().string();
            builder.setMessage(body);
            // errorCode keeps the real HTTP status while code becomes -1, and the host's idle
            // connections are dropped.
            if (response.code() != 200) {
                onHostError(host, response.code());
                builder.setCode(-1);
            } else {
                // A 200 reply whose body is not a JSON object throws JSONException, which the
                // catch turns into -1.
                org.json.JSONObject root = new org.json.JSONObject(body);
                org.json.JSONObject stat = root.optJSONObject("stat");
                // A missing "stat" object or a missing "code" both give -1.
                int code = stat == null ? -1 : stat.optInt("code", -1);
                // Only a successful reply with both "sig" and "sm" is verified; a reply without
                // them keeps its code even when a session is given.
                if (code == 0 && session != null && stat.has("sig") && stat.has("sm")) {
                    String ct = jkReq.getParams().get("_ct");
                    // A missing _ct gives -7; a _ct that is not a number throws
                    // NumberFormatException, which ends in -1.
                    if (ct == null || !TTSignature.verifySignature(jkReq.getMethod(), root, session.dSeedKey, Long.parseLong(ct))) {
                        code = -7;
                    }
                }
                builder.setCode(code);
            }
        } catch (IOException | org.json.JSONException | NumberFormatException e) {
            e.printStackTrace();
            builder.setCode(-1);
        } finally {
            // Runs on every path after a response arrived, so its connection is always released.
            response.close();
        }
        return builder.setEndTime(System.currentTimeMillis()).build();
    }
}
