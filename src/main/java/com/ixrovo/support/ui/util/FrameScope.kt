/*
 * A scope for building a FrameLayout that adds nothing to ViewGroupScope.
 */
package com.ixrovo.support.ui.util

import android.widget.FrameLayout

open class FrameScope(view: FrameLayout) : ViewGroupScope<FrameLayout>(view) {

}
