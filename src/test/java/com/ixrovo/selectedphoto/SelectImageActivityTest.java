/*
 * Drives SelectImageActivity against a content provider registered at MediaStore.AUTHORITY that
 * reports two JPEGs, a.jpg in Camera and b.jpg in Download. Real 300x300 JPEGs are written into
 * the cache directory first, so the paths in the rows point at files that can be decoded. The
 * activity starts with a limit of one and the test polls until its buckets are filled, then checks
 * the bucket and item adapters. It taps two grid cells to hit the limit, confirms, and reads the
 * chosen ImageItem list back from the result intent under the same extra key that carried the
 * limit in.
 */
package com.ixrovo.selectedphoto;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrovo.cameraphontopop.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The album: SelectImageActivity lists MediaStore images by folder, keeps to the max, returns the chosen ImageItems. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {

    /** A MediaStore with two images in two folders. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Returning true marks the provider as loaded, so queries routed to it are served.
         */
        public boolean onCreate() { return true; }
        /**
         * The cursor takes the caller's projection as its columns; only URIs without "thumbnails"
         * get rows, so thumbnail lookups come back empty.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.toString().contains("thumbnails")) {
                File dir = getContext().getCacheDir();
                // Values are positional, so they line up only with a six-column projection in the
                // order assumed here; a.jpg's 200 against b.jpg's 100 is what puts it first in the
                // newest-first list.
                cursor.addRow(new Object[]{"1", new File(dir, "a.jpg").getPath(), "a.jpg", "image/jpeg", 200L, "Camera"});
                cursor.addRow(new Object[]{"2", new File(dir, "b.jpg").getPath(), "b.jpg", "image/jpeg", 100L, "Download"});
            }
            return cursor;
        }
        /**
         * Only query returns data; the other operations return null or 0.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsFoldersKeepsMaxAndReturnsChoice() throws Exception {
        // The files must exist before the activity loads, because the rows name these exact paths
        // and the result's thumbnail file is checked at the end.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), name))) {
                Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registering under MediaStore's authority sends every content-resolver query for
        // MediaStore URIs to FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The limit of 1 goes in under the same key that the chosen list is later read from.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectImageActivity.class)
                .putExtra("com.photo.album.MAX_SELECT_ACTION", 1);
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class, start).setup().get();
        // Polls at most 40 × 50 ms, about 2 s, for buckets to become non-null; sleeping lets the
        // loading thread run, and idling the main looper afterwards runs the adapter updates it
        // posted.
        for (int i = 0; i < 40 && activity.buckets == null; i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.bucketAdapter.getCount()); // all photos first, then the two folders
        assertEquals("所有图片", activity.bucketAdapter.getItem(0).bucketName);
        // Two items means the all-photos bucket, holding both rows, is the one shown at start.
        assertEquals(2, activity.itemAdapter.getCount());
        assertEquals("a.jpg", activity.itemAdapter.getItem(0).name); // newest first

        // populateItems makes the GridView create its child views so that performItemClick has
        // cells to click.
        shadowOf(activity.gridView).populateItems();
        shadowOf(activity.gridView).performItemClick(0);
        // With a limit of 1, this second pick is refused with the toast and the selection stays at
        // one.
        shadowOf(activity.gridView).performItemClick(1);
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.selectedImages.size());

        // The confirm listener takes a null view; the result is produced off the main thread, so
        // the loop idles the main looper for up to about 2 s until the activity finishes.
        activity.confirmListener.onClick(null);
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ImageItem> chosen = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("com.photo.album.MAX_SELECT_ACTION");
        assertEquals(1, chosen.size());
        assertEquals("a.jpg", chosen.get(0).name);
        // Confirming leaves a thumbnail file on disk for each chosen item.
        assertTrue(new File(chosen.get(0).thumbnailPath).exists());
    }
}
