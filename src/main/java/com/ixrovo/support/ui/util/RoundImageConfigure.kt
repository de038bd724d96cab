/*
 * Applies a RoundImageScope block to a JKRoundImageView. The filled scope supplies layout values,
 * scale type, image source and a corner radius. Ref sees the view after the layout values are set
 * but before the image and radius are.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixrovo.support.ui.widget.JKRoundImageView

typealias JKRoundImgConfig = RoundImageScope.() -> Unit

class RoundImageConfigure(private val block: JKRoundImgConfig) : (JKRoundImageView) -> Unit {

	override fun invoke(view: JKRoundImageView) {

		val scope = RoundImageScope(view).apply {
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

		view.scaleType = scope.scaleType

		// Skipped when no drawable is given, so the view keeps its current one.
		scope.drawable?.let{
			view.setImageDrawable(it)
		}

        // The URL load starts after any drawable has been set.
        scope.imageUrl?.let {
            ResourceUtil.loadImage(view.context, view, it, scope.imageHeight, scope.imageWidth)
        }

        // Only the top-left and top-right setters are called here, both with the same radius.
        view.setLeftTopRadius(scope.cornerRadius)
        view.setRightTopRadius(scope.cornerRadius)
	}
}
