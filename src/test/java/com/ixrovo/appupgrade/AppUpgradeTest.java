/*
 * Walks the upgrade flow under Robolectric against the local test server. A forced old version
 * makes the update check start AppUpdateService, and the service's reply opens AppUpdateActivity.
 * Tapping the button starts the service again to download, and when the download finishes the
 * install intent opens. A second test calls the download directly with a checksum that does not
 * match and expects the file to be removed and no install started. Both tests poll through await,
 * because network work finishes on background threads while its callbacks run on the main looper.
 */
package com.ixrovo.appupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixrovo.appupgrade.entity.AppUpdateInfo;
import com.ixrovo.appupgrade.service.AppUpdateHelper;
import com.ixrovo.appupgrade.service.AppUpdateService;
import com.ixrovo.appupgrade.task.CheckUpdateTask;
import com.ixrovo.appupgrade.ui.AppUpdateActivity;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** CheckUpdateTask -> AppUpdateService (snatch.checkAppUpgrade) -> AppUpdateActivity -> download -> install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // Clears the static singleton so create() builds one bound to this test's Application, not
        // an earlier test's.
        CheckUpdateTask.instance = null; // the singleton of an earlier test's app
        // Upgrade calls are signed with the device key, so nothing can be checked until startup
        // registration has stored it.
        await(() -> MobileApiConfig.GetInstant().isDtkAvailable());
    }

    @Test
    public void offerFromServerThenDownloadAndInstall() throws Exception {
        // an installed version older than the server's 1.0.0
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        // checkUpdate only starts the service; Robolectric records the intent without running the
        // service, so the test builds the service from that intent next.
        CheckUpdateTask.create(app).checkUpdate();
        Intent start = shadowOf(app).getNextStartedService();
        // startId 1 for the check; the later download command uses startId 2 on the same service
        // instance.
        ServiceController<AppUpdateService> service = Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent offer = shadowOf(app).getNextStartedActivity();
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class, offer).setup().get();
        assertEquals("Version 1.0.0", ((TextView) activity.findViewById(R.id.update_desc)).getText().toString());

        activity.findViewById(R.id.update_action).performClick();
        // The button sends a new command, which is delivered to the existing service rather than a
        // fresh one, so the download state lives in the same object.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through a FileProvider content URI, not a file path, so the installer
        // can read it only with the read grant checked next.
        assertEquals("com.ixrovo.externaldoctor.appupgrade.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(AppUpdateHelper.isApkReady(app, activity.updateInfo));
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(AppUpdateHelper.NOTIFY_ID);
        // The last notification must show the done text, so a progress update posted after
        // completion would fail here.
        assertEquals(app.getString(R.string.update_download_done), shadowOf(done).getContentText());   // not the last progress update
    }

    @Test
    public void packageWithWrongMd5IsDropped() throws Exception {
        // Built without a start command, so downloadApk is called directly and skips the update
        // check.
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
        AppUpdateInfo info = new AppUpdateInfo();
        info.setDownloadUrl(StubServer.ensureStarted() + "h5/page.html");
        info.setPackageMd5("00000000000000000000000000000000");
        service.downloadApk(info, app);
        await(() -> !service.isUpdating());
        // After the checksum fails, the downloaded file must not be left under the APK name where
        // isApkReady could find it.
        assertFalse(new File(AppUpdateHelper.getDownloadDir(app), AppUpdateHelper.APK_NAME).exists());
        assertEquals(app.getString(R.string.update_md5_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Polls at most 400 times with 25 ms pauses, so it waits about 10 seconds. Each round idles
     * the main looper so callbacks posted from worker threads run. The final idle and assert turn
     * a timeout into a test failure instead of a silent pass.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
