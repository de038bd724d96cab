/*
 * Stand-in for the app's API server (the real one can't be had): the request signatures it checks
 * and the reply signatures it adds, the same algorithms the app's TTSignature computes:
 *  - sign source: the params sorted by key, "k=v" joined with nothing, empty values and _sig left out;
 *  - _sm=sha256: _sig = hex SHA-256(source + SALT);
 *  - _sm=tp: _sig = hex HMAC-SHA256(key = window key, source), window key = HMAC-SHA256(
 *    key = seed || s1 || s2 (8-byte big-endian), data = 8-byte big-endian
 *    ((_ct / 1000 / 30) XOR (t1 << 32 | t2 & 0xffffffff))), seed = the device's seed key (empty for
 *    device.registerKey), s1..t2 = the magic numbers the app is given (ScmMagicNumber);
 *  - reply stat.sig: over hex MD5(method), in the request's mode (sha256/md5: + SALT; tp: same key).
 */
package stubserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Signer {
    /** The salt the app appends (its placeholder, kept as it is). */
    public static final String SALT = "sign.example";
    /** The app's magic numbers (ScmMagicNumber.getMagicNumber()). */
    public static final long S1 = -2033136739L, S2 = -1675285495L, T1 = 359982378L, T2 = 1036139422L;
    public static final int STEP_SECONDS = 30;

    private Signer() {
    }

    public static String source(Map<String, String> params) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty() || e.getKey().equals("_sig")) continue;
            b.append(e.getKey()).append('=').append(e.getValue());
        }
        return b.toString();
    }

    public static String digest(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] windowKey(byte[] seed, long ct) {
        long counter = (ct / 1000L / STEP_SECONDS) ^ ((T1 << 32) | (T2 & 0xffffffffL));
        byte[] base = seed == null ? new byte[0] : seed;
        ByteBuffer key = ByteBuffer.allocate(base.length + 16).put(base).putLong(S1).putLong(S2);
        return hmac(key.array(), ByteBuffer.allocate(8).putLong(counter).array());
    }

    public static String tp(String text, byte[] seed, long ct) {
        return hex(hmac(windowKey(seed, ct), text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The signature a request with these params must carry, in its own _sm mode; null for an unknown mode. */
    public static String expected(Map<String, String> params, byte[] seed) {
        String sm = params.get("_sm");
        if ("sha256".equals(sm)) return digest("SHA-256", source(params) + SALT);
        if ("tp".equals(sm)) return tp(source(params), seed, Long.parseLong(params.get("_ct")));
        return null;
    }

    public static boolean verify(Map<String, String> params, byte[] seed) {
        try {
            String want = expected(params, seed);
            return want != null && want.equals(params.get("_sig"));
        } catch (RuntimeException e) {      // missing or non-numeric _ct
            return false;
        }
    }

    /** stat.sig of a reply to method, in mode sm (sha256, md5 or tp). */
    public static String replySig(String method, String sm, byte[] seed, long ct) {
        String key = digest("MD5", method);
        if ("md5".equalsIgnoreCase(sm)) return digest("MD5", key + SALT);
        if ("tp".equalsIgnoreCase(sm)) return tp(key, seed, ct);
        return digest("SHA-256", key + SALT);
    }

    public static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        return b.toString();
    }
}
