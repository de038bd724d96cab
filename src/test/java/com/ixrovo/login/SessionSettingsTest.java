/*
 * Drives the login module's session handling against the local StubServer. A scheme route logs the
 * user out or kicks them, and the settings screen's rows are clicked one by one. Every test starts
 * from the state loggedIn sets up: it waits for the device key the Application registers, then
 * stores a freshly signed token for user 10001. The scheme router is a shared singleton, so the
 * one test that adds a handler to its list removes it again in a finally block. Later steps rely
 * on the main looper being idled after each click so that posted work runs.
 */
package com.ixrovo.login;

import static com.ixrovo.login.LoginTestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.SyncApiRequest;
import com.ixrovo.login.ui.AppSettingsActivity;
import com.ixrovo.login.ui.ConfirmPrivateSecurityDialog;
import com.ixrovo.login.ui.DoctorLoginActivity;
import com.ixrovo.login.ui.PrivateSecurityActivity;
import com.ixrovo.login.util.AppSettingItem;
import com.ixrovo.schemerouter.ISchemeBase;
import com.ixrovo.schemerouter.SchemeRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.Tokens;

/** Logout and kick by scheme; the settings rows (protocol page, push switch, privacy settings, logout dialog). */
@RunWith(RobolectricTestRunner.class)
public class SessionSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. The token expires 3,600,000 ms (one hour) after now, which outlasts
     * the longest wait here: 400 rounds of 25 ms, about 10 s.
     */
    @Before
    public void loggedIn() throws Exception {
        StubServer.ensureStarted();
        LoginTestUtil.awaitDeviceKey();
        MobileApiConfig.GetInstant().edit(MobileApiConfig.KEY_TOKEN, Tokens.sign("u", 10001, System.currentTimeMillis() + 3600_000L),
                MobileApiConfig.KEY_UID, 10001L);
    }

    @Test
    public void logoutAndKick() throws Exception {
        // Kept so it can be written back after the logout and shown to be refused by the server.
        String token = MobileApiConfig.GetInstant().getUserToken();
        // With empty content the route only logs out and opens the login screen; the kick extra is
        // checked only on the second route below.
        SchemeRegister.getInstance().route(null, app, "jkexdoc://global_logout_user?content=");
        ShadowLooper.idleMainLooper();
        assertTrue(MobileApiConfig.GetInstant().needLogin());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(DoctorLoginActivity.class.getName(), login.getComponent().getClassName());
        // the server was told (user.logout): the old token is refused from then on
        MobileApiConfig.GetInstant().edit(MobileApiConfig.KEY_TOKEN, token, MobileApiConfig.KEY_UID, 10001L);
        // Polls a signed user.getUserInfo request carrying the restored token until the server
        // answers -180. The shared await throws an AssertionError after 400 rounds.
        await(() -> SyncApiRequest.sendSigned(new JkRequest.Builder().setMethod("user.getUserInfo").build(), true).getCode() == -180);

        // A fresh token is needed because the old one is now refused, and the kick route is
        // checked from a logged-in state.
        loggedInAgain();
        // The content is URL-encoded JSON with code -340. With it, the login intent carries the
        // boolean extra kick set to true.
        SchemeRegister.getInstance().route(null, app, "jkexdoc://global_logout_user?content=" + Uri.encode("{\"code\":-340}"));
        ShadowLooper.idleMainLooper();
        Intent kicked = shadowOf(app).getNextStartedActivity();
        assertTrue(kicked.getBooleanExtra("kick", false));
        // Building the login activity from the kick intent is what makes it show the notice dialog
        // read below.
        Robolectric.buildActivity(DoctorLoginActivity.class, kicked).setup();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("该用户已在其他地方登录", ((TextView) notice.findViewById(R.id.txtMsg)).getText().toString());
    }

    /**
     * Stores a new one-hour token for user 10001, the same way the setup does.
     */
    private void loggedInAgain() {
        MobileApiConfig.GetInstant().edit(MobileApiConfig.KEY_TOKEN, Tokens.sign("u", 10001, System.currentTimeMillis() + 3600_000L),
                MobileApiConfig.KEY_UID, 10001L);
    }

    /**
     * Opens settings through the global_to_setting scheme, then clicks the protocol row, the push
     * switch, the privacy row and logout in turn, all on the activity built from the started
     * intent.
     */
    @Test
    public void settingsRowsAct() throws Exception {
        final List<String> opened = new ArrayList<>();
        // Records H5 page opens instead of launching them. DispatherRouter returns true only for
        // global_h5_opennewpage URLs, after adding them to opened, and returns false for every
        // other URL.
        ISchemeBase pages = new ISchemeBase() {
            public String getModuleName() { return "capture"; }
            public String[] getAllSchemeName() { return new String[]{"global_h5_opennewpage"}; }
            public int getAllSchemeCount() { return 1; }
            public List<String> getSchemeProtocal() { return null; }
            public boolean DispatherRouter(Context c, Object o, Uri u, String s) {
                return s.startsWith("jkexdoc://global_h5_opennewpage") && opened.add(s);
            }
        };
        // Inserted at index 0 so it sits ahead of every handler already in the router's list.
        SchemeRegister.getInstance().schemes.add(0, pages);
        try {
            SchemeRegister.getInstance().route(null, app, "jkexdoc://global_to_setting?content=");
            Intent intent = shadowOf(app).getNextStartedActivity();
            AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, intent).setup().get();

            settings.findViewById(R.id.settings_privacy_protocol).performClick();
            assertTrue(opened.get(0), opened.get(0).contains("protocol.html?type=privacy"));

            AppSettingItem pushItem = settings.findViewById(R.id.settings_new_msg_switch);
            // Waits until the switch shows the value loaded from the server before toggling it.
            await(() -> AppSettingItem.isSwitchOn(pushItem));     // the server says DOC_APP_PUSH is on
            // The click only sends the change. The switch state follows the server's reply, so it
            // is polled rather than asserted right away.
            pushItem.switchBox.performClick();
            await(() -> !AppSettingItem.isSwitchOn(pushItem));    // switched off once the server confirms
            assertTrue(!pushItem.switchBox.isChecked());

            settings.findViewById(R.id.privacy_setting).performClick();
            assertEquals(PrivateSecurityActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

            settings.findViewById(R.id.settings_logout).performClick();
            ShadowLooper.idleMainLooper();
            // Finds the logout dialog by the tag logout_dialog through the manager of the
            // activity's first fragment; get(0) throws if the activity hosts no fragment.
            Fragment dialog = settings.getSupportFragmentManager().getFragments().get(0).getFragmentManager().findFragmentByTag("logout_dialog");
            dialog.requireView().findViewById(R.id.tv_logout).performClick();
            ShadowLooper.idleMainLooper();
            // The tv_logout click clears the session, so needLogin is true once the looper has
            // run.
            assertTrue(MobileApiConfig.GetInstant().needLogin());
        } finally {
            // Runs whatever the outcome, so the shared router does not keep the recording handler
            // for later tests.
            SchemeRegister.getInstance().schemes.remove(pages);
        }
    }

    /**
     * setContentView on this dialog puts the given view inside contentContainer instead of
     * replacing the dialog's whole content.
     */
    @Test
    public void privacyConfirmDialogTakesExtraContent() {
        ConfirmPrivateSecurityDialog dialog = ConfirmPrivateSecurityDialog.createBuilder(Robolectric.buildActivity(Activity.class).setup().get()).show();
        TextView extra = new TextView(dialog.getContext());
        dialog.setContentView(extra);
        assertEquals(dialog.contentContainer, extra.getParent());
    }
}
