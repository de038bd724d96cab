package com.ixrovo.support.ui.skeleton

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * How a skeleton looks: the mask colour and corner radius, and whether (and how) a shimmer runs
 * over it.
 */
class SkeletonConfig(
    @ColorInt var maskColor: Int,
    var maskCornerRadius: Float,
    var showShimmer: Boolean,
    @ColorInt var shimmerColor: Int,
    var shimmerDurationInMillis: Long,
    var shimmerDirection: SkeletonShimmerDirection,
    var shimmerAngle: Int
) : SkeletonStyle {
    companion object {
        fun default(context: Context) = SkeletonConfig(
            Color.parseColor("#FFEEEEEE"),
            8 * context.resources.displayMetrics.density,
            true,
            Color.parseColor("#FFF7F7F7"),
            2000L,
            SkeletonShimmerDirection.LEFT_TO_RIGHT,
            0
        )
    }
}
