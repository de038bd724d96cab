/*
 * Pads a list with one blank row before and after it, so the first and last real entries can sit
 * in the middle of a fixed-height wheel. getItemCount and getItemViewType map positions to blank
 * or text rows. onCreateViewHolder builds either a bare View of emptyHeight or the inflated text
 * row, and onBindViewHolder shifts the position by one before calling formatItem. mContext must be
 * set before any holder is created. resources is only assigned in onCreateViewHolder, so binding
 * relies on a holder having been created first.
 */
package com.ixrovo.support.ui.widget.wheelview.adapter

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.support.ui.R

abstract class JKRecyclerViewWithFixedAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: ArrayList<T> = ArrayList()
    lateinit var mContext:Context
    private var itemHeight:Int = 0
    private var emptyHeight:Int = 0
    private lateinit var resources: Resources

    companion object {
        //无效的或空的
        val TYPE_EMPTY = 0
        //非空的
        val TYPE_ITEM = 1
    }

    override fun getItemCount(): Int {
        // One padding row at each end, so an empty list still yields two blank rows.
        return items.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // With 3 items, positions 0 and 4 are blank and positions 1 to 3 hold text.
            0, items.count() + 1 -> TYPE_EMPTY
            else -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Captured here because onBindViewHolder reads it and has no parent to ask.
        resources = parent.resources
        return when (viewType) {
            TYPE_EMPTY -> EmptyHolder(View(mContext).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyHeight)
            })
            else -> NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.jkui_date_picker_item,parent,false).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalHolder) {
            // position 0 is the leading empty row
            val item = position - 1

            holder.textView.gravity=Gravity.CENTER_HORIZONTAL
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_size_20))

            holder.textView.setTextColor(resources.getColor(R.color.c2_1))
            holder.textView.text = formatItem(items[item])

        }
    }

    open abstract fun formatItem(item:T):String

    class NormalHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val textView: TextView = rootView.findViewById(R.id.item_date_picker_text)!!
    }
    class EmptyHolder(rootView: View) : RecyclerView.ViewHolder(rootView)
}
