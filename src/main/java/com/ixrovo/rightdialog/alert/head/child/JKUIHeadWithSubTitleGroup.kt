/*
 * A head variant whose layout has a subtitle line. It has only the three-argument constructor, so
 * callers pass null attributes and a style of 0.
 */
package com.ixrovo.rightdialog.alert.head.child

import android.content.Context
import android.util.AttributeSet
import com.ixrovo.rightdialog.alert.head.abs.JKHeadGroup
import com.ixrovo.support.ui.R

class JKUIHeadWithSubTitleGroup(
    mContext: Context,
    attributeSet: AttributeSet?,
    defStyle: Int
) : JKHeadGroup(mContext, attributeSet, defStyle) {

    override fun getLayoutId() = R.layout.jkui_head_with_sub_title_group

}
