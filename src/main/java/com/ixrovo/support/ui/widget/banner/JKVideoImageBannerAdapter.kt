/*
 * Supplies ViewPager pages for a list of banner items. Each page is a new JKVideoImageView bound
 * to its item's type, image, video and default image, and clicks on it go to an optional listener.
 * Each live page is also kept in viewCache under its item index, so the banner view can start the
 * video on the current page. instantiateItem adds an entry and destroyItem removes it, so the
 * cache holds only pages the pager currently has.
 */
package com.ixrovo.support.ui.widget.banner

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 视频+图片
 */
class JKVideoImageBannerAdapter(private var bannerList: MutableList<JKBannerModel>): PagerAdapter() {

    /**
     *cache of the added views, keyed by item index
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Refills the existing list in place, and the notify call then starts the page rebuild.
     */
    fun setData(list: List<JKBannerModel>) {
        bannerList.clear()
        bannerList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        // Pages are rebuilt after setData so they show the new items.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return (view == `object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        //remove from cache
        viewCache.remove(position % bannerList.size)
    }

    /**
     * getCount equals the list size, so position is already in range and index equals position.
     * The click handler reads bannerList when the click happens, so it sees the list as it is
     * then.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var index = position
        if(bannerList.size > 0) {
            index = position % bannerList.size
        }
        val item = bannerList[index]
        val imageView = JKVideoImageView(container.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.bind(item.type, item.imageUrl, item.videoUrl, item.defaultImage)
        imageView.setOnClickListener {
            itemClickListener?.invoke(bannerList[index])
        }
        container.addView(imageView)
        //add to cache
        viewCache[index] = imageView
        return imageView
    }

    override fun getCount(): Int {
        return bannerList.size
    }

    /**
     *use in outside
     */
    fun getItem(position: Int): JKBannerModel {
        return bannerList[position]
    }

    /**
     *get cached view
     */
    fun getCachedView(position: Int): View? {
        return viewCache[position]
    }

    private var itemClickListener: ((JKBannerModel) -> Unit)? = null

    fun setOnItemClickListener(listener: ((JKBannerModel) -> Unit)?) {
        itemClickListener = listener
    }
}
