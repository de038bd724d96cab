/*
 * Guide-style group with its own layout and a bold master typeface, which the manager's attach
 * applies after construction; the secondary button keeps Typeface.DEFAULT.
 */
package com.ixrovo.rightdialog.alert.bottom.child

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.ixrovo.rightdialog.alert.bottom.abs.JKBottomButtonGroup
import com.ixrovo.support.ui.R

class JKGuideBottomButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) :
    JKBottomButtonGroup(mContext, attributeSet, defStyle) {

    override fun getLayoutId(): Int {
        return R.layout.jkui_guide_bottom_button_group
    }

    override val DEFAULT_TYPE_FACE_FOR_BTN_MASTER: Typeface = Typeface.DEFAULT_BOLD

}
