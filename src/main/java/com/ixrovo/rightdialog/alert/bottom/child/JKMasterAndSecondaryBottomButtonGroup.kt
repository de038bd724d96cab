/*
 * Master-and-secondary group with its own layout. Both buttons default to a bold typeface, which
 * the manager's attach applies after construction rather than during inflation in the base init.
 */
package com.ixrovo.rightdialog.alert.bottom.child

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.ixrovo.rightdialog.alert.bottom.abs.JKBottomButtonGroup
import com.ixrovo.support.ui.R

class JKMasterAndSecondaryBottomButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) :
    JKBottomButtonGroup(mContext, attributeSet, defStyle) {
    override val DEFAULT_TYPE_FACE_FOR_BTN_MASTER: Typeface = Typeface.DEFAULT_BOLD
    override val DEFAULT_TYPE_FACE_FOR_BTN_SECONDARY: Typeface = Typeface.DEFAULT_BOLD
    override fun getLayoutId(): Int {
        return R.layout.jkui_main_secondary_bottom_button_group
    }
}
