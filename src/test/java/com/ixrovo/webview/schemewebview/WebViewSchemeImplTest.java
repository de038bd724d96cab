package com.ixrovo.webview.schemewebview;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.ixrovo.cameraphontopop.CameraManager;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.image.PageBigImageActivity;
import com.ixrovo.login.LoginTestUtil;
import com.ixrovo.login.ui.AppSettingsActivity;
import com.ixrovo.login.ui.DoctorLoginActivity;
import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.sharemodule.scheme.ShareSchemeCallbackHelper;
import com.ixrovo.sharemodule.sns.ShareRespManager;
import com.ixrovo.webview.activity.OpenWebViewActivity;
import com.ixrovo.webview.activity.WebViewActivity;
import com.ixrovo.webview.util.BadgeHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static com.ixrovo.webview.activity.WebViewActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jkexdoc:// names of WebViewSchemeImpl, opened by the page, do their work through ExecuteWebView. */
@RunWith(RobolectricTestRunner.class)
public class WebViewSchemeImplTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted(); // before the Application registers the device
    }

    @Test
    public void pageSchemesDoTheirWork() throws Exception {
        // startLoggedIn signs a token, records consent and loads the home page, so every route
        // below runs against a page that has a session.
        WebViewActivity page = startLoggedIn();
        String token = MobileApiConfig.GetInstant().getUserToken();
        route(page, "global_h5_get_tk");
        // JSONObject.quote yields the token with quotes and escaping, which matches how the
        // callback embeds it in the JSON.
        assertTrue(lastUrl(page), lastUrl(page).contains("jsOnMessage({\"action\":\"3\",\"data\":{\"userToken\":" + JSONObject.quote(token)));
        route(page, "global_h5_getversioncode");
        assertTrue(lastUrl(page), lastUrl(page).contains("\"versionCode\""));
        route(page, "global_check_channel");
        assertTrue(lastUrl(page), lastUrl(page).contains("\"channel\""));

        String other = StubServer.ensureStarted() + "h5/page.html";
        route(page, "global_h5_opennewpage?content=" + Uri.encode("{\"url\":\"" + other + "\",\"title\":\"新页面\",\"topbarstatus\":\"show\"}"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(OpenWebViewActivity.class.getName(), opened.getComponent().getClassName());
        WebViewActivity second = Robolectric.buildActivity(OpenWebViewActivity.class, opened).setup().get();
        // The new page loads its URL after a delay in onCreate, so the looper is advanced 300 ms
        // before the loaded URL is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(other, lastUrl(second));
        // With catchBack set, a later back press is forwarded to the page as pajkGoBack and the
        // activity keeps running.
        route(second, "global_h5_go_back?content=" + Uri.encode("{\"catchBack\":\"true\"}"));  // the page takes the back key
        second.onBackPressed();
        assertEquals("javascript:pajkGoBack();", lastUrl(second));
        assertFalse(second.isFinishing());
        route(second, "global_page_close");
        assertTrue(second.isFinishing());

        // The content is a JSON array of image names, and selectindex picks the first one.
        route(page, "consult_image_viewer?content=" + Uri.encode("[\"a.jpg\"]") + "&selectindex=0");
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(PageBigImageActivity.class.getName(), viewer.getComponent().getClassName());
        String image = viewer.getStringArrayListExtra(PageBigImageActivity.EXTRA_IMAGE_LIST).get(0);
        assertTrue(image, image.startsWith(StubServer.ensureStarted() + "getcas/a.jpg/a.jpg_0x0c?ts="));  // private image: signed store URL

        // Camera and microphone are granted first so that video_inquiry_start can start the call;
        // the stop route must then end it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        route(page, "video_inquiry_start?content=room1");
        assertTrue(page.videoCallClient.isInCall());
        route(page, "video_inquiry_stop");
        assertFalse(page.videoCallClient.isInCall());

        route(page, "global_h5_go_setting");
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        route(page, "global_h5_MessageCount_Refresh");           // the stand-in's unread count becomes the badge
        // The badge refresh completes later, so the test waits until the local badge reads 3.
        LoginTestUtil.await(() -> BadgeHelper.getLocalBadge(page) == 3);

        ShareSchemeCallbackHelper.clearHandler();                           // job 17: a share's result goes back to the page
        // A success result must reach the page as a share jsOnMessage with status 0.
        ShareRespManager.getInstance().sendResult(page, SnsErrorCode.SUCCESS, "share success");
        assertTrue(lastUrl(page), lastUrl(page).contains("jsOnMessage({\"action\":\"share\",\"data\":{\"status\":0"));

        route(page, "global_h5_reporterror?content=" + Uri.encode("{\"code\":-340}"));  // session expired: logout to login
        assertTrue(MobileApiConfig.GetInstant().needLogin());
        // The login screen is started from the application context rather than the page, so the
        // application's shadow is queried.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void cameraSchemeUploadsThePhotoAndAnswersThePage() throws Exception {
        WebViewActivity page = startLoggedIn();
        // With isPublic false, the camera route must show the photo pop-up.
        route(page, "global_h5_camera?content=" + Uri.encode("{\"isPublic\":false}"));
        assertTrue(page.cameraPop.isShowing());
        File photo = new File(page.getCacheDir(), "photo.jpg");
        // Writes a few bytes into a cache file and hands its path to the camera manager's file
        // listener, as if the user had picked that photo.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        page.cameraPop.dismiss();
        CameraManager.getFileListener(page.cameraPop.operatePhotosImpl.cameraManager).onSelectFile(photo.getPath()); // the chosen photo
        // The upload reply arrives later, so the test waits for a jsOnMessage with action 8 and
        // type 10, then requires code 0 in it.
        LoginTestUtil.await(() -> lastUrl(page).startsWith("javascript:jsOnMessage({\"action\":8,\"type\":10,\"data\":{\"img\":"));
        assertTrue(lastUrl(page), lastUrl(page).contains("\"code\":0"));
    }

    private static void route(WebViewActivity page, String name) {
        open(page, "jkexdoc://" + name);
    }
}
