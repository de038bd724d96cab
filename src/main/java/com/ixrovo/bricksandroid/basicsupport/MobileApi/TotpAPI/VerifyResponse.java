package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI;

public class VerifyResponse {

    /**
     * Native check of a response string against a key and timestamp. The result is an int code,
     * not a boolean.
     */
    public static native int a(String url, byte[] key, long timeStamp);
}
