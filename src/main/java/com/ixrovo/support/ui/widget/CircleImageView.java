/*
 * Shows an image clipped to a circle, with an optional border ring and a translucent mask disc.
 * Each image setter turns the drawable into a Bitmap and calls updateShader. updateShader builds a
 * BitmapShader and sizes the border and image circles from the view bounds. updateShaderMatrix
 * then scales the bitmap to cover the inner area, center-crop style. A shader update requested
 * before initAttributes finishes is deferred through pendingSetup until setupDone is set. onDraw
 * paints the image, border and mask circles, in that order, around the view center.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixrovo.support.ui.R;

public
class CircleImageView extends AppCompatImageView {
    /**
     * Only center-crop is supported: setScaleType rejects anything else and getScaleType always
     * reports this.
     */
    public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    /**
     * Converted bitmaps use 32-bit ARGB so transparent drawables keep their alpha.
     */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * The image area inside the border, set in updateShader; viewRect below is the whole view.
     */
    public final RectF drawableRect = new RectF();
    public final RectF viewRect = new RectF();
    /**
     * A reused matrix that maps bitmap coordinates onto drawableRect.
     */
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    /**
     * Gets its color from maskColor in initAttributes and in setMaskColor.
     */
    public final Paint maskPaint = new Paint();

    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public BitmapShader bitmapShader;
    /**
     * borderRadius is the radius of the ring's stroke center line; circleRadius is the radius of
     * the image disc.
     */
    public float borderRadius;
    public float circleRadius;
    /**
     * Records an updateShader call that arrived before initAttributes set setupDone.
     */
    public boolean pendingSetup;
    public boolean setupDone;
    public boolean showMask = false;
    public int maskColor = DEFAULT_MASK_COLOR;

    /**
     * The translucent black drawn over the image when showMask is true.
     */
    public static final int DEFAULT_MASK_COLOR = Color.parseColor("#4A000000");
    /**
     * 边沿颜色
     */
    public int borderColor = Color.BLACK;
    /**
     * 边沿宽度
     */
    public int borderWidth = 0;


    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 生成bitmap
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        // A null drawable gives no bitmap.
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used as is. Other drawables are rendered into a new
        // bitmap below.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable becomes a single pixel, which the shader's CLAMP mode stretches
                // into a solid fill.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                // Drawables without an intrinsic size, such as many shape drawables, cannot be
                // rendered at a fixed size, so null is returned.
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    return null;
                }
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Forces center-crop through super, because the override below only validates and stores
     * nothing. It then reads the border and mask attributes.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.setScaleType(DEFAULT_SCALE_TYPE);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
            borderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
            borderColor = ta.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
            showMask = ta.getBoolean(R.styleable.CircleImageView_show_mask, false);
            maskColor = ta.getColor(R.styleable.CircleImageView_mask_color, DEFAULT_MASK_COLOR);
            maskPaint.setColor(maskColor);
            ta.recycle();
        }
        // From here on updateShader runs immediately, and a call deferred earlier is replayed
        // once.
        setupDone = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }
    
    /**
     * Sets the border paint's color, plus a vertical linear gradient over borderColors when they
     * are given. The gradient runs from y 0 to bitmapHeight plus twice borderWidth, measured in
     * bitmap pixels, and mirrors beyond that span. An unchanged color returns before any of this.
     */
    public void updateBorderColor(int borderColor, int[] borderColors) {
        // Returns early when the color is unchanged, even if borderColors differ.
        if (borderColor == this.borderColor) return;
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        // The old gradient is cleared first, so a call without borderColors drops any earlier
        // gradient.
        borderPaint.setShader(null);
        if (borderColors != null) {
            LinearGradient shader = new LinearGradient(bitmapWidth + borderWidth, 0,
                    bitmapWidth + borderWidth, bitmapHeight + borderWidth * 2,
                    borderColors, null, Shader.TileMode.MIRROR);
            borderPaint.setShader(shader);
        }
        invalidate();
    }

    public void updateShader() {
        // Until initAttributes finishes, the border width and paints are not ready, so the work is
        // only flagged.
        if (!setupDone) {
            pendingSetup = true;
            return;
        }
        if (bitmap == null) {
            // The old shader is dropped so a previous image is not shown.
            imagePaint.setShader(null);
            invalidate();
            return;
        }

        // CLAMP repeats edge pixels outside the bitmap, which covers the one-pixel color bitmap
        // and any edge left after cropping.
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());
        // The stroke is centered on its radius, so taking borderWidth off the diameter once keeps
        // the ring's outer edge inside the view. For a 100x80 view with width 4, borderRadius is
        // min(38, 48) = 38, and the outer edge falls at 40.
        borderRadius = Math.min((viewRect.height() - borderWidth ) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        // 实际图像的区域
        drawableRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        // 实际图像区域的半径
        circleRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);
        // Needs the new bitmapShader, bitmap size and drawableRect set above. In the 100x80
        // example, drawableRect is 92x72 and circleRadius is 36.
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Scales the bitmap by the larger of the two fit ratios so it covers drawableRect, centers the
     * overflow on one axis, then shifts by borderWidth to reach the inner area.
     */
    public final void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        // Resets to identity before the new transform is built.
        shaderMatrix.set(null);

        // Compares aspect ratios without dividing. A 200x100 bitmap in a 92x72 area gives 14400 >
        // 9200, so it is wider: scale is 72/100 = 0.72, the scaled width is 144, and dx = (92 -
        // 144) / 2 = -26.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // (int)(d + 0.5f) rounds positive offsets to whole pixels. A dx of -26 becomes
        // (int)(-25.5) = -25, because the cast truncates toward zero, and adding border 4 gives
        // -21.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        // updateShader only reaches this point after creating bitmapShader.
        bitmapShader.setLocalMatrix(shaderMatrix);
    }


    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any scale type other than center-crop throws. Center-crop itself is accepted without
        // being stored, since the base type was set in initAttributes.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        // A background resource is shown as the image, so it is clipped to the circle like any
        // other image.
        setImageResource(resId);
    }

    public void setBorderColor(int borderColor) {
        // Passes no gradient, so a new color also clears any gradient; an unchanged color leaves
        // everything as it was.
        updateBorderColor(borderColor, null);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        // An unchanged width skips the work. Otherwise the radii and shader offsets depend on it,
        // so the whole shader is rebuilt.
        if (borderWidth == this.borderWidth)  return;
        this.borderWidth = borderWidth;
        updateShader();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        // Only the paint and a redraw are needed; the mask still shows only while showMask is
        // true.
        maskPaint.setColor(maskColor);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // super keeps the drawable that onDraw checks for, while this raw bitmap feeds the shader.
        this.bitmap = bitmap;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // getDrawable() returns what super just loaded from resId.
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a drawable nothing is painted, not even the border.
        if (drawable == null) {
            return;
        }
        // draw bitmap
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        // The ring is drawn only for a non-zero width, on top of the image edge. The centers use
        // integer division, so a 101px wide view centers at 50.
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
        if (showMask) {
            // The mask uses the image disc's radius, so it tints the picture but not the border.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, maskPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and matrix depend on the view size, which is zero before layout, so the shader
        // is rebuilt on every size change.
        updateShader();
    }

}
