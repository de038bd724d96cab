/*
 * Click listener that closes the dialog by calling the builder's dismiss() on each click.
 */
package com.ixrovo.support.ui.widget.dialog

import android.view.View

class BuildDismissListener(private val builder: JKCustomDialog.DialogBuilder) : View.OnClickListener {
    override fun onClick(v: View) {
        builder.dismiss()
    }
}
