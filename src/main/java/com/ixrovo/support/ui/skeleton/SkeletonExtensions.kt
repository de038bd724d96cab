package com.ixrovo.support.ui.skeleton

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat

/** Frames per second of the screen the context shows on. */
internal fun Context.screenRefreshRate(): Float {
    val rate = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.refreshRate
    return if (rate > 0) rate else 60F
}

internal val View.isAttached: Boolean
    get() = ViewCompat.isAttachedToWindow(this)

/**
 * Wraps this view in a [SkeletonLayout] (taking its place in its parent, if it has one).
 */
fun View.createSkeleton(config: SkeletonConfig? = null): Skeleton {
    val parent = parent as? ViewGroup
    val index = parent?.indexOfChild(this) ?: -1
    val params = layoutParams
    parent?.removeView(this)
    val skeleton = SkeletonLayout(this, config ?: SkeletonConfig.default(context))
    if (parent != null) {
        if (params != null) {
            skeleton.layoutParams = params
        }
        parent.addView(skeleton, index)
    }
    return skeleton
}
