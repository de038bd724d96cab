package com.valrato;

import android.content.Context;
import android.os.Looper;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.pajkenvirenment.EnvWrapper;
import com.ixrovo.support.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: ConfigSync fetches the deep-link whitelist and the system config from the stand-in and keeps them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

    @Test
    public void fetchesWhitelistAndSystemConfig() throws Exception {
        StubServer.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200 && !MobileApiConfig.GetInstant().isDtkAvailable(); i++) {
            if (i == 100) JkConfigManager.getInstance().registerDeviceKey();
            Thread.sleep(50);
        }
        EnvWrapper.configs.clear();
        new File(app.getFilesDir(), "config.json").delete();

        ConfigSync.newInstance().fetchConfig(app, 7, "nogrey", "exdoctor", false);
        for (int i = 0; i < 400 && (EnvWrapper.configs.get("h5_home_url") == null || EnvWrapper.configs.get("deepLink") == null
                || SharedPreferenceUtil.getLong(app, "log_status", "config_last_query_time") == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals("jkexdoc,http,https,file", SharedPreferenceUtil.getString(app, "log_status", "deep_link_white_list_scheme"));
        assertEquals("jkexdoc,http,https,file", EnvWrapper.configs.get("deepLink").name);
        assertTrue(EnvWrapper.configs.get("h5_home_url").configValue.endsWith("h5/index.html"));
        assertEquals(7, EnvWrapper.configs.get("h5_home_url").domain);
        assertTrue(new File(app.getFilesDir(), "config.json").length() > 0);
        assertTrue(SharedPreferenceUtil.getLong(app, "log_status", "config_last_query_time") > 0);
    }
}
