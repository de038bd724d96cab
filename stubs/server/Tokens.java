/*
 * Stand-in for the app's API server (the real one can't be had): the tokens it signs and checks.
 * A token is "<kind>.<uid>.<expiresAtMillis>.<nonce>.<hmac>", HMAC-SHA256 under the stand-in's own
 * secret, so any copy of the stand-in (another process, another class loader) checks it the same way.
 * Kinds: "u" user token (_tk), "w" web token (H5 cookie), "d" device token (dtk).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Tokens {
    /** The app's token error codes (TotpAPI ApiErrorCode). */
    public static final int OK = 0, INVALID = -180, EXPIRED = -340;
    public static final long USER_TTL_MS = 7L * 24 * 3600_000L;
    public static final long DEVICE_TTL_MS = 30L * 24 * 3600_000L;

    private static final byte[] SECRET = "stubserver token secret (stand-in)".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** User tokens ended by logout in this copy. */
    private final Set<String> revoked = ConcurrentHashMap.newKeySet();

    public static String sign(String kind, long uid, long expiresAt) {
        String body = kind + "." + uid + "." + expiresAt + "." + Long.toHexString(RANDOM.nextLong());
        return body + "." + hmac(body);
    }

    static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Issues the user and web tokens of a login: {token, webToken}. */
    public String[] login(long uid) {
        long exp = System.currentTimeMillis() + USER_TTL_MS;
        return new String[]{sign("u", uid, exp), sign("w", uid, exp)};
    }

    public void logout(String token) {
        revoked.add(token);
    }

    /** The uid a token of that kind was signed for, or -1 when unsigned, malformed or of another kind. */
    public static long uidOf(String kind, String token) {
        if (token == null) return -1;
        String[] p = token.split("\\.");
        if (p.length != 5 || !p[0].equals(kind)) return -1;
        int cut = token.lastIndexOf('.');
        if (!hmac(token.substring(0, cut)).equals(p[4])) return -1;
        try {
            return Long.parseLong(p[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static long expiresAt(String token) {
        return Long.parseLong(token.split("\\.")[2]);
    }

    /** Checks a user token against the uid the request names: 0, or the app's token error code. */
    public int checkUser(String token, String uid) {
        long owner = uidOf("u", token);
        if (owner < 0 || revoked.contains(token) || (uid != null && !uid.isEmpty() && !uid.equals(String.valueOf(owner)))) return INVALID;
        return expiresAt(token) < System.currentTimeMillis() ? EXPIRED : OK;
    }
}
