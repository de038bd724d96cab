/*
 * Covers ResManagement's path for on-demand resource zips. loadRes has DemandResService fetch a
 * zip offered by the local StubServer, and each progress step or result is reported to the given
 * listener as an AiNativeModel. Singletons are reset first so no instance from the app's start
 * carries state into the test. The failure case calls PluginDownLoadListener.onSuccess directly on
 * a saved file that is not a zip. The local await helper advances the main looper's clock in 25 ms
 * steps so timer work comes due.
 */
package com.ixrovo.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.plugin.update.JKPluginUpdate;
import com.ixrovo.plugin.update.download.DLPluginDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** An on-demand resource zip is listed, downloaded, checked, unzipped and reported; one that won't unzip is reported failed. */
@RunWith(RobolectricTestRunner.class)
public class ResManagementTest {

    @Test
    public void resourceZipIsDownloadedUnzippedAndReported() throws Exception {
        // Clearing the update listener and nulling both singletons makes the next getInstance
        // calls build fresh objects for this test.
        JKPluginUpdate.getInstance().setListener(null);
        DLPluginDownloadManager.instance = null;
        ResManagement.instance = null;
        StubServer.ensureStarted();
        // The zip must sit in the folder the server serves from before any request is made.
        Path published = Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-8765", "plugins", "demomodel-1.zip");
        Files.createDirectories(published.getParent());   // the stand-in offers the files of its plugin folder
        Files.copy(Paths.get("src/test/resources/plugins/demomodel-1.zip"), published, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Application app = RuntimeEnvironment.getApplication();
        if (!MobileApiConfig.GetInstant().isDtkAvailable()) JkConfigManager.getInstance().registerDeviceKey(); // the start ran before the server
        await(() -> MobileApiConfig.GetInstant().isDtkAvailable());
        // Robolectric does not start or bind services by itself. The test creates and starts the
        // service, then registers its binder so bindService calls for DemandResService receive it.
        ServiceController<DemandResService> service = Robolectric.buildService(DemandResService.class,
                new Intent(app, DemandResService.class).putExtra("pluginId", "demomodel")).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DemandResService.class), service.get().onBind(null));
        List<AiNativeModel> reports = new CopyOnWriteArrayList<>();

        ResManagement.getInstance().loadRes(app, "demomodel", reports::add);

        // Status 0 marks the finished report. Earlier reports may carry other statuses, so the
        // list is searched instead of reading its first entry.
        await(() -> reports.stream().anyMatch(m -> m.status == 0));
        AiNativeModel done = reports.stream().filter(m -> m.status == 0).findFirst().get();
        assertEquals("demomodel", done.pluginId);
        assertEquals("1", done.version);
        // filePath is the folder the zip was unpacked into, and model.json must be readable there.
        String model = new String(Files.readAllBytes(new File(done.filePath, "model.json").toPath()), "UTF-8");
        assertTrue(model.contains("demo model"));
        // Removed so later tests do not find this zip published.
        Files.delete(published);
    }

    @Test
    public void unreadableZipIsReportedAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file holds plain text, so unzipping it fails.
        File zip = new File(app.getFilesDir(), "broken-1.zip");
        Files.write(zip.toPath(), "not a zip".getBytes("UTF-8"));
        // Saves the file's folder, name and length under the id broken before onSuccess looks that
        // id up.
        SharedPreKeyUtil.saveResInfo(app, "broken", 1, zip.getParent(), zip.getName(), "1", zip.length(), 0, "", zip.length());
        ResManagement.PluginDownLoadListener downloaded = new ResManagement.PluginDownLoadListener();
        List<AiNativeModel> reports = new CopyOnWriteArrayList<>();
        downloaded.pluginId = "broken";
        downloaded.listener = reports::add;
        downloaded.contextRef = new WeakReference<>(app);
        // Called by hand as if the download of broken had just finished; the unzip fails and the
        // listener receives status -1.
        downloaded.onSuccess("broken");
        await(() -> !reports.isEmpty());
        assertEquals(-1, reports.get(0).status);
    }

    /**
     * Checks the condition before each round, moves the looper clock 25 ms per round and idles
     * once more at the end. After at most 400 rounds, about 10 s of sleeping, it asserts the
     * condition, so a timeout fails as a plain assertion.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS); // the service polls the download on a timer
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
