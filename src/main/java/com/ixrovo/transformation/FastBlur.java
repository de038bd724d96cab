package com.ixrovo.transformation;

import android.graphics.Bitmap;

public class FastBlur {

    public static native Bitmap a(Bitmap bitmapOut, int radius, boolean canReuseInBitmap);
}
