/*
 * Bottom alert dialog variant whose generic builder carries an optional list adapter of items of
 * type T.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import com.ixrovo.support.ui.widget.dialog.alert.adapter.JKBasicDialogAdapter

class JKBasicListBottomAlertDialog : JKBottomAlertDialog() {

    class BasicListDialogBuilder<T> : JKBottomAlertDialog.DialogBuilder() {

        var adapter: JKBasicDialogAdapter<T>? = null

    }
}
