/*
 * Draws a page indicator: a rounded capsule for the current page and a small dot for each other
 * page, laid out left to right. updateIndicator supplies the page count and index. onMeasure and
 * onDraw both derive their geometry from those values plus the sizes from setDimensions, so the
 * measured width matches the row that gets drawn. Colors and sizes changed through the setters
 * take effect at the next measure or draw.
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

class JKBannerSlideBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 画笔初始化
    private lateinit var paint: Paint
    private var pageCount = 0
    private var currentIndex = 0
    private var spacing = ViewUtils.dp2px(context, 2f)
    private var dotHeight = ViewUtils.dp2px(context, 3f)
    private var activeWidth = ViewUtils.dp2px(context, 7f)
    private var inactiveWidth = ViewUtils.dp2px(context, 3f)
    private var selectedColor = context.resources.getColor(R.color.jkui_brand)
    private var normalColor = context.resources.getColor(R.color.jkui_black_29)

    init {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint().apply {
            isAntiAlias = true
        }
    }

    fun setColors(selectedColor: Int? = null, normalColor: Int? = null) {
        selectedColor?.let { this.selectedColor = it }
        normalColor?.let { this.normalColor = it }
    }

    fun setDimensions(
        spacing: Float? = null,
        dotHeight: Float? = null,
        activeWidth: Float? = null,
        inactiveWidth: Float? = null
    ) {
        // Each argument is in dp and is converted to pixels before it is stored.
        spacing?.let { this.spacing = ViewUtils.dp2px(context, it) }
        dotHeight?.let { this.dotHeight = ViewUtils.dp2px(context, it) }
        activeWidth?.let { this.activeWidth = ViewUtils.dp2px(context, it) }
        inactiveWidth?.let { this.inactiveWidth = ViewUtils.dp2px(context, it) }
    }

    fun updateIndicator(total: Int, current: Int) {
        pageCount = total
        currentIndex = current
        // The measured width depends on total, so a new layout is requested, and the view is
        // redrawn even when its size stays the same.
        requestLayout()
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With one page or none, nothing is drawn, though onMeasure still sizes the view for one
        // capsule. An index outside 0 until pageCount draws only dots.
        if (pageCount > 1) {
            var left = 0f
            for (i in 0 until pageCount) {
                if (i == currentIndex) {
                    // 画选中项（胶囊）
                    paint.color = selectedColor
                    val rect = RectF(left, dotHeight / 2, left + activeWidth, dotHeight * 1.5f)
                    // The capsule spans dotHeight vertically, centred in the 2 × dotHeight view
                    // height.
                    canvas?.drawRoundRect(rect, dotHeight, dotHeight, paint)
                    left += activeWidth + spacing
                } else {
                    // 画普通项（圆点）
                    paint.color = normalColor
                    // Each dot has diameter dotHeight and starts at left, while the cursor
                    // advances by inactiveWidth; both are 3dp by default.
                    canvas?.drawCircle(left + dotHeight / 2, dotHeight, dotHeight / 2, paint)
                    left += inactiveWidth + spacing
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidthSpec = widthMeasureSpec
        var newHeightSpec = heightMeasureSpec

        // With pageCount 0, the parent's specs pass through unchanged.
        if (pageCount > 0) {
            // One capsule plus one dot and one gap for each other page, which matches how far
            // onDraw advances before its trailing gap; with the defaults and 5 pages this is 7 +
            // (3 + 2) × 4 = 27dp.
            val newWidth = (activeWidth + (inactiveWidth + spacing) * (pageCount - 1)).toInt()
            val newHeight = (dotHeight * 2).toInt()
            newWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY)
            newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
        }

        super.onMeasure(newWidthSpec, newHeightSpec)
    }

}
