/*
 * Checks the share sheet reached through ShareWxoiceWrap.showShareDialog and through the
 * WeChat-friend scheme. Both record an intent that carries a serializable ShareContent under
 * "share_content", and ShareCustomizeViewActivity is built from that intent to show four channel
 * rows. With no WeChat package present, the WeChat row and the scheme route both end in the
 * not-installed toast. The SMS and system-share rows fire ACTION_SENDTO and ACTION_CHOOSER intents
 * and push a share result into a logged-in WebViewActivity's JavaScript. setUp clears the
 * controller singletons and TimeUtil.timeMillis before each test.
 */
package com.ixrovo.sharemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixrovo.login.LoginTestUtil;
import com.ixrovo.moduleshare.ShareWxoiceWrap;
import com.ixrovo.schemerouter.SchemeRegister;
import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.sharemodule.sns.SNSController;
import com.ixrovo.sharemodule.sns.sms.SMSController;
import com.ixrovo.sharemodule.sns.weixin.WeiXinController;
import com.ixrovo.sharemodule.ui.activity.ShareCustomizeViewActivity;
import com.ixrovo.sharemodule.ui.view.ShareItemContainerView;
import com.ixrovo.sharemodule.utils.TimeUtil;
import com.ixrovo.webview.activity.WebViewActivity;
import com.ixrovo.webview.activity.WebViewActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    Application app;

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted(); // before the Application registers the device
    }

    @Before
    public void setUp() {
        // Each test gets a new Application, so the field is refreshed here rather than kept across
        // tests.
        app = RuntimeEnvironment.getApplication();
        // singletons of an earlier test hold that test's Application
        SNSController.instance = null;
        SMSController.instance = null;
        WeiXinController.instance = null;
        // timeMillis is shared static state; it is zeroed here and again between the two taps of
        // the second test, so each share starts from the same value.
        TimeUtil.timeMillis = 0;
    }

    /** The page's share button: the sheet opens with the content, then one channel is tapped. */
    ShareCustomizeViewActivity openSheet() {
        // With a bare Activity as the host, there is no page to receive the share result.
        return openSheet(Robolectric.buildActivity(Activity.class).setup().get());
    }

    ShareCustomizeViewActivity openSheet(Activity page) {
        // The strings come back later as the sheet's main title, the ShareContent title and the
        // text in the SMS and system-share bodies.
        new ShareWxoiceWrap().showShareDialog(page, "Share the protocol", "Protocol", "Read this",
                "http://127.0.0.1:8765/h5/protocol.html", null, false, true);
        // The wrapper only starts an activity; Robolectric records the intent and the sheet is
        // built from it by hand.
        Intent started = shadowOf(page).getNextStartedActivity();
        ShareContent content = (ShareContent) started.getSerializableExtra("share_content");
        assertEquals("Protocol", content.content.title);
        return Robolectric.buildActivity(ShareCustomizeViewActivity.class, started).setup().get();
    }

    void tap(ShareCustomizeViewActivity sheet, int index) {
        ShareItemContainerView row = sheet.findViewById(R.id.share_container_id);
        // The click goes to the inner ll_share_dlg_item view of the indexed row, not to the row
        // child itself.
        row.getChildAt(index).findViewById(R.id.ll_share_dlg_item).performClick();
    }

    @Test
    public void sheetShowsContentAndWeChatAbsentTakesNotInstalledPath() throws Exception {
        ShareCustomizeViewActivity sheet = openSheet();
        assertEquals("Share the protocol", ((TextView) sheet.findViewById(R.id.tv_main_title)).getText().toString());
        ShareItemContainerView row = sheet.findViewById(R.id.share_container_id);
        assertEquals(4, row.getChildCount()); // WeChat, moments, SMS, system share
        tap(sheet, 0);
        assertEquals(app.getString(R.string.weixin_not_installed), ShadowToast.getTextOfLatestToast());
        // After the not-installed toast, the sheet finishes.
        assertTrue(sheet.isFinishing());

        // the page's friend share scheme (no sheet): shared after 500 ms, same not-installed path
        ShadowToast.reset();
        // The JSON content is URI-encoded into the content parameter; routing through the
        // application context records the started activity on the app, not on a page.
        SchemeRegister.getInstance().route(null, app, "jkexdoc://global_share_wechat_friend?content="
                + Uri.encode("{\"title\":\"Visit\",\"pageUrl\":\"http://127.0.0.1:8765/h5/index.html\"}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        ShareContent direct = (ShareContent) started.getSerializableExtra("share_content");
        // The scheme fills in its own action and shareType values and takes the title from the
        // JSON.
        assertEquals(2, direct.action);
        assertEquals(1, direct.content.shareType);
        assertEquals("Visit", direct.content.title);
        Robolectric.buildActivity(ShareCustomizeViewActivity.class, started).setup();
        // The share is posted with a 500 ms delay, so idling 600 ms runs it.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.weixin_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsAndSystemShareFireIntentsAndReportResultToThePage() throws Exception {
        // A logged-in page is used so the share result has a WebView to be reported to.
        WebViewActivity page = WebViewActivityTest.startLoggedIn();
        tap(openSheet(page), 2);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the text, a space, then the page URL.
        assertEquals("Read this http://127.0.0.1:8765/h5/protocol.html", sms.getStringExtra("sms_body"));
        // The result reaches the page as a jsOnMessage call; resultCode is the ordinal of
        // SnsErrorCode.SUCCESS.
        String js = WebViewActivityTest.lastUrl(page);
        assertTrue(js, js.contains("jsOnMessage({\"action\":\"share\",\"data\":{\"status\"") && js.contains("\"resultCode\":"
                + SnsErrorCode.SUCCESS.ordinal() + ",\"subCode\":4"));

        TimeUtil.timeMillis = 0;
        tap(openSheet(page), 3);
        // The system share starts its chooser asynchronously, so the test waits until a started
        // activity is queued.
        LoginTestUtil.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        // EXTRA_TEXT joins the title, the text and the URL with newlines.
        assertEquals("Protocol\nRead this\nhttp://127.0.0.1:8765/h5/protocol.html", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(WebViewActivityTest.lastUrl(page).contains("\"subCode\":9"));
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }
}
