/*
 * Keeps a flag saying whether the text has wrapped to more than one line. A size change resets the
 * flag from the current line count, while drawing can only set it to true. Callers can read the
 * flag or override it.
 */
package com.ixrovo.support.ui.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 输入框校验提示，记录文字是否发生了换行
 */
class JKTipsTextview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var misChangeLineFlag: Boolean = false

    public fun setMisChangeLine(misChangeLine: Boolean){
        this.misChangeLineFlag = misChangeLine
    }

    public fun getMisChangeLine():Boolean{
        return misChangeLineFlag
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This is the only place, apart from the setter, where the flag can go back to false.
        misChangeLineFlag = lineCount > 1
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lineCount > 1) {
            misChangeLineFlag = true
        }
    }
}
