/*
 * Bottom button group for guide dialogs that differs from its base only by its layout and by a
 * bold default typeface for the master button.
 */
package com.ixrovo.support.ui.widget.dialog.alert.bottom.child

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.dialog.alert.bottom.abs.JKBottomButtonGroup

/**
 * 描述：引导类底部按钮构件
 *
 * 说明：BtnMaster 默认使用粗体。
 * */
class JKGuideBottomButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) : JKBottomButtonGroup(mContext, attributeSet, defStyle) {

    /**
     * Replaces the base default for the master button's typeface with the system bold face.
     */
    protected override val DEFAULT_TYPE_FACE_FOR_BTN_MASTER: Typeface = Typeface.DEFAULT_BOLD

    override fun getLayoutId(): Int {
        return R.layout.jkui_guide_bottom_button_group
    }
}
