package com.ixrovo.support.ui.skeleton

/**
 * An interface that declares a view is maskable, means we can replace it to a skeleton layout.
 */
interface SkeletonMaskable {

    /**
     * No-op defaults let implementers override only the hooks they need.
     */
    fun updateAnimationState() {
    }

    fun startAnimation() {
    }

    fun stopAnimation() {
    }
}
