/*
 * Redraws a bitmap at its own size into a pooled bitmap of the given config, painting it through a
 * clamped shader. When borderPaint is set, that paint is then drawn over the same full rectangle.
 * outWidth and outHeight are not used. The cache key changes with the config, the paint colour and
 * the stroke width.
 */
package com.ixrovo.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BorderColorWidthTransform extends BitmapTransformation {

    public Paint borderPaint;
    public Bitmap.Config config;

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // config must be set before transform, since the pooled bitmap is requested with it.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint();
        mPaint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        mPaint.setAntiAlias(true);
        RectF rect = new RectF();
        rect.left = 0.0F;
        rect.top = 0.0F;
        rect.right = toTransform.getWidth();
        rect.bottom = toTransform.getHeight();
        canvas.drawRect(rect, mPaint);
        // A STROKE-style paint is centred on the rectangle edge, so only the inner half of its
        // stroke width shows; a FILL-style paint would cover the whole image.
        if (borderPaint != null) {
            canvas.drawRect(rect, borderPaint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A red paint of width 4 with ARGB_8888 gives the suffix "ARGB_8888-65536_4.0"; with no
        // paint only the config is added.
        String key = "com.ixrovo.transformation.BorderColorWidthTransform" + config
                + (borderPaint == null ? "" : borderPaint.getColor() + "_" + borderPaint.getStrokeWidth());
        messageDigest.update(key.getBytes(CHARSET));
    }
}
