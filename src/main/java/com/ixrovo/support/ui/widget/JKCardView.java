/*
 * Lays out children like a frame inside four shadow margins, and behind them paints a rounded
 * rectangle whose fill paint carries a shadow layer, with an optional thin stroke. A foreground
 * drawable is drawn over everything. Margins and corner radii read from XML use -1 for "not set"
 * and are clamped to 0 wherever they are used. shadowBounds, the card rectangle inside the
 * margins, is set in onSizeChanged and rebuilt lazily by drawCard after a margin setter empties
 * it. boundChanged tells draw to re-place the foreground on its next pass. Shadow, background and
 * corner setters only update paints or fields and invalidate, while margin setters also request a
 * new layout.
 */
package com.ixrovo.support.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.util.DrawableHelper;
import com.ixrovo.support.ui.util.ViewUtils;

public class JKCardView extends ViewGroup {

  public Rect contentBounds = new Rect();
  /**
   * The card area: the view's size minus the clamped shadow margins, in this view's coordinates;
   * empty means it must be recomputed.
   */
  public Rect shadowBounds = new Rect();
  public Drawable foregroundDrawable;
  public int foregroundGravity = Gravity.FILL;
  public boolean foregroundInPadding = true;
  /**
   * Set whenever the size, foreground, foreground gravity or margins change; draw clears it after
   * re-placing the foreground.
   */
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

  /**
   * Each is -1 when not set in XML; negative values count as 0 in measuring, layout and drawing.
   */
  public int shadowMarginTop;
  public int shadowMarginLeft;
  public int shadowMarginRight;
  public int shadowMarginBottom;

  /**
   * cornerRadius is only the XML fallback for the four corners; drawing reads the four corner
   * fields alone.
   */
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
    // Offsets and blur arrive in whole pixels from the dimension attribute and are kept as floats
    // for the paint.
    shadowDx = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowDx, 0);
    shadowDy = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowDy, 0);
    shadowRadius = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowRadius, 0);
    Drawable foreground = array.getDrawable(R.styleable.JKCardViewAttr_android_foreground);
    // With no android:foreground, the default foreground is a pressed-state overlay in
    // foregroundColor.
    if (foreground != null) {
      setForeground(foreground);
    } else {
      applyColor(foregroundColor);
    }

    int shadowMargin = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMargin, -1);
    shadowMarginTop = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMarginTop, -1);
    shadowMarginLeft =
        array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMarginLeft, -1);
    shadowMarginRight =
        array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMarginRight, -1);
    shadowMarginBottom =
        array.getDimensionPixelSize(R.styleable.JKCardViewAttr_shadowMarginBottom, -1);
    // The shared shadowMargin fills only the sides left unset. For example, shadowMargin 8 with
    // shadowMarginTop 2 gives 2 on top and 8 on the other three sides; with neither given, all
    // sides stay -1 and act as 0.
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

    cornerRadius = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadius, -1);
    cornerRadiusTL = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadiusTL, -1);
    cornerRadiusTR = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadiusTR, -1);
    cornerRadiusBL = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadiusBL, -1);
    cornerRadiusBR = array.getDimensionPixelSize(R.styleable.JKCardViewAttr_cornerRadiusBR, -1);
    // Same fallback as for the margins: a corner keeps its own value and takes cornerRadius only
    // when it was not given.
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

    array.recycle();

    // A stroke colour of 0, the default, leaves the stroke paint unconfigured; drawCard checks the
    // same condition before stroking.
    if (strokeColor != 0) {
      strokePaint.setColor(strokeColor);
      strokePaint.setAntiAlias(true);
      strokePaint.setStrokeWidth(ViewUtils.dp2px(context, 0.5f));
      strokePaint.setStyle(Paint.Style.STROKE);
    }

    fillPaint.setColor(backgroundColor);
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    // The shadow belongs to the fill paint, so it is cast by the card body itself and spreads into
    // the shadow margins.
    fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

    // Paint shadow layers on shapes are not rendered by hardware acceleration on older platform
    // versions, so the view is drawn in a software layer.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    // A ViewGroup skips onDraw by default; without this call the card would not be painted.
    setWillNotDraw(false);
    // Any background from XML is removed so that only the painted card shows behind the children.
    ViewCompat.setBackground(this, null);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // The card is painted before super.onDraw, and the children are drawn later in dispatchDraw,
    // so they sit on top of it.
    drawCard(canvas);
    super.onDraw(canvas);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    boundChanged = true;
    // For a 200 by 100 view with all margins 8, this gives the rectangle (8, 8, 192, 92).
    shadowBounds.set(Math.max(shadowMarginLeft, 0), Math.max(shadowMarginTop, 0),
        w - Math.max(shadowMarginRight, 0), h - Math.max(shadowMarginBottom, 0));
  }

  /**
   * These return the plain padding; the foreground adds nothing to it and foregroundInPadding is
   * not consulted.
   */
  private int getPaddingLeftWithForeground() {
    return getPaddingLeft();
  }

  private int getPaddingRightWithForeground() {
    return getPaddingRight();
  }

  private int getPaddingTopWithForeground() {
    return getPaddingTop();
  }

  private int getPaddingBottomWithForeground() {
    return getPaddingBottom();
  }

  /** Measured like a FrameLayout, with the shadow margins added around the children. */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The clamped margins are passed to measureChildWithMargins as space already used, so children
    // share what is left. For an exact width of 300 with left and right margins of 10 and no
    // padding, a MATCH_PARENT child is measured at 280.
    int horizontalShadow = Math.max(shadowMarginLeft, 0) + Math.max(shadowMarginRight, 0);
    int verticalShadow = Math.max(shadowMarginTop, 0) + Math.max(shadowMarginBottom, 0);
    int maxWidth = 0;
    int maxHeight = 0;
    int childState = 0;
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() == View.GONE) {
        continue;
      }
      measureChildWithMargins(child, widthMeasureSpec, horizontalShadow, heightMeasureSpec, verticalShadow);
      // The cast holds because checkLayoutParams and generateLayoutParams give every child this
      // class's LayoutParams.
      final LayoutParams lp = (LayoutParams) child.getLayoutParams();
      maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
      maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
      childState = combineMeasuredStates(childState, child.getMeasuredState());
    }
    // Padding and both shadow margins are added back, so the reported size encloses the largest
    // child plus the card's shadow.
    maxWidth += getPaddingLeftWithForeground() + getPaddingRightWithForeground() + horizontalShadow;
    maxHeight += getPaddingTopWithForeground() + getPaddingBottomWithForeground() + verticalShadow;
    maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
    maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
    // The child state is shifted into the height position, as resolveSizeAndState expects for the
    // second dimension.
    setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
        resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
  }

  @Override
  public boolean shouldDelayChildPressedState() {
    // The view does not scroll, so children show their pressed state at once.
    return false;
  }

  private float getShadowMarginMax() {
    // Compares the raw values, so it returns -1 when no margin was set at all.
    return Math.max(Math.max(shadowMarginLeft, shadowMarginRight), Math.max(shadowMarginTop, shadowMarginBottom));
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    layoutChildren(l, t, r, b, false);
  }

  /**
   * Places the visible children by their gravity inside the padding, offset by the shadow margins.
   */
  @TargetApi(17)
  public final void layoutChildren(int left, int top, int right, int bottom,
      boolean forceLeftGravity) {
    // Bounds are converted to this view's own coordinates; left and top serve only to get the
    // width and height.
    final int count = getChildCount();
    final int parentLeft = getPaddingLeftWithForeground();
    final int parentRight = right - left - getPaddingRightWithForeground();
    final int parentTop = getPaddingTopWithForeground();
    final int parentBottom = bottom - top - getPaddingBottomWithForeground();

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();

        int gravity = lp.gravity;
        // Children without layout_gravity go to the top start corner, as in a FrameLayout.
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
          gravity = Gravity.TOP | Gravity.START;
        }
        // START and END are resolved to LEFT and RIGHT for the current layout direction; the
        // vertical part needs no resolving.
        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        int childLeft;
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
          case Gravity.CENTER_HORIZONTAL:
            // This centres the child within the span between the shadow margins. With parentLeft
            // 0, parentRight 200, left margin 10, right margin 20 and a 50 px child, (200 + 10 -
            // 20 - 50) / 2 = 70, the same as 10 + (170 - 50) / 2.
            childLeft = parentLeft
                + (parentRight - parentLeft + Math.max(shadowMarginLeft, 0)
                    - Math.max(shadowMarginRight, 0) - width) / 2
                + lp.leftMargin - lp.rightMargin;
            break;
          case Gravity.RIGHT:
            // onLayout always passes false; when true, right-aligned children are placed at x 0
            // instead.
            if (!forceLeftGravity) {
              childLeft = parentRight - width - lp.rightMargin - Math.max(shadowMarginRight, 0);
            } else {
              childLeft = 0;
            }
            break;
          case Gravity.LEFT:
          default:
            childLeft = parentLeft + lp.leftMargin + Math.max(shadowMarginLeft, 0);
        }

        int childTop;
        switch (verticalGravity) {
          case Gravity.CENTER_VERTICAL:
            // Same centring as on the horizontal axis, between the top and bottom shadow margins.
            childTop = parentTop
                + (parentBottom - parentTop + Math.max(shadowMarginTop, 0)
                    - Math.max(shadowMarginBottom, 0) - height) / 2
                + lp.topMargin - lp.bottomMargin;
            break;
          case Gravity.BOTTOM:
            childTop = parentBottom - height - lp.bottomMargin - Math.max(shadowMarginBottom, 0);
            break;
          case Gravity.TOP:
          default:
            childTop = parentTop + lp.topMargin + Math.max(shadowMarginTop, 0);
        }

        child.layout(childLeft, childTop, childLeft + width, childTop + height);
      }
    }
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    // MarginLayoutParams is built here from a plain LayoutParams, so only width and height carry
    // over; margins start at 0 and gravity is unspecified.
    return new LayoutParams(p);
  }

  @Override
  public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams;
  }

  public final void refreshShadow() {
    // The setters for colour, offsets and radius all come here to copy the fields into the fill
    // paint.
    fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    invalidate();
  }

  /** Paints the card body (and its stroke) inside the shadow margins with the four corner radii. */
  public final void drawCard(Canvas canvas) {
    // The rectangle is empty before the first size change or after a margin setter, and is rebuilt
    // from the current size and margins.
    if (shadowBounds.isEmpty()) {
      shadowBounds.set(Math.max(shadowMarginLeft, 0), Math.max(shadowMarginTop, 0),
          getWidth() - Math.max(shadowMarginRight, 0), getHeight() - Math.max(shadowMarginBottom, 0));
    }
    // The path is built anew on each draw, so corner changes need only an invalidate; unset
    // corners at -1 clamp to 0 and stay square.
    Path path = DrawableHelper.createRoundRectPath(Math.max(cornerRadiusTL, 0), Math.max(cornerRadiusTR, 0),
        Math.max(cornerRadiusBL, 0), Math.max(cornerRadiusBR, 0),
        shadowBounds.left, shadowBounds.top, shadowBounds.right, shadowBounds.bottom);
    canvas.drawPath(path, fillPaint);
    if (strokeColor != 0) {
      // The stroke traces the same path over the fill, 0.5 dp wide.
      canvas.drawPath(path, strokePaint);
    }
  }

  /**
   * No layout is requested because the radii affect only the painted path.
   */
  public void setCornerRadii(float radiusTL, float radiusTR, float radiusBL,
      float radiusBR) {
    cornerRadiusTL = radiusTL;
    cornerRadiusTR = radiusTR;
    cornerRadiusBL = radiusBL;
    cornerRadiusBR = radiusBR;
    invalidate();
  }

  /** Draws the card and children, then the foreground over them. */
  @Override
  public void draw(Canvas canvas) {
    // super.draw runs onDraw (the card) and dispatchDraw (the children), so the foreground painted
    // after it lies over both.
    super.draw(canvas);
    if (foregroundDrawable != null) {
      // Bounds are recomputed only when a change has been flagged, not on every frame.
      if (boundChanged) {
        boundChanged = false;
        contentBounds.set(0, 0, getWidth(), getHeight());
        Rect target = new Rect();
        Gravity.apply(foregroundGravity, foregroundDrawable.getIntrinsicWidth(),
            foregroundDrawable.getIntrinsicHeight(), contentBounds, target, getLayoutDirection());
        // With FILL the foreground covers the card area only, leaving the shadow margins
        // uncovered; the Gravity.apply result is replaced.
        if (foregroundGravity == Gravity.FILL) {
          target.set(shadowBounds);
        }
        foregroundDrawable.setBounds(target);
      }
      foregroundDrawable.draw(canvas);
    }
  }

  public final void refreshBackground() {
    // Only the paint changes; the view's background drawable stays null.
    fillPaint.setColor(backgroundColor);
    invalidate();
  }

  @Override
  public boolean verifyDrawable(Drawable who) {
    // Without this, the foreground's own invalidations and animations would not redraw the view.
    return super.verifyDrawable(who) || who == foregroundDrawable;
  }

  @Override
  public void drawableHotspotChanged(float x, float y) {
    // Passes the touch point on, for drawables such as ripples that start from it.
    super.drawableHotspotChanged(x, y);
    if (foregroundDrawable != null) {
      foregroundDrawable.setHotspot(x, y);
    }
  }

  @Override
  public void drawableStateChanged() {
    super.drawableStateChanged();
    if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
      // Pushes the pressed and other states to the foreground, which is how the overlay from
      // applyColor appears while the view is pressed.
      foregroundDrawable.setState(getDrawableState());
    }
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (foregroundDrawable != null) {
      foregroundDrawable.jumpToCurrentState();
    }
  }


  @Override
  public void setForeground(Drawable drawable) {
    // Setting the same drawable again does nothing.
    if (foregroundDrawable == drawable) {
      return;
    }
    if (foregroundDrawable != null) {
      // The old drawable is detached and its scheduled callbacks dropped, so it stops driving this
      // view.
      foregroundDrawable.setCallback(null);
      unscheduleDrawable(foregroundDrawable);
    }
    foregroundDrawable = drawable;
    if (drawable != null) {
      setWillNotDraw(false);
      drawable.setCallback(this);
      if (drawable.isStateful()) {
        drawable.setState(getDrawableState());
      }
    }
    // Forces draw to place the new drawable before it is painted.
    boundChanged = true;
    requestLayout();
    invalidate();
  }

  @Override
  public Drawable getForeground() {
    return foregroundDrawable;
  }

  @Override
  public void setForegroundGravity(int foregroundGravity) {
    if (this.foregroundGravity != foregroundGravity) {
      // A missing axis is defaulted, so Gravity.BOTTOM becomes BOTTOM | START and Gravity.END
      // becomes END | TOP; FILL already has both axes and stays as it is.
      if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.START;
      }
      if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.TOP;
      }
      this.foregroundGravity = foregroundGravity;
      boundChanged = true;
      requestLayout();
    }
  }

  @Override
  public int getForegroundGravity() {
    return foregroundGravity;
  }

  @Override
  public void setBackgroundColor(int backgroundColor) {
    // Overrides the View method: it recolours the card fill rather than setting a background
    // drawable.
    this.backgroundColor = backgroundColor;
    refreshBackground();
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
    refreshShadow();
  }

  public int getShadowColor() {
    return shadowColor;
  }

  public void setForegroundColor(int color) {
    foregroundColor = color;
    // Replaces whatever foreground was set, including one from android:foreground, with a new
    // overlay.
    applyColor(color);
  }

  public int getForegroundColor() {
    return foregroundColor;
  }

  public void setStrokeColor(int color) {
    // Sets up the stroke paint as the constructor does; passing 0 turns the stroke off again,
    // since drawCard then skips it.
    strokeColor = color;
    strokePaint.setColor(color);
    strokePaint.setAntiAlias(true);
    strokePaint.setStrokeWidth(ViewUtils.dp2px(getContext(), 0.5f));
    strokePaint.setStyle(Paint.Style.STROKE);
    invalidate();
  }

  /** The pressed overlay: the colour over the card while it is pressed, nothing otherwise. */
  public final void applyColor(@ColorInt int color) {
    StateListDrawable overlay = new StateListDrawable();
    // A StateListDrawable uses the first matching entry, and the empty state set matches every
    // state, so the pressed entry must be added first.
    overlay.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
    overlay.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
    setForeground(overlay);
  }

  public void setShadowDx(float dx) {
    shadowDx = dx;
    refreshShadow();
  }

  public float getShadowDx() {
    return shadowDx;
  }

  public void setShadowDy(float dy) {
    shadowDy = dy;
    refreshShadow();
  }

  public float getShadowDy() {
    return shadowDy;
  }

  public void setShadowRadius(float shadowRadius) {
    this.shadowRadius = shadowRadius;
    refreshShadow();
  }

  public float getShadowRadius() {
    return shadowRadius;
  }

  /**
   * Sets all four shadow values with a single paint update and redraw.
   */
  public final void setShadow(float dx, float dy, float shadowRadius, @ColorInt int color) {
    shadowDx = dx;
    shadowDy = dy;
    this.shadowRadius = shadowRadius;
    shadowColor = color;
    refreshShadow();
  }

  private void marginsChanged() {
    // Emptying shadowBounds makes drawCard recompute it with the new margins. Layout is requested
    // because measuring and placing children use the margins too.
    shadowBounds.setEmpty();
    boundChanged = true;
    requestLayout();
    invalidate();
  }

  public void setShadowMarginTop(int shadowMarginTop) {
    // A negative value counts as 0 wherever it is used.
    this.shadowMarginTop = shadowMarginTop;
    marginsChanged();
  }

  public int getShadowMarginTop() {
    return shadowMarginTop;
  }

  public void setShadowMarginLeft(int shadowMarginLeft) {
    this.shadowMarginLeft = shadowMarginLeft;
    marginsChanged();
  }

  public int getShadowMarginLeft() {
    return shadowMarginLeft;
  }

  public void setShadowMarginRight(int shadowMarginRight) {
    this.shadowMarginRight = shadowMarginRight;
    marginsChanged();
  }

  public int getShadowMarginRight() {
    return shadowMarginRight;
  }

  public void setShadowMarginBottom(int shadowMarginBottom) {
    this.shadowMarginBottom = shadowMarginBottom;
    marginsChanged();
  }

  public int getShadowMarginBottom() {
    return shadowMarginBottom;
  }

  public void setCornerRadiusTL(float cornerRadiusTL) {
    // A negative radius is drawn as a square corner.
    this.cornerRadiusTL = cornerRadiusTL;
    invalidate();
  }

  public float getCornerRadiusTL() {
    return cornerRadiusTL;
  }

  public void setCornerRadiusTR(float cornerRadiusTR) {
    this.cornerRadiusTR = cornerRadiusTR;
    invalidate();
  }

  public float getCornerRadiusTR() {
    return cornerRadiusTR;
  }

  public void setCornerRadiusBL(float cornerRadiusBL) {
    this.cornerRadiusBL = cornerRadiusBL;
    invalidate();
  }

  public float getCornerRadiusBL() {
    return cornerRadiusBL;
  }

  public void setCornerRadiusBR(float cornerRadiusBR) {
    this.cornerRadiusBR = cornerRadiusBR;
    invalidate();
  }

  public float getCornerRadiusBR() {
    return cornerRadiusBR;
  }

  @Override public CharSequence getAccessibilityClassName() {
    return JKCardView.class.getName();
  }

  /**
   * Child parameters with margins, plus a gravity read from android:layout_gravity that defaults
   * to unspecified.
   */
  public static class LayoutParams extends ViewGroup.MarginLayoutParams {

    public int gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);

      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.JKCardView_Layout);
      gravity = array.getInt(R.styleable.JKCardView_Layout_android_layout_gravity,
          FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY);
      array.recycle();
    }

    public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
      super(source);
    }
  }
}
