/*
 * Shows a local 40×30 JPEG in PageBigImageFragment inside a plain FragmentActivity and checks that
 * the loading view gives way to the photo. It then rotates the photo with the button, checks the
 * HTTP scheme test, and closes the host through the root click listener.
 */
package com.ixrovo.image;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

/** A big-image page shows a local image, turns it by 90 degrees a tap, and a tap on the photo closes the viewer. */
@RunWith(RobolectricTestRunner.class)
public class BigImageFragmentTest {

    @Test
    public void localImageRotatesAndTapCloses() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageBigImageFragment page = PageBigImageFragment.newInstance(file.getAbsolutePath());
        // commitNow attaches the fragment synchronously, so its views exist before the looper is
        // idled for the image load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, page.photoView.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());
        // Each tap adds 90 degrees: two give 180, and four give 360, which the fragment must
        // report as 0.
        page.rotateButton.performClick();
        page.rotateButton.performClick();
        assertEquals(180f, page.photoView.getRotation(), 0.01);
        page.rotateButton.performClick();
        page.rotateButton.performClick();
        assertEquals(0f, page.photoView.getRotation(), 0.01);

        // An upper-case scheme must still count as an HTTP URL.
        assertTrue(page.isHttpUrl("HTTP://127.0.0.1:8765/img/a.jpg"));
        // Calling the listener directly with the photo as its source must finish the host
        // activity.
        page.rootClickListener.onClick(page.photoView);
        assertTrue(host.isFinishing());
    }
}
