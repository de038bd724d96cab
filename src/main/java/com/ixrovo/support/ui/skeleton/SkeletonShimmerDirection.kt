package com.ixrovo.support.ui.skeleton

/**
 * We can choose the shimmer's direction.
 */
enum class SkeletonShimmerDirection(private val stableId: Int) {
    LEFT_TO_RIGHT(0),
    RIGHT_TO_LEFT(1);

    companion object {
        /**
         * Returns null when no direction has the given id.
         */
        fun fromStableId(stableId: Int) = values().asSequence().find { it.stableId == stableId }
    }
}
