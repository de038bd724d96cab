/*
 * Checks badge handling on a manufacturer whose launcher is chosen from badge_config.json. The
 * test fakes Build.MANUFACTURER and a resolvable home activity, then lets BadgeManager.init pick
 * an operator. It then shows a count through BadgeHelper, reads it back from the notification and
 * local storage, and clears it with exitLogin. BadgeManager keeps its detection results in static
 * fields, so tearDown resets them and the manufacturer for later tests.
 */
package com.ixrovo.bricks2.infonotify.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.ixrovo.bricks2.infonotify.badge.phone.XiaoMiBadgeOperator;
import com.ixrovo.webview.util.BadgeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/** On a MIUI phone (from badge_config.json) the unread count is shown on the badge and stored; logout clears both. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    /**
     * Saved when the test object is created, before the test overwrites the static field, so
     * tearDown can put back the real value.
     */
    private final String maker = Build.MANUFACTURER;

    @After
    public void tearDown() {
        // Build.MANUFACTURER is static and shared by every test in the process, so leaving the
        // fake value would change how later tests detect the launcher.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        BadgeManager.launcherInfo = null;
        BadgeManager.badgeOperation = null;
        BadgeManager.badgeChecked = false;
    }

    @Test
    public void unreadCountShownAndClearedOnLogout() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.miui.home";
        home.activityInfo.name = "com.miui.home.launcher.Launcher";
        // Registers a home activity for the MAIN/HOME intent so launcher detection in init
        // resolves this package instead of finding nothing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // Clears any cached launcher and check flag so init detects again instead of reusing an
        // earlier result.
        BadgeManager.launcherInfo = null;
        BadgeManager.badgeChecked = false;
        BadgeManager.init(app);
        assertTrue(BadgeManager.getXiaoMiBadgeOperator() != null);

        BadgeHelper.showBadge(app, 3);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The count travels as the number of a notification posted with the operator's tag and id
        // 0.
        assertEquals(3, notifications.getNotification(XiaoMiBadgeOperator.NOTIFICATION_TAG, 0).number);
        assertNull(notifications.getNotification(XiaoMiBadgeOperator.NOTIFICATION_TAG, 0).deleteIntent); // nothing would receive one
        assertEquals(3, BadgeHelper.getLocalBadge(app));

        // Logout has to both cancel that notification and reset the stored count to 0.
        BadgeHelper.exitLogin(app);
        assertNull(notifications.getNotification(XiaoMiBadgeOperator.NOTIFICATION_TAG, 0));
        assertEquals(0, BadgeHelper.getLocalBadge(app));
    }
}
