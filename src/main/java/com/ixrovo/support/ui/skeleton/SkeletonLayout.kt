package com.ixrovo.support.ui.skeleton

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Holds the original view and, while showing the skeleton, draws the mask over it instead of its
 * content.
 */
class SkeletonLayout(originView: View, private val config: SkeletonConfig) : FrameLayout(originView.context), Skeleton {

    private var mask: SkeletonMask? = null
    private var isSkeleton = false

    init {
        addView(originView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    /** Switches to the skeleton; the mask is built once the layout has a size. */
    fun prepare() {
        isSkeleton = true
        if (width > 0 && height > 0) {
            buildMask()
        }
        invalidate()
    }

    fun showOriginal() {
        isSkeleton = false
        mask?.stopAnimation()
        mask = null
        for (i in 0 until childCount) getChildAt(i).visibility = View.VISIBLE
        invalidate()
    }

    private fun buildMask() {
        mask?.stopAnimation()
        for (i in 0 until childCount) getChildAt(i).visibility = View.INVISIBLE
        mask = if (config.showShimmer) {
            SkeletonMaskShimmer(this, config.maskColor, config.shimmerColor, config.shimmerDurationInMillis,
                config.shimmerDirection, config.shimmerAngle)
        } else {
            SkeletonMaskSolid(this, config.maskColor)
        }.also {
            for (i in 0 until childCount) getChildAt(i).visibility = View.VISIBLE
            it.mask(this, config.maskCornerRadius)
            for (i in 0 until childCount) getChildAt(i).visibility = View.INVISIBLE
            it.updateAnimationState()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isSkeleton && (changed || mask == null)) {
            buildMask()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mask?.updateAnimationState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mask?.stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isSkeleton) {
            mask?.draw(canvas)
        }
    }
}
