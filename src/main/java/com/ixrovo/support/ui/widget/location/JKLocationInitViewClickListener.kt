/*
 * Closes the dialog on any click of the view this listener is set on.
 */
package com.ixrovo.support.ui.widget.location

import android.view.View

class JKLocationInitViewClickListener(var dialog: JKLocationSwitchDialog): View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
