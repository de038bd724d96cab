package stubserver;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The stand-in server's own rules the app's jobs rest on: request signatures and user tokens. */
public class StubServerTest {
    private final String api = StubServer.ensureStarted() + "m.api";

    private static Map<String, Object> call(String url, String method, Map<String, String> p, byte[] seed, boolean breakSig) throws Exception {
        p.put("_mt", method);
        p.put("_ct", String.valueOf(System.currentTimeMillis()));
        p.put("_sm", "tp");
        String sig = Signer.tp(Signer.source(p), seed, Long.parseLong(p.get("_ct")));
        p.put("_sig", breakSig ? sig.substring(1) + "0" : sig);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static long stat(Map<String, Object> reply) {
        return (Long) ((Map<?, ?>) reply.get("stat")).get("code");
    }

    private static Map<?, ?> content(Map<String, Object> reply) {
        return (Map<?, ?>) ((List<?>) reply.get("content")).get(0);
    }

    private Map<String, String> device() throws Exception {
        Map<?, ?> key = content(call(api, "device.registerKey", new HashMap<>(), new byte[0], false));
        Map<String, String> p = new HashMap<>();
        p.put("_dtk", (String) key.get("deviceToken"));
        p.put("seed", (String) key.get("seedKey"));
        return p;
    }

    private Map<String, Object> unread(Map<String, String> dev, String token, boolean breakSig) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("_dtk", dev.get("_dtk"));
        p.put("_tk", token);
        p.put("_uid", "10001");
        return call(api, "lishizhen.getUnReadMsgCount", p, Base64.getDecoder().decode(dev.get("seed")), breakSig);
    }

    private Map<String, Object> captcha(Map<String, String> dev, boolean breakSig) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("_dtk", dev.get("_dtk"));
        return call(api, "rings.requestCaptcha", p, Base64.getDecoder().decode(dev.get("seed")), breakSig);
    }

    @Test
    public void signatureMustMatchTheDeviceSeed() throws Exception {
        Map<String, String> dev = device();
        assertEquals(0, stat(captcha(dev, false)));
        assertEquals(Api.SYS_SIGNATURE, stat(captcha(dev, true)));
        dev.put("_dtk", dev.get("_dtk") + "x");
        assertEquals(Api.SYS_DEVICE_KEY, stat(captcha(dev, false)));
    }

    @Test
    public void expiredOrForgedUserTokenGetsTheTokenCodes() throws Exception {
        Map<String, String> dev = device();
        assertEquals(0, stat(unread(dev, Tokens.sign("u", 10001, System.currentTimeMillis() + 60_000), false)));
        assertEquals(Tokens.EXPIRED, stat(unread(dev, Tokens.sign("u", 10001, System.currentTimeMillis() - 1), false)));
        String forged = Tokens.sign("u", 10002, System.currentTimeMillis() + 60_000).replaceFirst("\\.10002\\.", ".10001.");
        assertEquals(Tokens.INVALID, stat(unread(dev, forged, false)));
    }
}
