package com.ixrovo.selectpic.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件相关操作类
 *
 */
public class FileUtils {

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * 解析图片文件为bitmap
     * @param sourcePath 文件路径
     * @return bitmap
     */
    public static Bitmap decodeBitmap(String sourcePath) {
        return isFileExists(sourcePath) ? BitmapFactory.decodeFile(sourcePath) : null;
    }

    /**
     * 将bitmap保存为文件
     * @param bmp bitmap内容
     * @param quality 质量
     * @param maxSize 文件限制
     * @return 返回路径
     */
    public static String saveBitmap(Context context, Bitmap bmp, int quality, Integer maxSize) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Lower the quality in steps until the file fits the limit (in bytes).
        while (maxSize != null && bytes.size() > maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Where a readable copy of the media file goes: the app's pajk/papd folder, same file name.
     */
    public static String getDestPath(String path) {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "pajk" + File.separator
                + "papd" + File.separator + new File(path).getName();
    }

    /**
     * A path the app can read for the video of the given MediaStore id: the copy at destPath, made from the
     * store's stream when missing; when it cannot be written there, a copy named name in the app's cache.
     */
    public static String getRealPath(Context context, String destPath, long id, String name) {
        if (isFileExists(destPath)) {
            return destPath;
        }
        File dest = new File(destPath);
        if (copyMedia(context, id, dest)) {
            return destPath;
        }
        File cached = new File(context.getCacheDir(), TextUtils.isEmpty(name) ? dest.getName() : name);
        if (cached.exists() || copyMedia(context, id, cached)) {
            return cached.getAbsolutePath();
        }
        return destPath;
    }

    public static boolean copyMedia(Context context, long id, File dest) {
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
             OutputStream out = new FileOutputStream(dest)) {
            if (in == null) {
                dest.delete();
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            dest.delete();
            return false;
        }
    }
}
