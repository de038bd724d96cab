package com.ixrovo.support.ui.widget.dialog.alert

import android.view.View
import com.ixrovo.support.ui.widget.dialog.alert.listener.OnDialogClickListener

class JKBasicListBottomDialogClickListener : OnDialogClickListener {

    internal lateinit var dialog: JKBasicListBottomAlertDialog

    override fun onClick(v: View?, type: Int, model: Any?, extra: Any?) {
        // The incoming extra is ignored and replaced by the adapter's extraData. The cast throws
        // unless the builder is a BasicListDialogBuilder.
        this.dialog.builder.listener?.onClick(v,
                type, model, (this.dialog.builder as JKBasicListBottomAlertDialog.BasicListDialogBuilder<*>).adapter?.extraData)
    }

    override fun getIconResId(): Int? {
        // Null when the builder has no listener.
        return dialog.builder.listener?.getIconResId()
    }

}
