/*
 * Draws its picture as a circle with an optional stroked border and an optional overlay circle.
 * Each image or size change stores a bitmap, and refreshShader rebuilds the BitmapShader, border
 * paint, radii and the matrix that centre-crops the bitmap inside the border. onDraw then only
 * paints circles. Refreshes requested before ready is set are deferred through pendingRefresh and
 * run at the end of initAttributes. The scale type stays CENTER_CROP.
 */
package com.ixrovo.widgetutil;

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
import android.widget.ImageView;

import com.ixrovo.baselib.R;

@Deprecated
public class CircleImageView extends ImageView {

    public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    static {
        Color.parseColor("#F7F9FA");
    }

    public final RectF imageRect = new RectF();
    public final RectF viewRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint overlayPaint = new Paint();

    // Default values.
    public boolean overlayEnabled = false;
    public int borderColor = DEFAULT_BORDER_COLOR;
    public int borderWidth = DEFAULT_BORDER_WIDTH;

    public Bitmap bitmap;
    public BitmapShader bitmapShader;
    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * circleRadius is the image circle inside the border, and borderRadius is the centre line of
     * the border stroke.
     */
    public float circleRadius;
    public float borderRadius;

    /**
     * refreshShader returns early while ready is false. That covers calls arriving from
     * ImageView's constructor before this class's paints and rects are assigned.
     */
    public boolean pendingRefresh;
    public boolean ready;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Goes to the superclass directly because this class's setScaleType only validates and
        // never forwards.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
            borderColor = typedArray.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
            typedArray.recycle();
        }

        ready = true;
        if (pendingRefresh) {
            refreshShader();
            pendingRefresh = false;
        }
    }

    /**
     * Sets the border color, with an optional gradient
     */
    public void setBorderColorGradient(int borderColor, int[] interpolatorColors) {
        // An unchanged colour returns early even when a new gradient is passed. The gradient is
        // vertical, from 0 to bitmapHeight plus twice the border, using bitmap sizes from the last
        // refresh.
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        borderPaint.setShader(null);
        if (interpolatorColors != null) {
            Shader shader = new LinearGradient(bitmapWidth + borderWidth, 0, bitmapWidth + borderWidth, bitmapHeight + borderWidth * 2, interpolatorColors, null, Shader.TileMode.MIRROR);
            borderPaint.setShader(shader);
        }
        invalidate();
    }

    /**
     * All radii and the matrix derive from the current view size, border width and bitmap, so any
     * of them changing calls this method.
     */
    public void refreshShader() {
        if (!ready) {
            pendingRefresh = true;
            return;
        }

        // A null bitmap, including one toBitmap could not produce, clears the previous picture.
        if (bitmap == null) {
            imagePaint.setShader(null);
            invalidate();
            return;
        }

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0.0F, 0.0F, getWidth(), getHeight());
        // Example: a 100x80 view with border 4 gives borderRadius min(38, 48) = 38. imageRect runs
        // from (4,4) to (96,76), 92x72, so circleRadius is 36. The stroke centred on 38 then
        // covers 36 to 40, touching the image circle and the view edge.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0F, (viewRect.width() - borderWidth) / 2.0F);
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        circleRadius = Math.min(imageRect.height() / 2.0F, imageRect.width() / 2.0F);

        updateMatrix();
        invalidate();
    }

    /**
     * Scales the bitmap uniformly to cover imageRect and centres the overflow. A 200x100 bitmap in
     * a 92x72 rect has 14400 > 9200, so scale is 0.72, the scaled width is 144 and dx is -26. The
     * translation becomes (int)(-25.5) + 4 = -21 and 0 + 4 = 4.
     */
    public final void updateMatrix() {
        shaderMatrix.set(null);

        float scale;
        float dx = 0.0F;
        float dy = 0.0F;

        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5F;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5F;
        }

        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5F) + borderWidth, (int) (dy + 0.5F) + borderWidth);
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a drawable nothing is painted, not even the border. ImageView's own drawing is
        // always skipped, because super.onDraw is not called.
        if (getDrawable() == null) {
            return;
        }
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
        if (overlayEnabled) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, overlayPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radii and matrix depend on the view size, so they are rebuilt here.
        super.onSizeChanged(w, h, oldw, oldh);
        refreshShader();
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Sets the image instead of the background, so a background resource shows as the circular
        // picture.
        setImageResource(resId);
    }

    public void setBorderColor(int borderColor) {
        setBorderColorGradient(borderColor, null);
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        refreshShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        refreshShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        refreshShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        refreshShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type throws. CENTER_CROP is accepted but not forwarded, because
        // initAttributes already set it on the superclass.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * A BitmapDrawable returns its own bitmap. A ColorDrawable becomes a 1x1 bitmap, which the
     * matrix stretches into a solid circle. Other drawables are drawn at their intrinsic size. The
     * method returns null for no drawable, for no intrinsic size, or when memory runs out.
     */
    public Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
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
}
