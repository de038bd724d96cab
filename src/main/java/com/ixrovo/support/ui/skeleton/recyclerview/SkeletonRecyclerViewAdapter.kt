/*
 * Supplies itemCount placeholder rows, each inflated from layoutResId and wrapped as a skeleton.
 * Binding does nothing because the rows show no data.
 */
package com.ixrovo.support.ui.skeleton.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.support.ui.skeleton.SkeletonConfig
import com.ixrovo.support.ui.skeleton.SkeletonLayout
import com.ixrovo.support.ui.skeleton.createSkeleton

class SkeletonRecyclerViewAdapter : RecyclerView.Adapter<SkeletonRecyclerViewHolder>() {
    var layoutResId: Int = 0
    // A plain field, so it is settable without a getter that clashes with getItemCount().
    @JvmField var itemCount: Int = 0
    var config: SkeletonConfig? = null

    /**
     * layoutResId must be set before the first row is created. The cast assumes createSkeleton
     * returns a SkeletonLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkeletonRecyclerViewHolder {
        val rawItemView =
            LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        val skeletonItemView =
            rawItemView.createSkeleton(config) as SkeletonLayout
        // Copying the inflated row's layout params lets the skeleton take the same size as the
        // real row.
        skeletonItemView.layoutParams = rawItemView.layoutParams
        skeletonItemView.prepare()
        return SkeletonRecyclerViewHolder(skeletonItemView)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: SkeletonRecyclerViewHolder, position: Int) {
    }

}
