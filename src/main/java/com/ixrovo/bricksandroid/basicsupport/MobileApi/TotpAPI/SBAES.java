package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI;

import android.util.Base64;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-byte key derived from a seed (deriveKey). getInstance() returns the instance that
 * callers use, for example for encryptWithDeviceKey() in TTDeviceReportDeviceInfo.
 */
public class SBAES {

    public static SBAES signResult;

    public static synchronized SBAES getInstance() {
        if (signResult == null) {
            signResult = new SBAES();
        }
        return signResult;
    }

    /**
     * Encrypts with the device seed key (its Base64 text as the seed); lowercase hex.
     */
    public String encryptWithDeviceKey(byte[] data) {
        byte[] seed = MobileApiConfig.GetInstant().GetDSeedKey();
        String key = seed == null ? "" : Base64.encodeToString(seed, Base64.NO_WRAP);
        return TTSignature.bytesToHex(encrypt(data, key));
    }

    public byte[] encrypt(byte[] data, String key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public byte[] decrypt(byte[] data, String key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    public byte[] run(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, toKey(deriveKey(key.getBytes(StandardCharsets.UTF_8))));
            return cipher.doFinal(data);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public final Key toKey(byte[] key) {
        return new SecretKeySpec(key, "AES");
    }

    /**
     * The AES key of a seed: the first 16 bytes of its SHA-256.
     */
    public static byte[] deriveKey(byte[] seed) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public byte[] hexToBytes(String str) {
        return TTSignature.hexToBytes(str);
    }
}
