/*
 * Drives JKRightDialogManager against the local StubServer. showDialog loads the rights for a
 * scene code and shows a person dialog listing them. A card click opens the right dialog, whose
 * row button reports the choice to personInfoCallback. Setup waits for the device key, stores a
 * one-hour token for user 10001, and gives the manager a bare activity plus a callback that
 * captures its four arguments in picked. A scene with no rights, or a failed request, reports -1
 * without showing a dialog.
 */
package com.ixrovo.rightdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixrovo.baselib.R;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.Tokens;

/** The rights picker loads the scene's rights from the stand-in, and a right plus a person reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class RightDialogManagerTest {
    private JKRightDialogManager manager;
    /**
     * Stays null until personInfoCallback fires, which is what the tests poll for.
     */
    private Object[] picked;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        // the app's start registered the device before the stand-in listened: register again
        for (int i = 0; i < 200 && !MobileApiConfig.GetInstant().isDtkAvailable(); i++) {
            if (i == 20) JkConfigManager.getInstance().registerDeviceKey();
            Thread.sleep(50);
        }
        // Signed for user 10001, expiring 3,600,000 ms (one hour) from now.
        MobileApiConfig.GetInstant().edit(MobileApiConfig.KEY_TOKEN, Tokens.sign("u", 10001, System.currentTimeMillis() + 3600_000L),
                MobileApiConfig.KEY_UID, 10001L);
        manager = new JKRightDialogManager();
        manager.context = Robolectric.buildActivity(Activity.class).setup().get();
        manager.personInfoCallback = (rId, ownerId, name, personName) -> picked = new Object[]{rId, ownerId, name, personName};
    }

    @Test
    public void pickRightAndPerson() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("sceneCode", "INQUIRY");
        params.put("configJson", "{\"title\":\"Rights\",\"whileOnlyOnePersonAutoSelect\":false}");
        // The RIGHTID_WITH_PERSONID type reports a right id, an owner id and both names to
        // personInfoCallback.
        manager.showDialog(DialogShowType.RIGHTID_WITH_PERSONID.name(), params, false, 1);
        // Loading is asynchronous, and the person dialog is shown only after the rights arrive.
        await(() -> manager.personDialog != null && manager.personDialog.isShowing());
        assertEquals("Rights", manager.title);
        assertEquals(2, manager.rightListAdapter.getItemCount());
        assertEquals("Video inquiry", ((TextView) manager.personDialog.findViewById(R.id.card_name)).getText().toString());

        // The card click opens the right dialog with the chosen right's name as its subtitle.
        manager.personDialog.findViewById(R.id.card_btn).performClick();
        assertTrue(manager.rightDialog.isShowing());
        assertEquals("Video inquiry", ((TextView) manager.rightDialog.findViewById(R.id.jkui_bottom_dialog_head_sub_title)).getText().toString());
        // Idled so the right dialog's rows are bound before its user_btn is clicked.
        ShadowLooper.idleMainLooper();
        manager.rightDialog.findViewById(R.id.user_btn).performClick();

        assertEquals(501L, picked[0]);
        assertEquals(7000L, picked[1]);
        assertEquals("Video inquiry", picked[2]);
        // Making a pick closes the person dialog.
        assertFalse(manager.personDialog.isShowing());
    }

    @Test
    public void emptySceneReportsNoChoice() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("sceneCode", "NONE");
        // A scene with no rights calls back with right id -1 and never creates the person dialog.
        manager.showDialog(DialogShowType.RIGHTID_WITH_PERSONID.name(), params, false, 1);
        await(() -> picked != null);
        assertEquals(-1L, picked[0]);
        assertNull(manager.personDialog);
    }

    @Test
    public void serverErrorReportsNoChoice() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("sceneCode", ""); // left out of the request: the server answers 1003170
        manager.showDialog(DialogShowType.RIGHTID_WITH_PERSONID.name(), params, false, 1);
        await(() -> picked != null);
        assertEquals(-1L, picked[0]);
        // dataLoaded stays false when the request fails.
        assertFalse(manager.dataLoaded);
        assertNull(manager.personDialog);
    }

    @Test
    public void refusedPersonIsReportedAsFailed() throws Exception {
        int[] failed = {0};
        // Sends an empty JSON body. Only onRequestFailed matters here, and any nonzero error code
        // passes.
        RightConfigManager.getInstance().createPerson("{}", new RightConfigManager.RightInfoCallback() {
            public void onConfigJsonParsed(JSONObject result) {}
            public void onRequestFailed(int errorCode) { failed[0] = errorCode; }
            public void onRemoteConfigLoaded(JSONObject result) {}
            public void onRightsLoaded(JSONObject result) {}
        });
        await(() -> failed[0] != 0);
        assertTrue(failed[0] != 0);
    }

    /**
     * Asserts nothing on timeout, so each test checks its own condition after this returns. The
     * wait lasts at most 200 rounds of 25 ms, about 5 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }
}
