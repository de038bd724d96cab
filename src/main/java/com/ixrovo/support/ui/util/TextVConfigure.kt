/*
 * Applies a TextVScope block to a plain TextView. After the block fills a fresh scope, its layout
 * values go to the view and ref receives it. Text gravity, text, size, color and the click
 * listener are then set from the scope.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

typealias TextConfig = TextVScope.() -> Unit


class TextVConfigure(private val block: TextConfig) : (TextView) -> Unit {

	override fun invoke(view: TextView) {

		val scope = TextVScope(view).apply {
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

		// This is the gravity of the text inside the view, separate from the layout gravity set on
		// the params above.
		view.gravity = scope.textGravity
		view.text = scope.text
		view.textSize = scope.textSize
		view.setTextColor(scope.textColor)
		// Replaces any click listener set on the view before this call.
		view.setOnClickListener(scope.onClickListener)
	}
}
