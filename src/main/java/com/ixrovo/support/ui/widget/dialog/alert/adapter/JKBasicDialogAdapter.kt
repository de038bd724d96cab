/*
 * A RecyclerView adapter base for dialog lists in which subclasses give one row layout for all
 * rows and bind each item. Assigning items redraws the whole list, and each view holder caches the
 * child views it looks up by id.
 */
package com.ixrovo.support.ui.widget.dialog.alert.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.HashMap

abstract class JKBasicDialogAdapter<T> : RecyclerView.Adapter<JKBasicDialogAdapter.BasicViewHolder>() {
    var items: List<T>? = null
        set(value) {
            field = value
            // The whole list is swapped at once, so every row is refreshed rather than tracking
            // single changes.
            notifyDataSetChanged()
        }
    var extraData: Any? = null

    override fun onBindViewHolder(holder: BasicViewHolder, position: Int) {
        // A null item at a position leaves that row unbound; a null list yields a count of zero,
        // so this is not reached.
        val item = items?.get(position)
        item?.let {
            bindItem(holder, position, item)
        }
    }

    override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): BasicViewHolder {
        val view = LayoutInflater
            .from(parentView.context).inflate(getItemLayoutId(), parentView, false)
        return BasicViewHolder(view)
    }

    abstract fun bindItem(holder: BasicViewHolder, position: Int, item: T)

    override fun getItemCount(): Int = items?.size ?: 0

    abstract fun getItemLayoutId(): Int


    class BasicViewHolder(parentView: View) : RecyclerView.ViewHolder(parentView) {
        private val rootView: View = parentView

        private val viewCache: MutableMap<Int, View>

        init {
            viewCache = HashMap()
        }

        fun findViewCached(id: Int): View? {
            // Each id is searched in the row once per holder; later calls return the cached view.
            if (viewCache[id] == null) {
                val view = rootView
                    .findViewById(id) as View
                viewCache[id] = view
            }
            return viewCache[id]
        }
    }
}
