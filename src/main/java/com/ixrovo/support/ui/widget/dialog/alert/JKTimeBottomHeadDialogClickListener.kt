/*
 * Forwards a head click to the builder's listener with the picker's current time as extra, and
 * reuses its tag. contentView must be a JKPickerView or the cast throws; with no builder listener
 * nothing runs.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.view.View
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.widget.wheelview.JKPickerView

class JKTimeBottomHeadDialogClickListener : OnDialogClickListener {

    lateinit var dialog: JKTimeBottomAlertDialog

    override fun onClick(v: View?, type: Int, model: Any?, extra: Any?) {
        this.dialog.getDialogBuilder().getDialogClickListener()?.onClick(v,
                type, model, (dialog.contentView as JKPickerView).getTime())
    }

    override val tag: Int?
        get() = dialog.getDialogBuilder().getDialogClickListener()?.tag

}
