/*
 * Group built from the cancable layout. Its override wires only the view with the master id, and a
 * click calls onClick(view, 2, 3).
 */
package com.ixrovo.rightdialog.alert.bottom.child

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixrovo.rightdialog.alert.bottom.abs.JKBottomButtonGroup
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.listener.NoDoubleClickListener

class JKCancableBottomButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) :
    JKBottomButtonGroup(mContext, attributeSet, defStyle) {

    override fun getLayoutId(): Int {
        return R.layout.jkui_cancable_bottom_button_group
    }

    /**
     * Unlike the base method, this override neither stores the listener in dialogClickListener nor
     * touches the secondary button, and a null listener leaves any earlier handler in place. The
     * view is looked up again instead of using btnMaster, so the handler is set even if that view
     * is not a TextView.
     */
    override fun setOnDialogClickListener(onDialogClickedListener: OnDialogClickListener?) {
        onDialogClickedListener?.let { dialog ->
            val btn = findChildView(R.id.jkui_dialog_bottom_btn_master)
            btn?.setOnClickListener(object : NoDoubleClickListener(dialog.tag) {
                override fun onNoDoubleClick(view: View?) {
                    dialog.onClick(
                        view,
                        2,
                        3
                    )
                }
            })
        }

    }
}
