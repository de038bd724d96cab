package com.ixrovo.support.ui.widget.ruler

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The ruler a host places in its layout: it holds the scrolling CustomRuler (scales mScaleMin to
 * mScaleMax) and reports the scale the ruler stops at to its callback.
 */
class JKRuler @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mScaleMin = 0f
    var mScaleMax = 100f
    var callback: JKRulerCallback? = null
    val innerRuler: CustomRuler

    init {
        innerRuler = CustomRuler(context, this)
        addView(innerRuler, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun notifyScaleChanged(scale: Float) {
        callback?.onScaleChanged(scale)
    }
}
