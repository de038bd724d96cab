package com.ixrovo.support.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.util.ViewUtils;

/**
 * A ViewGroup that paints a filled card, with an optional thin stroke and a paint shadow. Children
 * are laid out like a frame, inset by the shadow margins.
 */
public class JKCardView extends ViewGroup {

  public Rect contentBounds = new Rect();
  public Rect shadowBounds = new Rect();
  public Drawable foregroundDrawable;
  public int foregroundGravity = Gravity.FILL;
  public boolean foregroundInPadding = true;
  public boolean boundChanged = false;
  public Paint fillPaint;
  public Paint strokePaint;

  @ColorInt public int shadowColor;
  @ColorInt public int foregroundColor;
  @ColorInt public int strokeColor;
  @ColorInt public int backgroundColor;
  public float shadowDx;
  public float shadowDy;
  public float shadowRadius;

  public int shadowMarginTop;
  public int shadowMarginLeft;
  public int shadowMarginRight;
  public int shadowMarginBottom;

  public float cornerRadius;
  public float cornerRadiusTL;
  public float cornerRadiusTR;
  public float cornerRadiusBL;
  public float cornerRadiusBR;

  public JKCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public JKCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    fillPaint = new Paint();
    strokePaint = new Paint();
    TypedArray array =
        getContext()
            .obtainStyledAttributes(attrs, R.styleable.JKCardViewAttr, defStyleAttr, 0);
    shadowColor =
        array.getColor(R.styleable.JKCardViewAttr_shadowColor,
            ContextCompat.getColor(context, R.color.jkui_default_shadow));
    foregroundColor =
        array.getColor(R.styleable.JKCardViewAttr_foregroundColor,
            ContextCompat.getColor(context, R.color.jkui_white_33));
    strokeColor = array.getColor(R.styleable.JKCardViewAttr_strokeColor, 0);
    backgroundColor = array.getColor(R.styleable.JKCardViewAttr_backgroundColor, Color.WHITE);
    // getDimensionPixelSize rounds to whole pixels before the value is stored as a float.
    shadowDx = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowDx, 0);
    shadowDy = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowDy, 0);
    shadowRadius = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowRadius, 0);
    Drawable foreground = array.getDrawable(R.styleable.JKCardViewAttr_android_foreground);
    if (foreground != null) {
      setForeground(foreground);
    }

    // -1 marks an attribute as absent. A side set on its own wins over shadowMargin. For example,
    // shadowMargin=8dp with shadowMarginTop=2dp gives top 2dp and the other sides 8dp. With no
    // shadowMargin, unset sides stay -1.
    int shadowMargin = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMargin, -1);
    shadowMarginTop = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMarginTop, -1);
    shadowMarginLeft =
        array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMarginLeft, -1);
    shadowMarginRight =
        array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMarginRight, -1);
    shadowMarginBottom =
        array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMarginBottom, -1);
    if (shadowMargin >= 0) {
      if (shadowMarginTop < 0) {
        shadowMarginTop = shadowMargin;
      }
      if (shadowMarginLeft < 0) {
        shadowMarginLeft = shadowMargin;
      }
      if (shadowMarginRight < 0) {
        shadowMarginRight = shadowMargin;
      }
      if (shadowMarginBottom < 0) {
        shadowMarginBottom = shadowMargin;
      }
    }

    // Same fallback as the margins: a per-corner radius overrides cornerRadius, and corners with
    // neither set stay -1. Values are whole pixels even though the fields are floats.
    cornerRadius = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadius, -1);
    cornerRadiusTL = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadiusTL, -1);
    cornerRadiusTR = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadiusTR, -1);
    cornerRadiusBL = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadiusBL, -1);
    cornerRadiusBR = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadiusBR, -1);
    if (cornerRadius >= 0) {
      if (cornerRadiusTL < 0) {
        cornerRadiusTL = cornerRadius;
      }
      if (cornerRadiusTR < 0) {
        cornerRadiusTR = cornerRadius;
      }
      if (cornerRadiusBL < 0) {
        cornerRadiusBL = cornerRadius;
      }
      if (cornerRadiusBR < 0) {
        cornerRadiusBR = cornerRadius;
      }
    }

    // All attributes must be read before this; the array cannot be used afterwards.
    array.recycle();

    // A strokeColor of 0, the default, leaves strokePaint unconfigured. A fully transparent stroke
    // color also counts as 0.
    if (strokeColor != 0) {
      strokePaint.setColor(strokeColor);
      strokePaint.setAntiAlias(true);
      strokePaint.setStrokeWidth(ViewUtils.dp2px(context, 0.5f));
      strokePaint.setStyle(Paint.Style.STROKE);
    }

    fillPaint.setColor(backgroundColor);
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    // A shadow radius of 0, the default, removes the shadow layer, so cards without shadowRadius
    // draw no shadow.
    fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

    // The shadow layer on fillPaint is drawn for shapes only under software rendering on many API
    // levels. Without this line the card loses its shadow there.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    // ViewGroup skips onDraw by default; the card body is painted there.
    setWillNotDraw(false);
    ViewCompat.q0(this, null);
  }

  @Override
  public native void onDraw(Canvas canvas);

  @Override
  public native void onSizeChanged(int w, int h, int oldw, int oldh);

  private native int getPaddingLeftWithForeground();

  private native int getPaddingRightWithForeground();

  private native int getPaddingTopWithForeground();

  private native int getPaddingBottomWithForeground();

  @Override
  public native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

  @Override
  public native boolean shouldDelayChildPressedState();

  private native float getShadowMarginMax();

  @Override
  public native void onLayout(boolean changed, int l, int t, int r, int b);

  /**
   * Places the visible children by their gravity inside the padding, offset by the shadow margins.
   */
  @TargetApi(17)
  public final void layoutChildren(int left, int top, int right, int bottom,
      boolean forceLeftGravity) {
    // Bounds are relative to this view, so the right and bottom edges come from the size (right -
    // left), not the absolute coordinates.
    final int count = getChildCount();
    final int parentLeft = getPaddingLeftWithForeground();
    final int parentRight = right - left - getPaddingRightWithForeground();
    final int parentTop = getPaddingTopWithForeground();
    final int parentBottom = bottom - top - getPaddingBottomWithForeground();

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      // GONE children are skipped; INVISIBLE children are still positioned.
      if (child.getVisibility() != View.GONE) {
        // Throws ClassCastException unless the child carries JKCardView.LayoutParams.
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();

        int gravity = lp.gravity;
        // With no layout_gravity, children go to the top-start corner.
        if (gravity == Gravity.UNSPECIFIED_GRAVITY) {
          gravity = Gravity.TOP | Gravity.START;
        }
        // Resolves START and END against the layout direction. Vertical gravity needs no
        // resolving.
        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        int childLeft;
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
          case Gravity.CENTER_HORIZONTAL:
            // The difference between the left and right shadow margins shifts the centre by half
            // that difference. Example: usable width 200, child 100, left margin 10, right margin
            // 30 gives (200+10-30-100)/2 = 40 from parentLeft.
            childLeft = parentLeft
                + (parentRight - parentLeft + shadowMarginLeft - shadowMarginRight - width) / 2
                + lp.leftMargin - lp.rightMargin;
            break;
          case Gravity.RIGHT:
            if (!forceLeftGravity) {
              childLeft = parentRight - width - lp.rightMargin - shadowMarginRight;
            } else {
              childLeft = 0;
            }
            break;
          case Gravity.LEFT:
          default:
            childLeft = parentLeft + lp.leftMargin + shadowMarginLeft;
        }

        int childTop;
        switch (verticalGravity) {
          case Gravity.CENTER_VERTICAL:
            childTop = parentTop
                + (parentBottom - parentTop + shadowMarginTop - shadowMarginBottom - height) / 2
                + lp.topMargin - lp.bottomMargin;
            break;
          case Gravity.BOTTOM:
            childTop = parentBottom - height - lp.bottomMargin - shadowMarginBottom;
            break;
          case Gravity.TOP:
          default:
            childTop = parentTop + lp.topMargin + shadowMarginTop;
        }

        child.layout(childLeft, childTop, childLeft + width, childTop + height);
      }
    }
  }

  @Override
  public native ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs);

  @Override
  public native ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p);

  @Override
  public native boolean checkLayoutParams(ViewGroup.LayoutParams p);

  public final native void refreshShadow();

  public final native void drawCard(Canvas canvas);

  public native void setCornerRadii(float radiusTL, float radiusTR, float radiusBL,
      float radiusBR);

  @Override
  public native void draw(Canvas canvas);

  public final native void refreshBackground();

  @Override
  public native boolean verifyDrawable(Drawable who);

  @Override
  public native void drawableHotspotChanged(float x, float y);

  @Override
  public native void drawableStateChanged();

  @Override
  public native void jumpDrawablesToCurrentState();


  @Override
  public native void setForeground(Drawable drawable);

  @Override
  public native Drawable getForeground();

  @Override
  public native void setForegroundGravity(int foregroundGravity);

  @Override
  public native int getForegroundGravity();

  @Override
  public native void setBackgroundColor(int backgroundColor);

  public native int getBackgroundColor();

  public native void setShadowColor(int shadowColor);

  public native int getShadowColor();

  public native void setForegroundColor(int color);

  public native int getForegroundColor();

  public native void setStrokeColor(int color);

  public final native void applyColor(@ColorInt int color);

  public native void setShadowDx(float dx);

  public native float getShadowDx();

  public native void setShadowDy(float dy);

  public native float getShadowDy();

  public native void setShadowRadius(float shadowRadius);

  public native float getShadowRadius();

  public final native void setShadow(float dx, float dy, float shadowRadius, @ColorInt int color);

  public native void setShadowMarginTop(int shadowMarginTop);

  public native int getShadowMarginTop();

  public native void setShadowMarginLeft(int shadowMarginLeft);

  public native int getShadowMarginLeft();

  public native void setShadowMarginRight(int shadowMarginRight);

  public native int getShadowMarginRight();

  public native void setShadowMarginBottom(int shadowMarginBottom);

  public native int getShadowMarginBottom();

  public native void setCornerRadiusTL(float cornerRadiusTL);

  public native float getCornerRadiusTL();

  public native void setCornerRadiusTR(float cornerRadiusTR);

  public native float getCornerRadiusTR();

  public native void setCornerRadiusBL(float cornerRadiusBL);

  public native float getCornerRadiusBL();

  public native void setCornerRadiusBR(float cornerRadiusBR);

  public native float getCornerRadiusBR();

  @Override public native CharSequence getAccessibilityClassName();

  public static class LayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * Stays UNSPECIFIED_GRAVITY unless android:layout_gravity is set.
     */
    public int gravity = Gravity.UNSPECIFIED_GRAVITY;

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);

      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.JKCardView_Layout);
      gravity = array.getInt(R.styleable.JKCardView_Layout_android_layout_gravity,
          Gravity.UNSPECIFIED_GRAVITY);
      array.recycle();
    }

    /**
     * Gravity is not taken from source, so params converted this way lay the child out top-start.
     */
    public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
      super(source);
    }
  }
}
