/*
 * Blurs a bitmap with RenderScript's blur intrinsic, writes the result back into the same bitmap
 * and returns it. A RenderScript context is created for each call and destroyed in the finally
 * block, even when the blur throws.
 */
package com.ixrovo.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs a bitmap in place with RenderScript's intrinsic Gaussian blur.
 */
public class RSBlur {
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            // The intrinsic is built for 4-channel 8-bit pixels (U8_4).
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            // The radius is clamped to 1..25, for example 40 becomes 25 and 0 becomes 1.
            blur.setRadius(Math.max(1, Math.min(25, radius)));
            blur.forEach(output);
            // Copies over the caller's bitmap, so the input is changed in place.
            output.copyTo(bitmap);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
        return bitmap;
    }
}
