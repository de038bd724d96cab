/*
 * Inflates the confirm layout and wires only its master button to the dialog listener. The
 * listener's icon resource id goes to NoDoubleClickListener, and each accepted click reaches
 * onClick with the codes 2 and 4.
 */
package com.ixrovo.support.ui.widget.dialog.alert.bottom.child

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.listener.NoDoubleClickListener
import com.ixrovo.support.ui.widget.dialog.alert.bottom.abs.JKBottomButtonGroup
import com.ixrovo.support.ui.widget.dialog.alert.listener.OnDialogClickListener

class JKConfirmButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) : JKBottomButtonGroup(mContext, attributeSet, defStyle) {
    override fun getLayoutId(): Int {
        return R.layout.jkui_confirm_button_group
    }

    override fun setOnDialogClickListener(onDialogClickedListener: OnDialogClickListener?) {
        // With a null listener nothing is attached, and any earlier handler remains.
        onDialogClickedListener?.let { listener ->
            findChildView<View?>(R.id.jkui_dialog_bottom_btn_master)?.setOnClickListener(object : NoDoubleClickListener(listener.getIconResId()) {
                override fun onNoDoubleClick(p0: View?) {
                    listener.onClick(p0, 2, 4)
                }
            })
        }
    }
}
