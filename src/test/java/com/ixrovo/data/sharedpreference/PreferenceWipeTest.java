/*
 * Stores the push-token flag and a user name through SharedPreferenceUtil, plus one flag in
 * "login_info" and one in "default_settings". It then calls the three SharePreBase clear methods
 * in turn. Afterwards the first three values read as their defaults, while the "default_settings"
 * consent flag is still set.
 */
package com.ixrovo.data.sharedpreference;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Logout / cancelling the privacy consent wipes user, login and app preferences, nothing else. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceWipeTest {

    @Test
    public void wipesTheThreeFilesOnly() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.setPushTokenRegistered(app);
        SharedPreferenceUtil.putString(SharePreBase.USER_PREFERENCES, app, "name", "doc");
        // commit() writes synchronously, so these values exist before the clears run.
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putBoolean("has_login", true).commit();
        app.getSharedPreferences("default_settings", Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", true).commit();
        assertTrue(SharedPreferenceUtil.isPushTokenRegistered(app));

        SharePreBase.clearUserPreferences(app);
        SharePreBase.clearLoginPreferences(app);
        SharePreBase.clearAppPreferences(app);

        assertFalse(SharedPreferenceUtil.isPushTokenRegistered(app));
        // A missing key reads back as the empty string, which is how the cleared name shows up.
        assertEquals("", SharedPreferenceUtil.getString(SharePreBase.USER_PREFERENCES, app, "name"));
        assertFalse(app.getSharedPreferences("login_info", Context.MODE_PRIVATE).getBoolean("has_login", false));
        // default_settings is not one of the three wiped files, so its consent flag must survive.
        assertTrue(app.getSharedPreferences("default_settings", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false));
    }
}
