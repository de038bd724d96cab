/*
 * Applies a TextScope block to a JKSpecialCenterTextView. The block fills a fresh scope, the
 * layout values are copied first, ref gets the view, and then text, size and color are set.
 * Single-line mode, text gravity and click handling are left as the view has them.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixrovo.support.ui.widget.textview.JKSpecialCenterTextView

typealias JKHeaderConfig = TextScope.() -> Unit


class TextConfigure(private val block: JKHeaderConfig) : (JKSpecialCenterTextView) -> Unit {

	override fun invoke(view: JKSpecialCenterTextView) {
		val scope = TextScope(view).apply {
			block()
		}

		view.background = scope.background

		if (scope.id != View.NO_ID) {
			view.id = scope.id
		}
		// Padding values are in pixels.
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

		view.text = scope.text
		// TextView takes this size in sp, so 14f means 14sp.
		view.textSize = scope.textSize
		view.setTextColor(scope.textColor)
	}
}
