/*
 * Gathers the types behind a floating tip: placement and alignment enums, callback interfaces, a
 * fade animation, and holders for the tip and its anchor view. FadeTooltipAnimation fades the view
 * in or out through its ViewPropertyAnimator.
 */
package com.ixrovo.support.ui.widget;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

// 悬浮气泡
public class JKTipsToastDialog {

    public enum Position {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public enum ALIGN {
        START,
        CENTER
    }

    public interface ListenerDisplay {
        void onDisplay(View view);
    }

    public interface ListenerHide {
        void onHide(View view);
    }

    public interface ListenerOperaButton {
        void onClick(View view);
    }

    public interface TooltipAnimation {

        void show(View tooltipView, Animator.AnimatorListener animatorListener);

        void hide(View tooltipView, Animator.AnimatorListener animatorListener);
    }

    public static class FadeTooltipAnimation implements TooltipAnimation {

        /**
         * Fade length in milliseconds, used by both show and hide.
         */
        public long duration = 400;

        @Override
        public void show(View tooltipView, final Animator.AnimatorListener animatorListener) {
            // Alpha is forced to 0 first so the fade always starts fully transparent; hide instead
            // fades from the current alpha.
            tooltipView.setAlpha(0f);
            tooltipView
                    .animate()
                    .alpha(1f)
                    .setDuration(duration)
                    .setListener(animatorListener);
        }

        @Override
        public void hide(View tooltipView, final Animator.AnimatorListener animatorListener) {
            tooltipView
                    .animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .setListener(animatorListener);
        }
    }

    public JKTipsToastView tipsView;
    public View anchorView;

    /**
     * Static accessors to the anchorView and tipsView fields of a given dialog.
     */
    public static View getAnchorView(JKTipsToastDialog dialog) {
        return dialog.anchorView;
    }

    public static JKTipsToastView getTipsView(JKTipsToastDialog dialog) {
        return dialog.tipsView;
    }

    public static class DialogParentRunnable implements Runnable {

        public ViewGroup parent;
        public JKTipsToastDialog dialog;
        @Override
        public void run() {

        }
    }

    public static class CancelDrawPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        // Inner class variables
        public final DialogParentRunnable owner;
        public final Rect rect;


        public CancelDrawPreDrawListener(final DialogParentRunnable owner, final Rect rect) {
            super();
            this.owner = owner;
            this.rect = rect;

        }


        @Override
        public boolean onPreDraw() {
            return false;
        }
    }
}
