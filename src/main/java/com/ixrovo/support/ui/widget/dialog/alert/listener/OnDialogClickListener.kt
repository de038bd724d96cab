/*
 * Click callback for dialogs: implementers supply an optional icon id and receive the dialog view,
 * a ClickPos-tagged id, the clicked item and an optional extra.
 */
package com.ixrovo.support.ui.widget.dialog.alert.listener

import android.view.View

interface OnDialogClickListener {
    fun getIconResId(): Int?
    fun onClick(dialog: View?, @Companion.ClickPos id: Int, view: Any?, extra: Any? = null)

    companion object {
        @Retention(AnnotationRetention.BINARY)
        @Target(AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.VALUE_PARAMETER)
        annotation class ClickPos

        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.VALUE_PARAMETER)
        annotation class TypedClicked
    }
}
