/*
 * Defers a FrameScope block until the FrameLayout is attached to a window, when it has a parent
 * and so has layout params to write. It then copies the scope's layout values, passes the view to
 * ref and children, and unregisters itself.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

internal class FrameAttachListener1(
		private val view: FrameLayout,
		private val block: FrameScope.() -> Unit) : View.OnAttachStateChangeListener {

	override fun onViewAttachedToWindow(v: View) {
		val scope = FrameScope(view).apply {
			block()
		}

		view.background = scope.background

		if (scope.id != View.NO_ID) {
			view.id = scope.id
		}
		view.setPadding(scope.padding.left, scope.padding.top, scope.padding.right, scope.padding.bottom)

		view.layoutParams = view.layoutParams.also { params ->
			params.width = scope.width
			params.height = scope.height

			(params as? ViewGroup.MarginLayoutParams)?.let {
				it.leftMargin = scope.margins.left
				it.topMargin = scope.margins.top
				it.rightMargin = scope.margins.right
				it.bottomMargin = scope.margins.bottom
			}

			(params as? FrameLayout.LayoutParams)?.let {
				it.gravity = scope.gravity
			}

			(params as? LinearLayout.LayoutParams)?.let {
				it.gravity = scope.gravity
			}
		}
		scope.ref(view)

		scope.children(view)
		// Unregistering makes this run once, so a later detach and re-attach does not run children
		// again.
		view.removeOnAttachStateChangeListener(this)
	}

	override fun onViewDetachedFromWindow(v: View) {
	}
}
