/*
 * Draws its text through its own StaticLayout instead of the TextView drawing. The text is centred
 * horizontally within the padded width and vertically within the full view height. The layout is
 * first built in onSizeChanged; until then onDraw falls back to the default drawing. Text changes
 * rebuild the layout only once it exists.
 */
package com.ixrovo.support.ui.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 *  这里比较特殊，有些场景，去掉了 padding,但是由于 Gravity.CENTER
 *  会导致文字位置偏移
 */
class JKSpecialCenterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {


    private var textPaint: TextPaint? = null
    private var staticLayout: StaticLayout? = null


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildLayout()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Before the first size change there is no width to lay out against, so text set early is
        // left to the size-change path.
        if (staticLayout != null) {
            buildLayout()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val layout = staticLayout
        if (layout == null) {
            super.onDraw(canvas)
            return
        }
        // 在去掉 padding 后的区域内居中绘制文字
        canvas.save()
        // The vertical offset ignores top and bottom padding. For example, a height of 100 and a
        // layout height of 40 give an offset of 30.
        canvas.translate(paddingLeft.toFloat(), (height - layout.height) / 2f)
        layout.draw(canvas)
        canvas.restore()
    }

    private fun buildLayout(){
        textPaint = getPaint()
        // Clamped to 0 because Layout rejects a negative width, which would otherwise occur when
        // the padding exceeds the measured width.
        val layoutWidth = (measuredWidth - paddingLeft - paddingRight).coerceAtLeast(0)
        staticLayout = StaticLayout( getText(), 0, getText().length, getPaint(), layoutWidth,
            Layout.Alignment.ALIGN_CENTER, 1.0f,0.0f, false, TextUtils.TruncateAt.END,
            layoutWidth)
    }
}
