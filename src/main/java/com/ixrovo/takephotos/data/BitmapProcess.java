/*
 * Decodes an image file at reduced size in two passes. A bounds-only decode fills outWidth and
 * outHeight, calculateInSampleSize picks a power-of-two sample size from them, and a second decode
 * loads the downsampled pixels.
 */
package com.ixrovo.takephotos.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Static helpers only; the class keeps no state.
 */
public class BitmapProcess {


    /**
     * 计算缩放比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while the next step would still keep both sides at or above the request, e.g.
        // 4000x3000 with 1000x1000: at 2 the sides are 2000x1500, at 4 the height would be 750, so
        // the result is 2.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 加载指定大小图像
     *
     * @param maxWidth 压缩后的宽
     * @param maxHeight 压缩后的高
     */
    public static Bitmap decodeSampledFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills the size fields
        // in options.
        decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        // Must be cleared here, or the second decode would again return no pixels.
        options.inJustDecodeBounds = false;
        return decodeFile(path, options);
    }

    /**
     * 按指定选项加载图像
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }
}
