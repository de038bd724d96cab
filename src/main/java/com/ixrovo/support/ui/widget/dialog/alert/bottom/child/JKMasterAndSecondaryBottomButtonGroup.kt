/*
 * Offers both master and secondary buttons from its own layout and overrides both default
 * typefaces to bold. Text, visibility and clicks come unchanged from the base class.
 */
package com.ixrovo.support.ui.widget.dialog.alert.bottom.child

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.dialog.alert.bottom.abs.JKBottomButtonGroup

/**
 * 描述：MasterAndSecondaryBottomButtonGroup，同时提供了 BtnMaster 和 BtnSecondary 按钮
 *
 * 说明：BtnMaster 和 BtnSecondary 默认都使用粗体。
 * */
class JKMasterAndSecondaryBottomButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) : JKBottomButtonGroup(mContext, attributeSet, defStyle) {

    protected override val DEFAULT_TYPE_FACE_FOR_BTN_MASTER: Typeface = Typeface.DEFAULT_BOLD

    /**
     * Unlike the guide group, this group also makes the secondary button bold by default.
     */
    protected override val DEFAULT_TYPE_FACE_FOR_BTN_SECONDARY: Typeface = Typeface.DEFAULT_BOLD

    override fun getLayoutId(): Int {
        return R.layout.jkui_main_secondary_bottom_button_group
    }

}
