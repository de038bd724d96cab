/*
 * LinearLayout that reads the display width into screenWidth when it is built, then calls its
 * attribute hook and its view setup hook in that order.
 */
package com.ixrovo.support.ui.widget.step

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ProgressTextView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0): LinearLayout (context,attrs,defStyleAttr) {

    var screenWidth = 0
    var gap = 0f

    init{
        // Read once here; screenWidth is not refreshed on later rotation or resize.
        screenWidth=context.resources.displayMetrics.widthPixels
        parseAttributes(attrs)
        initView()

    }

    private fun initView() {

    }

    private fun parseAttributes(attrs: AttributeSet?) {
    }
}
