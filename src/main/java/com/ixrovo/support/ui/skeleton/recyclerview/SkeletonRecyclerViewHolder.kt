/*
 * Wraps a SkeletonLayout row so the skeleton adapter can recycle it.
 */
package com.ixrovo.support.ui.skeleton.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.support.ui.skeleton.SkeletonLayout

class SkeletonRecyclerViewHolder(itemView: SkeletonLayout) : RecyclerView.ViewHolder(itemView)
