/*
 * Click listener that dismisses its builder's latest dialog; builder must be assigned before any
 * click.
 */
package com.ixrovo.support.ui.widget.dialog

import android.view.View

internal class DialogBuilderBuild2: View.OnClickListener {
    override  fun onClick(view: View?) {
           builder.dismissDialog()
      
    }
/**
 * Read only inside onClick, so it can be assigned any time before the first click; an unset
 * lateinit throws UninitializedPropertyAccessException there.
 */
lateinit var builder: JKIconDialog.DialogBuilder
}
