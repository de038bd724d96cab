/*
 * Applies a LinearScope block to a LinearLayout and then hands the layout to a separate content
 * function. The block only fills the scope. Background, id, padding, size, margins, parent gravity
 * and orientation are copied from it, and content runs last.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

typealias LinearConfig = LinearScope.() -> Unit
/**
 * Called with the layout after every scope value has been applied.
 */
typealias LinearContent = (view: LinearLayout) -> Unit


internal class LinearConfigure(
		private val block: LinearConfig,
		private val content: LinearContent) : (LinearLayout) -> Unit {

	override fun invoke(view: LinearLayout) {
		val scope = LinearScope(view).apply {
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

		// Orientation comes from the scope, which RowOrient or ColumnOrient set. An empty block
		// leaves the scope's default.
		view.orientation = scope.orientation
		content(view)
	}
}
