/*
 * Exercises the app's API stack against the local test server: device key bootstrap, signed calls,
 * reply parsing into models, and error routing. setUp waits for the device key and installs an
 * error handler that records each code it sees. The tests log in through captcha and password and
 * then make a signed user call, unwrap content on the Rx path or fail with the business code, and
 * check that an expired token reaches both the handler and the caller.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.framework.bricks.rxjava.JKSyncRequest;
import com.framework.bricks.rxjava.RxApiResponseHelper;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_UserBO_New;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request.TTUserGetUserInfo;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTSignature;
import com.ixrovo.support.util.GsonUtil;
import com.pingan.api.exception.ResponseException;
import com.pingan.api.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Tokens;

/** API calls from the app's start (device key bootstrap) through signing to the stand-in and back into the app's models. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {
    /**
     * Written from the error handler, which may run on a network thread, so additions are
     * synchronized on the list itself.
     */
    private final List<Integer> handled = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        NetTestUtil.awaitDeviceKey();
        // Returning true reports the error as handled; the expiry test still sees -340 in its
        // callback as well.
        JkConfigManager.getInstance().setErrorHandler(response -> {
            synchronized (handled) {
                handled.add(response.getCode());
            }
            return true;
        });
    }

    @Test
    public void loginThenSignedUserCall() throws Exception {
        NetTestUtil.Result captcha = NetTestUtil.call("rings.requestCaptcha");
        assertEquals(0, captcha.code);
        String key = captcha.content.getString("key");
        // The password is sent as the MD5 hex of the plain password with a fixed suffix appended,
        // and the captcha answer is read from the server for this key.
        NetTestUtil.Result login = NetTestUtil.call("user.userNameLogin", "userName", "doctor",
                "password", TTSignature.md5Hex("Doctor123" + "vendor.example"), "captcha", StubServer.captchaText(key), "captchaKey", key);
        assertEquals(0, login.code);
        // Storing the login model saves the token and user id that signed calls after this one
        // need.
        MobileApiConfig.GetInstant().saveLoginModel(GsonUtil.fromJsonObject(login.content, Api_USER_LoginResp.class));
        assertFalse(MobileApiConfig.GetInstant().needLogin());
        assertEquals(10001L, MobileApiConfig.GetInstant().getUserId());

        final Api_USER_UserBO_New[] user = new Api_USER_UserBO_New[1];
        final CountDownLatch done = new CountDownLatch(1);
        TTUserGetUserInfo.requestUserInfo((code, info) -> {
            user[0] = code == 0 ? info : null;
            done.countDown();
        });
        // The await result is not checked; on a timeout user[0] stays null and the assertNotNull
        // below fails.
        done.await(20, TimeUnit.SECONDS);
        assertNotNull(user[0]);
        assertEquals("13800138000", user[0].mobile);
    }

    /**
     * Public fields so GsonUtil can fill it from the reply content.
     */
    public static class Captcha {
        public String imgUrl;
        public String key;
    }

    @Test
    public void rxPathUnwrapsContentOrFails() {
        // unwrapContent passes content on only when the reply is a success, otherwise it emits an
        // error.
        Captcha captcha = JKSyncRequest.observeApiRequest(new Request.Builder().setApiName("rings.requestCaptcha").build(), Captcha.class)
                .compose(RxApiResponseHelper.<Captcha>unwrapContent()).blockingFirst();
        assertNotNull(captcha.key);
        try {
            JKSyncRequest.observeApiRequest(new Request.Builder().setApiName("user.userNameLogin").addParam("userName", "doctor")
                    .addParam("password", "x").addParam("captcha", "0000").addParam("captchaKey", captcha.key).build(), Captcha.class)
                    .compose(RxApiResponseHelper.<Captcha>unwrapContent()).blockingFirst();
            fail("a wrong captcha was accepted");
        } catch (RuntimeException e) {
            // blockingFirst wraps the ResponseException, so the business code is read from the
            // cause.
            assertEquals(1003070, ((ResponseException) e.getCause()).getCode());
        }
    }

    @Test
    public void expiredTokenGoesToTheErrorHandler() throws Exception {
        // The token is signed with a time one second before now, so the server rejects it as
        // expired.
        MobileApiConfig.GetInstant().edit(MobileApiConfig.KEY_TOKEN, Tokens.sign("u", 10001, System.currentTimeMillis() - 1000),
                MobileApiConfig.KEY_UID, 10001L);
        assertEquals(-340, NetTestUtil.call("user.getUserInfo").code);
        // handled.get(0) assumes no earlier call in this test reached the handler.
        assertEquals(-340, (int) handled.get(0));
    }
}
