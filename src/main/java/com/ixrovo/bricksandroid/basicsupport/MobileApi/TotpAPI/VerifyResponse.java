package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class VerifyResponse {

    /**
     * Native check of a response string against a key and timestamp. The result is an int code,
     * not a boolean.
     */
    public static int verify(String url, byte[] key, long timeStamp) {
        // 0: the url's query carries a tp signature (_sig) that matches its other parameters;
        // -7: it does not; -1: no query or no _sig.
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) {
            return -1;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    return -1;
                }
            }
        }
        String sig = params.remove("_sig");
        if (sig == null) {
            return -1;
        }
        return sig.equals(TTSignature.tpSign(TTSignature.buildSignSource(params), key, timeStamp)) ? 0 : -7;
    }
}
