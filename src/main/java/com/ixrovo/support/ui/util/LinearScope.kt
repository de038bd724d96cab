/*
 * A scope for a LinearLayout whose orientation defaults to vertical.
 */
package com.ixrovo.support.ui.util

import android.widget.LinearLayout

open class LinearScope(view: LinearLayout) : ViewGroupScope<LinearLayout>(view) {

    var orientation: Int = LinearLayout.VERTICAL

}
