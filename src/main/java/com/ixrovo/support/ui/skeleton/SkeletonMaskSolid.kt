package com.ixrovo.support.ui.skeleton

import android.view.View
import androidx.annotation.ColorInt

/** Skeleton mask with solid color. */
internal class SkeletonMaskSolid(
    view: View,
    @ColorInt color: Int
) : SkeletonMask(view, color)
