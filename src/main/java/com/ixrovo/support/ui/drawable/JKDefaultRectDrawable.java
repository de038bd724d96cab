package com.ixrovo.support.ui.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.ixrovo.support.ui.R;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The rounded-rectangle background of the UI kit's buttons, labels and groups: fill colour, stroke and
 * corner radius come from the JKDefaultRectDrawableAttr attributes (or the style given as default).
 */
public class JKDefaultRectDrawable extends GradientDrawable {

    public int color;
    public int strokeColor;
    public int strokeWidth;

    /** Null when the attributes set neither a fill nor a stroke colour. */
    public static JKDefaultRectDrawable createFromAttributes(Context context, AttributeSet attrs, int defStyle) throws XmlPullParserException {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.JKDefaultRectDrawableAttr, 0, defStyle);
        try {
            boolean hasColor = array.hasValue(R.styleable.JKDefaultRectDrawableAttr_jkBackgroundColor);
            boolean hasStroke = array.hasValue(R.styleable.JKDefaultRectDrawableAttr_jkStrokeColor);
            if (!hasColor && !hasStroke) {
                return null;
            }
            JKDefaultRectDrawable drawable = new JKDefaultRectDrawable();
            drawable.setShape(RECTANGLE);
            drawable.setCornerRadius(array.getDimension(R.styleable.JKDefaultRectDrawableAttr_jkCornerRadius, 0f));
            drawable.strokeWidth = array.getDimensionPixelSize(R.styleable.JKDefaultRectDrawableAttr_jkStrokeWidth, 0);
            drawable.setColor(array.getColor(R.styleable.JKDefaultRectDrawableAttr_jkBackgroundColor, 0));
            drawable.setStrokeColor(array.getColor(R.styleable.JKDefaultRectDrawableAttr_jkStrokeColor, 0));
            return drawable;
        } finally {
            array.recycle();
        }
    }

    @Override
    public void setColor(int argb) {
        color = argb;
        super.setColor(argb);
    }

    public void setStrokeColor(int argb) {
        strokeColor = argb;
        setStroke(strokeWidth, argb);
    }
}
