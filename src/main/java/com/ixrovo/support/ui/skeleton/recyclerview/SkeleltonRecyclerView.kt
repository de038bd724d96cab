/*
 * A Skeleton that is also a SkeletonStyle, holding only a private no-op action.
 */
package com.ixrovo.support.ui.skeleton.recyclerview

import com.ixrovo.support.ui.skeleton.Skeleton
import com.ixrovo.support.ui.skeleton.SkeletonStyle

class SkeleltonRecyclerView: Skeleton, SkeletonStyle {

    companion object {
        private val emptyAction: () -> Unit = {}
    }
}
