/*
 * Binds a list of city models into grid cells, showing each city's name and highlighting the cell
 * whose code matches the current location's city code. Each cell's root forwards taps, with the
 * grid position and model, to the listener given to setOnItemClickListener. A null list gives zero
 * cells.
 */
package com.ixrovo.support.ui.widget.location.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel

class JKGridCityListAdapter(context: Context, data: List<JKLocationCityModel>?) : RecyclerView.Adapter<JKGridCityListAdapter.GridViewHolder>() {

    /**
     * Read at click time, so a listener set after cells are bound still receives their taps; with
     * none set, taps do nothing.
     */
    private var clickListener: ((position: Int, model: JKLocationCityModel) -> Unit)? = null
    var context: Context = context
    var cityList: List<JKLocationCityModel>? = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        return GridViewHolder(LayoutInflater.from(context).inflate(R.layout.jkui_item_grid_view, parent, false))
    }

    fun setOnItemClickListener(listener: (position: Int, model: JKLocationCityModel) -> Unit) {
        clickListener = listener
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val model = cityList?.get(position)
        holder.tvName.text = model?.name
        // A cell is marked selected when its city code equals the current location's city code.
        // Cells whose model has a null city code are shown unselected.
        val code = model?.code
        setItemSelected(holder, code != null && code == JKLocationHelper.currentLocation?.locationCityModel?.code)

        // A click handler is attached only for a non-null model, and it captures the position from
        // this bind.
        model?.let { cityModel ->
            holder.llRoot.setOnClickListener {
                clickListener?.invoke(position, cityModel)
            }
        }
    }

    /**
     * Toggles the root's selected state, which state-based backgrounds can use, and switches the
     * name color between jkui_blue and jkui_black65.
     */
    fun setItemSelected(holder: GridViewHolder, selected: Boolean) {
        if (selected) {
            holder.llRoot.isSelected = true
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.jkui_blue))
        } else {
            holder.llRoot.isSelected = false
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.jkui_black65))
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so onBindViewHolder is never reached with a null list.
        return cityList?.size ?: 0
    }

    /**
     * Both lookups use !!, so inflating a layout without ll_root or tv_name throws here.
     */
    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llRoot: LinearLayout = itemView.findViewById(R.id.ll_root)!!
        val tvName: TextView = itemView.findViewById(R.id.tv_name)!!
    }

}
