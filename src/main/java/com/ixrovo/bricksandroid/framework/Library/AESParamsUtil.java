package com.ixrovo.bricksandroid.framework.Library;

/**
 * Encrypts request parameters the server reads encrypted (the mobile number), with AesHelper's
 * default key.
 */
public class AESParamsUtil {
    public static AESParamsUtil instance = new AESParamsUtil();

    public final AesHelper aes = new AesHelper();

    public static AESParamsUtil getInstance() {
        return instance;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return aes.encryptBytes(data);
    }
}
