package com.ixrovo.webview.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.externaldoctor.LogoActivity;
import com.ixrovo.login.LoginTestUtil;
import com.ixrovo.privacyprotocol.PrivacyInfoUtil;
import com.ixrovo.webview.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Tokens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in start opens the home page in the H5 container, shown once loaded (a top bar when asked for, the error layout on a failed load); the page's bridge calls run and call back. */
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
        assertShows(page, false);

        bridge(page, "{\"action\":8,\"type\":4,\"data\":{},\"callBackId\":\"7\"}");      // device info
        assertTrue(lastUrl(page), lastUrl(page).startsWith("javascript:pajkCallBackMessage(7,{") && lastUrl(page).contains("\"versionCode\"")
                && lastUrl(page).contains("\"deviceId\":\"" + ConfigReader.getDeviceId()) && !ConfigReader.getDeviceId().isEmpty()
                && lastUrl(page).contains("\"channel\":\"" + page.getString(R.string.network_channel) + "\""));
        bridge(page, "{\"action\":9,\"type\":9,\"data\":{\"title\":\"工作台\"},\"callBackId\":\"8\"}"); // title bar text
        assertEquals("工作台", page.titleView.getText().toString());
        bridge(page, "{\"action\":8,\"type\":3,\"data\":{\"url\":\"" + home + "\",\"title\":\"协议\",\"topbarstatus\":\"show\",\"topbar_right_text\":\"分享\"},\"callBackId\":\"10\"}");
        Intent opened = shadowOf(page).getNextStartedActivity();                       // a new page with the top bar
        assertEquals(home, opened.getStringExtra("web_url"));
        bridge(page, "{\"action\":8,\"type\":8,\"data\":{\"url\":\"tel:10086\"},\"callBackId\":\"12\"}");  // an outside app
        assertEquals(Uri.parse("tel:10086"), shadowOf(page).getNextStartedActivity().getData());
        WebViewActivity shown = load(Robolectric.buildActivity(OpenWebViewActivity.class, opened).setup().get());
        assertShows(shown, true);
        assertEquals("协议", shown.titleView.getText().toString());
        assertTrue(shown.rightText.isShown() && shown.rightText.performClick());        // share sheet
        assertNotNull(shadowOf(shown).getNextStartedActivity());
        shown.webViewClient.onReceivedError(shown.webView, (WebResourceRequest) Proxy.newProxyInstance(Uri.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(home) : (Object) true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_TIMEOUT; }
            public CharSequence getDescription() { return "timeout"; }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(shown.errorLayout.isShown() && !shown.webView.isShown());                // a failed load
        assertTrue(shown.backIcon.performClick() && shown.isFinishing());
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
        return load(page);
    }

    /** The url loads 200 ms after onCreate; the WebView tells when the page has finished. */
    public static WebViewActivity load(WebViewActivity page) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        page.webViewClient.onPageFinished(page.webView, lastUrl(page));
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The page itself shows (no error layout, no wait), under the top bar or without one. */
    private static void assertShows(WebViewActivity page, boolean bar) {
        assertTrue(page.webView.isShown() && !page.errorLayout.isShown() && !page.emptyLayout.isShown());
        assertTrue(page.loadingDialog == null || !page.loadingDialog.isShowing());
        assertEquals(bar, page.titleBar.isShown());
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
