/*
 * Right-button click handler that hands builder.dialog.parent, possibly null, to callback; builder
 * and callback must both be assigned before a click arrives.
 */
package com.ixrovo.support.ui.widget.dialog

import android.view.View

class JKTextDialogRightButtonListener : View.OnClickListener {

    lateinit var builder: JKTextDialog.DialogBuilder
    lateinit var callback: (dialog: JKTextDialog?) -> Unit

    override fun onClick(view: View?) {

        callback.invoke(builder.dialog.parent)
    }
}
