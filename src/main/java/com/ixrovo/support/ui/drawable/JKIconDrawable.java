package com.ixrovo.support.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * 图标drawable
 */

public class JKIconDrawable extends Drawable {

    /**
     * Static, so every icon drawable in the process shares one typeface.
     */
    public static Typeface typeface;

    /**
     * Anti-aliasing is set at construction so glyph edges are smoothed.
     */
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int iconSize = 16;


    /**
     * Starts as an empty string, not null, so a drawable with no icon still holds valid text.
     */
    public CharSequence text = "";

    public int fontColor;

    public boolean loaded = false;

    public static native JKIconDrawable a(Context context, AttributeSet attrs, int defStyle);

    public static native String b(Context context, String text);

    public static native Typeface c(Context context);

    public final native void d(Context context);

    @Override
    public native void draw(Canvas canvas);

    @Override
    public native int getIntrinsicHeight();

    @Override
    public native int getIntrinsicWidth();

    @Override
    public native int getOpacity();

    @Override
    public native void setAlpha(int alpha);

    @Override
    public native void setColorFilter(ColorFilter colorFilter);
}
