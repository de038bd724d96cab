/*
 * Runs ImagePickerActivity end to end. A provider at MediaStore.AUTHORITY answers image URIs with
 * three JPEG rows spread over Download and Camera, and answers any other URI with an empty cursor.
 * The test writes matching 20x20 JPEGs and sets ConfigManager's static limit and source before
 * launch. It waits for the album list, switches folders and back, then toggles three photos
 * against a limit of two. It opens PreviewActivity, hands the preview's result back by hand, and
 * decodes the Gson JSON under "mediaData". Finally it polls the analytics file kept by the
 * StubServer on port 8765 for the unique source string, which shows that the done event reached
 * the server.
 */
package com.ixrovo.selectpic;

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

import com.google.gson.Gson;
import com.ixrovo.selectpic.bean.MediaBean;
import com.ixrovo.selectpic.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The picker: ImagePickerActivity lists MediaStore images and folders, keeps to the max, previews, returns "mediaData". */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /** A MediaStore with three images in two folders (b newest), and no videos. */
    public static class FakeMedia extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Each row is built as a map keyed by MediaStore column name and then copied out in the
         * caller's projection order, so any projection works; a requested column missing from the
         * map comes back null.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().contains("images")) {
                File dir = getContext().getCacheDir();
                // Each row holds an id, a path under the cache directory and a DATE_TAKEN value;
                // b.jpg has the largest value (300), so it sorts first in a newest-first list,
                // ahead of a.jpg (200) and c.jpg (100).
                String[][] rows = {{"2", "Download/b.jpg", "300"}, {"1", "Camera/a.jpg", "200"}, {"3", "Camera/c.jpg", "100"}};
                for (String[] r : rows) {
                    Map<String, Object> row = new HashMap<>();
                    row.put(MediaStore.MediaColumns._ID, r[0]);
                    row.put(MediaStore.MediaColumns.DATA, new File(dir, r[1]).getPath());
                    row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    row.put(MediaStore.MediaColumns.SIZE, 1000L);
                    row.put(MediaStore.MediaColumns.DATE_TAKEN, Long.parseLong(r[2]));
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                    cursor.addRow(values);
                }
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsKeepsMaxPreviewsAndReturnsJson() throws Exception {
        // The server has to be running before the done event is sent, because the final assertion
        // reads what it received.
        StubServer.ensureStarted();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        for (String name : new String[]{"Download/b.jpg", "Camera/a.jpg", "Camera/c.jpg"}) {
            File f = new File(cache, name);
            // The names include a subfolder, so the parent directories are created first; these
            // folder names become the album names.
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These are static fields read by the activity, so they are set before buildActivity.
        ConfigManager.maxSelectCount = 2;
        // nanoTime makes the source unique for each run, so the search in the shared analytics
        // file can only match this run's event.
        String source = "picker-" + System.nanoTime(); // sent with the picker's events
        ConfigManager.source = source;
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        // Waits up to 100 × 20 ms, about 2 s, idling the main looper each round so the load's
        // posted results are applied, until albumAdapter exists.
        for (int i = 0; i < 100 && activity.albumAdapter == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, activity.photosAdapter.getItemCount());
        assertEquals(3, activity.albumAdapter.getItemCount()); // all photos, Download, Camera
        assertEquals("所有图片", activity.foldersText.getText().toString());
        // Album index 2 is Camera, which holds a.jpg and c.jpg, so photoItems drops to 2; index 0
        // then restores all photos, so positions 0 to 2 below are b, a and c.
        activity.onAlbumItemClick(2, 2);
        assertEquals(2, activity.photoItems.size());
        assertEquals("Camera", activity.foldersText.getText().toString());
        activity.onAlbumItemClick(0, 0);

        // The third toggle exceeds the limit of 2 and is refused, so c.jpg stays unselected and
        // the done button shows 2/2.
        for (int i = 0; i < 3; i++) {
            activity.photosAdapter.toggle((MediaBean) activity.photoItems.get(i));
        }
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", activity.doneButton.getText().toString());

        // Robolectric only records the started intent, so the test builds PreviewActivity from it
        // and later feeds its result back with receiveResult.
        activity.previewButton.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // Only the two selected items are handed to the preview.
        assertEquals(2, previewActivity.medias.size());
        previewActivity.findViewById(com.ixrovo.baselib.R.id.tv_done).performClick();
        shadowOf(activity).receiveResult(preview, shadowOf(previewActivity).getResultCode(), shadowOf(previewActivity).getResultIntent());

        // The preview's done result makes the picker finish with RESULT_OK and put its selection
        // in the result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The JSON keeps toggle order: b.jpg (position 0) first, then a.jpg (position 1).
        MediaBean[] chosen = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("mediaData"), MediaBean[].class);
        assertEquals(2, chosen.length);
        assertTrue(chosen[0].path.endsWith("b.jpg"));
        assertTrue(chosen[1].path.endsWith("a.jpg"));

        // the app's analytics took the "done" event to the stand-in
        Path store = Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-8765", "analytics.jsonl");
        // Polls for up to 150 × 100 ms, about 15 s, until the analytics file exists and contains
        // this run's source.
        for (int i = 0; i < 150 && !(Files.exists(store) && new String(Files.readAllBytes(store), "UTF-8").contains(source)); i++) Thread.sleep(100);
        assertTrue(new String(Files.readAllBytes(store), "UTF-8").contains(source));
    }
}
