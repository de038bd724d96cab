/*
 * Applies a ButtonScope block to a JKButton. Each call builds a fresh scope on the view and lets
 * the block fill it. It then copies the scope's layout values and its text, color and click
 * settings onto the button. The view must already hold layout params, because their fields are
 * written in place.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixrovo.support.ui.widget.JKButton

typealias JKButtonConfig = ButtonScope.() -> Unit


class ButtonConfigure(private val block: JKButtonConfig) : (JKButton) -> Unit {

	override fun invoke(view: JKButton) {
		val scope = ButtonScope(view).apply {
			block()
		}

		view.background = scope.background

		// NO_ID keeps the button's current id.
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
		// This is the gravity of the text inside the button, while scope.gravity above places the
		// button in its parent.
		view.gravity = scope.textGravity
		view.text = scope.text
		view.textSize = scope.textSize
		view.setTextColor(scope.textColor)

        view.background = scope.background
        view.setOnClickListener(scope.onClickListener)
	}
}
