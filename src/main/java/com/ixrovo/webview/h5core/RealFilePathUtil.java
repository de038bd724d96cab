/*
 * Resolves picker uris to readable file paths and holds the file helpers the H5 upload uses.
 * getPath tries, in order, a file uri's own path, the document-provider rules, then the media DATA
 * column; a path that is empty or unreadable falls back to copying the content into the cache. It
 * returns "" only for a null uri, a scheme other than file or content, or a failed copy. copy is
 * the shared stream loop for copyToCache and copyFile.
 */
package com.ixrovo.webview.h5core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * Turns what a picker returns (file:, content:, document uris) into a file path, and the file
 * helpers the H5 upload needs.
 */
public class RealFilePathUtil {

    /**
     * Matches any single character in the CJK unified ideograph range.
     */
    public static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * The file behind the uri. A content the provider gives no path for is copied into the app's
     * cache; "" when it can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return "";
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest", for example "primary:DCIM/a.jpg" or
            // "image:42".
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                // For example "primary:DCIM/a.jpg" becomes the external storage root plus
                // "/DCIM/a.jpg"; other volumes than primary fall through to the copy.
                path = Environment.getExternalStorageDirectory() + File.separator + split[1];
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // For example "image:42" looks up the row with _ID 42 in the images table; an
                // unknown type is looked up in images too.
                path = queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            } else if (docId.startsWith("raw:")) {
                // Strips the four characters of "raw:", leaving the path the provider embedded.
                path = docId.substring(4);
            }
        } else {
            path = queryData(context, uri, null, null);
        }
        // A path is used only if it names a readable file; otherwise the content is copied.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Returns the DATA column of the first row, or null when there is no row, no such column or
     * the query throws.
     */
    public static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String copyToCache(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = "upload_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "h5upload");
        dir.mkdirs();
        // Only the last part of the name is kept, so "a/b.jpg" becomes "b.jpg" inside the h5upload
        // folder; a file of the same name there is overwritten.
        File file = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A provider that opens no stream gives "", the same as a failed copy.
            if (in == null) {
                return "";
            }
            copy(in, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean containsChinese(String text) {
        // Null or empty text gives false without running the pattern.
        return !TextUtils.isEmpty(text) && CHINESE.matcher(text).find();
    }

    /**
     * Deletes what the directory holds (the directory itself stays).
     */
    public static void clearDirectory(Context context, String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null for a path that is not a directory or can't be read, and then
        // nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first, because File.delete removes only empty
                // directories.
                clearDirectory(context, file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * Copies srcPath to destDir/newName, making destDir when missing.
     */
    public static void copyFile(String srcPath, String destDir, String newName) throws IOException {
        File dir = new File(destDir);
        // Fails only when the folder is missing and can't be made; an existing target file is
        // overwritten.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make " + destDir);
        }
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(new File(dir, newName))) {
            copy(in, out);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until the end of the stream and closes neither stream, so the
        // caller owns both.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
