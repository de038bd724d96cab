/*
 * Redraws a bitmap at its own size as a rounded rectangle with corner radius radius, using a
 * clamped shader into a pooled bitmap of the given config. The pooled bitmap comes from get, which
 * returns it cleared, so the cut-off corners stay transparent. outWidth and outHeight are ignored,
 * and the key tracks config and radius.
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

public class BorderRadiusTransform extends BitmapTransformation {

    public Bitmap.Config config;
    public float radius;

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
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
        canvas.drawRoundRect(rect, radius, radius, mPaint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Config and radius are joined with no separator, e.g. ARGB_8888 and 12.0 give
        // "ARGB_888812.0".
        messageDigest.update(("com.ixrovo.transformation.BorderRadiusTransform" + config + radius).getBytes(CHARSET));
    }
}
