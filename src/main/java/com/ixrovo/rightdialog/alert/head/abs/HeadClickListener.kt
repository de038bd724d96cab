/*
 * Turns a click on one of a JKHeadGroup's four side views into a numeric click type and sends it,
 * always with position 0, to the listener the group holds when the click happens.
 */
package com.ixrovo.rightdialog.alert.head.abs

import android.view.View
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.listener.NoDoubleClickListener

class HeadClickListener(listener: OnDialogClickListener?, tag: Any?, private val group: JKHeadGroup) :
    NoDoubleClickListener(tag) {

    // Reports which head element was clicked; a missing element never matches (-2)
    override fun onNoDoubleClick(v: View?) {
        // The branches are tried in order, so a click on the right image gives 0 and a click on
        // any other view gives -1.
        group.listener?.onClick(v, 0, when (v?.id) {
            group.leftText?.id ?: -2 -> {
                2
            }
            group.rightText?.id ?: -2 -> {
                1
            }
            group.rightImg?.id ?: -2 -> {
                0
            }
            group.leftImg?.id ?: -2 -> {
                5
            }
            else -> {
                -1
            }
        })
    }
}
