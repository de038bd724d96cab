/*
 * Debounced close handler: each accepted click calls listener.onClick with the view, type 2 and 0,
 * so listener must be set first.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.view.View
import com.ixrovo.support.ui.listener.NoDoubleClickListener
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener

/**
 * dialog关闭事件监听类
 */
class JKAlertDialogCloseListener : NoDoubleClickListener() {

    lateinit var listener: OnDialogClickListener

    override fun onNoDoubleClick(view: View?) {
        listener.onClick(view, 2, 0)
    }
}
