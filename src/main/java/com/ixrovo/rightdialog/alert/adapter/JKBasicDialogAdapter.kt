/*
 * Base RecyclerView adapter for dialog lists. Subclasses supply a row layout id and bind each item
 * in setValue2View. The adapter holds the item list, a dialog click listener and one selection
 * value. BasicViewHolder caches the child views each row looks up.
 */
package com.ixrovo.rightdialog.alert.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener

abstract class JKBasicDialogAdapter<T> : RecyclerView.Adapter<JKBasicDialogAdapter.BasicViewHolder>() {

    protected var items: List<T>? = null
    protected var clickListener: OnDialogClickListener? = null
    protected var extraData: Any? = null

    fun setDialogClickListener(listener: OnDialogClickListener?) {
        this.clickListener = listener
    }

    fun getOnDialogClickListener(): OnDialogClickListener? = clickListener

    fun getData(): List<T>? = items

    /** What the dialog hands to its listener with a click: the data set as the selection. */
    open fun getSelectedData(): Any? = extraData

    fun setSelectedData(data: Any?) {
        extraData = data
    }

    abstract fun getLayoutId(): Int

    abstract fun setValue2View(holder: BasicViewHolder, position: Int, item: T)

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return items?.size ?: 0
    }

    fun submitItems(list: List<T>?) {
        items = list
        // The list reference is swapped wholesale, so every row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BasicViewHolder, position: Int) {
        items?.run {
            get(position)
                    ?.apply {
                        setValue2View(holder, position, this)
                    }
        }
    }

    override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): BasicViewHolder {
        val v = LayoutInflater
                .from(parentView.context)
                .inflate(getLayoutId(), parentView, false)
        return BasicViewHolder(v)
    }

    class BasicViewHolder(val parentView: View) : RecyclerView.ViewHolder(parentView) {
        private val viewCache: HashMap<Int, View?> = hashMapOf()
        fun getView(id: Int): View? {
            // The first call for an id runs findViewById and stores the result, and later calls
            // reuse it. A null result is stored too, so the lookup repeats on the next call.
            viewCache[id] = viewCache[id] ?: parentView.findViewById(id)
            return viewCache[id]
        }
    }

}
