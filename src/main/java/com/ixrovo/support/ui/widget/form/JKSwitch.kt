/*
 * Draws a toggle switch directly on a canvas: a pill-shaped track, a round thumb, optional on and
 * off labels and an optional loading arc inside the thumb. Sizes come from the view bounds in
 * onLayout, where half the shorter side becomes the track corner radius and sets the thumb's
 * travel. A click flips checked, notifies statusListener with the new value and then animates the
 * thumb position and track color together. onDraw picks the track color from the checked, loading
 * and enabled state, except while the toggle animation runs, when interpolateColor supplies it
 * frame by frame.
 */
package com.ixrovo.support.ui.widget.form

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.OvershootInterpolator
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.dpToPx
import com.ixrovo.support.ui.util.dpToPxF
import com.ixrovo.support.ui.util.spToPx
import kotlin.math.max
import kotlin.math.min

class JKSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    View(context, attrs, defStyle), View.OnClickListener {

    /**
     * thumbX is the left edge of the thumb's box before thumbInset; it runs from 0 when off to
     * maxThumbX when on.
     */
    private var thumbX: Int = 0
    private var maxThumbX: Int = 0
    private var thumbY: Int = 0
    private var trackPaint: Paint? = null
    private var loadingPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bounds = RectF()
    private var toggleAnimator: ObjectAnimator? = null
    private var loadingAnimator: ObjectAnimator? = null
    private var progressAngle = 0.0f
    var statusListener: ISwitchStatusChangedListener? = null
    private val disabledAlpha = 0.5f
    private val thumbInset = dpToPx(2)
    private val loadingInset = dpToPx(4)

    // 暂不处理透明度，原样返回颜色值
    private fun Int.withAlpha(alpha: Float = disabledAlpha): Int {
        return this
    }

    private fun clamp(value: Int, low: Int, high: Int) = max(low, min(value, high))

    /**
     * Blends each RGB channel linearly and stores an opaque result in currentTrackColor. The
     * overshoot interpolator can push fraction past 1, so clamp keeps channels in 0..255: a
     * channel going from 0 to 200 at fraction 1.3 gives 260, clamped to 255.
     */
    private fun interpolateColor(from: Int, to: Int, fraction: Float) {
        val startR = from shr 16 and 0xff
        val startG = from shr 8 and 0xff
        val startB = from and 0xff
        val endR = to shr 16 and 0xff
        val endG = to shr 8 and 0xff
        val endB = to and 0xff
        currentTrackColor = Color.rgb(
            clamp((startR + (endR - startR) * fraction).toInt(), 0, 255),
            clamp((startG + (endG - startG) * fraction).toInt(), 0, 255),
            clamp((startB + (endB - startB) * fraction).toInt(), 0, 255)
        )
    }

    /**
     * Draws text centered in the current bounds: the vertical offset places the baseline so the
     * span from font top to bottom sits on centerY, and alignRight nudges the text 5 px right,
     * otherwise 5 px left.
     */
    private fun drawLabel(canvas: Canvas, text: String, alignRight: Boolean = false) {
        textPaint?.let {
            val fontMetrics = it.fontMetrics
            val textOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
            val textY = bounds.centerY() + textOffset
            canvas.drawText(text, bounds.centerX() + if (alignRight) 5 else -5, textY, textPaint)
        }
    }

    private val strokeWidth = dpToPxF(1.8f)

    /**
     * Without attrs only the paints are set up. Paints are built after parsing so textPaint picks
     * up the parsed textSize and textColor; if a read throws, later attributes keep their
     * defaults.
     */
    private fun parseAttributes(attrs: AttributeSet?) {
        attrs ?: return initPaints()
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.JKUISwitchAttr, 0, 0)
        try {
            checked = typedArray.getBoolean(R.styleable.JKUISwitchAttr_checked, false)
            loadingEnabled = typedArray.getBoolean(R.styleable.JKUISwitchAttr_loadingEnabled, false)
            textSize = typedArray.getDimension(
                R.styleable.JKUISwitchAttr_android_textSize,
                textSize.toFloat()
            ).toInt()
            textColor =
                typedArray.getColor(R.styleable.JKUISwitchAttr_android_textColor, Color.parseColor("#ffffff"))
            textOn = typedArray.getString(R.styleable.JKUISwitchAttr_textOn) ?: "on"
            textOff = typedArray.getString(R.styleable.JKUISwitchAttr_textOff) ?: "off"
            trackOnColor =
                typedArray.getColor(R.styleable.JKUISwitchAttr_trackOnColor, Color.parseColor("#03C067"))
            trackOffColor =
                typedArray.getColor(R.styleable.JKUISwitchAttr_trackOffColor, Color.parseColor("#D4D4D4"))
            textEnabled = typedArray.getBoolean(R.styleable.JKUISwitchAttr_textEnabled, false)
            isEnabled = typedArray.getBoolean(R.styleable.JKUISwitchAttr_enabled, true)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
        initPaints()
    }

    private fun initPaints() {
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        loadingPaint.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = this@JKSwitch.strokeWidth
        }
        textPaint.apply {
            style = Paint.Style.FILL
            strokeWidth = dpToPx(2).toFloat()
            textSize = this@JKSwitch.textSize.toFloat()
            color = textColor
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
        setOnClickListener(this)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateToggle() {
        // Runs after onClick has flipped checked, so checked is the target state and the thumb
        // starts from the opposite end.
        val fromX: Float = if (checked) 0f else maxThumbX.toFloat()
        // If layout has not set maxThumbX yet, it is derived the same way onLayout does.
        if (maxThumbX == 0) maxThumbX = measuredWidth - edgePadding * 2
        var toX: Float = if (checked) maxThumbX.toFloat() else 0f
        var fromColor: Int = if (checked) trackOffColor else trackOnColor
        var nextColor: Int = fromColor
        var isGreater: Boolean = false
        /* pick the target track color depending on loading and toggle status. */
        if (loading && checked) {
            nextColor = disabledOnColor
        } else if (loading && !checked) {
            nextColor = disabledOffColor
        } else if (!loading && !checked) {
            nextColor = trackOffColor
        } else if (!loading && checked) {
            nextColor = trackOnColor
        }
        isGreater = fromX < toX
        // Cancelling the previous animator stops two update listeners from writing thumbX at once
        // after a quick second click.
        toggleAnimator?.let {
            it.cancel()
            toggleAnimator = null
        }
        toggleAnimator = ObjectAnimator.ofFloat(this, "thumbStartX", fromX, toX).apply {
            duration = animationDuration
            interpolator = OvershootInterpolator(0.5f)
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction == 1.0F) animating = false
                    interpolateColor(fromColor, nextColor, animation.animatedFraction)
                    // Moving right (switching on), thumbX grows from 0 to toX; moving left, it
                    // shrinks from the full travel to 0. Example: travel 54 px, switching off,
                    // fraction 0.25 gives thumbX 40.
                    thumbX = if (isGreater) {
                        (animation.animatedFraction * toX).toInt()
                    } else {
                        ((1 - animation.animatedFraction) * max(fromX, toX)).toInt()
                    }
                    invalidate()
                }
            })
            start()
        }

    }

    /**
     * Does nothing while loadingAnimator is null; otherwise each frame sets the arc start angle to
     * 360 degrees times the fraction.
     */
    private fun startLoadingAnimator() {
        loadingAnimator?.run {
            addUpdateListener {
                progressAngle = 360 * it.animatedFraction
                Log.d(
                    "JKUISwitch",
                    "fraction : " + it.animatedFraction + " ; progressAngle : " + progressAngle
                )
                postInvalidate()
            }
        }
    }

    override fun onClick(v: View?) {
        // Taps are ignored while disabled or loading, so neither the listener nor the animation
        // runs.
        if (!isEnabled || loading) {
            return
        }
        checked = !checked
        val isChecked = checked
        // The listener hears the new state before the animation starts, not when it ends.
        statusListener?.onStatusChanged(isChecked)
        animateToggle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping both animators keeps them from invalidating a view that is no longer attached.
        toggleAnimator?.cancel()
        loadingAnimator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        // The track color is recomputed every frame unless the toggle animation is running, in
        // which case the animated color is kept.
        if (toggleAnimator?.isRunning != true) currentTrackColor = when {
            (loading || !isEnabled) && checked -> disabledOnColor
            (loading || !isEnabled) && !checked -> disabledOffColor
            !loading && isEnabled && !checked -> trackOffColor
            else -> trackOnColor
        }
        // bounds is reused for every shape, so no rectangle is allocated per frame; a corner
        // radius of half the shorter side makes the track's ends fully round.
        bounds.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        trackPaint?.let {
            it.color = currentTrackColor.withAlpha()
            canvas.drawRoundRect(
                bounds, edgePadding.toFloat(), edgePadding.toFloat(), it
            )
        }

        // The thumb is a square of side 2 * thumbRadius inset by thumbInset, drawn with corner
        // radius thumbRadius so it is a circle. Example: 46 x 28 dp gives edgePadding 14,
        // thumbRadius 12 and maxThumbX 18 dp, so the checked thumb spans 20 to 44 dp.
        bounds.set(
            (thumbX + thumbInset).toFloat(),
            (thumbY + thumbInset).toFloat(),
            (thumbRadius * 2 + thumbX + thumbInset).toFloat(),
            (thumbRadius * 2 + thumbY + thumbInset).toFloat()
        )
        trackPaint?.let {
            it.color = thumbColor.withAlpha()
            canvas.drawRoundRect(
                bounds, thumbRadius.toFloat(), thumbRadius.toFloat(), it
            )
        }

        if (textEnabled) {
            // Both labels are drawn every frame: textOn in the left half, textOff in the right
            // half.
            bounds.set(0f, 0f, measuredWidth / 2f, measuredHeight.toFloat())
            drawLabel(canvas, textOn, true)

            bounds.set(
                measuredWidth / 2f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()
            )
            drawLabel(canvas, textOff)
        }

        if (loadingEnabled && loading) {
            // The arc sits inside the thumb, inset by loadingInset, and sweeps 270 degrees from
            // progressAngle.
            bounds.set(
                (thumbX + thumbInset + loadingInset).toFloat(),
                (thumbY + thumbInset + loadingInset).toFloat(),
                (thumbRadius * 2 + thumbX + thumbInset - loadingInset).toFloat(),
                (thumbRadius * 2 + thumbY + thumbInset - loadingInset).toFloat()
            )
            loadingPaint.color = if (checked) loadingColorOn else loadingColorOff
            canvas.drawArc(bounds, progressAngle, 270f, false, loadingPaint!!)
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The thumb's travel is the width minus twice this value; thumb position and track color
        // are reset from the current state on every layout.
        edgePadding = min(width, height) / 2
        thumbRadius = edgePadding - thumbInset
        thumbX = if (checked) measuredWidth - edgePadding * 2 else 0
        thumbY = 0
        maxThumbX = measuredWidth - edgePadding * 2
        currentTrackColor = when {
            (loading || !isEnabled) && checked -> disabledOnColor
            (loading || !isEnabled) && !checked -> disabledOffColor
            !loading && isEnabled && !checked -> trackOffColor
            else -> trackOnColor
        }
    }

    private var minWidth = dpToPx(46)

    private var minHeight = dpToPx(28)

    /**
     * wrap_content (AT_MOST) yields the fixed minimum of 46 x 28 dp even if the parent allows
     * less; any other mode takes the spec size as given.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(
            if (widthSpecMode == MeasureSpec.AT_MOST) minWidth else widthSpecSize,
            if (heightSpecMode == MeasureSpec.AT_MOST) minHeight else heightSpecSize
        )

    }

    private var checked = false

    /**
     * Moves the thumb at once, with no animation and no listener callback. Before the first layout
     * this position is not final, but onLayout recomputes thumbX from checked.
     */
    fun setChecked(isChecked: Boolean) {
        checked = isChecked
        thumbX = if (isChecked) measuredWidth - edgePadding * 2 else 0
        postInvalidate()
    }

    private var currentTrackColor = Color.parseColor("#D4D4D4")

    /**
     * Defaults used until the first onLayout replaces them with values derived from the real size.
     */
    private var edgePadding = dpToPx(14)
    private var thumbRadius = dpToPx(12)

    var loadingEnabled = false
    private var loading = false
    private var animating = false

    var textEnabled: Boolean = true
    private var textSize: Int = spToPx(13)
    private var textColor: Int = Color.parseColor("#ffffff")

    private var animationDuration = 500L

    private var thumbColor = Color.parseColor("#ffffff")
    private var textOn = ""
    private var textOff = ""

    private var trackOnColor: Int = Color.parseColor("#03C067")
    private var trackOffColor: Int = Color.parseColor("#D4D4D4")
    private var disabledOffColor: Int = Color.parseColor("#E7E7E7")
    private var disabledOnColor: Int = Color.parseColor("#B3ECD2")
    private var loadingColorOn: Int = Color.parseColor("#B3ECD2")
    private var loadingColorOff: Int = Color.parseColor("#EAEAEA")

    /**
     * This init runs after every property initializer above it, so values parsed from attributes
     * are not overwritten by declared defaults; moving it earlier would let later initializers
     * reset them.
     */
    init {
        parseAttributes(attrs)
    }

    interface ISwitchStatusChangedListener {
        /**
         * 状态切换成功回调
         *
         */
        fun onStatusChanged(checked: Boolean)
    }

    /**
     * While isEnabled is false, onDraw uses the disabled colors and onClick ignores taps.
     */
    fun setEnable(enable: Boolean) {
        this@JKSwitch.isEnabled = enable
        postInvalidate()
    }

    /**
     * 开关状态变化监听器
     *
     */
    fun setSwitchStatusChangeListener(statusListener: ISwitchStatusChangedListener?) {
        this@JKSwitch.statusListener = statusListener
    }
}
