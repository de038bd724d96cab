/*
 * Builds a city picker as one vertical list. It has an optional history section, then an optional
 * hot section, each shown as a nested three-column grid backed by JKGridCityListAdapter, followed
 * by flat city rows with alphabet headers. sectionCount gives the number of leading section rows,
 * and getItemViewType, onBindViewHolder and isCityItem all offset city positions by it. Taps from
 * both grids and from city rows go to the single listener given to setOnItemClickListener. While
 * state equals LOCATION_STATE_CHANGING, every city row shows the switching label and is disabled.
 */
package com.ixrovo.support.ui.widget.location.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.JKIconFontTextView
import com.ixrovo.support.ui.widget.location.model.JKLocationCityListModel
import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel

/**
 * A city row only gets its code compared or its tap delivered when the item is also a
 * JKLocationCityModel, through the as? casts in binding.
 */
class JKLocationCityListAdapter<T : JKLocationCityListModel>(context: Context, cityData: List<T>?, hotData: List<JKLocationCityModel>?, historyData: List<JKLocationCityModel>?, state: Int, parentClickable: Boolean) : RecyclerView.Adapter<JKLocationCityListAdapter.BaseViewHolder>() {

    /**
     * Compared against LOCATION_STATE_CHANGING only during binding, so a new value shows only on
     * rows that are bound again.
     */
    var state = state
    var currentIndex = 0
    private var itemClickListener: ((position: Int, model: JKLocationCityModel) -> Unit)? = null
    /**
     * Both grid adapters are created on the first bind of their section holder and kept so their
     * click listeners can be reattached on each later bind.
     */
    private var hotGridAdapter: JKGridCityListAdapter? = null
    private var historyGridAdapter: JKGridCityListAdapter? = null
    private val viewTypeHistory = 1
    private val viewTypeHot = 2
    /**
     * The init block copies the constructor lists into these lists. The grid adapters receive
     * these same list objects, so edits to historyList or hotList reach the grids once they are
     * notified.
     */
    val historyList: MutableList<JKLocationCityModel> = mutableListOf()
    var cityList = mutableListOf<T>()
    val hotList = mutableListOf<JKLocationCityModel>()
    private var context: Context = context
    private var parentClickable: Boolean = parentClickable

    init {
        // Null constructor lists leave the matching list empty, which drops that section.
        cityData?.let { cityList.addAll(it) }
        hotData?.let { hotList.addAll(it) }
        historyData?.let { historyList.addAll(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == viewTypeHistory) {
            HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.jkui_location_grid_view, parent, false))
        } else if (viewType == viewTypeHot) {
            HotViewHolder(LayoutInflater.from(context).inflate(R.layout.jkui_location_grid_view, parent, false))
        } else {
            DefaultViewHolder(LayoutInflater.from(context).inflate(R.layout.jkui_item_city_view, parent, false))
        }
    }

    fun setOnItemClickListener(listener: (position: Int, model: JKLocationCityModel) -> Unit) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int {
        // For example, two history cities, no hot cities and 30 cities give 1 + 30 = 31 rows.
        return sectionCount + cityList.size
    }

    /**
     * Counts the non-empty sections, from 0 to 2. The history section, when present, always comes
     * first.
     */
    val sectionCount: Int
        get() {
            var count = 0
            if (!historyList.isNullOrEmpty()) {
                count += 1
            }
            if (!hotList.isNullOrEmpty()) {
                count += 1
            }
            return count
        }

    override fun getItemViewType(position: Int): Int {
        // Maps positions to sections: history is at 0 when present, and hot is at 1 when both
        // sections exist or at 0 when only hot exists. Every other position gets type 3, a city
        // row. For example, with only hot cities, position 1 is the first city.
        return if (position == 0 && !historyList.isNullOrEmpty()) {
            viewTypeHistory
        } else if (position == 1 && !historyList.isNullOrEmpty() && !hotList.isNullOrEmpty()) {
            viewTypeHot
        } else if (position == 0 && historyList.isNullOrEmpty() && !hotList.isNullOrEmpty()) {
            viewTypeHot
        } else {
            3
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Positions below sectionCount are section rows, and the holder's type decides which
        // section is bound.
        if (position < sectionCount) {
            if (position == 0) {
                if (holder is HistoryViewHolder) {
                    holder.tvTitle.text = context.getString(R.string.jkui_history_location)
                    // A holder's grid adapter is set only once. If a second holder of the same
                    // type is created, the new adapter replaces the stored field.
                    if (holder.recyclerView.adapter == null) {
                        holder.recyclerView.adapter = JKGridCityListAdapter(context, historyList).also { historyGridAdapter = it }
                    }
                    // The grid position passed on is the index inside that section's grid, not a
                    // position in this outer list.
                    historyGridAdapter?.setOnItemClickListener { gridPosition, cityModel ->
                        itemClickListener?.invoke(gridPosition, cityModel)
                    }
                }
                if (holder is HotViewHolder) {
                    holder.tvTitle.text = context.getString(R.string.jkui_hot_location)
                    if (holder.recyclerView.adapter == null) {
                        holder.recyclerView.adapter = JKGridCityListAdapter(context, hotList).also { hotGridAdapter = it }
                    }
                    hotGridAdapter?.setOnItemClickListener { gridPosition, cityModel ->
                        itemClickListener?.invoke(gridPosition, cityModel)
                    }
                }
            } else if (position == 1) {
                if (holder is HotViewHolder) {
                    holder.tvTitle.text = context.getString(R.string.jkui_hot_location)
                    if (holder.recyclerView.adapter == null) {
                        holder.recyclerView.adapter = JKGridCityListAdapter(context, hotList).also { hotGridAdapter = it }
                    }
                    hotGridAdapter?.setOnItemClickListener { gridPosition, cityModel ->
                        itemClickListener?.invoke(gridPosition, cityModel)
                    }
                }
            }
        } else {
            // For example, with both sections present, position 2 maps to cityList[0].
            val model = cityList[position - sectionCount]
            if (holder is DefaultViewHolder) {
                // A letter header is shown on the first city and wherever the letter differs from
                // the previous city's. For letters A, A, B, the headers appear at indexes 0 and 2.
                if (position - sectionCount < 1 || cityList[position - 1 - sectionCount].alphabet != model.alphabet) {
                    holder.tvAlphabet.visibility = View.VISIBLE
                    holder.tvAlphabet.text = model.alphabet
                } else {
                    holder.tvAlphabet.visibility = View.GONE
                }
                // The name is drawn selected for every row while switching, and otherwise only for
                // the row whose code matches the current location.
                holder.tvName.isSelected = state == JKLocationMonitor.LOCATION_STATE_CHANGING ||
                        (model as? JKLocationCityModel)?.code == JKLocationHelper.currentLocation?.locationCityModel?.code
                // tvSelected shows the switching text on every row during a change, and otherwise
                // shows the check text only beside the matching city.
                if (state == JKLocationMonitor.LOCATION_STATE_CHANGING) {
                    holder.tvSelected.visibility = View.VISIBLE
                    holder.tvSelected.setText(R.string.jkui_Switching)
                } else {
                    holder.tvSelected.visibility = if ((model as? JKLocationCityModel)?.code == JKLocationHelper.currentLocation?.locationCityModel?.code) View.VISIBLE else View.GONE
                    holder.tvSelected.setText(R.string.jkui_Check)
                }
                holder.tvName.text = model.name
                // Disabling both the name and the root during a change makes their state-based
                // drawables show the disabled look.
                holder.tvName.isEnabled = state != JKLocationMonitor.LOCATION_STATE_CHANGING
                holder.llRoot.isEnabled = state != JKLocationMonitor.LOCATION_STATE_CHANGING
            }

            // A tap listener is set only when not switching and parentClickable is true. The
            // position it passes includes the section offset, unlike grid taps.
            if (holder is DefaultViewHolder && state != JKLocationMonitor.LOCATION_STATE_CHANGING && parentClickable) {
                holder.llRoot.setOnClickListener {
                    (model as? JKLocationCityModel)?.let { cityModel ->
                        itemClickListener?.invoke(position, cityModel)
                    }
                }
            }
        }
    }

    /**
     * The !! makes a null view throw when the holder is built.
     */
    open class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    /**
     * Sets up a vertical three-column grid for the hot cities. The history holder does the same.
     */
    class HotViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)!!
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv)!!

        init {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 3).apply { orientation = LinearLayoutManager.VERTICAL }
        }
    }

    class HistoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)!!
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv)!!

        init {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 3).apply { orientation = LinearLayoutManager.VERTICAL }
        }
    }

    class DefaultViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvAlphabet: TextView = itemView.findViewById(R.id.tv_alphabet)!!
        val tvName: TextView = itemView.findViewById(R.id.tv_name)!!
        val tvSelected: JKIconFontTextView = itemView.findViewById(R.id.tv_selected)!!
        val llRoot: LinearLayout = itemView.findViewById(R.id.ll_root)!!
    }

    /**
     * For example, with only the history section present, position 0 returns false and position 1
     * returns true.
     */
    fun isCityItem(position: Int): Boolean {
        return position >= sectionCount
    }
}
