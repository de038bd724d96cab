/*
 * Dialog with a nullable parent link, which the button listeners read through
 * DialogBuilder.dialog.parent; onCreate only defers to the base dialog.
 */
package com.ixrovo.support.ui.widget.dialog

import android.os.Bundle

class JKTextDialog protected constructor() : JKBaseDialog(null, 0) {


    var parent: JKTextDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    inner class DialogBuilder {

        lateinit var dialog: JKTextDialog

    }
}
