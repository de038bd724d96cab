/*
 * A dialog that lists cities grouped under alphabet letters and keeps the currently selected city
 * along with dismiss and selection callbacks. Search text reaches the dialog through
 * SearchTextListener, which forwards it to dispatchQuery. City taps arrive through
 * CitySelectedListener. Both listeners hold the dialog and call back into it. SortComparator
 * orders the alphabet groups using the default locale's Collator.
 */
package com.ixrovo.support.ui.widget.location

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrovo.support.ui.widget.dialog.JKBaseDialog
import com.ixrovo.support.ui.widget.location.adapter.JKLocationCityListAdapter
import com.ixrovo.support.ui.widget.location.model.JKLocationAlphabetCityListModel
import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel
import java.text.Collator
import java.util.Comparator

/**
 *
 * Dialog - 城市列表
 *
 */
class JKLocationCityListDialog protected constructor() : JKBaseDialog(null, 0) {

    /**
     * 当前选中的城市
     */
    private var selectedCity: JKLocationCityModel? = null

    /**
     * 关闭Dialog的回调
     */
    private var dismissListener: (() -> Unit)? = null

    /**
     * 选择某个城市后, 选择回调
     * @param position 城市所在列表的位置
     * @param city 城市model
     */
    private var citySelectedListener: ((Int, JKLocationCityModel) -> Unit)? = null

    /**
     * lateinit, so it must be assigned before any refresh or scroll touches it.
     */
    private lateinit var adapter: JKLocationCityListAdapter<JKLocationAlphabetCityListModel>;

    private var titleView: TextView? = null

    /**
     * 查询, 匹配, 选择
     */
    private fun dispatchQuery(content: String) {

    }

    private fun dispatchSelect(code: String, name: String) {

    }

    /**
     * 刷新城市列表
     */
    private fun dispatchRefresh() {

    }

    /**
     * 滚动到对应位置
     */
    private fun scrollToIndex(index: Int) {

    }


    /**
     * lateinit like the adapter; any scroll to an index needs it assigned first.
     */
    private lateinit var layoutManager: LinearLayoutManager


    /**
     * Holds the dialog so a click can reach its private dispatch methods.
     */
    class ViewClickListener(
        private val dialog: JKLocationCityListDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {

        }

    }

    /**
     * Acts as a (String, Int) callback, so it can be passed wherever a plain function type is
     * expected.
     */
    class SearchTextListener(
        private val dialog: JKLocationCityListDialog
    ) : (String, Int) -> Unit {
        /**
         * The index argument is accepted but only the text reaches dispatchQuery.
         */
        private fun handleContent(content: String, index: Int) {
            dialog.dispatchQuery(content)
        }

        override fun invoke(content: String, index: Int) {
            handleContent(content, index)
        }

    }

    /**
     * Acts as the same function type as citySelectedListener, receiving the list position and the
     * city model.
     */
    class CitySelectedListener(
        private val dialog: JKLocationCityListDialog
    ) : (Int, JKLocationCityModel) -> Unit {

        private fun select(position: Int, city: JKLocationCityModel) {

        }

        override fun invoke(position: Int, city: JKLocationCityModel) {
            select(position, city)
        }
    }

    /**
     * 排序
     */
    class SortComparator<T> : Comparator<JKLocationAlphabetCityListModel> {
        /**
         * A Collator for the default locale at the time the comparator is made, so group order
         * follows that locale's rules rather than raw character codes.
         */
        private var collator: Collator? = Collator.getInstance()

        override fun compare(o1: JKLocationAlphabetCityListModel, o2: JKLocationAlphabetCityListModel): Int {
            // Negative when o1's alphabet sorts first, zero when equal, positive otherwise: A
            // against B gives a negative result.
            return collator!!.compare(o1.alphabet, o2.alphabet)
        }
    }
}
