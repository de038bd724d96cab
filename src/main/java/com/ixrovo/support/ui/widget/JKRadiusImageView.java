/*
 * Draws the image clipped to a circle, an oval or a rounded rectangle, with an optional stroke
 * border, and swaps border width, border color and color filter while selected. Setting an image
 * runs updateShader, which turns the drawable into a bitmap through getBitmap and wraps it in a
 * BitmapShader. Each onDraw recomputes the shader matrix and drawableRect through
 * updateShaderMatrix and computeImageMatrix when the view size, the scale type or shaderDirty has
 * changed. drawImageMask then fills the shape with the shader, and drawBorder strokes the same
 * shape on top. Touch down selects the view, and up or cancel clears it.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixrovo.support.ui.R;

/**
 * 圆角ImageView
 */
public class JKRadiusImageView extends AppCompatImageView {

    /**
     * Config for bitmaps rasterized from non-bitmap drawables in getBitmap; ARGB_8888 keeps alpha,
     * so transparent areas stay transparent inside the shape.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * Picks the border width, border color and color filter that onDraw uses; set by touch and
     * setSelected, and returned by isSelected instead of View's own flag.
     */
    public boolean selected = false; //是否选中
    /**
     * Has no effect while circle is true, since both drawing methods test circle first.
     */
    public boolean oval = false; //能能是椭圆形
    public boolean circle = false; //可能是圆形
    public boolean touchSelectModeEnabled = true; //是否开启触摸选中模式

    /**
     * Source of bitmapShader; updateShader compares new bitmaps to it by identity, and null means
     * onDraw draws only the border.
     */
    public Bitmap bitmap;
    /**
     * Created lazily in updateShader on the first non-null bitmap, so it stays null until then;
     * onDraw only reaches drawImageMask once a shader exists.
     */
    public Paint bitmapPaint;
    public BitmapShader bitmapShader;
    public Paint borderPaint;
    /**
     * Reused for every computation; updateShaderMatrix resets it first because some scale-type
     * branches only post-translate onto it.
     */
    public Matrix shaderMatrix;

    /**
     * viewWidth, viewHeight and scaleType hold the inputs of the last matrix computation; onDraw
     * compares them with the current values to decide whether to recompute.
     */
    public int viewWidth;
    public int viewHeight;
    public ImageView.ScaleType scaleType;
    public int borderWidth;
    public int borderColor;
    public int selectedBorderWidth;
    public int selectedBorderColor;
    /**
     * Transparent means no mask; any other color becomes a DARKEN filter in selectedColorFilter.
     */
    public int selectedMaskColor;
    public int cornerRadius;

    /**
     * Kept here instead of being passed to ImageView, and applied to bitmapPaint only while not
     * selected.
     */
    public ColorFilter colorFilter;
    public ColorFilter selectedColorFilter;

    /**
     * Set when a new shader is built and cleared by updateShaderMatrix, so the next onDraw
     * recomputes the matrix even if size and scale type are unchanged.
     */
    public boolean shaderDirty = false;   //shader显示是否需要更新
    /**
     * Filled by computeImageMatrix with the view-space area the image covers; the shape and border
     * are fitted to it.
     */
    public RectF drawableRect = new RectF(); //图片 rect
    public RectF borderRect = new RectF(); //边框 rect

    public JKRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        shaderMatrix = new Matrix();

        // Runs after ImageView's own constructor work, so CENTER_CROP replaces any scale type
        // given in XML; setScaleType can change it later.
        super.setScaleType(ScaleType.CENTER_CROP);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.JKRadiusImageViewAttr, defStyleAttr, 0);
        borderWidth = array.getDimensionPixelSize(R.styleable.JKRadiusImageViewAttr_strokeWidth, 0);
        borderColor = array.getColor(R.styleable.JKRadiusImageViewAttr_strokeColor, Color.GRAY);

        // Reads the same attributes as the normal border and falls back to its values, so the
        // selected border starts identical to the normal one.
        selectedBorderWidth = array.getDimensionPixelSize(R.styleable.JKRadiusImageViewAttr_strokeWidth, borderWidth);
        selectedBorderColor = array.getColor(R.styleable.JKRadiusImageViewAttr_strokeColor, borderColor);

        selectedMaskColor = array.getColor(R.styleable.JKRadiusImageViewAttr_selectedColor, Color.TRANSPARENT);
        // Only a non-transparent mask gets a filter; otherwise selectedColorFilter stays null and
        // selecting changes only the border.
        if (selectedMaskColor != Color.TRANSPARENT) {
            selectedColorFilter = new PorterDuffColorFilter(selectedMaskColor, PorterDuff.Mode.DARKEN);
        }

        touchSelectModeEnabled = array.getBoolean(R.styleable.JKRadiusImageViewAttr_touchSelectModeEnabled, true);

        circle = array.getBoolean(R.styleable.JKRadiusImageViewAttr_isCircle, false);
        // circle takes precedence: oval is read only when circle is false.
        if (!circle) {
            oval = array.getBoolean(R.styleable.JKRadiusImageViewAttr_isOval, false);
        }

        // An oval view keeps cornerRadius at 0; a circle still reads it, but circle drawing
        // ignores it.
        if (!oval) {
            cornerRadius = array.getDimensionPixelSize(R.styleable.JKRadiusImageViewAttr_radius, 0);
        }
        array.recycle();

    }

    /**
     * Returns the image as a bitmap for the shader, or null when there is none or it cannot be
     * made; a BitmapDrawable yields its own bitmap, scaled up when smaller than the view's minimum
     * size, and other drawables are drawn into a new bitmap.
     */
    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) {
                return null;
            }

            Bitmap bmp = null;
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            // Guards the divisions below against a zero-sized bitmap.
            if (width == 0 || height == 0) {
                return null;
            }

            float mw = 0;
            float mh = 0;

            // getMinimumWidth and getMinimumHeight exist from API 16; on older releases mw and mh
            // stay 0 and the bitmap is never scaled.
            if (Build.VERSION.SDK_INT >= 16) {
                mw = (float) getMinimumWidth() / width;
                mh = (float) getMinimumHeight() / height;
            }

            // Scales by the larger ratio, so both minimums are met with the aspect ratio kept; a
            // 50x40 bitmap with a 100x60 minimum gives ratios 2 and 1.5, so scale 2 yields 100x80.
            if (mw > 1 || mh > 1) {
                float scale = mw > mh ? mw : mh;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // The scaled copy is a new Bitmap object each time, so updateShader's identity
                // check never treats it as unchanged.
                bmp = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, false);
            } else {
                // Returns the drawable's own bitmap, so setting the same BitmapDrawable again hits
                // updateShader's identity check and skips the rebuild.
                bmp = bitmap;
            }

            return bmp;
        }

        try {
            Bitmap bmp = null;
            // ColorDrawable has no intrinsic size, so a 2x2 bitmap is used to hold its single
            // color, which the shader's CLAMP mode extends.
            if (drawable instanceof ColorDrawable) {
                bmp = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                // A drawable whose intrinsic width or height is not positive makes createBitmap
                // throw, and the catch turns that into null.
                bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 绘制蒙版
     *
     * @param canvas 画布
     * @param mBorderWidth 边框宽度
     */
    public final void drawImageMask(Canvas canvas, int mBorderWidth) {
        // Insetting the fill by half the border width puts the image edge under the middle of the
        // border stroke; a 100x80 drawableRect with border 4 gives a circle radius of 40 - 2 = 38.
        float halfBorderWidth = mBorderWidth * 1.0f / 2.0f;
        // The filter is chosen on every draw, so toggling selected only needs an invalidate.
        bitmapPaint.setColorFilter(selected ? selectedColorFilter : colorFilter);
        if (circle) {
            canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), Math.min(drawableRect.width() / 2.0f, drawableRect.height() / 2.0f) - halfBorderWidth, bitmapPaint);
        } else {
            borderRect.left = drawableRect.left + halfBorderWidth;
            borderRect.top = drawableRect.top + halfBorderWidth;
            borderRect.right = drawableRect.right - halfBorderWidth;
            borderRect.bottom = drawableRect.bottom - halfBorderWidth;
            if (oval) {
                canvas.drawOval(borderRect, bitmapPaint);
            } else {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, bitmapPaint);
            }
        }
    }

    /**
     * 绘制边框
     *
     * @param canvas 画布
     * @param mBorderWidth 边框宽度
     */
    public final void drawBorder(Canvas canvas, int mBorderWidth) {
        // A width of zero or less draws nothing, which is how a view without a configured border
        // skips it.
        if (mBorderWidth <= 0) {
            return;
        }

        // The stroke is centered on the path, so an inset of half its width keeps the whole stroke
        // inside drawableRect; a width of 6 on a rect starting at x = 0 puts the path at 3 and the
        // stroke spans 0 to 6.
        float halfBorderWidth = mBorderWidth * 1.0f / 2.0f;
        borderPaint.setColor(selected ? selectedBorderColor : borderColor);
        borderPaint.setStrokeWidth(mBorderWidth);
        if (circle) {
            canvas.drawCircle(drawableRect.centerX(),
                    drawableRect.centerY(),
                    Math.min(drawableRect.width(), drawableRect.height()) / 2.0f - halfBorderWidth,
                    borderPaint);
        } else {
            //这里注意误差是，相对borderWidth/2
            borderRect.left = drawableRect.left + halfBorderWidth;
            borderRect.top = drawableRect.top + halfBorderWidth;
            borderRect.right = drawableRect.right - halfBorderWidth;
            borderRect.bottom = drawableRect.bottom - halfBorderWidth;
            if (oval) {
                canvas.drawOval(borderRect, borderPaint);
            } else {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public int getSelectedBorderWidth() {
        return selectedBorderWidth;
    }

    public int getSelectedMaskColor() {
        return selectedMaskColor;
    }

    /**
     * 加工Shader
     */
    public void updateShader() {
        // Rebuilds the shader only when getBitmap returns a different object than the current one.
        Bitmap bitmap = getBitmap();
        if (bitmap == this.bitmap) {
            return;
        }
        this.bitmap = bitmap;
        // With no bitmap the shader is dropped, and onDraw falls back to drawing only the border.
        if (this.bitmap == null) {
            this.bitmapShader = null;
            invalidate();
            return;
        }
        // The matrix is marked stale but not computed here; onDraw computes it once the view size
        // is known.
        this.shaderDirty = true;
        this.bitmapShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
        }
        bitmapPaint.setShader(bitmapShader);
        // requestLayout is needed because onMeasure sizes circle views from the bitmap.
        requestLayout();
        invalidate();
    }

    /**
     * 更新shader
     */
    public final void updateShaderMatrix() {
        // The flag is cleared before the null check, so it is cleared even when there is no shader
        // to update.
        shaderMatrix.reset();
        shaderDirty = false;
        if (this.bitmapShader == null || this.bitmap == null) {
            return;
        }
        // Fills both shaderMatrix and drawableRect from the current viewWidth, viewHeight and
        // scale type.
        computeImageMatrix(shaderMatrix, bitmap, drawableRect);
        bitmapShader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(bitmapShader);
    }

    /**
     * 计算对应图片的位置矩阵
     *
     * @param outMatrix 目标图片，图片映射到view中的矩阵，用来移动，缩放图片
     * @param srcBitmap 原图片
     * @param outDrawableRect 图形映射到view矩阵
     */
    public final void computeImageMatrix(@NonNull Matrix outMatrix, @NonNull Bitmap srcBitmap, RectF outDrawableRect) {
        // Maps the bitmap into a view of viewWidth by viewHeight the way ImageView's scale types
        // do; the caller must pass a reset matrix.
        float referenceBitmapWidth = srcBitmap.getWidth();
        float referenceBitmapHeight = srcBitmap.getHeight();

        ImageView.ScaleType scaleType = getScaleType();

        // 知道原型图片的宽高
        if (scaleType == ScaleType.MATRIX) {
            applyMatrixScale(outMatrix, srcBitmap, outDrawableRect);
        } else if (scaleType == ScaleType.CENTER) {
            // Center bitmap in view, no scaling.
            float dx = (viewWidth - referenceBitmapWidth) / 2;
            float dy = (viewHeight - referenceBitmapHeight) / 2;
            outMatrix.postTranslate(dx, dy);
            outDrawableRect.set(Math.max(0, dx), Math.max(0, dy), Math.min(dx + referenceBitmapWidth, viewWidth), Math.min(dy + referenceBitmapHeight, viewHeight));
        } else if (scaleType == ScaleType.CENTER_CROP) {
            //需要保证fitWidth == viewWidth，fitHeight>=viewHeight(或fitHeight == viewHeight,fitWidth>=viewWidth)
            float scale = Math.max(viewWidth / referenceBitmapWidth, viewHeight / referenceBitmapHeight);
            outMatrix.setScale(scale, scale);
            float fitWidth = referenceBitmapWidth * scale;
            float fitHeight = referenceBitmapHeight * scale;
            float dx = (viewWidth - fitWidth) / 2;
            float dy = (viewHeight - fitHeight) / 2;
            outMatrix.postTranslate(dx, dy);
            outDrawableRect.set(0, 0, viewWidth, viewHeight);
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            float dx, dy, scale;
            //需要保证fitWidth == viewWidth，fitHeight<=viewHeight(或fitHeight == viewHeight,fitWidth<=viewWidth)
            float widthScale = viewWidth / referenceBitmapWidth;
            float heightScale = viewHeight / referenceBitmapHeight;
            // Example: a 50x40 bitmap in a 200x100 view has ratios 4 and 2.5, both at least 1, so
            // it is not scaled: dx 75, dy 30, rect (75, 30, 125, 70).
            if (widthScale >= 1 && heightScale >= 1) {
                // Whole drawable fits on screen, center it.
                dx = (viewWidth - referenceBitmapWidth) / 2;
                dy = (viewHeight - referenceBitmapHeight) / 2;
                outMatrix.postTranslate(dx, dy);
                outDrawableRect.set(dx, dy, dx + referenceBitmapWidth, dy + referenceBitmapHeight);
            } else {
                // Whole drawable does not fit on screen, scale it so everything
                // fits.
                scale = Math.min(widthScale, heightScale);
                outMatrix.setScale(scale, scale);
                float fitWidth = referenceBitmapWidth * scale;
                float fitHeight = referenceBitmapHeight * scale;
                dx = (viewWidth - fitWidth) / 2;
                dy = (viewHeight - fitHeight) / 2;
                outMatrix.postTranslate(dx, dy);
                outDrawableRect.set(dx, dy, dx + fitWidth, dy + fitHeight);
            }
        } else if (scaleType == ScaleType.FIT_XY) {
            //scale变换，所以fitWidth == viewWidth，fitHeight == viewHeight
            float scaleX = viewWidth / referenceBitmapWidth;
            float scaleY = viewHeight / referenceBitmapHeight;
            outMatrix.setScale(scaleX, scaleY);
            outDrawableRect.set(0, 0, viewWidth, viewHeight);
        } else {
            //其他缩放模式，保持宽高比完整显示
            float scale = Math.min(viewWidth / referenceBitmapWidth, viewHeight / referenceBitmapHeight);
            outMatrix.setScale(scale, scale);
            float fitWidth = referenceBitmapWidth * scale;
            float fitHeight = referenceBitmapHeight * scale;
            if (scaleType == ScaleType.FIT_START) {
                // FIT_START needs no translation because the image sits at the top left.
                outDrawableRect.set(0, 0, fitWidth, fitHeight);
            } else if (scaleType == ScaleType.FIT_CENTER) {
                float dx = (viewWidth - fitWidth) / 2;
                float dy = (viewHeight - fitHeight) / 2;
                outMatrix.postTranslate(dx, dy);
                outDrawableRect.set(dx, dy, dx + fitWidth, dy + fitHeight);
            } else {
                //FIT_END，靠右下对齐
                outMatrix.postTranslate(viewWidth - fitWidth, viewHeight - fitHeight);
                outDrawableRect.set(viewWidth - fitWidth, viewHeight - fitHeight, viewWidth, viewHeight);
            }
        }
    }

    /**
     * For MATRIX mode it uses ImageView's image matrix as is and treats the whole view as the
     * drawable area.
     */
    public void applyMatrixScale(@NonNull Matrix outMatrix, @NonNull Bitmap srcBitmap, RectF outDrawableRect) {
        outMatrix.set(getImageMatrix());
        outDrawableRect.set(0, 0, viewWidth, viewHeight);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }

        int mBorderWidth = selected ? selectedBorderWidth : borderWidth;
        // Without an image only the border is drawn, if any.
        if (bitmap == null || bitmapShader == null) {
            drawBorder(canvas, mBorderWidth);
            return;
        }
        // The new values are stored before updateShaderMatrix runs because computeImageMatrix
        // reads viewWidth and viewHeight.
        if (viewWidth != w || viewHeight != h || scaleType != getScaleType() || shaderDirty) {
            viewWidth = w;
            viewHeight = h;
            scaleType = getScaleType();
            updateShaderMatrix();
        }

        // The fill is drawn first so the border stroke lands on top of the image edge.
        drawImageMask(canvas, mBorderWidth);
        drawBorder(canvas, mBorderWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be it.
            setMeasuredDimension(widthSize, heightSize);
            return;
        }
        // Circle views are made square: an exact width of 120 gives 120x120 whatever the height
        // spec.
        if (circle) {
            // Determine the width and height of the view
            if (widthMode == MeasureSpec.EXACTLY) {
                setMeasuredDimension(widthSize, widthSize);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                setMeasuredDimension(heightSize, heightSize);
            } else {
                // With no bitmap and no exact side, a circle view measures 0x0.
                if (bitmap == null) {
                    setMeasuredDimension(0, 0);
                } else {
                    // Example: a 300x200 bitmap with size limits 250x400 gives min(250, 200) =
                    // 200, so 200x200; padding is not added.
                    int d = Math.min(Math.min(bitmap.getWidth(), widthSize), Math.min(bitmap.getHeight(), heightSize));
                    setMeasuredDimension(d, d);
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-clickable view drops any selection and leaves the event to ImageView.
        if (!isClickable()) {
            setSelected(false);
            return super.onTouchEvent(event);
        }
        if (!touchSelectModeEnabled) {
            return super.onTouchEvent(event);
        }

        // Down selects; up, cancel, outside and scroll deselect; other actions such as moves leave
        // the state as is. The event always goes on to super, so clicks still fire.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_SCROLL:
                setSelected(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("不支持adjustViewBounds");
        }
    }

    public void setBorderColor(@ColorInt int borderColor) {
        if (this.borderColor == borderColor) {
            return;
        }

        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * borderWidth的单位不会使用dp，如需要使用dp，需要自行计算
     *
     * @param borderWidth 边框宽度
     */
    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * requestLayout is needed because onMeasure squares circle views; oval is left as is, but
     * circle takes precedence when drawing.
     */
    public void setCircle(boolean isCircle) {
        if (this.circle == isCircle) {
            return;
        }

        this.circle = isCircle;
        requestLayout();
        invalidate();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (this.colorFilter == cf) {
            return;
        }

        this.colorFilter = cf;
        if (!selected) {
            invalidate();
        }
    }

    public void setCornerRadius(int cornerRadius) {
        if (this.cornerRadius == cornerRadius) {
            return;
        }
        this.cornerRadius = cornerRadius;

        //圆角，椭圆都包含直接不刷新了
        if (!circle && !oval) {
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateShader();
    }

    /**
     * Turning oval on also turns circle off, and resetCircle forces the update even if oval was
     * already true; turning oval off does not bring circle back.
     */
    public void setOval(boolean oval) {
        boolean resetCircle = false;
        if (oval && circle) {
            circle = false;
            resetCircle = true;
        }

        if (this.oval == oval && !resetCircle) {
            return;
        }
        this.oval = oval;
        requestLayout();
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        invalidate();
    }

    /**
     * The selected-state setters repaint only while selected, since otherwise the new value is not
     * on screen.
     */
    public void setSelectedBorderColor(@ColorInt int selectedBorderColor) {
        if (this.selectedBorderColor == selectedBorderColor) {
            return;
        }
        this.selectedBorderColor = selectedBorderColor;
        if (selected) {
            invalidate();
        }
    }

    public void setSelectedBorderWidth(int selectedBorderWidth) {
        if (this.selectedBorderWidth == selectedBorderWidth) {
            return;
        }
        this.selectedBorderWidth = selectedBorderWidth;
        if (selected) {
            invalidate();
        }
    }

    public void setSelectedColorFilter(ColorFilter selectedColorFilter) {
        if (this.selectedColorFilter == selectedColorFilter) {
            return;
        }

        this.selectedColorFilter = selectedColorFilter;
        if (selected) {
            invalidate();
        }
    }

    /**
     * Rebuilds selectedColorFilter, replacing any filter given to setSelectedColorFilter;
     * transparent clears it to null.
     */
    public void setSelectedMaskColor(@ColorInt int selectedMaskColor) {
        if (this.selectedMaskColor == selectedMaskColor) {
            return;
        }
        this.selectedMaskColor = selectedMaskColor;
        if (selectedMaskColor != Color.TRANSPARENT) {
            selectedColorFilter = new PorterDuffColorFilter(this.selectedMaskColor, PorterDuff.Mode.DARKEN);
        } else {
            selectedColorFilter = null;
        }
        if (selected) {
            invalidate();
        }
        this.selectedMaskColor = selectedMaskColor;
    }

    /**
     * Does not change the current selection; it only affects later touches.
     */
    public void setTouchSelectModeEnabled(boolean touchSelectModeEnabled) {
        this.touchSelectModeEnabled = touchSelectModeEnabled;
    }
}
