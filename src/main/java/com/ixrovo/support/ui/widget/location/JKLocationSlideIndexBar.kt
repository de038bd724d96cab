/*
 * A vertical letter index bar that maps a finger's vertical position to one entry of its item
 * list, highlights it and reports it through a listener. The constructor fixes item height, text
 * size, colours and bubble size, then builds the paints. Those paints copy these values at build
 * time, so the values must be set first. setIndexItems rebuilds the items with ▲ as the first
 * entry. onTouchEvent turns touch y into an index and fires the listener only when the index
 * changes. It clears the selection when the finger lifts, when the gesture is cancelled, or when a
 * touch lands left of the bar edge.
 */
package com.ixrovo.support.ui.widget.location

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ViewUtils

class JKLocationSlideIndexBar : View {

    /**
     * 索引项
     */
    private var mIndexItems: MutableList<String> = mutableListOf()


    /**
     * 索引字母表
     */
    private lateinit var indexLetters: Array<String>

    /**
     * 每个字母的高度
     */
    private var itemHeight: Float = 0.toFloat()


    /**
     * 索引字母的大小
     */
    private var textSize: Float = 0.toFloat()


    private var normalColor: Int = 0

    /**
     * 选中的颜色
     */
    private var selectedColor: Int = 0


    /**
     * -1 means nothing is selected; otherwise it is an index into mIndexItems.
     */
    private var selectedIndex: Int = 0

    private var path: Path? = null

    private lateinit var indexPaint: Paint
    private lateinit var selectedPaint: Paint
    private lateinit var bubblePaint: Paint
    private lateinit var bubbleTextPaint: Paint


    /**
     * onTouchEvent treats any x up to barRight minus 25 pixels as outside the bar; it starts at 0.
     */
    private var barRight: Float = 0.toFloat()


    /**
     * 气泡中的字体颜色
     */
    private var bubbleTextColor: Int = 0


    private var bubbleColor: Int = 0


    /**
     * 中间字体偏移
     */
    private var textOffset: Float = 0.toFloat()


    /**
     * 气泡的大小
     */
    private var bubbleSize: Float = 0.toFloat()


    /**
     * Called with the entry text and its index in mIndexItems, where index 0 is the ▲ entry.
     */
    private var onIndexChangedListener: ((letter: String, position: Int) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        indexLetters = arrayOf("▲", "A", "B", "C", "F", "G", "H", "J", "L", "M", "Q", "R", "S", "T", "X", "Y", "Z")

        // Kept in pixels so touch y can be divided by it directly in onTouchEvent.
        itemHeight = ViewUtils.dp2px(context, 18f).toFloat()
        textSize = ViewUtils.sp2px(context, 12f).toFloat()

        // 未选中的颜色
        normalColor = context.resources.getColor(R.color.jkui_sub_title)

        // 选中的颜色
        selectedColor = context.resources.getColor(R.color.jkui_brand)

        // 默认无选中项
        selectedIndex = -1

        // 气泡图标的大小
        bubbleSize = ViewUtils.dp2px(context, 26f).toFloat()

        // Called last because each Paint copies textSize and the colours when built; later changes
        // to those fields do not reach the paints.
        initPaints(context)
    }

    /**
     * 设置索引条 气泡的 Paint
     */
    private fun initPaints(context: Context) {
        indexPaint = Paint().apply {
            isAntiAlias = true
            // The qualified this is needed because a bare textSize inside apply would name the
            // Paint's own property.
            textSize = this@JKLocationSlideIndexBar.textSize
            style = Paint.Style.FILL
            color = normalColor
        }


        selectedPaint = Paint().apply {
            isAntiAlias = true
            textSize = this@JKLocationSlideIndexBar.textSize

            style = Paint.Style.FILL
            color = selectedColor
        }

        path = Path()

        bubblePaint = Paint().apply {
            isAntiAlias = true
            textSize = this@JKLocationSlideIndexBar.textSize
            style = Paint.Style.FILL
        }

        // Runs after bubblePaint exists, since it configures that paint.
        setBubblePaint(true)

        bubbleTextPaint = Paint().apply {
            isAntiAlias = true
            textSize = this@JKLocationSlideIndexBar.textSize
            style = Paint.Style.FILL
            color = bubbleTextColor
        }
    }


    private fun setBubblePaint(needShadow: Boolean) {
    }

    /**
     * Always puts ▲ at index 0 before the given entries, so reported positions are one more than
     * in arr: arr [A, B] gives items [▲, A, B], and B reports position 2.
     */
    fun setIndexItems(arr: MutableList<String>) {
        mIndexItems.clear()
        mIndexItems.add("▲")
        mIndexItems.addAll(arr)
        requestLayout()
    }

    /**
     * 设置监听
     */
    fun setOnIndexChangedListener(listener: ((letter: String, position: Int) -> Unit)): JKLocationSlideIndexBar {
        this.onIndexChangedListener = listener
        return this
    }


    /**
     * 分发事件
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Called on every event, before the bounds check, so accessibility sees a click for each
        // touch.
        performClick()
        // Touches at or left of this edge clear the highlight and return false. On ACTION_DOWN
        // that means this view gets no further events of the gesture.
        if (event.x <= barRight - 25) {
            selectedIndex = -1
            invalidate()
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                val y = event.y
                val size = mIndexItems.size
                // Example: with itemHeight 54 px, y 120 gives index 2. y of -60 gives -1 and
                // clamps to 0. A y past the last entry clamps to size - 1.
                var index: Int = (y / itemHeight).toInt()
                if (index < 0) {
                    index = 0
                } else if (index >= size) {
                    index = size - 1
                }

                // With an empty list, size - 1 is -1, so the range is empty and nothing is
                // selected. The inequality check fires the listener once per entry while the
                // finger stays on it.
                if (index in 0..(size - 1) && index != selectedIndex) {
                    selectedIndex = index
                    onIndexChangedListener?.invoke(mIndexItems[index], index)
                    invalidate()
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Lifting or cancelling clears the highlight without notifying the listener.
                selectedIndex = -1
                invalidate()
            }
        }

        // Returning true keeps the gesture, so later MOVE and UP events keep arriving here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    }

    private fun drawIndexItem(canvas: Canvas, x: Float, y: Float, isSelected: Boolean) {
    }

    /**
     * 绘制字母
     */
    private fun drawLetter(canvas: Canvas, letter: String, x: Float, y: Float, size: Float) {

    }
}
