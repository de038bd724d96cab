/*
 * Draws a screen-wide bar with two pill buttons, video first and then image, centred on the
 * screen, plus a rounded counter at the right edge, and reports which pill was touched.
 * updateState stores the mode, position and visibility and requests a redraw. onDraw then resets
 * the start x, draws the video pill (which moves offsetX on by one slot), draws the image pill in
 * the second slot, and always draws the counter. A single Paint is shared by every draw step, so
 * each step sets its own color, shader and text size. Touch hit-testing reads itemStartX, which is
 * first set during a draw.
 */
package com.ixrovo.support.ui.widget.banner

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ViewUtils

/**
 * Receives the touched slot: 0 for the left (video) pill and 1 for the right (image) pill.
 */
typealias PressPosition = Function1<Int, Unit>

/**
 * 功能点击选择控件
 */
class JKBannerVideoImageBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 背景间距
    private var offsetX = 0f
    // Left edge of the first pill, kept after offsetX has moved on. onTouchEvent compares the
    // event's raw screen x against it.
    private var itemStartX = 0f

    // 计数当前index和总长度
    private var currentIndex = 0
    // currentIndex is already one-based when stored by updateState.
    private var totalCount = 0

    // 画笔
    private lateinit var paint: Paint
    private var barClickListener: PressPosition? = null

    // Runs in declaration order with the property initializers, so paint is ready before any draw
    // method can use it.
    init {
        initPaint()
    }

    // Sizes are converted from dp to pixels once, at construction. setDimensions later stores its
    // values into these same pixel fields unchanged.
    private var cornerRadius = ViewUtils.dp2px(context, 22f)
    private var barHeight = ViewUtils.dp2px(context, 22f)
    private var itemWidth = ViewUtils.dp2px(context, 44f)
    private var counterWidth = ViewUtils.dp2px(context, 36f)
    private var itemSpacing = ViewUtils.dp2px(context, 10f)
    // Both gradient arrays are changed in place by setColors; index 0 is the start color and index
    // 1 the end color.
    private var selectedGradientColors =
        arrayOf(resources.getColor(R.color.jkui_banner_select_start), resources.getColor(R.color.jkui_banner_select_end))
    private var unselectedGradientColors = arrayOf(resources.getColor(R.color.jkui_white_cc), resources.getColor(R.color.jkui_white_cc))
    private var normalTextColor = resources.getColor(R.color.jkui_white)
    private var selectedTextColor = resources.getColor(R.color.jkui_main_title)
    private var pauseBackgroundColor = resources.getColor(R.color.jkui_black_33)
    private var counterBackgroundColor = resources.getColor(R.color.jkui_black_80)
    private var counterTextColor = resources.getColor(R.color.jkui_white)

    // 是否选择和可见
    private var visible = true
    private var isVideo = true

    /**
     * 圆角阴影间距比例
     */
    private var insetRatio = 0.5f

    /**
     * 字体大小
     */
    private var textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, context.resources.displayMetrics)

    // 描述文字
    private var imageLabel = "图片"
    private var videoLabel = "视频"

    fun initPaint() {
        paint = Paint()
        paint.isAntiAlias = true
    }

    // Needs the context to be an Activity, because the cast throws otherwise. The width is read
    // again on every access.
    private val screenWidth: Int
        get() {
            val lDisplayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(lDisplayMetrics)
            return lDisplayMetrics.widthPixels
        }

    fun drawCounter(canvas: Canvas?) {
        // Places the counter 16dp from the right edge. Example at density 3 on a 1080px screen:
        // 1080 - 48 - 108 = 924.
        val counterStartX = screenWidth - ViewUtils.dp2px(context, 16f) - counterWidth
        paint.color = counterBackgroundColor
        val rectF = RectF(counterStartX, 0f, counterStartX + counterWidth, barHeight)
        canvas?.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        val content = "$currentIndex/$totalCount"
        paint.color = counterTextColor
        paint.textSize = textSize
        val textBound = Rect()
        paint.getTextBounds(content, 0, content.length, textBound)
        // Centres the text horizontally. Adding height/2.5 to the middle puts the baseline a
        // little below centre, so the glyphs look vertically centred.
        canvas?.drawText(
            content,
            counterStartX + (counterWidth / 2 - textBound.width() / 2),
            barHeight / 2 + textBound.height() / 2.5f,
            paint
        )
    }

    fun drawImageItem(canvas: Canvas?) {
        // An unselected pill keeps the inset so its dark background shows around it; a selected
        // pill sets the inset to 0 and fills its whole slot.
        var inset = insetRatio
        // 画正常图片背景
        if (isVideo) {
            val imageBackground = RectF(offsetX, 0f, offsetX + itemWidth, barHeight)
            paint.color = pauseBackgroundColor
            canvas?.drawRoundRect(imageBackground, cornerRadius, cornerRadius, paint)
            // Opaque white, because the paint's alpha still applies while a shader is set.
            paint.color = Color.WHITE
            paint.shader = LinearGradient(
                offsetX,
                0f,
                offsetX + itemWidth,
                barHeight,
                unselectedGradientColors[0],
                unselectedGradientColors[1],
                Shader.TileMode.CLAMP
            )
        } else {
            paint.shader = LinearGradient(
                offsetX, 0f, offsetX + itemWidth, barHeight,
                selectedGradientColors[0], selectedGradientColors[1], Shader.TileMode.CLAMP
            )
            inset = 0f
        }
        val imageStart = RectF(offsetX + inset, inset, offsetX + itemWidth - inset, barHeight - inset)
        canvas?.drawRoundRect(imageStart, cornerRadius, cornerRadius, paint)
        // The shader must be cleared here, or the label and the counter would be painted with the
        // gradient.
        paint.shader = null
        // 选中图片文字
        paint.color = if (isVideo) selectedTextColor else normalTextColor
        paint.textSize = textSize
        val imageTextBounds = Rect()
        paint.getTextBounds(imageLabel, 0, imageLabel.length, imageTextBounds)
        val startPositionX = offsetX + itemWidth / 2 - imageTextBounds.width() / 2
        val startPositionY =  barHeight / 2 + imageTextBounds.height() / 3
        canvas?.drawText(imageLabel, startPositionX, startPositionY, paint)
    }

    fun drawVideoItem(canvas: Canvas?) {
        var inset = insetRatio
        // 画正常视频背景
        if (isVideo) {
            paint.shader = LinearGradient(
                offsetX, 0f, offsetX + itemWidth, barHeight,
                selectedGradientColors[0], selectedGradientColors[1], Shader.TileMode.CLAMP
            )
            inset = 0f
        } else {
            val imageBackground = RectF(offsetX, 0f, offsetX + itemWidth, barHeight)
            paint.color = pauseBackgroundColor
            canvas?.drawRoundRect(imageBackground, cornerRadius, cornerRadius, paint)
            paint.color = Color.WHITE
            paint.shader = LinearGradient(
                offsetX, 0f, offsetX + itemWidth, barHeight,
                unselectedGradientColors[0], unselectedGradientColors[1], Shader.TileMode.CLAMP
            )
        }
        val imageStart = RectF(offsetX + inset, inset, offsetX + itemWidth - inset, barHeight - inset)
        canvas?.drawRoundRect(imageStart, cornerRadius, cornerRadius, paint)
        paint.shader = null
        // 选中视频文字
        paint.color = if (isVideo) normalTextColor else selectedTextColor
        paint.textSize = textSize
        val imageTextBounds = Rect()
        paint.getTextBounds(videoLabel, 0, videoLabel.length, imageTextBounds)
        // The icon sits left of the centred text. The label below is pushed 3.5dp right to make
        // room for it.
        val videoIconX = offsetX + itemWidth / 2f - imageTextBounds.width() / 2f - ViewUtils.dp2px(context, 8f) / 2f
        val videoIconY = barHeight / 2f - ViewUtils.dp2px(context, 5f) / 1.5f
        if (canvas != null) {
            val drawVideoIcon =
                BitmapFactory.decodeResource(resources, if (isVideo) R.drawable.jkui_banner_video_pause_select else R.drawable.jkui_banner_video_pause_unselect)
            canvas.drawBitmap(drawVideoIcon, videoIconX, videoIconY, paint)
        }

        val startPositionX =
            offsetX + itemWidth / 2f - imageTextBounds.width() / 2 + ViewUtils.dp2px(context, 7f) / 2f
        val startPositionY =  barHeight / 2f  + imageTextBounds.height() / 3
        canvas?.drawText(videoLabel, startPositionX, startPositionY, paint)
        // Moves offsetX to the second slot, so drawImageItem must run after this method and
        // updateStartX must run before it.
        offsetX += itemWidth + itemSpacing
    }

    fun updateStartX() {
        val screenWidth = screenWidth.toFloat()
        val allWidth = (itemWidth * 2 + itemSpacing)
        // Centres both pills plus the gap. Example: 1080px screen, 132px items, 30px spacing gives
        // allWidth 294 and offsetX (1080 - 294) / 2 = 393.
        offsetX = (screenWidth - allWidth) / 2
        itemStartX = offsetX
    }

    fun setColors(
        selectedStart: Int? = null,
        selectedEnd: Int? = null,
        unselectedStart: Int? = null,
        unselectedEnd: Int? = null,
        counterBackground: Int? = null,
        counterText: Int? = null,
        counterBackgroundAlt: Int? = null,
        normalText: Int? = null,
        selectedText: Int? = null,
        pauseBackground: Int? = null
    ) {
        // Only non-null arguments change a color. No invalidate is made here, so changes appear on
        // the next draw.
        selectedStart?.let { selectedGradientColors[0] = it }
        selectedEnd?.let { selectedGradientColors[1] = it }
        unselectedStart?.let { unselectedGradientColors[0] = it }
        unselectedEnd?.let { unselectedGradientColors[1] = it }
        counterBackground?.let { counterBackgroundColor = it }
        counterText?.let { counterTextColor = it }
        // Writes the same field as counterBackground. Because it comes second, it wins when both
        // are given.
        counterBackgroundAlt?.let { counterBackgroundColor = it }
        normalText?.let { normalTextColor = it }
        selectedText?.let { selectedTextColor = it }
        pauseBackground?.let { pauseBackgroundColor = it }
    }

    fun setDimensions(
        itemSpacing: Float? = null,
        cornerRadius: Float? = null,
        itemWidth: Float? = null,
        counterWidth: Float? = null,
        barHeight: Float? = null,
        insetRatio: Float? = null,
        textSize: Float? = null
    ) {
        // barHeight is read by onMeasure, so a new height shows only after the next measure pass.
        itemSpacing?.let { this.itemSpacing = it }
        cornerRadius?.let { this.cornerRadius = it }
        itemWidth?.let { this.itemWidth = it }
        counterWidth?.let { this.counterWidth = it }
        barHeight?.let { this.barHeight = it }
        insetRatio?.let { this.insetRatio = it }
        textSize?.let { this.textSize = it }
    }

    fun updateState(visible: Boolean, isVideo: Boolean, index: Int, total: Int) {
        this.visible = visible
        this.isVideo = isVideo
        // Turns a zero-based index into the one-based counter text. Example: index 0 with total 5
        // shows "1/5".
        this.currentIndex = index + 1
        this.totalCount = total
        this.invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Must run before the pills are drawn, because drawVideoItem moves offsetX on each frame.
        updateStartX()
        if (visible) {
            // The pills are drawn only while visible, but the counter below is drawn in every
            // case.
            drawVideoItem(canvas)
            drawImageItem(canvas)
        }

        drawCounter(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's constraints and always takes exactly the screen width and
        // barHeight.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(barHeight.toInt(), MeasureSpec.EXACTLY)
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (!visible) {
                return super.onTouchEvent(it)
            }
            // Both ranges are inclusive at their ends. Any MotionEvent that lands inside a slot
            // calls the listener, whatever its action.
            val eventX = it.rawX
            // 根据点击坐标判断视频和图片按钮
            if (eventX in itemStartX..itemStartX + itemWidth) {
                barClickListener?.invoke(0)
            }

            val startX = itemStartX + itemWidth + itemSpacing
            if (eventX in startX..startX + itemWidth) {
                barClickListener?.invoke(1)
            }
        }
        // Hands the event to View's default handling in every case, so the click result from super
        // is what gets returned.
        return super.onTouchEvent(event)
    }

    fun setBarClickListener(barClickListener: PressPosition?) {
        this.barClickListener = barClickListener
    }
}
