/*
 * Draws a fixed-size horizontal scroll bar: a rounded track with a shorter rounded thumb sliding
 * along it. Callers set colors and sizes with the setters, then call setProgress as scrolling
 * advances, which moves the thumb and redraws. The track width and bar height also fix the
 * measured size in onMeasure, and the sizes are read again at the next measure and draw.
 */
package com.ixrovo.support.ui.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ViewUtils

class JKBannerScrollBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private lateinit var paint: Paint
    private var thumbOffset = 0f // 当前滑块的位置
    private var barHeight = ViewUtils.dp2px(context, 3f)
    private var cornerRadius = ViewUtils.dp2px(context, 3f)
    private var thumbWidth = ViewUtils.dp2px(context, 11f)
    private var trackWidth = ViewUtils.dp2px(context, 22f)
    private var thumbColor = context.resources.getColor(R.color.jkui_brand)
    private var trackColor = context.resources.getColor(R.color.jkui_black_29)

    init {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint().apply {
            isAntiAlias = true
        }
    }

    fun setColors(selectedColor: Int? = null, normalColor: Int? = null) {
        selectedColor?.let { trackColor = it }
        normalColor?.let { thumbColor = it }
    }

    fun setDimensions(
        spacing: Float? = null,
        dotHeight: Float? = null,
        activeWidth: Float? = null,
        inactiveWidth: Float? = null
    ) {
        // Values are stored as pixels exactly as given, with no dp conversion.
        spacing?.let { cornerRadius = it }
        dotHeight?.let { barHeight = it }
        activeWidth?.let { trackWidth = it }
        inactiveWidth?.let { thumbWidth = it }
    }

    fun setProgress(position: Float) {
        // Scales position over the thumb's free travel: 0 puts the thumb at the left edge and 1
        // puts its right edge at the track end; with the default 22dp track and 11dp thumb, 0.5
        // gives an offset of 5.5dp.
        thumbOffset = position * (trackWidth - thumbWidth)
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 画背景条
        paint.color = trackColor
        // The bar fills the band from barHeight/2 to 1.5 × barHeight, so it sits centred in the 2
        // × barHeight height that onMeasure sets.
        canvas?.drawRoundRect(
            RectF(
                0f,
                barHeight / 2f,
                trackWidth,
                barHeight * 1.5f
            ),
            cornerRadius,
            cornerRadius,
            paint
        )

        // 画滑块
        paint.color = thumbColor
        canvas?.drawRoundRect(
            RectF(thumbOffset, barHeight / 2f, thumbOffset + thumbWidth, barHeight * 1.5f),
            cornerRadius,
            cornerRadius,
            paint
        )
    }

    /**
     * Parent constraints are ignored: the view is always exactly trackWidth wide and twice
     * barHeight tall, truncated to whole pixels.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newWidthSpec = MeasureSpec.makeMeasureSpec(trackWidth.toInt(), MeasureSpec.EXACTLY)
        val newHeightSpec = MeasureSpec.makeMeasureSpec((barHeight * 2).toInt(), MeasureSpec.EXACTLY)
        super.onMeasure(newWidthSpec, newHeightSpec)
    }

}
