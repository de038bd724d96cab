/*
 * Hosts a three-level province, city and area picker, with one tab and one JKLocationSwitchView
 * per level, and holds the loaded lists and the current tab. File records are turned into
 * JKLocationProvinceListModel trees, and each level is sorted by pinyin initial. updateTabs loads
 * a list into the next level's view, relabels the chosen tab and opens the following tab as
 * "please select".
 */
package com.ixrovo.support.ui.widget.location

import android.text.TextUtils
import android.view.View
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.tabs.TabLayout
import com.ixrovo.support.ui.widget.dialog.JKBaseDialog
import com.ixrovo.support.ui.widget.location.adapter.JKLocationNoScrollViewPager
import com.ixrovo.support.ui.widget.location.model.JKLocationCityFileModel
import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel
import com.ixrovo.support.ui.widget.location.model.JKLocationProvinceListModel
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination
import java.text.Collator
import java.util.Locale

/**
 * 省市区地址三合一选择对话框
 */
class JKLocationSwitchDialog protected constructor(): JKBaseDialog(null, 0) {

    /**
     * Callback taking the province, city and area models; null means nobody listens.
     */
    var citySelectedListener:((province: JKLocationCityModel, city: JKLocationCityModel, area: JKLocationCityModel) -> Unit)? = null

    var tabLayout:TabLayout? = null
    var viewPager: JKLocationNoScrollViewPager? = null
    /**
     * One view per level, indexed by tab: 0 province, 1 city, 2 area. bindListToView indexes it
     * directly, so it needs three entries before any binding.
     */
    var locationViews: List<JKLocationSwitchView> = ArrayList()
    //省
    var provinceList: JKLocationProvinceListModel? = null
    //市
    var cityList: JKLocationProvinceListModel? = null
    //区县
    var areaList: JKLocationProvinceListModel? = null
    //文件读取实现，需要JKLocationCityFileModel内容
    var cityFileLoader: ((tab: Int, city: JKLocationCityModel?) -> List<JKLocationCityFileModel>)? = null
    //当前选中tab
    var tabIndex = 0

    /**
     * Builds models depth-first, giving each record's children the record's name as their parent
     * name. A null list yields null, so leaf records get null children. Each record needs a
     * non-null code and a non-empty name.
     */
    @Throws(BadHanyuPinyinOutputFormatCombination::class)
    private fun buildProvinceTree(list: List<JKLocationCityFileModel>?, parentName: String?): List<JKLocationProvinceListModel>? {
        if(list == null){
            return null
        }
        val rlt = mutableListOf<JKLocationProvinceListModel>()
        list.forEach {
            // Only the first character's initial is used; it is both the sort key and the
            // index-bar letter.
            val alphabet = JKLocationChineseToCharUtils.getPinyinInitial(it.name.substring(0, 1))
            // At the top level, where parentName is null or empty, a record names itself as
            // parent. Deeper records get their direct parent's name, e.g. an area under city B
            // gets B, not the province.
            rlt.add(JKLocationProvinceListModel(it.code!!,
                (if(TextUtils.isEmpty(parentName)) it.name else parentName)!!, it.name, buildProvinceTree(it.children, it.name), alphabet, false)
            )
        }
        return sortByName(rlt)
    }

    /**
     * Sorts in place with a Chinese-locale Collator and returns the same list; items sharing a
     * letter keep their order, since sortWith is stable.
     */
    private fun sortByName(list: MutableList<JKLocationProvinceListModel>): MutableList<JKLocationProvinceListModel> {
        val collator = Collator.getInstance(Locale.CHINA)
        list.sortWith(Comparator<JKLocationProvinceListModel> { o1, o2 ->
            collator.compare(o1.alphabet, o2.alphabet)
        })
        return list
    }

    /**
     * Binds list to the view one tab to the right of tabIndex. For tabIndex 2 that is index 3,
     * which bindListToView ignores.
     */
    private fun updateTabs(
        tabIndex: Int,
        tabName: String,
        list: List<JKLocationProvinceListModel>){
        bindListToView(tabIndex + 1, list)
        selectTab(tabIndex)
        // Names over five characters are cut, so a seven-character name shows its first five
        // followed by "...".
        if (tabName.length > 5) {
            tabLayout?.getTabAt(tabIndex)?.text =
                tabName.substring(0, 5) + "..."
        } else {
            tabLayout?.getTabAt(tabIndex)?.text = tabName
        }
        // Picking a province reopens the city tab and hides the area tab, so no area tab shows
        // until a city is picked.
        if (tabIndex == 0) {
            tabLayout?.getTabAt(1)?.apply {
                text = context.getString(R.string.please_select)
                view.visibility = View.VISIBLE
                tabLayout?.selectTab(this)
            }
            tabLayout?.getTabAt(2)?.view?.visibility = View.GONE
        }
        if (tabIndex == 1) {
            tabLayout?.getTabAt(2)?.let {
                it.text = context.getString(R.string.please_select)
                it.view.visibility = View.VISIBLE
                tabLayout?.selectTab(it)
            }
        }
    }

    /**
     * Clears selectState on each item in place, so the same objects in the stored tree are
     * changed. Index 3 or more, or null data, does nothing.
     */
    private fun bindListToView(tabIndex: Int, data: List<JKLocationProvinceListModel>?) {
        if (tabIndex <= 2 && data != null) {
            data.forEach {
                it.selectState = false
            }
            locationViews[tabIndex].setData(data)
        }
    }

    fun selectTab(tab: Int) {

    }

    private fun updateProvince(tab: Int, data: JKLocationProvinceListModel){

    }

    fun updateCity(tab: Int, data: JKLocationCityModel) {

    }
}
