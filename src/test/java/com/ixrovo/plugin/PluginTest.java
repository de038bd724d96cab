/*
 * Exercises the plugin module's install flow. startPluginActivity opens ProgressActivity, which
 * starts and binds PluginManagerService. The service downloads the APK from the local StubServer,
 * checks it and launches the requested activity inside the plugin. Setup clears the singletons
 * that hold manager state and makes sure the device key is registered, and the published APK is
 * removed after each test. The other two tests call DLPluginManagement directly: one feeds a
 * status change with a wrong MD5, the other installs a version whose file is absent.
 */
package com.ixrovo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.plugin.ui.PluginManagerService;
import com.ixrovo.plugin.ui.PluginManagerUntil;
import com.ixrovo.plugin.ui.ProgressActivity;
import com.ixrovo.plugin.update.DLPluginManagement;
import com.ixrovo.plugin.update.JKPluginUpdate;
import com.ixrovo.plugin.update.PluginInformation;
import com.ixrovo.plugin.update.download.DLPluginDownloadManager;
import com.ixrovo.plugin.update.download.TaskIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** An uninstalled plugin is downloaded through PluginManagerService, MD5-checked and launched. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Application app;
    // what the stand-in offers: the files of its plugin folder
    static final Path PUBLISHED = Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-8765", "plugins", "demoplugin-1.apk");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();      // the app's start runs first
        JKPluginUpdate.getInstance().setListener(null); // no download-all from the app's start here
        // Nulling these forces fresh managers, so download state from the app's start or an
        // earlier test is not reused.
        DLPluginManagement.instance = null;
        DLPluginDownloadManager.instance = null;
        PluginManagerUntil.instance = null;
        StubServer.ensureStarted();
        if (!MobileApiConfig.GetInstant().isDtkAvailable()) JkConfigManager.getInstance().registerDeviceKey(); // the start ran before the server
        // Waits until registration has finished, whichever call started it.
        await(() -> MobileApiConfig.GetInstant().isDtkAvailable());
    }

    @After
    public void unpublish() throws Exception {
        // Runs even when a test fails, so a test only sees the APK if it publishes it itself.
        Files.deleteIfExists(PUBLISHED);
    }

    @Test
    public void uninstalledPluginIsDownloadedCheckedAndLaunched() throws Exception {
        Files.createDirectories(PUBLISHED.getParent());     // published here only: no other start downloads it
        Files.copy(Paths.get("src/test/resources/plugins/demoplugin-1.apk"), PUBLISHED, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", "10001");
        // Passes the plugin id, the activity class inside the plugin and extras for it. The plugin
        // is not installed yet, so the call opens ProgressActivity instead of the plugin.
        JKPluginManagement.startPluginActivity(app, "demoplugin", "com.ixrovo.demoplugin.MainActivity", params, 0, 0);
        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());

        // the system's part: the service gets its start command, then the binding
        ServiceController<PluginManagerService> service = Robolectric.buildService(PluginManagerService.class,
                new Intent(app, PluginManagerService.class).putExtra("pluginId", "demoplugin")).create().startCommand(0, 1);
        // Registered before the screen is built so that the screen's bindService call gets this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PluginManagerService.class), service.get().onBind(null));
        // Setting up the screen starts the service with the plugin id, which the next line reads
        // from the started-service queue.
        ActivityController<ProgressActivity> screen = Robolectric.buildActivity(ProgressActivity.class, progress).setup();
        assertEquals("demoplugin", shadowOf(app).getNextStartedService().getStringExtra("pluginId"));

        // peek leaves the intent in the queue for getNextStartedActivity to take.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent plugin = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixrovo.demoplugin", plugin.getComponent().getPackageName());
        assertEquals("com.ixrovo.demoplugin.MainActivity", plugin.getComponent().getClassName());
        assertEquals("10001", plugin.getStringExtra("doctorId"));
        // The progress screen finishes itself once it has launched the plugin.
        assertTrue(screen.get().isFinishing());
        assertTrue(DLPluginManagement.getInstance().isPluginInstalled(app, "demoplugin"));
    }

    @Test
    public void wrongMd5DeletesTheFileAndReportsFailure() throws Exception {
        DLPluginManagement management = DLPluginManagement.getInstance();
        // Creates the plugin folders so pluginDownloadDir exists before the copy.
        management.checkPluginDirs(app);
        File apk = new File(management.pluginDownloadDir, "demoplugin-1.apk");
        Files.copy(Paths.get("src/test/resources/plugins/demoplugin-1.apk"), apk.toPath());
        TaskIds task = new TaskIds();
        // The md5 given here does not match the copied APK, so the check in the status callback
        // fails.
        task.plugin = PluginInformation.parse("{\"pluginId\":\"demoplugin\",\"pluginVersion\":1,\"md5\":\"0123456789abcdef0123456789abcdef\"}");
        task.filePath = management.pluginDownloadDir;
        task.fileName = apk.getName();
        task.url = "http://127.0.0.1:8765/plugins/demoplugin-1.apk";
        String[] result = new String[1];
        // The listener joins id, ok and what into one string, so a single comparison covers all
        // three.
        management.setDownloadListener((id, remain, ok, what) -> result[0] = id + ":" + ok + ":" + what);

        // Drives the callback directly with the values 0 and 2. For this task it verifies the
        // file, deletes it and reports failure, as the asserts below check.
        new DLPluginManagement.PluginDownloadStatusCallback(management, app).onStatusChanged(task, 0, 2);

        assertEquals("demoplugin:false:delete_tempfile", result[0]);
        assertFalse(apk.exists());
        assertFalse(management.isPluginInstalled(app, "demoplugin"));
    }

    @Test
    public void failedUpdateKeepsTheInstalledPlugin() throws Exception {
        DLPluginManagement management = DLPluginManagement.getInstance();
        management.checkPluginDirs(app);
        Files.copy(Paths.get("src/test/resources/plugins/demoplugin-1.apk"), new File(management.pluginDownloadDir, "demoplugin-1.apk").toPath());
        // Version 1 is installed from the copied APK first, so the later failure has an installed
        // plugin to keep.
        assertTrue(management.installPlugin(app, PluginInformation.parse("{\"pluginId\":\"demoplugin\",\"pluginVersion\":1}"),
                management.pluginDownloadDir, "demoplugin-1.apk"));
        // version 2 fails to install: its file is gone
        assertFalse(management.installPlugin(app, PluginInformation.parse("{\"pluginId\":\"demoplugin\",\"pluginVersion\":2}"),
                management.pluginDownloadDir, "demoplugin-2.apk"));
        // The failed install of version 2 leaves version 1 installed.
        assertTrue(management.isPluginInstalled(app, "demoplugin"));
    }

    /**
     * Checks the condition before each round, moves the looper 25 ms ahead per round and asserts
     * at the end. A wait of up to 400 rounds therefore fails as a plain assertion.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS); // the service reports on a timer
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
