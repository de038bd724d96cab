/*
 * Extends ViewScope with children, a block run with the group as receiver.
 */
package com.ixrovo.support.ui.util

import android.view.ViewGroup

open class ViewGroupScope<T: ViewGroup>(view:T): ViewScope<T>(view) {

    var children:(T.()->Unit) = {}
}
