/*
 * Pages over a fixed list of prepared views. instantiateItem adds the view to the container and
 * returns it as the page key, which isViewFromObject compares by identity and destroyItem removes.
 * views must be assigned before the pager asks for the count, or the lateinit access throws.
 */
package com.ixrovo.support.ui.widget.location.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class JKLocationViewPagerAdapter : PagerAdapter() {

    /**
     * 页面集合
     */
    lateinit var views: List<View>

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
