/*
 * Applies an ImageScope block to an ImageView. The block fills a fresh scope, whose layout values
 * are copied to the view. Then ref runs, and the scale type and image source are set.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

typealias ImageConfig = ImageScope.() -> Unit

class ImageConfigure(private val block: ImageConfig) : (ImageView) -> Unit {

	override fun invoke(view: ImageView) {

		val scope = ImageScope(view).apply {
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

		// A null drawable leaves the current image in place.
		scope.drawable?.let{
			view.setImageDrawable(it)
		}

		// With both a drawable and a URL, the drawable is set first and the URL load is started
		// after it. Height is passed before width.
		scope.imageUrl?.let {
			ResourceUtil.loadImage(view.context, view, it, scope.imageHeight, scope.imageWidth)
		}
	}
}
