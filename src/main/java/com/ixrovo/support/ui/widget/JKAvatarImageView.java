/*
 * Draws the current drawable as a circular avatar inside a border ring, working everything out in
 * onDraw. Each draw converts the drawable to a Bitmap and reuses the BitmapShader while the bitmap
 * equals lastBitmap. The bitmap is scaled to the inner square, then a stroked ring and a
 * shader-filled disc are painted. Drawables that are neither bitmaps nor colors fall back to plain
 * ImageView drawing. Border width and color come from attributes once, in the constructor.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixrovo.support.ui.R;

public class JKAvatarImageView extends AppCompatImageView {

    public int borderColor;
    public float borderWidth;

    public Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public BitmapShader bitmapShader;
    public Matrix shaderMatrix = new Matrix();
    /**
     * The bitmap the current shader was built from; a new shader is made only when it changes.
     */
    public Bitmap lastBitmap;

    public JKAvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable gives back its own bitmap. A ColorDrawable is painted into a new bitmap
        // the size of its bounds. Anything else, null included, gives null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect bounds = drawable.getBounds();
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;
            int color = ((ColorDrawable) drawable).getColor();

            // Bitmap.createBitmap rejects a zero width or height, so this needs the drawable to
            // have non-empty bounds.
            Bitmap per = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(per);
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));

            return per;
        }
        return null;
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // The border width defaults to 0 and the color to white when the attributes are absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JKAvatarImageAttr, defStyleAttr, 0);
        borderWidth = ta.getDimensionPixelSize(R.styleable.JKAvatarImageAttr_borderWidth, 0);
        borderColor = ta.getColor(R.styleable.JKAvatarImageAttr_borderColor, Color.WHITE);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap = drawableToBitmap(getDrawable());
        if (bitmap == null) {
            // super draws the drawable normally, so such images are not clipped to a circle.
            super.onDraw(canvas);
            return;
        }
        // The avatar fills a square the size of the view's shorter side, anchored at the top left.
        float min = Math.min(getWidth(), getHeight());
        // The previous bitmap is compared so that an unchanged image keeps its shader.
        if (bitmapShader == null || !bitmap.equals(lastBitmap)) {
            lastBitmap = bitmap;
            bitmapShader = new BitmapShader(lastBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        if (bitmapShader != null) {
            // Each axis is scaled separately to fill the inner square, so a non-square bitmap is
            // stretched. A 200x100 bitmap in a 100px square with border 5 scales by 90/200 = 0.45
            // and 90/100 = 0.9.
            shaderMatrix.setScale((min - borderWidth * 2)  / (bitmap.getWidth()), (min- borderWidth * 2)  / (bitmap.getHeight()));
            bitmapShader.setLocalMatrix(shaderMatrix);
        }
        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        // The stroke is centered half a border in from the edge so the whole ring fits the square:
        // with min 100 and border 10 the radius is 45, drawn from 40 to 50.
        canvas.drawCircle(min / 2, min / 2, min / 2 - borderWidth / 2, borderPaint);
        // Translating by borderWidth puts the shader's origin at the inner square's corner,
        // matching the scaled bitmap. The disc center below then lands on the ring's center.
        canvas.translate(borderWidth, borderWidth);
        canvas.drawCircle(min / 2 - borderWidth, min / 2 - borderWidth, min / 2 - borderWidth, imagePaint);
    }

}
