/*
 * Fills each search-result row from jkui_item_location_search_view through the base dialog
 * adapter's setValue2View hook. It shows the city name and hides the divider under the last row.
 * Taps on the title go through NoDoubleClickListener to onItemClickListener with the row's model.
 */
package com.ixrovo.support.ui.widget.location.adapter

import android.view.View
import android.widget.TextView
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.listener.NoDoubleClickListener
import com.ixrovo.rightdialog.alert.adapter.JKBasicDialogAdapter
import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel

class JKLocationSearchAdapter : JKBasicDialogAdapter<JKLocationCityModel>() {

    /**
     * Read at tap time, so it can be assigned after rows are bound.
     */
    var onItemClickListener: ((model: JKLocationCityModel) -> Unit)? = null

    override fun setValue2View(holder: JKBasicDialogAdapter.BasicViewHolder, position: Int, item: JKLocationCityModel) {
        (holder.getView(R.id.tv_title) as TextView)
            .apply {
                text = item.name
                setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View?) {
                        onItemClickListener?.invoke(item)
                    }
                })
            }
        // For example, with 5 items, only the row at position 4 hides its divider. A layout
        // without divider_line is skipped.
        holder.getView(R.id.divider_line)?.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.jkui_item_location_search_view
    }
}
