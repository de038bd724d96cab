/*
 * Shows a custom view as a centred long Toast whose lifetime is driven by a 2500 ms ValueAnimator
 * counting from 0 to 2100. The toast appears when the animator starts, fades over the final values
 * and is cancelled when the animator ends. The static animator field holds the animator now
 * running. Each ToastRunnable ends that previous animator, which cancels its toast, before
 * starting its own.
 */
package com.ixrovo.support.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Toast helper,
 * starting a new toast ends the previous one,
 * so only the last toast is shown
 */
public class JKToast {

    /**
     * Shared by every ToastRunnable; null when no toast animation is running.
     */
    public static ValueAnimator animator;

    public static class ToastRunnable implements Runnable {
        public Context context;
        public View view;

        @Override
        public void run() {

            final Toast toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);

            ValueAnimator animator = ValueAnimator.ofInt(0, 2100)
                    .setDuration(2500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    toast.show();
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    // Clears the shared field; end() notifies listeners synchronously, so for a
                    // replaced toast this runs inside the next runnable's getAnimator().end()
                    // call.
                    setAnimator(null);
                    toast.cancel();
                }
            });
            // fade the view out during the last 100 units of the animation
            animator.addUpdateListener(animation -> {
                // A value of 2050 gives f 50 and alpha 1 - 50/100 = 0.5; at 2100 the view is fully
                // transparent.
                int alpha = (int) animation.getAnimatedValue();
                float f = alpha - 2000;
                if (f > 0f) {
                    view.setAlpha(1 - f / 100);
                }
            });
            // Ending the old animator before setAnimator matters: its end listener sets the field
            // to null, which would otherwise wipe out the new animator.
            if (getAnimator() != null) {
                getAnimator().end();
            }
            setAnimator(animator);
            // start needs a thread with a Looper, as ValueAnimator requires.
            animator.start();
        }
    }

    public static ValueAnimator getAnimator() {
        return animator;
    }

    public static ValueAnimator setAnimator(ValueAnimator animator) {
        JKToast.animator = animator;
        return animator;
    }
}
