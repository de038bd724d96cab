/*
 * An image view that shrinks to pressedScale while pressed and returns to full size on release,
 * setting the scale at once with no animation.
 */
package com.ixrovo.selectpic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按下时缩放的Image控件
 *
 */
public class PressedImageView extends AppCompatImageView {

    public float pressedScale = 0.97f;

    public PressedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Reads isPressed after super so the scale follows the state the view now holds; 0.97 on a
        // 100px-wide view draws it 97px wide.
        if (isPressed()) {
            setScaleX(pressedScale);
            setScaleY(pressedScale);
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public void setScaleSize(float pressedScale) {
        this.pressedScale = pressedScale;
    }
}
