package com.ixrovo.bricksandroid.framework.Library;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding. Key and IV are the first 16 bytes of what is given (zero-padded when
 * shorter). Without arguments the placeholder key/IV are used; the server stand-in uses the same.
 */
public class AesHelper {
    public static final String DEFAULT_KEY = "AES_KEY_PLACEHOLDER";
    public static final String DEFAULT_IV = "AES_IV_PLACEHOLDER";

    public final byte[] key;
    public final byte[] iv;

    public AesHelper() {
        this(DEFAULT_KEY.getBytes(StandardCharsets.UTF_8), DEFAULT_IV.getBytes(StandardCharsets.UTF_8));
    }

    public AesHelper(byte[] key, byte[] iv) {
        this.key = Arrays.copyOf(key, 16);
        this.iv = Arrays.copyOf(iv, 16);
    }

    public byte[] cipher(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * Decrypts raw cipher bytes.
     */
    public byte[] doCipher(byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, data);
    }

    public byte[] encryptBytes(byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, data);
    }

    /**
     * Decrypts the Base64 text (as bytes) of an encrypted field with the default key.
     */
    public static byte[] decrypt(byte[] base64Text) throws Exception {
        return new AesHelper().doCipher(Base64.decode(base64Text, Base64.DEFAULT));
    }

    public static String decryptString(String base64Text) throws Exception {
        return new String(decrypt(base64Text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }
}
