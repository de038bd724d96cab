/*
 * Applies a FrameScope block to a FrameLayout right away. Background, id, padding, size, margins
 * and parent gravity come from the filled scope, and then ref and children each receive the view.
 * Unlike the attach listeners, this needs layout params to be present already.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

typealias FrameConfig = FrameScope.() -> Unit


class FrameConfigure(private val block: FrameConfig) : (FrameLayout) -> Unit {

	override fun invoke(view: FrameLayout) {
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

		// Children runs last, after every scope value has been applied to the container.
		scope.children(view)
	}
}
