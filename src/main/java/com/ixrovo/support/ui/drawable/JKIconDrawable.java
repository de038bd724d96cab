/*
 * Draws one icon-font glyph centred in its bounds. createFromAttributes reads a glyph name, a size
 * and a colour from styled attributes and turns the name into the glyph through a string resource
 * of that name. loadTypeface then copies the size, the colour and the shared font into the paint.
 * draw does nothing until loadTypeface has run. The font is loaded from assets once and kept in a
 * static field for all instances, with the default typeface used if loading throws.
 */
package com.ixrovo.support.ui.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ixrovo.support.ui.R;

/**
 * 图标drawable
 */

public class JKIconDrawable extends Drawable {

    /**
     * Shared by every instance. It is null until the first getIconTypeface call and holds
     * Typeface.DEFAULT if the asset could not be loaded.
     */
    public static Typeface typeface;

    /** The icon font in assets. */
    public static final String ICON_FONT = "jkui_iconfont.ttf";

    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int iconSize = 16;


    public CharSequence text = "";

    public int fontColor;

    /**
     * Only loadTypeface sets this. The paint copies iconSize and fontColor at that moment, so both
     * must be set before the call; changing them later does not reach the paint.
     */
    public boolean loaded = false;

    /** Builds the icon from the JKIconDrawableAttr attributes; null when no icon is given. */
    public static JKIconDrawable createFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.JKIconDrawableAttr, 0, defStyle);
        try {
            String icon = array.getString(R.styleable.JKIconDrawableAttr_jkIcon);
            if (TextUtils.isEmpty(icon)) {
                return null;
            }
            JKIconDrawable drawable = new JKIconDrawable();
            drawable.text = getIconText(context, icon);
            // The default is 16 scaled pixels, so with a scaledDensity of 2.0 it is 32 px. Both
            // intrinsic width and height report this value.
            drawable.iconSize = array.getDimensionPixelSize(R.styleable.JKIconDrawableAttr_jkIconSize,
                    (int) (16 * context.getResources().getDisplayMetrics().scaledDensity));
            drawable.fontColor = array.getColor(R.styleable.JKIconDrawableAttr_jkIconColor, Color.GRAY);
            drawable.loadTypeface(context);
            return drawable;
        } finally {
            array.recycle();
        }
    }

    /** An icon given by the name of its glyph string (e.g. "jkui_icon_right") resolves to the glyph. */
    public static String getIconText(Context context, String text) {
        if (text == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(text, "string", context.getPackageName());
        // getIdentifier returns 0 when there is no string resource of that name, so the given text
        // is then drawn as the glyph itself.
        return id != 0 ? context.getString(id) : text;
    }

    public static Typeface getIconTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    public final void loadTypeface(Context context) {
        paint.setTypeface(getIconTypeface(context));
        paint.setTextSize(iconSize);
        paint.setColor(fontColor);
        paint.setTextAlign(Paint.Align.CENTER);
        loaded = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!loaded || TextUtils.isEmpty(text)) {
            return;
        }
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their average lowers the
        // baseline until the glyph's middle sits on the centre line. For example, ascent -12 and
        // descent 4 put the baseline 4 px below centerY.
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        // Horizontal centring comes from the CENTER alignment that loadTypeface sets on the paint.
        canvas.drawText(text, 0, text.length(), bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return iconSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return iconSize;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
