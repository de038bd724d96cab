/*
 * Holds image settings for an ImageView. imageWidth and imageHeight stay 0 because nothing here
 * sets them.
 */
package com.ixrovo.support.ui.util

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageScope(view: ImageView) : ViewScope<ImageView>(view) {
    var imageUrl: String? = null
    var drawable: Drawable? = null

    val scaleType = ImageView.ScaleType.FIT_CENTER

    private var width2 = 0

    private var height2 = 0


    val imageWidth: Int
        get() = width2

    val imageHeight: Int
        get() = height2
}
