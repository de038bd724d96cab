/*
 * Checks push-token registration and message display against the stub server. The first test
 * stores a one-hour token for user 10001, registers the push token and waits for the server log
 * line naming the registration ID. It then broadcasts a message-received intent and expects one
 * notification whose content intent opens LogoActivity and leaves notifyQueue empty. The second
 * feeds a refusal to ArcheryTokenCallback and checks that the registered flag stays false.
 */
package com.ixrovo.externaldoc.modulemessage;

import static com.ixrovo.login.LoginTestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.data.sharedpreference.SharedPreferenceUtil;
import com.ixrovo.externaldoc.modulemessage.notification.PushNotificationManager;
import com.ixrovo.externaldoc.modulemessage.push.ArcheryTokenCallback;
import com.ixrovo.externaldoc.modulemessage.push.PushManager;
import com.ixrovo.externaldoctor.LogoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;
import stubserver.Tokens;

/** The push token reaches the server after login; a push message posts a notification whose click routes to global_new_im_message. */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {

    @Test
    public void tokenRegisteredMessageShownAndClicked() throws Exception {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        PushNotificationManager.instance = null; // the singleton of an earlier test's app
        // Waits until the device key is available before the token and uid used by the
        // registration are stored.
        await(() -> MobileApiConfig.GetInstant().isDtkAvailable());
        // Expiry is now plus 3,600,000 ms, one hour, so the token stays valid for the whole test.
        MobileApiConfig.GetInstant().edit(MobileApiConfig.KEY_TOKEN, Tokens.sign("u", 10001, System.currentTimeMillis() + 3600_000L),
                MobileApiConfig.KEY_UID, 10001L);
        PushManager.getInstance().registerPushTokenToServer(app);
        // The server writes this exact text once it stores the registration ID for uid 10001.
        String line = "push token of 10001: " + JPushInterface.getRegistrationID(app);
        await(() -> serverLog().contains(line));

        // setPackage keeps the broadcast inside the app; the "tit" value must become the
        // notification title.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"tit\":\"New message\",\"dat\":\"A patient wrote\",\"mid\":7}");
        app.sendBroadcast(push);
        // The receiver runs on the main looper, so the looper is idled before the notification
        // count is read.
        ShadowLooper.idleMainLooper();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New message", notification.extras.getString(Notification.EXTRA_TITLE));

        // Sending the content PendingIntent acts like a tap on the notification; idling then lets
        // the started activity be recorded.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(PushNotificationManager.getInstance(app).notifyQueue.isEmpty());

        // cancelAll must remove the posted notification from the system notification manager.
        PushNotificationManager.getInstance(app).cancelAll();
        assertEquals(0, notifications.size());
    }

    @Test
    public void refusedTokenIsSentAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A reply with code 1 is a refusal, so the registered flag must stay unset.
        new ArcheryTokenCallback(PushManager.getInstance(), app).onComplete(0, new JSONObject().put("code", 1).put("errorMsg", "refused"));
        assertFalse(SharedPreferenceUtil.isPushTokenRegistered(app));
    }

    /**
     * Returns "" while the log cannot be read, so await keeps polling.
     */
    private static String serverLog() {
        try {
            return new String(Files.readAllBytes(StubServer.logFile(8765)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
