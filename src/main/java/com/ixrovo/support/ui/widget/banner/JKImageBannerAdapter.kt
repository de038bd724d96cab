/*
 * Gives a ViewPager one full-size ImageView per banner, loads each image through Glide, and wraps
 * the list so paging can run on without end. Pages map back onto the list by modulo, and a tap
 * passes the mapped model to the click callback. replaceItems swaps the data and forces every page
 * to be rebuilt.
 */
package com.ixrovo.support.ui.widget.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

/**
 * 普通banner使用的Adapter
 *
 */

internal class JKImageBannerAdapter(private val context: Context, list: MutableList<JKBannerModel>) : PagerAdapter() {

    /**
     * banner数据集合
     */
    private val items: MutableList<JKBannerModel> = list


    /**
     * 条目点击事件回调
     */
    private var onItemClickListener: ((JKBannerModel?) -> Unit)? = null


    override fun getCount(): Int {
        // With two or more items, the count is Int.MAX_VALUE so the pager can keep scrolling. One
        // item or none is shown as it is, without looping.
        return if (items.size > 1) Int.MAX_VALUE else items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * 创建条目
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var sData = position
        if (items.size > 0) {
            // Maps a virtual position onto the list. Example: with 3 items, position 7 becomes 7 %
            // 3 = 1.
            sData = position % items.size
        }
        val imageView = ImageView(container.context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = params
        //有默认图时设置占位图和错误图
        val requestBuilder = Glide.with(context).load(items[sData].imageUrl)
        // A defaultImage of -1 means none is set. Any other value is used as both the placeholder
        // and the error drawable.
        if (items[sData].defaultImage != -1) {
            requestBuilder.apply(buildRequestOptions(context, items[sData].defaultImage, items[sData].defaultImage))
        }
        requestBuilder.into(imageView)
        //添加子view
        container.addView(imageView)
        //设置点击事件
        imageView.setOnClickListener(View.OnClickListener {
            // Uses the mapped index captured when the page was created, not the virtual pager
            // position.
            onItemClickListener?.invoke(getItem(sData))
        })
        return imageView

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page.
        return PagerAdapter.POSITION_NONE
    }

    /**
     * 条目
     *
     * @param position 位置
     * @return Item
     */
    fun getItem(position: Int): JKBannerModel? {
        // An out-of-range index prints the stack trace and returns null instead of throwing.
        return runCatching {
            items[position]
        }.onFailure { if (it is Exception) it.printStackTrace() }.getOrNull()
    }


    fun buildRequestOptions(context: Context, placehoder: Int, error: Int): RequestOptions {
        return RequestOptions()
                .fitCenter()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(context.resources.getDrawable(placehoder))
                .error(context.resources.getDrawable(error))
                .disallowHardwareConfig()
    }


    fun setOnItemClickListener(onItemClickListener: ((JKBannerModel?) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 设置新的集合
     *
     * @param list 数据集合
     */
    fun replaceItems(list: List<JKBannerModel>) {
        // items is the same list object passed to the constructor, so the caller's list is cleared
        // and refilled as well.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
