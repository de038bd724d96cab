/*
 * A head with the plain layout. @JvmOverloads provides the one-, two- and three-argument
 * constructors, including the two-argument one used for XML inflation.
 */
package com.ixrovo.rightdialog.alert.head.child

import android.content.Context
import android.util.AttributeSet
import com.ixrovo.rightdialog.alert.head.abs.JKHeadGroup
import com.ixrovo.support.ui.R

class JKUIBasicHeadGroup : JKHeadGroup {

    override fun getLayoutId() = R.layout.jkui_basic_head_group

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)
}
