/*
 * Follows PermissionHelper.Builder's request into PermissionActivity. The builder starts the
 * activity from the host, the test builds it from that intent with create() only, and the system's
 * answer is played by calling onRequestPermissionsResult with code 4097. A denied camera shows
 * PajkPermissionSuggestDialog; its confirm opens the app-details settings, reports the denied list
 * and sends an analytics event, which is read back from the server's file. Read and write storage
 * go out as one request before the camera, and all three come back granted. A request with no
 * permissions ends granted at once.
 */
package com.ixrovo.support.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PermissionHelper.Builder -> PermissionActivity -> denial -> suggest dialog -> settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    @Test
    public void deniedCameraShowsSuggestDialogAndOpensSettings() throws Exception {
        // The server must be up before the denial's analytics event is sent.
        StubServer.ensureStarted();
        Path store = Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-8765", "analytics.jsonl");
        // The file's current size marks where this test's bytes start, so events left by earlier
        // tests are not counted.
        long sent = Files.exists(store) ? Files.size(store) : 0;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array is a holder that the anonymous listener can write into.
        final String[][] denied = new String[1][];
        new PermissionHelper.Builder().addPermissions(Manifest.permission.CAMERA)
                .request(host, new OnPermissionResultListener() {
                    public void onPermissionResult(boolean ok, String[] deniedPermission) { denied[0] = deniedPermission; }
                    public void onPermissionGranted(String[] permissions) { fail("not granted"); }
                }, true, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());

        // create() alone is enough: after it, the system request for the camera has already been
        // made.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).create().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The request is recorded in PermissionSharePreference during create.
        assertTrue(PermissionSharePreference.hasRequested(activity, 9));
        assertEquals("相机权限", activity.titleView.getText().toString());   // the tip over the system dialog
        // The system dialog's result is simulated here as a denial of the camera.
        activity.onRequestPermissionsResult(4097, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        // The denial opens the suggest dialog, which is the latest dialog shown.
        PajkPermissionSuggestDialog dialog = (PajkPermissionSuggestDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.subtitleView.getText().toString().contains("相机"));
        assertEquals("相机权限", dialog.item1Title.getText().toString());
        // Confirming opens the app-details settings, hands the denied list to the listener and
        // finishes the activity.
        dialog.confirmButton.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, denied[0]);
        assertTrue(activity.isFinishing());
        // the denial went to the app's analytics, which took it to the stand-in
        for (int i = 0; i < 150 && !analyticsSince(store, sent).contains("pajk_syspermion_deny"); i++) Thread.sleep(100);
        assertTrue(analyticsSince(store, sent).contains("pajk_syspermion_deny"));
    }

    private static String analyticsSince(Path store, long offset) throws Exception {
        byte[] all = Files.exists(store) ? Files.readAllBytes(store) : new byte[0];
        // Decodes only the bytes from offset to the end; when the file does not exist yet, an
        // offset of 0 gives an empty string.
        return new String(all, (int) offset, all.length - (int) offset, "UTF-8");
    }

    @Test
    public void storagePairIsAskedOnceThenTheCamera() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[][] granted = new String[1][];
        new PermissionHelper.Builder().addPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request(host, new OnPermissionResultListener() {
            public void onPermissionResult(boolean ok, String[] deniedPermission) { fail("not denied"); }
            public void onPermissionGranted(String[] permissions) { granted[0] = permissions; }
        });
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, shadowOf(host).getNextStartedActivity()).create().get();
        String[] storage = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, storage.length); // one system request for the group
        // Granting in the shadow application makes later permission checks see storage as held,
        // matching the results passed next.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(4097, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The camera is requested on its own, after the storage group is granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(4097, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The granted list covers all three permissions from both requests.
        assertEquals(3, granted[0].length);
    }

    @Test
    public void requestWithNoPermissionEndsGranted() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[][] granted = new String[1][];
        // No permissions are added, so the listener is called during create with an empty array
        // and the activity finishes.
        new PermissionHelper.Builder().request(host, new OnPermissionResultListener() {
            public void onPermissionResult(boolean ok, String[] deniedPermission) { fail("not denied"); }
            public void onPermissionGranted(String[] permissions) { granted[0] = permissions; }
        });
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, shadowOf(host).getNextStartedActivity()).create().get();
        assertArrayEquals(new String[0], granted[0]);
        assertTrue(activity.isFinishing());
    }
}
