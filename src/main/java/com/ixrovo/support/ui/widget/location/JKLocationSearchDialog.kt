/*
 * A dialog that searches a list of city models by keyword and shows matches through
 * JKLocationSearchAdapter. updateCities is the route by which a result list reaches the adapter.
 * SearchTextWatcher watches the input text, and the numbered click listeners handle taps. Each of
 * these holds the dialog so it can call back into it.
 */
package com.ixrovo.support.ui.widget.location

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.ixrovo.support.ui.widget.dialog.JKBaseDialog
import com.ixrovo.support.ui.widget.location.adapter.JKLocationSearchAdapter
import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel

/**
 *
 * Dialog - 搜索列表
 *
 */
class JKLocationSearchDialog protected constructor() : JKBaseDialog(null, 0) {

    /**
     * lateinit String: reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var keyword: String

    /**
     * 关闭Dialog的回调
     */
    private var closeListener: (() -> Unit)? = null

    /**
     * 输入框搜索的回调监听
     */
    private var searchListener: ((String) -> Unit)? = null

    /**
     * 用于搜索的城市列表
     */
    private lateinit var cities: List<JKLocationCityModel>

    /**
     * Must be assigned before updateCities runs, or the lateinit access throws.
     */
    private lateinit var researchAdapter: JKLocationSearchAdapter

    private fun updateCities(list: List<JKLocationCityModel>) {
        // Hands the whole list to the adapter, so the list shown matches the latest list passed
        // in.
        researchAdapter.submitItems(list)
    }


    private fun dispatchSearch(keyword: String) {

    }

    /**
     * Android calls beforeTextChanged, then onTextChanged, then afterTextChanged for each edit of
     * the watched text.
     */
    class SearchTextWatcher(
        private val dialog: JKLocationSearchDialog
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }


    /**
     * Like the other click listeners, it holds the dialog so a tap can reach its private members.
     */
    class ClickListener2(
        private val dialog: JKLocationSearchDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }


    class ClickListener3(
        private val dialog: JKLocationSearchDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }


    class ClickListener4(
        private val dialog: JKLocationSearchDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }


    class ClickListener5(
        private val dialog: JKLocationSearchDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }
}
