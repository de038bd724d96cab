/*
 * Applies a ViewScope block to any View, setting only values common to all views: background, id,
 * padding, width, height, margins and, for frame or linear parents, layout gravity. It then passes
 * the view to ref. The view must already carry layout params.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

typealias ViewConfig = ViewScope<View>.() -> Unit


class ViewConfigure(private val block: ViewConfig) : (View) -> Unit {

	override fun invoke(view: View) {
		val scope = ViewScope(view).apply {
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
				// Frame and linear params both extend MarginLayoutParams, so they receive the
				// margins above as well as gravity here.
				it.gravity = scope.gravity
			}

			(params as? LinearLayout.LayoutParams)?.let {
				it.gravity = scope.gravity
			}
		}
		scope.ref(view)

	}
}
