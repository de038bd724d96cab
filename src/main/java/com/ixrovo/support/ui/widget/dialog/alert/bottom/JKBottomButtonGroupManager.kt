/*
 * Holds a bottom button group that is assigned later, plus the button styles, each tied to a
 * number from 0 to 4.
 */
package com.ixrovo.support.ui.widget.dialog.alert.bottom

import com.ixrovo.support.ui.widget.dialog.alert.bottom.abs.JKBottomButtonGroup

open class JKBottomButtonGroupManager {
    /**
     * Must be assigned before it is read, or access throws.
     */
    lateinit var jkuiBottomButtonGroup: JKBottomButtonGroup

    enum class BottomButtonStyle constructor(private val type: Int) {
        BASIC(0),
        GUIDE(1),
        MASTERANDSECONDARY(2),
        CANCABLE(3),
        CONFIRM(4)
    }
}
