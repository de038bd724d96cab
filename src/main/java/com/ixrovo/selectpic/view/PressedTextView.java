/*
 * A text view that grows to pressedScale on press and shrinks back on release through short scale
 * animations. pressState records the last direction so repeated releases do not replay the shrink,
 * and animatorSet holds the current animation so the next one can cancel it.
 */
package com.ixrovo.selectpic.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class PressedTextView extends AppCompatTextView {

    /**
     * The default 1.1 enlarges by a tenth: a 100px-wide label grows to 110px.
     */
    public float pressedScale = 1.1f;

    public int pressState = 1;  // 1 按下； 2 抬手
    public AnimatorSet animatorSet;

    public PressedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isPressed()) {
            // Set before animating, so the release that follows is let through.
            pressState = 1;
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                // A 5 ms duration makes the change nearly instant; each press and release builds a
                // fresh set.
                animatorSet.setDuration(5);
            }
            // Cancels an unfinished animation so two never drive scaleX and scaleY at once.
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(5);
            // The property names resolve to setScaleX and setScaleY; the grow always starts from
            // 1, whatever the current scale.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, pressedScale);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, pressedScale);
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
        } else {
            // Only a release after a press, or the first release ever since pressState starts at
            // 1, animates; later false calls return here.
            if (pressState != 1) {
                return;
            }
            pressState = 2;
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(5);
            }
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(5);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", pressedScale, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", pressedScale, 1f);
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
        }
    }

    public void setPressedScale(float pressedScale) {
        this.pressedScale = pressedScale;
    }
}
