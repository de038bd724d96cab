/*
 * Checks the local notification path end to end under Robolectric. It posts a notification built
 * from LocalNotificationInfo, finds it in the shadow NotificationManager, fires its content intent
 * and follows the resulting activity start. The test only passes if the click is handled by the
 * scheme routing rather than a plain app launch.
 */
package com.framework.bricks.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixrovo.externaldoctor.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A local notification shows; its click reaches LocalNotificationClickReceiver, which routes its link. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    @Test
    public void shownAndClickRoutesItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalNotificationInfo info = new LocalNotificationInfo.Build("reminder").setTitle("Reminder").setContent("Visit at 10").build();
        // A link in the app's own scheme, so the click has something to route.
        info.url = "jkexdoc://global_new_im_message";
        LocalNotificationManager.getInstance().showNotification(app, info);
        // The lookup uses the info's name as the tag and that name's hashCode as the id, so the
        // manager has to post the notification under exactly that pair.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("reminder", "reminder".hashCode());
        assertEquals("Visit at 10", notification.extras.getString(Notification.EXTRA_TEXT));

        notification.contentIntent.send();
        // Sending the PendingIntent only queues the broadcast; idling the main looper lets the
        // receiver run and start its activity before the check.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(opened.getData()); // routed by MessageSchemeImpl, not the open-the-app fallback
    }
}
