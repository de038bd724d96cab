package com.ixrovo.cameraphontopop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers only, and the class has no instance state.
 */
public class PhotoUtil {

    // Copies the whole input stream into the output stream
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Neither stream is flushed or closed here, so the caller owns both.
        byte[] buffer = new byte[1024];
        while (true) {
            // Only -1 ends the loop. A 2500-byte stream is copied in reads of 1024, 1024 and 452
            // bytes.
            int read = input.read(buffer);
            // An IOException from read or write escapes mid-copy and can leave partial output
            // behind.
            if (read == -1) {
                return;
            }
            // Writes just the bytes read this pass, never the stale tail of the buffer.
            output.write(buffer, 0, read);
        }
    }

    /** Power-of-two sample size that keeps the decoded image at least the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestFullWidth, int requestFullHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > requestFullHeight || width > requestFullWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= requestFullHeight && halfWidth / inSampleSize >= requestFullWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Writes the bitmap, compressed, over the options' output file. */
    public static void writeToOutputFile(Bitmap bitmap, OperateOptions operateOptions) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(operateOptions.getFilePath());
            writeJpeg(bitmap, operateOptions, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    /** The options' output file, decoded at most 1280 px and turned upright. */
    public static Bitmap decodeOutputFile(OperateOptions operateOptions) {
        return decodeOptionsFile(operateOptions, 1280, 1280);
    }

    /** Decodes a file sampled down towards the requested size. */
    public static Bitmap decodeSampledFile(String path, int requestFullWidth, int requestFullHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, requestFullWidth, requestFullHeight);
        options.inJustDecodeBounds = false;
        return decodeFile(path, options);
    }

    public static Bitmap decodeOptionsFile(OperateOptions operateOptions, int requestFullWidth, int requestFullHeight) {
        return decodeUpright(operateOptions.getFilePath(), requestFullWidth, requestFullHeight);
    }

    /** Decodes sampled down, then turns by the angle its EXIF orientation gives. */
    public static Bitmap decodeUpright(String path, int requestFullWidth, int requestFullHeight) {
        Bitmap bitmap = decodeSampledFile(path, requestFullWidth, requestFullHeight);
        int angle = getExifRotation(path);
        if (bitmap != null && angle != 0) {
            return rotateBitmap(bitmap, angle);
        }
        return bitmap;
    }

    /**
     * JPEG into fos: full quality when the options ask for no compression, else the quality is stepped
     * down by DefaultOptions.compressRatio until the file is under DefaultOptions.maxFileSize (MB).
     */
    public static void writeJpeg(Bitmap bitmap, OperateOptions operateOptions, FileOutputStream fos) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        boolean compress = operateOptions.thumbnailsInfo == null || operateOptions.thumbnailsInfo.isCompress();
        int step = Math.max(1, (int) (DefaultOptions.compressRatio * 100));
        while (compress && out.size() > DefaultOptions.maxFileSize * 1024 * 1024 && quality - step > 0) {
            quality -= step;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        out.writeTo(fos);
        fos.flush();
    }

    /** Rotation in degrees from the file's EXIF orientation; 0 when there is none. */
    public static int getExifRotation(String fileName) {
        try {
            ExifInterface exif = new ExifInterface(fileName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap srcBitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
    }
}
