/*
 * Checks request and reply signing and how HttpRequest dispatches replies. Requests are signed
 * with a fixed seed and time and verified with VerifyResponse. The choice between "tp" and
 * "sha256" depends on the method and on the mode argument. Reply signatures come from the test
 * Signer and must pass with the right seed and fail with a wrong one. The dispatch test feeds
 * prepared responses straight into deliverResponse and records every callback and handler call in
 * order.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.framework.bricks.security.forbusiness.ScmMagicNumber;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTMagicNumber;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTSignature;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.VerifyResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Signer;

/** Request/reply signing and the reply dispatch branches. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    /**
     * A fixed seed, so each signature and its check use the same key material.
     */
    private final byte[] seed = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * A value with a space and ampersand and an empty value exercise encoding and empty-value
     * handling; _ct carries the client time the checker is given.
     */
    private Map<String, String> params(long ct) {
        Map<String, String> p = new HashMap<>();
        p.put("a", "1");
        p.put("b", "x y&z");
        p.put("empty", "");
        p.put("_ct", String.valueOf(ct));
        return p;
    }

    @Test
    public void requestSignatures() {
        TTMagicNumber m = ScmMagicNumber.getMagicNumber();
        TTSignature.SetMagicNumber(m.s1, m.s2, m.t1, m.t2);
        long ct = 1765000000123L;
        Map<String, String> tp = params(ct);
        // buildFullParams writes the chosen mode into the map as _sm and returns the encoded
        // query, so verification uses the same parameters.
        String query = TTSignature.buildFullParams("rings.requestCaptcha", tp, seed, 0);
        assertEquals("tp", tp.get("_sm"));
        // VerifyResponse returns 0 when the query's signature matches for this seed and time.
        assertEquals(0, VerifyResponse.verify("http://h/m.api?" + query, seed, ct));

        Map<String, String> listed = params(ct);
        TTSignature.buildFullParams("snatch.getConfigInfoByGroup", listed, seed, 0);
        assertEquals("sha256", listed.get("_sm"));
        Map<String, String> renew = params(ct);
        // The same method with mode 2 instead of 0 switches to sha256, so the mode argument can
        // override the per-method choice.
        TTSignature.buildFullParams("rings.requestCaptcha", renew, seed, 2);
        assertEquals("sha256", renew.get("_sm"));
    }

    @Test
    public void replySignature() throws Exception {
        long ct = 1765000000123L;
        JSONObject reply = new JSONObject().put("stat", new JSONObject().put("sm", "tp").put("sig", Signer.replySig("user.getUserInfo", "tp", seed, ct)));
        assertTrue(TTSignature.verifySignature("user.getUserInfo", reply, seed, ct));
        // A one-byte wrong seed must fail the tp check, so the seed is part of the signature.
        assertFalse(TTSignature.verifySignature("user.getUserInfo", reply, new byte[]{9}, ct));
        reply.getJSONObject("stat").put("sm", "sha256").put("sig", Signer.replySig("user.logout", "sha256", null, ct));
        // In sha256 mode the check passes with a null seed, so that mode uses no seed.
        assertTrue(TTSignature.verifySignature("user.logout", reply, null, ct));
    }

    /**
     * Builds a finished response for a fixed method, with the reply JSON carried as the message.
     */
    private static JkResponse response(int code, String body) {
        JkRequest request = new JkRequest.Builder().setMethod("user.getUserInfo").build();
        return new JkResponse.Builder().setRequest(request).setCode(code).setMessage(body).build();
    }

    @Test
    public void dispatch() throws Exception {
        final List<Object> seen = new ArrayList<>();
        JkConfigManager.getInstance().setErrorHandler(r -> seen.add("handler " + r.getCode()));
        JkCallback<JSONObject> callback = (code, content) -> seen.add(code + " " + content);
        HttpRequest call = new HttpRequest.Builder().setCallback(callback).setRequest(new JkRequest.Builder().build()).build(JkConfigManager.getInstance());

        // With system code 0, the first business status code (1003010) reaches the callback
        // together with the first element of the content array.
        call.deliverResponse(response(0, "{\"stat\":{\"code\":0,\"serviceStatusList\":[{\"code\":1003010}]},\"content\":[{\"x\":1}]}"));
        assertEquals("1003010 {\"x\":1}", seen.remove(0));
        assertTrue(seen.isEmpty());
        // A system error is shown to the error handler first and then passed to the callback with
        // null content.
        call.deliverResponse(response(-340, "{\"stat\":{\"code\":-340},\"content\":[]}"));
        assertEquals("handler -340", seen.get(0));
        assertEquals("-340 null", seen.get(1));
        seen.clear();
        // onRawResponse returning true takes over the reply, so onComplete is never called.
        HttpRequest raw = new HttpRequest.Builder().setCallback(new JkCallback<JSONObject>() {
            public void onComplete(int code, JSONObject content) { seen.add("complete"); }
            public boolean onRawResponse(JkResponse r) { return true; }
        }).setRequest(new JkRequest.Builder().build()).build(JkConfigManager.getInstance());
        raw.deliverResponse(response(0, "{\"stat\":{\"code\":0},\"content\":[{}]}"));
        assertTrue(seen.isEmpty());
    }
}
