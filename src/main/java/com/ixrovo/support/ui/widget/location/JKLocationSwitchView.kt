/*
 * Shows one level's list in a RecyclerView, with a JKLocationSlideIndexBar along its end edge.
 * setData fills the adapter and rebuilds the bar's letters. Picking a letter reaches selectCity
 * through JKLocationContentSelectedListener, and tapping a row reaches citySelectedCallback
 * through JKLocationCityClickListener.
 */
package com.ixrovo.support.ui.widget.location

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.support.ui.widget.location.adapter.JKLocationCityListAdapter
import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel
import com.ixrovo.support.ui.widget.location.model.JKLocationProvinceListModel

class JKLocationSwitchView @SuppressLint("Recycle") @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    lateinit var recyclerView : RecyclerView
    lateinit var layoutManager : LinearLayoutManager
    var indexBar: JKLocationSlideIndexBar? = null
    var currentIndex = 0
    var citySelectedCallback: ((index: Int, city: JKLocationCityModel) -> Unit)? = null
    /**
     * Must stay above the init block: properties and init run in source order, and setup reads
     * adapter.
     */
    var adapter = JKLocationCityListAdapter<JKLocationProvinceListModel>(context, null, null, null, 0, true)

    init {
        setup()
    }

    /**
     * 装载索引栏
     */
    private fun initIndexBar(){
        indexBar = JKLocationSlideIndexBar(context, null).apply {
            setOnIndexChangedListener(JKLocationContentSelectedListener(this@JKLocationSwitchView))
        }
        // The bar is 24 dp wide in pixels, e.g. 72 px at density 3, and spans the full height on
        // the end side.
        addView(indexBar, LayoutParams((24 * resources.displayMetrics.density).toInt(), LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_END)
        })
    }

    /**
     * 添加索引字母栏
     */
    private fun updateIndexLetters(data: List<JKLocationProvinceListModel>) {
        val indexItems: MutableList<String> = ArrayList()
        // Each letter is kept once, in first-seen order, so the bar follows the list's own order.
        for (c in data) {
            if (!indexItems.contains(c.alphabet)) {
                indexItems.add(c.alphabet)
            }
        }
        indexBar?.setIndexItems(indexItems)
    }

    private fun setup(){
        recyclerView = RecyclerView(context)
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(JKLocationCityClickListener(this))
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        initIndexBar()
    }

    fun setData(cityList: List<JKLocationProvinceListModel>): JKLocationSwitchView {
        // The adapter gets a new list, so later adds or removes on the caller's list are not seen;
        // the items themselves are shared.
        adapter.cityList = cityList.toMutableList()
        adapter.notifyDataSetChanged()
        updateIndexLetters(cityList)
        return this
    }

    fun scrollToIndex(index:Int){
        // Puts the item at the top edge, not just somewhere in view.
        layoutManager.scrollToPositionWithOffset(index, 0)
    }

    /**
     * 通过拼音查找文字
     */
    fun selectCity(pinyin: String){
        val index = adapter.cityList.indexOfFirst { it.alphabet == pinyin }
        if (index >= 0) {
            // Adapter positions run ahead of list indexes by sectionCount, so index 3 with 2
            // sections scrolls to position 5. A letter with no match leaves the list where it is.
            scrollToIndex(index + adapter.sectionCount)
        }
    }
}
