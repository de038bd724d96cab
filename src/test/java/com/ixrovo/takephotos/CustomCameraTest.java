/*
 * Drives CameraActivity through Robolectric's camera shadow, with two cameras registered. It sets
 * the flash to auto, switches to the second camera and captures into a cache file, then follows
 * the started ShowCameraResultActivity. The result page's OK result is passed back into
 * CameraActivity by hand. CameraActivity's own result must then carry the output path as an extra
 * and as a file Uri.
 */
package com.ixrovo.takephotos;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** CameraActivity opens the camera, toggles flash/switch, writes the photo, result page OK hands the path back. */
@RunWith(RobolectricTestRunner.class)
public class CustomCameraTest {

    @Test
    public void takesPictureIntoOutputPathAndHandsItBack() throws Exception {
        // Registers cameras 0 and 1, each facing set to its id and oriented at 90, so the switch
        // button has a second camera to open.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        File out = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // The absolute path passed here is the one the final result intent must carry back, both
        // as the output_path extra and as the data Uri.
        Intent start = CameraActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), false, null, out.getAbsolutePath(), 1);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, start).setup();
        CameraActivity activity = controller.get();
        assertNotNull(activity.cameraView.preview.camera);

        // A single click on the flash button is expected to move the flash preference to auto.
        activity.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, activity.cameraView.preViewBuild.getFlashPref());
        // Switching reopens the camera, so the preview's camera id and the shadow's last opened id
        // must both become 1.
        activity.switchButton.performClick();
        assertEquals(1, activity.cameraView.preview.cameraId);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        activity.findViewById(com.ixrovo.baselib.R.id.take_photo_capture).performClick();
        // The sleep gives the capture time to finish and idling the main looper runs the posted
        // work; only then is the file checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(out.exists());
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowCameraResultActivity.class.getName(), result.getComponent().getClassName());

        ShowCameraResultActivity page = Robolectric.buildActivity(ShowCameraResultActivity.class, result).setup().get();
        page.okButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Robolectric does not route activity results by itself, so the result page's result
        // intent is delivered to CameraActivity with receiveResult.
        shadowOf(activity).receiveResult(result, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(out.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("output_path"));
        assertEquals(Uri.fromFile(out), shadowOf(activity).getResultIntent().getData());
    }
}
