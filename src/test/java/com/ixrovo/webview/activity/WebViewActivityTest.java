package com.ixrovo.webview.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.externaldoctor.LogoActivity;
import com.ixrovo.login.LoginTestUtil;
import com.ixrovo.privacyprotocol.PrivacyInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Tokens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the logged-in start opens the home page in the H5 container; the page's bridge calls run and call back. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted(); // before the Application registers the device
    }

    @Test
    public void homePageWithSessionAndBridge() throws Exception {
        WebViewActivity page = startLoggedIn();
        String home = StubServer.ensureStarted() + "h5/index.html";
        assertEquals(home, lastUrl(page));
        String token = URLEncoder.encode(MobileApiConfig.GetInstant().getUserToken(), "UTF-8");
        assertTrue(CookieManager.getInstance().getCookie(home).contains("_tk=" + token));

        bridge(page, "{\"action\":8,\"type\":4,\"data\":{},\"callBackId\":\"7\"}");      // device info
        assertTrue(lastUrl(page), lastUrl(page).startsWith("javascript:pajkCallBackMessage(7,{") && lastUrl(page).contains("\"versionCode\""));
        bridge(page, "{\"action\":9,\"type\":9,\"data\":{\"title\":\"工作台\"},\"callBackId\":\"8\"}"); // title bar text
        assertEquals("工作台", page.rightText.getText().toString());
        bridge(page, "{\"action\":8,\"type\":3,\"data\":{\"url\":\"" + home + "\"},\"callBackId\":\"10\"}"); // open a new page
        assertEquals(home, shadowOf(page).getNextStartedActivity().getStringExtra("web_url"));
        bridge(page, "{\"action\":9,\"type\":8,\"data\":{},\"callBackId\":\"11\"}");      // close
        assertTrue(page.isFinishing());
    }

    /** Logged in (a token the stand-in signed), consent given: LogoActivity starts the home page. */
    public static WebViewActivity startLoggedIn() throws Exception {
        LoginTestUtil.awaitDeviceKey();
        MobileApiConfig.GetInstant().edit(MobileApiConfig.KEY_TOKEN, Tokens.sign("u", 10001, System.currentTimeMillis() + 3600_000L),
                MobileApiConfig.KEY_UID, 10001L);
        PrivacyInfoUtil.saveAgreement(RuntimeEnvironment.getApplication());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the url loads 200 ms after onCreate
        return page;
    }

    /** The page opens jkexdoc://hybrid as its bridge.js does; the WebViewClient hands it to the app. */
    public static void bridge(WebViewActivity page, String json) {
        open(page, "jkexdoc://hybrid?content=" + Uri.encode(json));
    }

    public static void open(WebViewActivity page, String url) {
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, url));
        ShadowLooper.idleMainLooper();
    }

    public static String lastUrl(WebViewActivity page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }
}
