/*
 * Clips a ConstraintLayout's drawing to a rounded rectangle with an outline, handing the layer
 * work to a JKRoundRectStrokeHelper. onLayout keeps the helper's bounds equal to the view size.
 * Each setter updates the helper and invalidates. draw wraps super.draw between beginClip and
 * drawStroke. If the helper cannot be built it stays null, and every method then behaves like a
 * plain layout.
 */
package com.ixrovo.support.ui.widget.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class JKRoundRectConstraintLayout extends ConstraintLayout {

    public JKRoundRectStrokeHelper strokeHelper;

    public JKRoundRectConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKRoundRectConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            strokeHelper = new JKRoundRectStrokeHelper();
        } catch (Exception e) {
        }
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping and the outline happen only for a positive radius, so with radius 0 the stroke
        // settings have no effect. beginClip must precede super.draw so that children land in the
        // clip layer. drawStroke must follow it to restore both layers.
        if (strokeHelper != null && strokeHelper.getCornerRadius() > 0L) {
            strokeHelper.beginClip(canvas);
            super.draw(canvas);
            strokeHelper.drawStroke(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (strokeHelper != null) {
            // Bounds stay empty until the first layout, and they follow every later size change.
            strokeHelper.setSize(getWidth(), getHeight());
        }
    }

    public void setCorner(float radius) {
        if (strokeHelper != null) {
            strokeHelper.setCornerRadius(radius);
            invalidate();
        }
    }

    public void setStrokeColor(int color) {
        if (strokeHelper != null) {
            strokeHelper.setStrokeColor(color);
            invalidate();
        }
    }

    public void setStrokeWidth(float width) {
        if (strokeHelper != null) {
            strokeHelper.setStrokeWidth(width);
            invalidate();
        }
    }
}
