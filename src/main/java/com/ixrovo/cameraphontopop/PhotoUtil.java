package com.ixrovo.cameraphontopop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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

    public static native int a(BitmapFactory.Options options, int requestFullWidth, int requestFullHeight);

    public static native void c(Bitmap bitmap, OperateOptions operateOptions);

    public static native Bitmap d(String path, BitmapFactory.Options options);

    public static native Bitmap e(OperateOptions operateOptions);

    public static native Bitmap f(String path, int requestFullWidth, int requestFullHeight);

    public static native Bitmap g(OperateOptions operateOptions, int requestFullWidth, int requestFullHeight);

    public static native Bitmap h(String path, int requestFullWidth, int requestFullHeight);

    public static native void i(Bitmap bitmap, OperateOptions operateOptions, FileOutputStream fos);

    public static native int j(String fileName);

    public static native Bitmap k(Bitmap srcBitmap, int angle);
}
