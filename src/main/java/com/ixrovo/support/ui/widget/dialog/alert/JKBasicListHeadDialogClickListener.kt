/*
 * Head-area counterpart of the list click relay: it calls the builder's listener with the
 * adapter's current selection as extra and mirrors its tag. A builder that is not a
 * BasicListDialogBuilder fails the cast, and a missing listener skips everything.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.view.View
import com.ixrovo.rightdialog.alert.JKBasicListBottomAlertDialog
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener

class JKBasicListHeadDialogClickListener : OnDialogClickListener {

    internal lateinit var dialog: JKBasicListBottomAlertDialog

    override fun onClick(v: View?, type: Int, model: Any?, extra: Any?) {
        this.dialog.getDialogBuilder().getDialogClickListener()?.onClick(v,
                type, model, (this.dialog.getDialogBuilder() as JKBasicListBottomAlertDialog.BasicListDialogBuilder<*>).getAdapter()?.getSelectedData())
    }

    override val tag: Int?
        get() = dialog.getDialogBuilder().getDialogClickListener()?.tag
}
