/*
 * Waits for the app's startup config sync against StubServer and checks what it keeps. That covers
 * the deep-link scheme list in the log_status preferences and in EnvWrapper.configs, and the H5
 * home URL under the app's config id. It also covers a non-empty config.json, the login logo
 * address and the last query time. The test first waits for a device key, then polls the stored
 * values while draining the main looper.
 */
package com.valrato;

import android.content.Context;
import android.os.Looper;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.pajkenvirenment.EnvWrapper;
import com.ixrovo.support.util.SharedPreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ConfigSync fetches the deep-link whitelist and the system config from the stand-in and keeps them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Test
    public void fetchesWhitelistAndSystemConfig() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Waits up to 200 × 50 ms, about 10 s, for the device key. If none exists after 100 tries,
        // about 5 s, it asks JkConfigManager to register again.
        for (int i = 0; i < 200 && !MobileApiConfig.GetInstant().isDtkAvailable(); i++) {
            if (i == 100) JkConfigManager.getInstance().registerDeviceKey();
            Thread.sleep(50);
        }
        // The app's start (DoctorApplication) runs the fetch; wait for what it stores.
        int appId = app.getResources().getInteger(com.ixrovo.externaldoctor.R.integer.base_config_app_id);
        File saved = new File(app.getFilesDir(), "config.json");
        // Polls up to 400 × 25 ms, about 10 s plus idle time, until all four stored values are
        // present. Each pass idles the main looper so callbacks posted there run.
        for (int i = 0; i < 400 && (SharedPreferenceUtil.getString(app, "log_status", "deep_link_white_list_scheme").isEmpty()
                || saved.length() == 0 || SharedPreferenceUtil.getString(app, "logoicon_settings", "logo_icon").isEmpty() || SharedPreferenceUtil.getLong(app, "log_status", "config_last_query_time") == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals("jkexdoc,http,https,file", SharedPreferenceUtil.getString(app, "log_status", "deep_link_white_list_scheme"));
        // The deepLink entry's name carries the same comma-separated scheme list as the
        // preference.
        assertEquals("jkexdoc,http,https,file", EnvWrapper.configs.get("deepLink").name);
        assertTrue(EnvWrapper.configs.get("h5_home_url").configValue.endsWith("h5/index.html"));
        // The home URL entry's domain must equal the base_config_app_id integer from the app's
        // resources.
        assertEquals(appId, EnvWrapper.configs.get("h5_home_url").domain);
        assertTrue(saved.length() > 0);
        // LogoIconInfoUtil keeps the login screen's logo address from its config group.
        assertTrue(SharedPreferenceUtil.getString(app, "logoicon_settings", "logo_icon").endsWith("files/logo_icon.png"));
        assertTrue(SharedPreferenceUtil.getLong(app, "log_status", "config_last_query_time") > 0);
    }
}
