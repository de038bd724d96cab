/*
 * Bottom button group whose master button reports a click summed up as a cancel. The group
 * inflates its own layout, and setting a dialog listener wraps it in a NoDoubleClickListener on
 * the master button, so only that button forwards clicks.
 */
package com.ixrovo.support.ui.widget.dialog.alert.bottom.child

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.listener.NoDoubleClickListener
import com.ixrovo.support.ui.widget.dialog.alert.bottom.abs.JKBottomButtonGroup
import com.ixrovo.support.ui.widget.dialog.alert.listener.OnDialogClickListener

/**
 * 描述：取消构件，概括用户的行为为取消。
 *
 * 说明：本构件的回调设置为针对当前的按钮的点击。
 *
 * */
class JKCancableBottomButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) : JKBottomButtonGroup(mContext, attributeSet, defStyle) {
    override fun getLayoutId(): Int {
        return R.layout.jkui_cancable_bottom_button_group
    }

    override fun setOnDialogClickListener(onDialogClickedListener: OnDialogClickListener?) {
        // A null listener, or a layout without the master view, leaves any earlier click handler
        // in place.
        onDialogClickedListener?.let { listener ->
            findChildView<View?>(R.id.jkui_dialog_bottom_btn_master)?.setOnClickListener(object : NoDoubleClickListener(listener.getIconResId()) {
                override fun onNoDoubleClick(p0: View?) {
                    // Sends the fixed codes 2 and 3, while JKConfirmButtonGroup sends 2 and 4 for
                    // the same button, so the second code tells the two groups apart.
                    listener.onClick(p0, 2, 3)
                }
            })
        }
    }
}
