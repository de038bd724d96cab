/*
 * Supplies the jkui_head_with_sub_title_group layout id to a JKHeadGroup subclass, which has only
 * a three-argument constructor, so callers must pass context, attributes and style.
 */
package com.ixrovo.support.ui.widget.dialog.alert.head.child

import android.content.Context
import android.util.AttributeSet

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.dialog.alert.head.abs.JKHeadGroup

class JKUIHeadWithSubTitleGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) :
        JKHeadGroup(mContext, attributeSet, defStyle) {

    override fun getLayoutId(): Int {
        return R.layout.jkui_head_with_sub_title_group
    }
}
