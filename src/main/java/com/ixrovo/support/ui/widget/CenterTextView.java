/*
 * Draws a TextView's text itself, through a StaticLayout centered across the view's width. The
 * layout is rebuilt from the current text, text size and color each time the size changes, and
 * onDraw paints only that layout.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CenterTextView extends AppCompatTextView {
    public TextPaint textPaint;
    public StaticLayout layout;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void rebuildLayout() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        // The width comes from getWidth(), so the layout only fits once the view has a size. Text
        // or color changed later is not picked up until the next size change.
        layout = new StaticLayout(getText(), textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER,
                1.0f, 0, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the text appears only as laid out here.
        layout.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super so getWidth() already reports the new width.
        rebuildLayout();
    }
}
