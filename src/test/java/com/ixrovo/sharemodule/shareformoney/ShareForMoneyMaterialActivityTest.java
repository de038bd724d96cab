/*
 * Runs ShareForMoneyMaterialActivity against the StubServer. Once MobileApiConfig reports
 * isDtkAvailable, a signed token for user 10001 is stored, a ShareContent naming item 42 is parsed
 * from JSON, and the activity is built from newIntent. The test waits for the material to load,
 * tries posting with nothing picked, picks the first cell of both picture views and copies the
 * leave message to the clipboard. It then waits for both images, posts, and waits for the dialog
 * and its saved files. Last, it registers a launcher activity for the WeChat package so that the
 * dialog's WeChat icon has an activity to start.
 */
package com.ixrovo.sharemodule.shareformoney;

import static com.ixrovo.login.LoginTestUtil.await;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.shareformoney.view.ShareForMoneyPicSelectView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;
import stubserver.Tokens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The material screen loads the item's material from the stand-in, picks pictures, copies the text, saves and posts. */
@RunWith(RobolectricTestRunner.class)
public class ShareForMoneyMaterialActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted(); // before the Application registers the device
    }

    @Test
    public void loadsPicksCopiesSavesAndPosts() throws Exception {
        // The server is already up from server(); this call is made for the base URL it returns.
        String base = StubServer.ensureStarted();
        // The token and uid are written only after the config reports itself available.
        await(() -> MobileApiConfig.GetInstant().isDtkAvailable());
        // The token is signed for uid 10001 with an expiry one hour ahead (3,600,000 ms), and the
        // same uid is stored next to it.
        MobileApiConfig.GetInstant().edit(MobileApiConfig.KEY_TOKEN, Tokens.sign("u", 10001, System.currentTimeMillis() + 3600_000L),
                MobileApiConfig.KEY_UID, 10001L);
        String picture = base + "items/42/material-42.png"; // the item's picture: the one the stand-in makes for item 42
        // ext.data's spuId 42 selects the material fetched from the server, and its leaveMessage
        // becomes the text shown and copied.
        ShareContent content = ShareContent.fromJsonString("{\"source\":\"test\",\"content\":{\"title\":\"Vitamin C\",\"imageUrl\":\""
                + picture + "\",\"pageUrl\":\"https://example.org/item/42\"},\"ext\":{\"type\":\"item\",\"data\":"
                + "{\"spuId\":42,\"leaveMessage\":\"Good for you\"}}}");
        Context app = RuntimeEnvironment.getApplication();
        ShareForMoneyMaterialActivity activity = Robolectric.buildActivity(ShareForMoneyMaterialActivity.class,
                ShareForMoneyMaterialActivity.newIntent(app, content)).setup().get();
        // The material arrives from the server asynchronously; await polls until the field is set.
        await(() -> activity.shareMaterial != null);
        assertEquals(base + "files/material-42.png", activity.shareMaterial.content);
        assertEquals("Good for you", activity.leaveMsgView.getText().toString());

        activity.postView.performClick(); // nothing picked yet
        assertEquals(app.getString(R.string.select_at_least_one_image), ShadowToast.getTextOfLatestToast());

        // Both views get a pick; only productPicView's count is checked, and one pick gives a size
        // of 1.
        pick(activity.productPicView);
        pick(activity.productShowView);
        assertEquals(1, activity.productPicView.getSelectPicArray().size());
        activity.copyView.performClick();
        assertEquals("Good for you", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        // Posting waits for both the picture and the QR image; clicking earlier would race their
        // loading.
        await(() -> activity.imageListener.isPicLoaded() && activity.imageListener.isQrLoaded());
        activity.postView.performClick();
        await(() -> activity.dialogShown);
        assertEquals(2, activity.savedFiles.size()); // the poster and the picture
        for (String path : activity.savedFiles) {
            assertTrue(new File(path).length() > 0);
        }
        ShareForMoneyPostDialog dialog = (ShareForMoneyPostDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareForMoneyPostDialog.class.getSimpleName());
        assertEquals(View.VISIBLE, dialog.weixinLayout.getVisibility()); // the app's ShareConfig offers WeChat
        // Adding an activity with a MAIN/LAUNCHER filter for com.tencent.mm makes the package
        // resolvable, so the icon click can start it, and the next assertion checks the exact
        // component.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wx, launcher);
        dialog.wxIconView.performClick();
        assertEquals(wx, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /**
     * Builds the first cell straight from the adapter with the grid as parent and clicks its
     * selection frame; the cell is never attached, so only its click listener matters.
     */
    private static void pick(ShareForMoneyPicSelectView view) {
        View cell = view.adapter.getView(0, null, view.gridView);
        cell.findViewById(R.id.fl_item_select).performClick();
    }
}
