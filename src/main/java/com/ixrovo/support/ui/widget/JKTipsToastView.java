/*
 * Draws a tooltip bubble with an arrow that points toward an anchor rectangle. The bubble wraps
 * one child view, a white TextView unless replaced, and is placed by translation. attachToAnchor
 * copies the anchor and lets fitWithinBounds shrink or shift it. It then calls layoutAndShow at
 * once or, if the layout changed, on the next pre-draw. layoutAndShow sets the translation, builds
 * the path that onDraw fills, starts the enter animation and sets up click and timed dismissal.
 * onSizeChanged repeats the attach and rebuilds the path, so a resize places the tip again.
 * dismiss cancels the timer and runs the exit animation, and the view is removed from its parent
 * before the hide listener is told.
 */
package com.ixrovo.support.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrovo.support.ui.util.ViewUtils;

public class JKTipsToastView extends FrameLayout {
    public Context context;
    /**
     * Replaced with 8dp in the constructor; it is the arrow's depth, which setPosition adds as
     * extra padding on the arrow side and buildBubblePath cuts from that side of the bubble.
     */
    public int padding = 15;
    public int color = Color.parseColor("#3F4241");
    public JKTipsToastDialog.Position position = JKTipsToastDialog.Position.BOTTOM;
    public JKTipsToastDialog.ALIGN align = JKTipsToastDialog.ALIGN.CENTER;
    public boolean autoHide = true;
    public boolean clickToHide;
    /**
     * Delay in milliseconds before the automatic dismiss, read when setupDismissTriggers posts it.
     */
    public long duration = 4000;
    /**
     * Only a value above zero replaces the computed horizontal translation for TOP and BOTTOM; the
     * default -1 and zero keep the centred placement.
     */
    public int translationXValue = -1;
    public JKTipsToastDialog.ListenerDisplay listenerDisplay;
    public JKTipsToastDialog.ListenerHide listenerHide;

    public View customView;
    public Paint paint;
    public Path path;

    /**
     * Kept together with maxWidth so onSizeChanged can run attachToAnchor again; nothing
     * re-attaches while maxWidth is not above zero.
     */
    public Rect anchor = null;
    public int maxWidth = -1;
    /**
     * Unshifted copy of the anchor that the arrow points at; buildBubblePath returns an empty path
     * while it is null.
     */
    public Rect anchorRect;
    /** The delayed auto-hide now posted, if any. */
    public Runnable pendingDismiss;

    public JKTipsToastDialog.TooltipAnimation tooltipAnimation = new JKTipsToastDialog.FadeTooltipAnimation();
    /**
     * Passed as all four radii; the bubble path bends over half of this length at each corner.
     */
    public int cornerRadius = 45;
    /**
     * tipHeight and tipWidth are only read when a child is added, in the constructor and in
     * setCustomView.
     */
    public int tipHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int tipWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Base padding; setPosition adds padding to one of these sides and applies the result to this
     * view.
     */
    public int paddingStart;
    public int paddingEnd;
    public int paddingTop;
    public int paddingBottom;


    public JKTipsToastView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // FrameLayout skips onDraw by default, so without this the bubble path would never be
        // painted.
        setWillNotDraw(false);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        customView = textView;
        addView(customView, tipWidth, tipHeight);
        // The child's end padding is zero; this view's own padding carries paddingEnd once
        // setPosition applies it.
        textView.setPadding((int) ViewUtils.dp2px(context, 8), (int) ViewUtils.dp2px(context, 8), 0, (int) ViewUtils.dp2px(context, 8));
        textView.setTextSize(14);
        padding = (int) ViewUtils.dp2px(context, 8);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        paddingStart = (int) ViewUtils.dp2px(context, 4);
        paddingEnd = (int) ViewUtils.dp2px(context, 12);
        paddingTop = 0;
        paddingBottom = 0;
    }

    /**
     * These static accessors are how the anonymous listeners and the pre-draw callback below reach
     * the tip's state.
     */
    public static JKTipsToastDialog.ListenerDisplay getListenerDisplay(JKTipsToastView view) {
        return view.listenerDisplay;
    }

    public static JKTipsToastDialog.ListenerHide getListenerHide(JKTipsToastView view) {
        return view.listenerHide;
    }

    public static boolean isClickToHide(JKTipsToastView view) {
        return view.clickToHide;
    }

    /**
     * Entry point used by the pre-draw listener in attachToAnchor.
     */
    public static void showFromPreDraw(JKTipsToastView view, Rect rect) {
        view.layoutAndShow(rect);
    }

    public static Context getHostContext(JKTipsToastView view) {
        return view.context;
    }

    /**
     * Builds the rounded bubble outline with an arrow on the side facing the anchor.
     */
    public final Path buildBubblePath(RectF bounds, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {

        // The outline runs clockwise from the top-left: top edge, right side, bottom edge, then
        // left side. The arrow's three points are added on whichever side matches position. Each
        // corner is a quadratic curve with its control point at the corner, ending half a radius
        // away from it.
        Path bubblePath = new Path();

        if (anchorRect == null) {
            return bubblePath;
        }

        float leftOffset = 0;
        float left, top, right, bottom, centerX;


        // Negative radii are clamped to zero, which gives square corners.
        if (topLeftRadius < 0) topLeftRadius = 0;
        if (topRightRadius < 0) topRightRadius = 0;
        if (bottomLeftRadius < 0) bottomLeftRadius = 0;
        if (bottomRightRadius < 0) bottomRightRadius = 0;


        // Each inset is padding on the arrow side only: RIGHT moves the left edge in, BOTTOM the
        // top, LEFT the right and TOP the bottom, leaving room between that edge and bounds for
        // the arrow.
        float rightOffset = position == JKTipsToastDialog.Position.RIGHT ? padding : 0;
        float bottomOffset = position == JKTipsToastDialog.Position.BOTTOM ? padding : 0;
        float leftPadding = position == JKTipsToastDialog.Position.LEFT ? padding : 0;
        float topPadding = position == JKTipsToastDialog.Position.TOP ? padding : 0;

        left = leftOffset + bounds.left + rightOffset;
        top = bounds.top + bottomOffset;
        right = bounds.right - leftPadding;
        bottom = bounds.bottom - topPadding;

        // Anchor centre in this view's own x coordinates. getX includes translationX, so
        // setupPosition must run first. With the anchor centred at 540 and the tip translated to
        // 400, the arrow point sits at x 140.
        centerX = anchorRect.centerX() - getX();

        bubblePath.moveTo(left + topLeftRadius / 2, top);


        // BOTTOM puts the tip below the anchor, so the arrow rises from the inset top edge: with
        // padding 24, its base spans centerX±20 at y 24 and its point reaches y 0.
        if (this.position == JKTipsToastDialog.Position.BOTTOM) {
            bubblePath.lineTo(centerX - 20, top);
            bubblePath.lineTo(centerX, bounds.top);
            bubblePath.lineTo(centerX + 20, top);
        }

        bubblePath.lineTo(right - topRightRadius / 2, top);
        bubblePath.quadTo(right, top, right, top + topRightRadius / 2);


        // Side arrows centre on bottom/2, the bubble's middle, because LEFT and RIGHT leave the
        // top uninset. With bottom 60 the base runs from y 10 to 50 and the point sits at y 30 on
        // the outer edge.
        if (this.position == JKTipsToastDialog.Position.LEFT) {
            bubblePath.lineTo(right, bottom / 2 - 20);
            bubblePath.lineTo(bounds.right, bottom / 2);
            bubblePath.lineTo(right, bottom / 2 + 20);
        }


        bubblePath.lineTo(right, bottom - bottomRightRadius / 2);
        bubblePath.quadTo(right, bottom, right - bottomRightRadius / 2, bottom);

        // TOP mirrors BOTTOM, with the point reaching the outer bottom edge.
        if (this.position == JKTipsToastDialog.Position.TOP) {
            bubblePath.lineTo(centerX + 20, bottom);
            bubblePath.lineTo(centerX, bounds.bottom);
            bubblePath.lineTo(centerX - 20, bottom);
        }

        bubblePath.lineTo(left + bottomLeftRadius / 2, bottom);
        bubblePath.quadTo(left, bottom, left, bottom - bottomLeftRadius / 2);

        // RIGHT adds its arrow while the left side is traced upward, so its points run from bottom
        // to top.
        if (this.position == JKTipsToastDialog.Position.RIGHT) {
            bubblePath.lineTo(left, bottom / 2 + 20);
            bubblePath.lineTo(bounds.left, bottom / 2);
            bubblePath.lineTo(left, bottom / 2 - 20);
        }


        bubblePath.lineTo(left, top + topLeftRadius / 2);
        bubblePath.quadTo(left, top, left + topLeftRadius / 2, top);
        bubblePath.close();

        return bubblePath;
    }

    /**
     * Removes the old child and adds the new one at tipWidth by tipHeight; the text setters below
     * act only while the child is a TextView.
     */
    public void setCustomView(View customView) {
        this.removeView(this.customView);
        this.customView = customView;
        this.addView(customView, tipWidth, tipHeight);
    }

    public void setText(String text) {
        // The text is parsed as HTML, so tags and entities are rendered rather than shown
        // literally.
        if (customView instanceof TextView) {
            ((TextView) customView).setText(Html.fromHtml(text));
        }
        this.postInvalidate();
    }

    public void setAlign(JKTipsToastDialog.ALIGN align) {
        this.align = align;
        this.postInvalidate();
    }

    public void setTextLines(int maxLines) {
        if (customView instanceof TextView) {
            ((TextView) customView).setMaxLines(maxLines);
        }
        this.postInvalidate();
    }

    public void setTextTypeFace(Typeface typeface) {
        if (customView instanceof TextView) {
            ((TextView) customView).setTypeface(typeface);
        }
        this.postInvalidate();
    }

    public void setTextColor(int color) {
        if (customView instanceof TextView) {
            ((TextView) customView).setTextColor(color);
        }
        this.postInvalidate();
    }

    public void setTextGravity(int gravity) {
        if (customView instanceof TextView) {
            ((TextView) customView).setGravity(gravity);
        }
        this.postInvalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setClickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
    }

    public void setCorner(int radius) {
        this.cornerRadius = radius;
    }

    public void setListenerDisplay(JKTipsToastDialog.ListenerDisplay listenerDisplay) {
        this.listenerDisplay = listenerDisplay;
    }

    public void setListenerHide(JKTipsToastDialog.ListenerHide listenerHide) {
        this.listenerHide = listenerHide;
    }

    public void onCloseClicked() {
        this.dismiss();
    }

    /**
     * Adds the arrow's depth to the padding of the side the arrow points from, so the child sits
     * clear of the arrow; with base top padding 0 and padding 24, BOTTOM sets top padding 24.
     */
    public void setPosition(JKTipsToastDialog.Position position) {
        this.position = position;
        switch (position) {
            case TOP:
                setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom + padding);
                break;
            case BOTTOM:
                setPaddingRelative(paddingStart, paddingTop + padding, paddingEnd, paddingBottom);
                break;
            case LEFT:
                setPaddingRelative(paddingStart, paddingTop, paddingEnd + padding, paddingBottom);
                break;
            case RIGHT:
                setPaddingRelative(paddingStart + padding, paddingTop, paddingEnd, paddingBottom);
                break;
        }
        this.postInvalidate();
    }

    public void setColor(int color) {
        this.color = color;
        // The paint must change too, because onDraw fills with the paint, not with this field.
        paint.setColor(color);
        this.postInvalidate();
    }

    public void setTooltipAnimation(JKTipsToastDialog.TooltipAnimation tooltipAnimation) {
        this.tooltipAnimation = tooltipAnimation;
    }

    public void setTranslationXValue(int value) {
        translationXValue = value;
    }

    /**
     * Runs on every layoutAndShow. Each call replaces the delayed dismiss and the click listener.
     */
    public void setupDismissTriggers() {
        // The click listener rechecks clickToHide at click time, so turning the flag off later
        // stops click dismissal even though the listener stays set.
        if (this.clickToHide) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickToHide(JKTipsToastView.this))
                        JKTipsToastView.this.dismiss();
                }
            });
        }

        if (autoHide) {
            // Removing the previous runnable first makes each call restart the timer instead of
            // stacking dismissals, which matters because onSizeChanged can lead back here.
            removeCallbacks(pendingDismiss);
            postDelayed(pendingDismiss = new Runnable() {
                @Override
                public void run() {
                    JKTipsToastView.this.dismiss();
                }
            }, this.duration);
        }
    }

    public final void layoutAndShow(Rect rect) {

        // Translation must be set before the path is built, because the arrow position subtracts
        // getX from the anchor centre.
        setupPosition(rect);

        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        path = buildBubblePath(bounds, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        startEnterAnimation();
        setupDismissTriggers();
    }

    public void dismiss() {
        // Cancelling the timed dismiss prevents a second exit animation after a manual dismiss.
        removeCallbacks(pendingDismiss);
        this.startExitAnimation(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (JKTipsToastView.this.getParent() != null) {
                    ((ViewGroup) JKTipsToastView.this.getParent()).removeView(JKTipsToastView.this);
                }
            }
        });

    }

    /**
     * Shrinks or shifts the tip so that it stays inside the given bound.
     * Returns true when the layout was changed.
     */
    public boolean fitWithinBounds(Rect rect, int bound) {

        // Reads the current layout params, so the tip must already have been added to a parent;
        // width changes take effect only after the next layout.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        boolean refit = false;
        // LEFT shrinks the width to the space left of the anchor, less 30; RIGHT shrinks it to the
        // space between the anchor's right edge and bound, less 30.
        if (this.position == JKTipsToastDialog.Position.LEFT && getWidth() > rect.left) {
            layoutParams.width = rect.left - 30;
            refit = true;
        } else if (this.position == JKTipsToastDialog.Position.RIGHT && rect.right + getWidth() > bound) {
            layoutParams.width = bound - rect.right - 30;
            refit = true;
        } else if (this.position == JKTipsToastDialog.Position.TOP || this.position == JKTipsToastDialog.Position.BOTTOM) {
            // For TOP and BOTTOM the width is kept and the rect is shifted so the centred tip ends
            // 30 inside the edge. Example: bound 1080, rect 1000 to 1060 and tip width 300 give an
            // overhang of 120 per side. Since 1180 exceeds 1080, the rect moves left by 130 to
            // span 870 to 930, and the tip spans 750 to 1050.
            int React = rect.right;
            int left = rect.left;
            float tipWidth = getWidth();

            float padding = (tipWidth - rect.width()) / 2;

            if (React + padding > bound) {
                padding = (float) (React + padding - bound + 30);
                rect.left = (int) (rect.left - padding);
                rect.right = (int) (React - padding);
                refit = true;
            } else if (left - padding < 0) {
                padding = (float) (0 - (left - padding) + 30);
                rect.left = (int) (rect.left + padding);
                rect.right = (int) (React + padding);
                refit = true;
            }
        }

        // The layout params are reapplied even when nothing changed, which requests a new layout.
        setLayoutParams(layoutParams);
        this.postInvalidate();
        return refit;
    }


    public void attachToAnchor(Rect anchor, int maxWidth) {
        this.anchor = anchor;
        this.maxWidth = maxWidth;
        // anchorRect keeps the true anchor for the arrow while rect is the copy fitWithinBounds
        // may shift, so a shifted bubble still points at the anchor.
        this.anchorRect = new Rect(anchor);
        final Rect rect = new Rect(anchor);
        // When the layout changed, showing waits for the next pre-draw so that getWidth and
        // getHeight reflect the new layout before the translation is computed.
        if (!fitWithinBounds(rect, maxWidth)) {
            layoutAndShow(rect);
        } else {
            this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    showFromPreDraw(JKTipsToastView.this, rect);
                    // The listener removes itself so it runs only once, and returning false
                    // cancels the current frame so the tip is not drawn at its old place.
                    JKTipsToastView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    public void setupPosition(Rect rect) {
        // Translation is set straight from rect values, so rect and the parent must share an
        // origin for the tip to land beside the anchor.
        if (this.position == JKTipsToastDialog.Position.RIGHT || this.position == JKTipsToastDialog.Position.LEFT) {
            int tipHeight = getHeight();
            float rectHeight = rect.height();

            int yValueAdjustment = 0;

            // Only CENTER adjusts; any other align leaves the tip's top level with the anchor's
            // top.
            switch (align) {
                case CENTER:
                    // Centres vertically. With anchor height 40 and tip height 100, the adjustment
                    // is 20-50 = -30, so the tip starts 30px above the anchor top; a 20px tip
                    // starts 20-10 = 10px below it.
                    yValueAdjustment = (int) ((rectHeight / 2f) - (tipHeight * 1f / 2));
                    break;
                default:
                    break;
            }

            if (this.position == JKTipsToastDialog.Position.LEFT) {
                setTranslationY(rect.top + yValueAdjustment);
                // LEFT puts the tip's right edge at the anchor's left edge; RIGHT puts its left
                // edge at the anchor's right edge.
                setTranslationX(rect.left - getWidth());
            } else {
                setTranslationY(rect.top + yValueAdjustment);
                setTranslationX(rect.right);
            }


        } else {
            int tipWidth = getWidth();
            float rectWidth = rect.width();

            int xValueAdjustment = 0;
            // Centres horizontally: an anchor width of 60 and a tip width of 300 give 30-150 =
            // -120, so the tip starts 120 left of the anchor.
            if (align == JKTipsToastDialog.ALIGN.CENTER) {
                xValueAdjustment = (int) ((rectWidth / 2f) - (tipWidth * 1f / 2));
            }


            if (this.position == JKTipsToastDialog.Position.BOTTOM) {
                // BOTTOM places the tip just below the anchor; TOP, in the branch below, ends the
                // tip at the anchor's top.
                setTranslationY(rect.bottom);
                if (translationXValue > 0) {
                    setTranslationX(translationXValue);
                } else {
                    setTranslationX(rect.left + xValueAdjustment);
                }
            } else {
                setTranslationY(rect.top - getHeight());
                if (translationXValue > 0) {
                    setTranslationX(translationXValue);
                } else {
                    setTranslationX(rect.left + xValueAdjustment);
                }
            }
        }

    }

    public void startEnterAnimation() {
        tooltipAnimation.show(this, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    public void startExitAnimation(final Animator.AnimatorListener listener) {
        tooltipAnimation.hide(this, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The caller's listener runs before the hide listener, so for dismiss the tip has
                // already been removed from its parent when onHide fires.
                listener.onAnimationEnd(animation);

                if (getListenerHide(JKTipsToastView.this) != null)
                    getListenerHide(JKTipsToastView.this).onHide(JKTipsToastView.this);
            }
        });
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // path stays null until the first layoutAndShow or size change, and drawing is skipped
        // until then.
        if (path != null) {

            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A size change re-runs fitting and placement against the stored anchor, which can
        // register another pre-draw show.
        if (anchor != null && maxWidth > 0) {
            attachToAnchor(anchor, maxWidth);
        }

        // Rebuilt from the new size w by h, since the arrow and corners are placed from the edges
        // of the bounds.
        RectF bubbleBounds = new RectF(0, 0, w, h);
        path = buildBubblePath(bubbleBounds, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    public void setWidthdp(int widthDp) {
        // Only positive sizes are taken; the new width applies to a child added later through
        // setCustomView, not to the current one.
        if (widthDp > 0) {
            tipWidth = (int) ViewUtils.dp2px(getContext(), widthDp);
        }
    }

    public void setHeightdp(int heightDp) {
        if (heightDp > 0) {
            tipHeight = (int) ViewUtils.dp2px(getContext(), heightDp);
        }
    }

    public static class CloseClickListener implements View.OnClickListener {

        /**
         * Must be assigned before the first click; onClick dismisses through onCloseClicked.
         */
        public JKTipsToastView tipsView;

        @Override
        public void onClick(View view) {
            tipsView.onCloseClicked();
        }
    }

    /**
     * Same behaviour as CloseClickListener. tipsView must be assigned before any click.
     */
    public static class CloseClickListener2 implements View.OnClickListener {

        public JKTipsToastView tipsView;

        @Override
        public void onClick(View view) {
            tipsView.onCloseClicked();
        }
    }

    public static class OperaButtonClickListener implements View.OnClickListener {

        public JKTipsToastDialog.ListenerOperaButton listener;

        @Override
        public void onClick(View view) {
            // When no listener is set, the click does nothing.
            JKTipsToastDialog.ListenerOperaButton listener = this.listener;
            if (listener != null)
                listener.onClick(view);
        }
    }

    /**
     * Runnable carrying an anchor rect, a target view and a tip.
     */
    public static class AttachToAnchorRunnable implements Runnable {
        public Rect anchorRect;
        public View target;
        public JKTipsToastView tipsView;

        /** Shows the tip at the target's place on screen once the target has been laid out. */
        @Override
        public void run() {
            // A null or empty anchorRect is filled from the target's visible rect in root-view
            // coordinates, so the target must be laid out by the time this runs; a preset
            // non-empty rect is used as given.
            if (anchorRect == null) {
                anchorRect = new Rect();
            }
            if (anchorRect.isEmpty()) {
                target.getGlobalVisibleRect(anchorRect);
            }
            // A positive maxWidth on the tip wins; otherwise the root view's width becomes the
            // right-hand bound for fitting.
            int maxWidth = tipsView.maxWidth > 0 ? tipsView.maxWidth : target.getRootView().getWidth();
            tipsView.attachToAnchor(anchorRect, maxWidth);
        }
    }
}
