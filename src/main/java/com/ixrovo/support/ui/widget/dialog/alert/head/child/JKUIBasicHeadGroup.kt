/*
 * Supplies the jkui_basic_head_group layout id to a JKHeadGroup subclass; JvmOverloads also gives
 * it the one- and two-argument constructors that XML inflation needs.
 */
package com.ixrovo.support.ui.widget.dialog.alert.head.child

import android.content.Context
import android.util.AttributeSet

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.dialog.alert.head.abs.JKHeadGroup

/**
 * 带标题的头部以及内容的充气View
 *
 */
class JKUIBasicHeadGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JKHeadGroup(context, attrs,defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.jkui_basic_head_group
    }

}
