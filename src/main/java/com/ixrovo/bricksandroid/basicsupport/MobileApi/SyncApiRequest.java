/*
 * Synchronous helpers built on OKHttpManager. sendSigned signs a JkRequest with a snapshot of the
 * current session and posts it to the gateway. postForm and postBytes make one POST and turn the
 * reply into an HttpResponse, unpacking gzip bodies by hand, and downloadToFile streams a GET
 * reply into a file. Each helper closes the Response it receives and reports failure as null or 0.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovo.support.util.FlushedInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SyncApiRequest {
    public static class HttpByteResponse {

    }

    /**
     * Keeps only the status code of a reply.
     */
    public static class HttpResponse {
        public final int statusCode;

        public HttpResponse(int code, String phrase, String body) {
            this.statusCode = code;
        }
    }

    /**
     * Signs the request with the current session and sends it on this thread. ignoreHeader
     * leaves out the et-tag header.
     */
    public static JkResponse sendSigned(JkRequest jkRequest, boolean ignoreHeader) {
        // The session snapshot is taken once, so signing and the later reply check use the same
        // keys.
        HttpRequest.HistoryMobileApiConfig session = new HttpRequest.HistoryMobileApiConfig(com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig.GetInstant());
        int type = jkRequest.getType();
        // Only types 1, 2 and 5 are passed on; every other type signs as 0, so type 3 signs like
        // type 0.
        HttpRequest.sign(jkRequest, (type == 1 || type == 2 || type == 5) ? type : 0, session, false);
        // Only the ignoreHeader path passes the session on, so only its replies are
        // signature-checked.
        return ignoreHeader ? OKHttpManager.getInstance().postApiWithSession(jkRequest, session) : OKHttpManager.getInstance().postApiWithTag(jkRequest);
    }

    /**
     * Posts form text to url; null when no reply came.
     */
    public static HttpResponse postForm(String url, String params) {
        // A null params string sends an empty body; with no headers, sendPost uses the form
        // content type.
        return postBytes(url, null, params == null ? new byte[0] : params.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static HttpResponse toHttpResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        Headers headers = response.headers();
        String contentEncoding = headers.get("Content-Encoding");
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = headers.get("content-encoding");
        }

        String entityBodyString;
        // Gzip is matched case-insensitively and unpacked into memory, then decoded as UTF-8; any
        // other body is read with body.string().
        if (!TextUtils.isEmpty(contentEncoding) && "gzip".compareToIgnoreCase(contentEncoding) == 0) {
            GZIPInputStream gzinn = new GZIPInputStream(body.byteStream());
            ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            int len;
            while((len = gzinn.read(buf)) != -1) {
                decompressed.write(buf, 0, len);
            }

            gzinn.close();
            decompressed.close();
            entityBodyString = new String(decompressed.toByteArray(), "UTF-8");
            return new HttpResponse(response.code(), response.message(), entityBodyString);
        } else {
            return new HttpResponse(response.code(), response.message(), body.string());
        }
    }

    /**
     * Null when sendPost gave no reply or reading the body failed; the response is closed either
     * way.
     */
    public static HttpResponse postBytes(String url, Map<String, String> header, @Nullable byte[] data) {
        Response response = OKHttpManager.getInstance().sendPost(url, header, data);
        if (response != null) {
            try {
                return toHttpResponse(response);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                response.close();
            }
        }

        return null;
    }

    /**
     * Returns the number of bytes written, or 0 on failure; an existing file is deleted first, so
     * a failed download leaves no old copy behind.
     */
    public static long downloadToFile(String url, Map<String, String> header, @NonNull File outFile) {
        if (outFile.exists()) {
            outFile.delete();
        }

        Response response = OKHttpManager.getInstance().sendGet(url, header);
        if (response != null) {
            byte[] mbuffer = new byte[4096];
            FilterInputStream in = null;
            FileOutputStream out = null;
            long mSize = 0L;

            try {
                InputStream is = response.body().byteStream();
                in = new FlushedInputStream(new BufferedInputStream(is));
                out = new FileOutputStream(outFile);

                int n;
                // Copies 4096-byte chunks until read returns 0 or -1, adding each chunk's size to
                // the total.
                while((n = in.read(mbuffer)) > 0) {
                    mSize += (long)n;
                    out.write(mbuffer, 0, n);
                }

                return mSize;
            } catch (Exception e) {
                // a failed download leaves no partial file behind
                if (outFile.exists()) {
                    outFile.delete();
                }

                return 0L;
            } finally {
                // The response is closed first, then each stream, with close failures ignored so
                // the other stream still gets closed.
                response.close();
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }

            }
        }
        return 0L;
    }
}
