/*
 * Drives CameraPop through a whole camera pick under Robolectric. The popup shows both choices,
 * and the camera choice closes it and first starts PermissionActivity. Creating that activity
 * leads to an ACTION_IMAGE_CAPTURE intent with an output file. The test then writes a JPEG into
 * that file as a camera app would, reports RESULT_OK and polls until the listener gets the path. A
 * cancelled gallery result afterwards must not call the listener.
 */
package com.ixrovo.cameraphontopop;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.ixrovo.cameraphontopop.wrapimpl.ISelectPhotosPop;
import com.ixrovo.support.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** CameraPop offers camera/gallery; the system camera's photo is compressed and handed to OnSelectFileListener. */
@RunWith(RobolectricTestRunner.class)
public class CameraPopTest {

    @Test
    public void cameraChoiceTakesPhotoAndHandsBackCompressedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any click, because the test expects the capture intent right after
        // PermissionActivity is created, with no grant step in between.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An implicit ACTION_IMAGE_CAPTURE intent only resolves if some activity declares it with
        // CATEGORY_DEFAULT, so a camera activity is registered in the shadow package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.camera", "Camera"));
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.camera", "Camera"), filter);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] selected = new String[1];
        // The one-element array lets the anonymous ISelectPhotosPop call start() on the CameraPop
        // it is handed to, which is not yet assigned when the listener is written.
        final CameraPop[] pop = new CameraPop[1];
        pop[0] = new CameraPop(host, new ISelectPhotosPop() {
            public void startSelect(OperateOptions options) { options.setOpenType(OpenType.OPEN_GALLERY); pop[0].start(); }
            public void startCamera(OperateOptions options) { options.setOpenType(OpenType.OPEN_CAMERA); pop[0].start(); }
            public void close() { }
        }, uri -> selected[0] = uri);

        pop[0].show(host.getWindow().getDecorView());
        assertTrue(pop[0].isShowing());
        assertEquals(View.VISIBLE, pop[0].cameraText.getVisibility());
        assertEquals(View.VISIBLE, pop[0].galleryText.getVisibility());
        pop[0].cameraText.performClick();
        assertFalse(pop[0].isShowing());

        Intent permission = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        // create() runs the permission activity's own flow, and idling the main looper lets its
        // posted work start the capture intent.
        Robolectric.buildActivity(PermissionActivity.class, permission).create();
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // the camera app writes its photo into the output file
        String output = pop[0].operatePhotosImpl.getOperateOptions().getFilePath();
        // A 64×48 image filled with one opaque colour and saved as a quality-100 JPEG is what the
        // result handler has to process.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        pop[0].onActivityResult(CameraManager.REQUEST_CAMERA, Activity.RESULT_OK, null);
        // Polls at most 50 times with 50 ms sleeps, about 2.5 s, idling the looper each round so
        // work posted back to the main thread can reach the listener.
        for (int i = 0; i < 50 && selected[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(output, selected[0]);
        // inJustDecodeBounds reads only the header, so the width can be checked without decoding
        // pixels: the 64-pixel-wide photo kept its width.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selected[0], bounds);
        assertEquals(64, bounds.outWidth);

        // a cancelled gallery pick hands nothing on and drops the empty camera file
        selected[0] = null;
        pop[0].onActivityResult(CameraManager.REQUEST_GALLERY, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertNull(selected[0]);
        // The photo written above is not empty and stays on disk after the gallery cancel.
        assertTrue(new File(output).exists());
    }
}
