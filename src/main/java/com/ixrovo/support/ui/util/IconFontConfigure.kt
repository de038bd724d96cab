package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixrovo.support.ui.widget.JKIconFontTextView

typealias JKIconFontConfig = IconFontScope.() -> Unit


/**
 * Applies an IconFontScope to a JKIconFontTextView; text is applied after ref, so ref still sees
 * the old text.
 */
class IconFontConfigure(private val block: JKIconFontConfig) : (JKIconFontTextView) -> Unit {

	override fun invoke(view: JKIconFontTextView) {
		val scope = IconFontScope(view).apply {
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

		view.text = scope.text
		// TextView reads this value as sp, so 14f means 14sp.
		// A property the block left alone holds null (State reads its initial value before
		// Propterty has set it), so the fixed defaults apply.
		view.textSize = (scope.textSizeProperty.value as Float?) ?: scope.textSize
		view.setTextColor((scope.textColorProperty.value as Int?) ?: scope.textColor)

	}
}
