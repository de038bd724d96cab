/*
 * Downsamples a bitmap by sampleSize and blurs the smaller copy with blurRadius, as a Glide
 * transformation. RenderScript (RSBlur) is tried from API 18 on, and FastBlur is used when
 * RenderScript throws or on older devices. The four public fields must be assigned before
 * transform runs. RSBlur receives the context field, not the context argument that Glide passes
 * in.
 */
package com.ixrovo.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class BlurTransformation implements Transformation<Bitmap> {

    public Context context;
    public BitmapPool bitmapPool;
    public int sampleSize;
    public int blurRadius;

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Both values change the output, so both go into the key; radius 25 with sampleSize 4 adds
        // "25_4".
        messageDigest.update(("com.ixrovo.transformation.BlurTransformation" + blurRadius + "_" + sampleSize).getBytes(CHARSET));
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        // Integer division drops remainders, so 1081x1921 with sampleSize 4 gives 270x480; a
        // sampleSize of 0 would throw ArithmeticException.
        int scaledWidth = width / sampleSize;
        int scaledHeight = height / sampleSize;

        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampleSize lets the full-size source, drawn at 0,0, fill exactly
        // the smaller bitmap; the filter flag smooths the downscale.
        canvas.scale(1 / (float) sampleSize, 1 / (float) sampleSize);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        if(Build.VERSION.SDK_INT >= 18){
        	try{
        		RSBlur.blur(this.context, bitmap, blurRadius);
        	}catch(RSRuntimeException e){
        		// With canReuseInBitmap true, FastBlur blurs the bitmap in place when it is
        		// mutable and otherwise returns a blurred copy.
        		bitmap = FastBlur.blur(bitmap, blurRadius, true);
        	}
        }else{
        	bitmap = FastBlur.blur(bitmap, blurRadius, true);
        }
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
