/*
 * Draws two filled circles at the view's centre whose size follows an input level, such as a voice
 * value, and moves toward that level by a fixed step each frame. setValue maps a level between
 * minValue and maxValue onto a target outer radius. Each onDraw moves currentRadius one moveSpeed
 * step toward that target, draws the outer circle and an inner one scaled by radiusRatio, and
 * calls invalidate again until the target is reached. While running is false the circles shrink to
 * zero. The overridden invalidate only redraws while the window has focus, and regaining focus
 * restarts the frame loop.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixrovo.support.ui.R;

public class WaveAnimationView extends View {
    /**
     * Stored before initAttributes runs, because that method reads the styled attributes through
     * it.
     */
    public Context context;

    // 画笔
    public Paint paint;

    // 外圈的大小范围(px)
    public float outerBeginRadius;
    public float outerEndRadius;
    /**
     * Only used to derive radiusRatio; the inner circle is drawn at currentRadius times that
     * ratio.
     */
    public float innerEndRadius;

    /**
     * Outer radius drawn in the current frame, in pixels; it starts at 0 and onDraw steps it
     * toward targetRadius.
     */
    public float currentRadius;

    // 内圈和外圈的参考比例: innerEndRadius / outerEndRadius
    public float radiusRatio;

    // 移动的速度
    public float moveSpeed;

    // 声音值的上/下限
    public float minValue;
    public float maxValue;

    // 目标半径
    public float targetRadius;

    // 圆的颜色值
    public int circleColor;

    /**
     * Set by callers; while false, setValue ignores input and onDraw shrinks currentRadius to zero
     * instead of following targetRadius.
     */
    public boolean running;

    public WaveAnimationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WaveAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initPaint reads circleColor, so it must run after initAttributes has filled it in.
        initAttributes(attrs, defStyleAttr);
        initPaint();
    }



    /**
     * 初始化属性
     */
    public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.WaveAnimationView, defStyleAttr, 0);

        typedArray.getDimensionPixelSize(
                R.styleable.WaveAnimationView_innerBeginRadius, 0);

        innerEndRadius = typedArray.getDimensionPixelSize(
                R.styleable.WaveAnimationView_innerEndRadius, 0);

        outerBeginRadius = typedArray.getDimensionPixelSize(
                R.styleable.WaveAnimationView_outerBeginRadius, 0);

        outerEndRadius = typedArray.getDimensionPixelSize(
                R.styleable.WaveAnimationView_outerEndRadius, 0);

        circleColor = typedArray.getColor(R.styleable.WaveAnimationView_circleColor,
                getResources().getColor(R.color.default_wave_circle_color));

        // Read as a dimension, so the step is in pixels per drawn frame.
        moveSpeed = typedArray.getDimensionPixelSize(
                R.styleable.WaveAnimationView_moveSpeed, 0);

        // Example: innerEndRadius 60 and outerEndRadius 120 give 0.5, so the inner circle is
        // always half the outer one.
        radiusRatio = innerEndRadius / outerEndRadius;
        minValue = typedArray.getFloat(R.styleable.WaveAnimationView_minValue, 10);
        maxValue = typedArray.getFloat(R.styleable.WaveAnimationView_maxValue, 100);

        typedArray.recycle();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 绘制样式为填充
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Drops redraw requests while the window lacks focus, which also stops the self-sustaining
     * frame loop in onDraw until onWindowFocusChanged restarts it.
     */
    @Override
    public void invalidate() {
        // 只有在焦点获取的时候才进行绘制操作
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 圆心
        int x = getWidth() >> 1, y = getHeight() >> 1;

        float innerRadius = 0;
        boolean needInvalidate = false;
        if (running) {
            // Steps toward the target and clamps so it never overshoots: current 50, target 58 and
            // speed 5 give 55, then 60 clamped to 58, and the next frame finds them equal and
            // stops asking for frames.
            if (currentRadius != targetRadius) {
                if (currentRadius < targetRadius) {
                    currentRadius += moveSpeed;

                    if (currentRadius > targetRadius) {
                        currentRadius = targetRadius;
                    }
                } else if (currentRadius > targetRadius) {
                    currentRadius -= moveSpeed;

                    if (currentRadius < targetRadius) {
                        currentRadius = targetRadius;
                    }
                }
                needInvalidate = true;
            }
            innerRadius = currentRadius * radiusRatio;
        } else {
            // Frames are only requested while there is still a circle to shrink; once
            // currentRadius reaches 0 both radii stay 0 and the loop ends.
            needInvalidate = currentRadius > 0;

            if (currentRadius > 0) {
                currentRadius -= moveSpeed;
                if (currentRadius < 0) {
                    currentRadius = 0;
                }
                innerRadius = currentRadius * radiusRatio;
            }
        }

        Log.d("InputAnimation", String.format("innerRadius: %f, outerRadius: %f", innerRadius, currentRadius));
        canvas.drawCircle(x, y, currentRadius, paint);
        canvas.drawCircle(x, y, innerRadius, paint);

        // Schedules the next frame, so the animation advances one step per draw pass.
        if (needInvalidate) {
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus starts a frame, which resumes any animation that stopped while
        // invalidate was being suppressed.
        if (hasWindowFocus) {
            invalidate();
        }
    }

    /**
     * Converts a level into targetRadius; the drawn radius itself only changes inside onDraw.
     */
    public void setValue(float value) {
        if (!running) {
            return;
        }

        // Levels below minValue are dropped and the previous target stays in place, while levels
        // above maxValue are clamped to it.
        if (value < minValue) {
            return;
        }

        if (value > maxValue) {
            value = maxValue;
        }

        // Example: min 10, max 100 and value 55 give percent 0.5; with outerBeginRadius 20 and
        // outerEndRadius 80 the target is 20 + 60 times 0.5 = 50.
        float percent = (value - minValue) / (maxValue - minValue);

        targetRadius = outerBeginRadius + (outerEndRadius - outerBeginRadius) * percent;

        Log.d("InputAnimation", String.format("The voice value is: %f, percent: %.2f", value, percent));
        invalidate();
    }
}
