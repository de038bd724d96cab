/*
 * Holds settings for a JKRoundImageView, like ImageScope plus a corner radius. imageWidth and
 * imageHeight stay 0 because nothing here sets them.
 */
package com.ixrovo.support.ui.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ixrovo.support.ui.widget.JKRoundImageView

open class RoundImageScope(view: JKRoundImageView) : ViewScope<JKRoundImageView>(view) {
    var imageUrl: String? = null
    var drawable: Drawable? = null
    val scaleType = ImageView.ScaleType.FIT_CENTER

    var cornerRadius: Int = 0

    private var width3 = 0

    private var height3 = 0

    val imageWidth: Int
        get() = width3

    val imageHeight: Int
        get() = height3
}
