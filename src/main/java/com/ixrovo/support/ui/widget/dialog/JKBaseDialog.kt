package com.ixrovo.support.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.FrameLayout

/**
 * Base of the UI kit's dialogs: a title-less Dialog whose content is built in code.
 */
open class JKBaseDialog(context: Context?, themeResId: Int) : Dialog(context!!, themeResId) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /** Makes a FrameLayout the dialog's content, builds the content in it with [block] and returns it. */
    fun addContent(block: FrameLayout.() -> Unit): FrameLayout {
        val root = FrameLayout(context)
        setContentView(root)
        root.block()
        return root
    }
}
