/*
 * Runs one photo or pdf pick for a host activity. open() asks for the permissions the chosen
 * OpenType needs, and a permission listener then starts the camera, gallery, album picker or
 * document picker through startForResult. The result comes back through onActivityResultOk, which
 * hands it to the OnGetPhotosActionListener; OperatePhotosImpl, as that listener, routes it back
 * to onPhotoTaken, onPhotoSelected or onImageCropped here. Pictures are either sent to the system
 * crop screen or decoded and re-encoded as JPEG on a worker thread, which posts the path (or null)
 * to the main-thread UiHandle. One OperateOptions instance is shared by every step: it holds the
 * type, output file and Uri, is saved before leaving for another app and is restored when the
 * result arrives.
 */
package com.ixrovo.cameraphontopop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixrovo.externaldoctor.R;
import com.ixrovo.support.permission.OnPermissionResultListener;
import com.ixrovo.support.permission.PermissionHelper;
import com.ixrovo.takephotos.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.ixrovo.cameraphontopop.wrapimpl.OnGetPhotosActionListener;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectFileListener;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectMoreFilesListener;

public class CameraManager {

    public static final String logTag = "CameraManager";

    // Request codes of the screens this manager starts; the host hands their results to CameraPop.onActivityResult.
    public static final int REQUEST_CAMERA = 0x3101;
    public static final int REQUEST_GALLERY = 0x3102;
    public static final int REQUEST_CROP = 0x3103;
    public static final int REQUEST_ALBUM = 0x3104;
    public static final int REQUEST_PDF = 0x3105;
    /**
     * Message codes for UiHandle: MSG_FILE carries one path String, null when the picture could
     * not be written, and MSG_FILES carries a List of ImageItem.
     */
    public static final int MSG_FILE = 1;
    public static final int MSG_FILES = 2;
    /**
     * The same key is used both ways: buildAlbumIntent puts the int 1 under it when starting the
     * picker, and onPhotoSelected and CompressPickedRunnable read the picked ImageItem list back
     * from the result under it.
     */
    public static final String EXTRA_ALBUM_ITEMS = "com.photo.album.MAX_SELECT_ACTION";

    /**
     * Bound to the main looper by the constructor, so the listener callbacks run on the UI thread
     * even though savePicture is called from worker threads.
     */
    public class UiHandle extends Handler {

        public UiHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILE:
                    // recycleBitmap runs after the listener returns, so the listener can use the
                    // decoded bitmap (getBitmap) only during this call.
                    fileListener.onSelectFile((String) msg.obj);
                    recycleBitmap();
                    break;
                case MSG_FILES:
                    // The unchecked cast holds because onPhotoSelected posts MSG_FILES only with
                    // the ImageItem list from the album result, and only when this listener is
                    // non-null.
                    moreFilesListener.onSelectMoreFiles((List<ImageItem>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    public Context context;
    public OnGetPhotosActionListener photosActionListener;
    public OnSelectFileListener fileListener;
    public OnSelectMoreFilesListener<ImageItem> moreFilesListener;

    public UiHandle uiHandle = null;

    /**
     * Storage rights asked for by every source; open() puts CAMERA in front of them for the three
     * camera types.
     */
    public String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Shared state of the current pick: open() sets it, and getOperateOptions() creates it on
     * demand if it is still null.
     */
    public OperateOptions operateOptions;
    /**
     * Last decoded picture: the runnables set it, and the UiHandle releases it after MSG_FILE has
     * been handled.
     */
    public Bitmap bitmap;

    public CameraManager(final Context c,
                         OnGetPhotosActionListener photosActionListener,
                         OnSelectFileListener fileListener,
                         OnSelectMoreFilesListener listener) {
        this.context = c;
        this.photosActionListener = photosActionListener;
        this.fileListener = fileListener;
        this.moreFilesListener = listener;
        // The main looper is used instead of the caller's, so posting from the compress threads
        // always lands on the UI thread.
        uiHandle = new UiHandle(Looper.getMainLooper());
    }

    // Accessors used by the callback classes
    public static Intent getCameraIntent(CameraManager manager) {
        return manager.buildCameraIntent();
    }

    public static OnGetPhotosActionListener getPhotosActionListener(CameraManager manager) {
        return manager.photosActionListener;
    }

    public static OnSelectMoreFilesListener getMoreFilesListener(CameraManager manager) {
        return manager.moreFilesListener;
    }

    public static Context getContext(CameraManager manager) {
        return manager.context;
    }

    public static Intent getGalleryIntent(CameraManager manager) {
        return manager.buildGalleryIntent();
    }

    public static Intent getAlbumIntent(CameraManager manager) {
        return manager.buildAlbumIntent();
    }

    public static Intent getPdfIntent(CameraManager manager) {
        return manager.buildPdfIntent();
    }

    public static boolean checkIntent(CameraManager manager, Intent intent) {
        return manager.canHandleIntent(intent);
    }

    public static UiHandle getUiHandle(CameraManager manager) {
        return manager.uiHandle;
    }

    public static Bitmap getBitmap(CameraManager manager) {
        return manager.bitmap;
    }

    /**
     * Returns the bitmap it was given, so a caller can set and use it in one expression.
     */
    public static Bitmap setBitmap(CameraManager manager, Bitmap bitmap) {
        manager.bitmap = bitmap;
        return bitmap;
    }

    public static OnSelectFileListener getFileListener(CameraManager manager) {
        return manager.fileListener;
    }

    /** True when some app on the device answers the intent. */
    public final boolean canHandleIntent(Intent intent) {
        // resolveActivity returns null when no installed activity matches, so startForResult never
        // calls startActivityForResult with an intent that nothing answers.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** No app answers: tells the user, and the pick ends as cancelled. */
    public final void onNoAppFound() {
        Toast.makeText(context, R.string.camera_pop_no_app, Toast.LENGTH_SHORT).show();
        // Null data is enough here: OperatePhotosImpl's cancel handling only removes an empty
        // output file and does not read the intent.
        photosActionListener.onSelectCancelled(null);
    }

    /** The crop screen wrote the options' output file: compress it off the UI thread. */
    public void onImageCropped(Intent intent) {
        // The intent is not read: buildCropIntent gave the crop screen the output Uri, so the
        // runnable finds the cropped picture at the options' file path.
        new Thread(new CompressOutputRunnable(this)).start();
    }

    /** Lets the last decoded picture go once its file has been handed on. */
    public void recycleBitmap() {
        // The guard keeps recycle from running twice on the same bitmap; the field is cleared in
        // either case.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /** Starts what the options ask for; each source first gets the permissions it needs. */
    public void open(OperateOptions options) {
        // Stored before the permission request because the granted listener builds its intent from
        // these options afterwards.
        this.operateOptions = options;
        PermissionHelper.Builder builder = new PermissionHelper.Builder();
        // The lookup table gives fixed case numbers: 1, 2 and 7 are OPEN_CAMERA, OPEN_CAMERA_CROP
        // and OPEN_CUSTOM_CAMERA, 3 and 4 the two gallery types, 5 the user album and 6 the pdf. A
        // null open type throws NullPointerException on ordinal(), and a type that maps to 0 falls
        // to default, which starts nothing.
        switch (OpenTypeSwitchMap.$SwitchMap$com$pajk$cameraphontopop$OpenType[options.getOpenType().ordinal()]) {
            case 1:
            case 2:
            case 7:
                // the custom camera (CameraActivity, see buildCameraIntent()) needs the same rights as the system one
                builder.addPermissions(android.Manifest.permission.CAMERA).addPermissions(permissions);
                builder.request(context, new CameraPermissionListener(this), true, true);
                break;
            case 3:
            case 4:
                builder.addPermissions(permissions).request(context, new GalleryPermissionListener(this), true, true);
                break;
            case 5:
                builder.addPermissions(permissions).request(context, new AlbumPermissionListener(this), true, true);
                break;
            case 6:
                builder.addPermissions(permissions).request(context, new PdfPermissionListener(this), true, true);
                break;
            default:
                break;
        }
    }

    /** Writes the picture (compressed as the options say) to picPath, then hands the path on, on the UI thread. */
    public final void savePicture(String picPath, Bitmap bitmap) {
        // Stays null unless the JPEG was fully written, so a null bitmap or a failed write reaches
        // the file listener as a null path.
        String result = null;
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                // Opening the stream truncates any file already at picPath, which is how
                // CompressOutputRunnable replaces the camera's original in place.
                fos = new FileOutputStream(picPath);
                PhotoUtil.writeJpeg(bitmap, getOperateOptions(), fos);
                result = picPath;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        // Posted even when result is null, so each savePicture call ends in exactly one
        // onSelectFile on the UI thread.
        uiHandle.obtainMessage(MSG_FILE, result).sendToTarget();
    }

    /** The app's own album picker (selectedphoto SelectImageActivity, named so this package builds without it). */
    public final Intent buildAlbumIntent() {
        // If no such activity is installed, canHandleIntent in startForResult finds no match and
        // onNoAppFound ends the pick as cancelled.
        Intent intent = new Intent().setClassName(context, "com.ixrovo.selectedphoto.SelectImageActivity");
        intent.putExtra(EXTRA_ALBUM_ITEMS, 1);
        return intent;
    }

    /** A photo was taken into the output file: crop it first when asked, else compress it. */
    public void onPhotoTaken(Intent intent) {
        // Of the camera types, only OPEN_CAMERA_CROP takes the crop branch, because needsCrop
        // checks just the two crop types.
        if (needsCrop()) {
            getOperateOptions().setUri(getOperateOptions().getUri());
            saveOptions();
            // buildCropIntent takes the photo's Uri as the crop source and then moves the options
            // to a new output file, so the taken photo stays where it is and the crop is written
            // to a second file.
            startForResult(buildCropIntent(), REQUEST_CROP);
        } else {
            // Without a crop, the runnable re-encodes the camera's output file in place.
            new Thread(new CompressOutputRunnable(this)).start();
        }
    }

    /** The pick was cancelled: the camera's empty output file goes. */
    public void deleteEmptyOutputFile() {
        OperateOptions options = operateOptions;
        if (options != null && options.getFilePath() != null) {
            File file = new File(options.getFilePath());
            // Only a zero-length file is removed, so a photo the camera did write is kept even
            // when the result was not RESULT_OK.
            if (file.exists() && file.length() == 0) {
                file.delete();
            }
        }
    }

    /** Whether the chosen source asks for a crop. */
    public boolean needsCrop() {
        OpenType type = getOperateOptions().getOpenType();
        // For example, OPEN_GALLERY gives false, so a plain gallery pick is compressed without
        // cropping.
        return type == OpenType.OPEN_CAMERA_CROP || type == OpenType.OPEN_GALLERY_CROP;
    }

    /** Brings back the options kept before leaving for another app. */
    public void restoreOptions() {
        // restore() only fills in a path or type that this instance has lost (null), so options
        // that survived keep their own values.
        getOperateOptions().restore();
    }

    /** Keeps the options before leaving for another app. */
    public final void saveOptions() {
        getOperateOptions().save();
    }

    /** A screen this manager started answered RESULT_OK. */
    public void onActivityResultOk(int requestCode, Intent data) {
        // Restored first because the host screen may have been recreated while the other app ran,
        // leaving the options without a path or type, and every branch below needs them.
        restoreOptions();
        // Each request code goes to its listener callback; with OperatePhotosImpl as the listener,
        // camera, gallery/album and crop results come back to this manager, and the pdf goes
        // straight to the file listener.
        switch (requestCode) {
            case REQUEST_CAMERA:
                photosActionListener.onPhotoTaken(data);
                break;
            case REQUEST_GALLERY:
            case REQUEST_ALBUM:
                photosActionListener.onPhotoSelected(data);
                break;
            case REQUEST_CROP:
                photosActionListener.onImageCropped(data);
                break;
            case REQUEST_PDF:
                photosActionListener.onPdfSelected(data);
                break;
            default:
                break;
        }
    }

    /** Pictures were picked: album items go on as a list (or the first as a file), a gallery pick is cropped or compressed. */
    public void onPhotoSelected(Intent intent) {
        // An album result carries an ImageItem list under EXTRA_ALBUM_ITEMS; a gallery result has
        // no list, only a data Uri.
        ArrayList<ImageItem> items = intent == null ? null : intent.<ImageItem>getParcelableArrayListExtra(EXTRA_ALBUM_ITEMS);
        // The whole list goes out only when a many-files listener was given; otherwise it falls
        // through to the runnable, which uses just the first item.
        if (items != null && moreFilesListener != null) {
            uiHandle.obtainMessage(MSG_FILES, items).sendToTarget();
            return;
        }
        if (items == null && needsCrop() && intent != null && intent.getData() != null) {
            // newOutputFile has to come before setUri because it replaces the Uri with the new
            // file's; setUri then makes the picked picture the crop source.
            getOperateOptions().newOutputFile();
            getOperateOptions().setUri(intent.getData());
            saveOptions();
            startForResult(buildCropIntent(), REQUEST_CROP);
            return;
        }
        // Anything else, a null intent included, is decoded and compressed off the UI thread, and
        // a failure there still reaches the file listener as null.
        new Thread(new CompressPickedRunnable(this, intent)).start();
    }

    /** The camera: the app's own (CameraActivity) for OPEN_CUSTOM_CAMERA, else the system one; both write the options' output file. */
    public final Intent buildCameraIntent() {
        OperateOptions options = getOperateOptions();
        // Every camera start gets a fresh output file, and the options are saved so its path
        // survives the trip to the camera.
        options.newOutputFile();
        saveOptions();
        if (options.getOpenType() == OpenType.OPEN_CUSTOM_CAMERA) {
            // In this branch the type is OPEN_CUSTOM_CAMERA, so needsCrop() is always false and
            // the custom camera starts with cropping off.
            return CameraActivity.newIntent(context, needsCrop(), options.getUri(), options.getFilePath(), 1);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to this content Uri; the grant flags let the camera
        // app write to it through the file provider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, options.getUri());
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The system crop screen on the options' Uri, writing into a new output file. */
    public final Intent buildCropIntent() {
        OperateOptions options = getOperateOptions();
        // Read before newOutputFile, which replaces the options' Uri with that of the new file.
        Uri source = options.getUri();
        options.newOutputFile();
        CropBuilder crop = options.getCropBuilder();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", crop.aspectX);
        intent.putExtra("aspectY", crop.aspectY);
        intent.putExtra("outputX", crop.outputX);
        intent.putExtra("outputY", crop.outputY);
        // With return-data off and EXTRA_OUTPUT set, the crop is written to the new file instead
        // of being returned in the intent, which is why onImageCropped ignores its intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, options.getUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Saved after newOutputFile, so the path restored on return is the crop's output and not
        // the source.
        saveOptions();
        return intent;
    }

    /** The system gallery. */
    public final Intent buildGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets the same collection Uri again and adds the image MIME type to it.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** A document picker for one pdf. */
    public final Intent buildPdfIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    public OperateOptions getOperateOptions() {
        // Lazy creation means the permission listeners and runnables get options even if open()
        // was never called.
        if (operateOptions == null) {
            operateOptions = new OperateOptions(context);
        }
        return operateOptions;
    }

    /** A readable file path for a picked Uri: the file itself, MediaStore's path, or a copy in the cache. */
    public String getPathFromUri(Context context, Uri uri) {
        // The path is tried three ways in order: a file Uri's own path, MediaStore's DATA column
        // if that file can be read, and otherwise a copy of the stream in the cache dir; a null
        // Uri gives null.
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // canRead rejects a DATA path that MediaStore lists but the app cannot open
                // directly, which sends the Uri on to the copy.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // not a MediaStore Uri: copied below
        }
        // Only the final name part of the last segment is kept, so the copy lands directly in the
        // cache dir; for example, a segment "a/b.jpg" gives "b.jpg".
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        // The millisecond stamp keeps repeated picks of the same name apart, as in
        // picked_1700000000000_b.jpg.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + name);
        try (InputStream input = resolver.openInputStream(uri); OutputStream output = new FileOutputStream(copy)) {
            PhotoUtil.copyStream(input, output);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            // Any failure to open or copy the stream gives null, which callers pass on as a failed
            // pick.
            return null;
        }
    }

    /** Starts a screen for its result from the host activity. */
    public final void startForResult(Intent intent, int requestCode) {
        // The cast requires the context to be an Activity; the result then comes back to that
        // activity's onActivityResult.
        if (canHandleIntent(intent)) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            onNoAppFound();
        }
    }

    /**
     * Serves all three camera types; which camera intent is built at grant time depends on the
     * open type.
     */
    public static class CameraPermissionListener implements OnPermissionResultListener {
        public final CameraManager manager;

        public CameraPermissionListener(CameraManager manager) {
            this.manager = manager;
        }

        /** Refused: the pick ends as cancelled. */
        @Override
        public void onPermissionResult(boolean grantResult, String[] permissions) {
            CameraManager.getPhotosActionListener(manager).onSelectCancelled(null);
        }

        @Override
        public void onPermissionGranted(String[] grantPermissions) {
            // The intent is built only after the grant, so the output file and saved options are
            // set just before the camera starts.
            manager.startForResult(CameraManager.getCameraIntent(manager), CameraManager.REQUEST_CAMERA);
        }
    }

    public static class GalleryPermissionListener implements OnPermissionResultListener {
        public final CameraManager manager;

        public GalleryPermissionListener(CameraManager manager) {
            this.manager = manager;
        }

        /** Refused: the pick ends as cancelled. */
        @Override
        public void onPermissionResult(boolean grantResult, String[] permissions) {
            CameraManager.getPhotosActionListener(manager).onSelectCancelled(null);
        }

        @Override
        public void onPermissionGranted(String[] grantPermissions) {
            manager.startForResult(CameraManager.getGalleryIntent(manager), CameraManager.REQUEST_GALLERY);
        }
    }

    public static class AlbumPermissionListener implements OnPermissionResultListener {
        public final CameraManager manager;

        public AlbumPermissionListener(CameraManager manager) {
            this.manager = manager;
        }

        /** Refused: the pick ends as cancelled. */
        @Override
        public void onPermissionResult(boolean grantResult, String[] permissions) {
            CameraManager.getPhotosActionListener(manager).onSelectCancelled(null);
        }

        @Override
        public void onPermissionGranted(String[] grantPermissions) {
            manager.startForResult(CameraManager.getAlbumIntent(manager), CameraManager.REQUEST_ALBUM);
        }
    }

    public static class PdfPermissionListener implements OnPermissionResultListener {
        public final CameraManager manager;

        public PdfPermissionListener(CameraManager manager) {
            this.manager = manager;
        }

        /** Refused: the pick ends as cancelled. */
        @Override
        public void onPermissionResult(boolean grantResult, String[] permissions) {
            CameraManager.getPhotosActionListener(manager).onSelectCancelled(null);
        }

        @Override
        public void onPermissionGranted(String[] grantPermissions) {
            manager.startForResult(CameraManager.getPdfIntent(manager), CameraManager.REQUEST_PDF);
        }
    }

    /**
     * Decodes and compresses a gallery or album pick that needs no crop, on its own thread.
     */
    public static class CompressPickedRunnable implements Runnable {
        public final CameraManager manager;
        public final Intent intent;

        public CompressPickedRunnable(CameraManager manager, Intent intent) {
            this.manager = manager;
            this.intent = intent;
        }

        /** Reads the picked picture (first album item, or the gallery Uri), compresses it into a new output file. */
        @Override
        public void run() {
            java.util.ArrayList<ImageItem> items = intent == null ? null
                    : intent.<ImageItem>getParcelableArrayListExtra(CameraManager.EXTRA_ALBUM_ITEMS);
            String path;
            // An album item carries a direct path; a gallery pick has to go through
            // getPathFromUri.
            if (items != null && items.size() > 0) {
                path = items.get(0).path;
            } else {
                path = manager.getPathFromUri(CameraManager.getContext(manager), intent == null ? null : intent.getData());
            }
            // Sampled down by a power of two towards 1280 x 1280 and turned upright; a null path
            // or an undecodable file gives a null bitmap, which savePicture turns into a null
            // result.
            android.graphics.Bitmap bitmap = path == null ? null : PhotoUtil.decodeUpright(path, 1280, 1280);
            CameraManager.setBitmap(manager, bitmap);
            OperateOptions options = manager.getOperateOptions();
            // The compressed copy goes to a fresh file next to the last output file (or in the
            // default folder), so the picked original is not written over.
            options.newOutputFile();
            manager.savePicture(options.getFilePath(), bitmap);
        }
    }

    public static class CompressOutputRunnable implements Runnable {
        public final CameraManager manager;

        public CompressOutputRunnable(CameraManager manager) {
            this.manager = manager;
        }

        /** Compresses the photo the camera (or crop) wrote into the options' output file, in place. */
        @Override
        public void run() {
            OperateOptions options = manager.getOperateOptions();
            // A zero-length file, as left when the camera wrote nothing, is not decoded; the null
            // bitmap makes savePicture post a null path.
            android.graphics.Bitmap bitmap = new java.io.File(options.getFilePath()).length() > 0 ? PhotoUtil.decodeOutputFile(options) : null;
            CameraManager.setBitmap(manager, bitmap);
            // Written back over the same path it was read from.
            manager.savePicture(options.getFilePath(), bitmap);
        }
    }

    // Lookup table for switches over OpenType
    public static class OpenTypeSwitchMap {
        /**
         * Maps each OpenType ordinal to a case number counted from 1. Unmapped ordinals stay 0.
         */
        public static final int[] $SwitchMap$com$pajk$cameraphontopop$OpenType = new int[OpenType.values().length];

        static {
            try {
                // Each assignment has its own try, so a constant missing at run time leaves only
                // its own slot at 0.
                $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_CAMERA.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_CAMERA_CROP.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_GALLERY.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_GALLERY_CROP.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPENN_USER_ALBUM.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPENN_PDF_FILE.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_CUSTOM_CAMERA.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
        }
    }

}
