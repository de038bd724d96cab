/*
 * Debounced item click that reports type 1 with its share model to listener; both lateinit fields
 * are set when JKShareBottomAlertDialog builds the item.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.view.View
import com.ixrovo.support.ui.listener.NoDoubleClickListener
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.widget.dialog.alert.model.JKBottomShareAlertDialogModel

class JKShareBottomAlertDialogClickListener : NoDoubleClickListener() {

    internal lateinit var listener: OnDialogClickListener

    internal lateinit var model: JKBottomShareAlertDialogModel

    override fun onNoDoubleClick(v: View?) {
        this.listener.onClick(v, 1, model)
    }
}
