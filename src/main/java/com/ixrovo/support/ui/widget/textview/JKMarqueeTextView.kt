/*
 * Reports itself as always focused, so TextView behaviour that depends on focus, such as marquee
 * scrolling, runs without real focus.
 */
package com.ixrovo.support.ui.widget.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 带跑马灯效果的TextView
 */
class JKMarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    override fun isFocused(): Boolean {
        return true
    }
}
