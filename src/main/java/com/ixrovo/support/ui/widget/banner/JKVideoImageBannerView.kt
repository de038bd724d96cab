/*
 * Hosts a ViewPager of banner pages with a bar view that follows the current page, and runs
 * auto-scrolling and video playback. One handler carries three kinds of posted work: the
 * auto-scroll tick, the delayed playCurrentVideo call and bar-click page switches. resetAutoScroll
 * clears all of it before posting a new tick, and it runs on every touch, page change, attach and
 * setData. A page change pauses the previous video, updates the bar, notifies the change listener,
 * starts the new page's video through the adapter cache and restarts the timer.
 */
package com.ixrovo.support.ui.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import android.widget.RelativeLayout
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ViewUtils

/**
 * 视频+图片的Banner
 */
class JKVideoImageBannerView @SuppressLint("Recycle") @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager? = null
    private var barView: JKBannerVideoImageBarView? = null
    private var barMarginBottom = 16f
    private var adapter: JKVideoImageBannerAdapter? = null

    /**
     * 保存当前的index
     */
    private var currentPosition = 0
    /**
     * Size of the last list passed to setData, and the modulus for page indices; it stays 0 until
     * setData runs.
     */
    private var itemCount = 0
    /**
     * 是否是视频开头
     */
    private var isFirstVideo = false
    /**
     * Page whose video was last started; it is paused when another page is selected.
     */
    private var currentVideoView: JKVideoImageView? = null

    private var bannerChangeListener: ((JKBannerModel?) -> Unit)? = null
    /**
     * A Handler built with no looper binds to the thread that creates the view, so posted work
     * runs there.
     */
    private val handler: Handler = Handler()
    /**
     * 定时任务时间
     */
    private var switchInterval: Long = 5 * 1000
    /**
     * 是否自动开始播放视频
     */
    private var autoPlay = true
    private var autoScroll = false

    /**
     * Any touch, even a drag that never changes page, pushes the next auto-scroll back by a full
     * interval.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //重置定时
        resetAutoScroll()
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //重置定时
        resetAutoScroll()
        // resetAutoScroll also drops the delayed playCurrentVideo from setData, so it is posted again.
        if (itemCount > 0) {
            handler.postDelayed({
                playCurrentVideo(autoPlay)
            }, 1000)
        }
    }

    /**
     * Clears every pending tick, playback and bar-click post so none of them runs after the view
     * is detached.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     *如果没有手动触发事件，进行定时切换,这里viewpager一直切换
     */
    private fun resetAutoScroll() {
        kotlin.run {
            // Passing null removes every callback on this handler, not only the previous tick, so
            // a pending delayed video start or bar click is dropped too.
            handler.removeCallbacksAndMessages(null)
            if (autoScroll) {
                handler.postDelayed({
                    // Example: with itemCount 3 and currentPosition 2, the tick moves to (2 + 1) %
                    // 3 = 0 and wraps to the first page. The resulting onPageSelected calls
                    // resetAutoScroll again, which posts the next tick.
                    currentPosition = if (itemCount > 0) (currentPosition + 1) % itemCount else 0
                    viewPager?.currentItem = currentPosition
                }, switchInterval)
            }
        }
    }

    /**
     * Attributes are read before initViews because it pads the bar container with barMarginBottom.
     * setColors and setDimensions come after it because barView is only looked up there.
     */
    init {
        System.currentTimeMillis()
        //init params
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.JKVideoImageBannerViewAttr, defStyleAttr, 0)

        val barStartColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_bannerBarSelectStartColor,
                context.resources.getColor(R.color.jkui_banner_select_start))
        val barEndColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_bannerBarSelectEndColor,
                context.resources.getColor(R.color.jkui_banner_select_end))
        val barUnselectStartColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_bannerBarUnSelectStartColor,
                context.resources.getColor(R.color.jkui_white_cc))
        val barUnselectEndColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_bannerBarUnSelectEndColor,
                context.resources.getColor(R.color.jkui_white_cc))
        val barIndexBgColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_bannerBarIndexColor,
                context.resources.getColor(R.color.jkui_black_80))
        val spacing  = attrArray.getDimension(R.styleable.JKVideoImageBannerViewAttr_bannerBarSpacing,
                ViewUtils.dp2px(context, 10f))
        val radius  = attrArray.getDimension(R.styleable.JKVideoImageBannerViewAttr_bannerBarRadius,
                ViewUtils.sp2px(context, 22f))
        val barWidth  = attrArray.getDimension(R.styleable.JKVideoImageBannerViewAttr_bannerBarWidth,
                ViewUtils.dp2px(context, 44f))
        val barIndexWidth  = attrArray.getDimension(R.styleable.JKVideoImageBannerViewAttr_bannerBarIndexWidth,
                ViewUtils.dp2px(context, 36f))
        val barHeight  = attrArray.getDimension(R.styleable.JKVideoImageBannerViewAttr_bannerBarHeight,
                ViewUtils.dp2px(context, 22f))
        val barIndexTextColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_indexTextColor,
                context.resources.getColor(R.color.jkui_white))
        val barIndexSelectColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_indexBgColor,
                context.resources.getColor(R.color.jkui_black_80))
        val barTextSelectColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_bannerTextSelectColor,
                context.resources.getColor(R.color.jkui_white))
        val barTextUnSelectColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_bannerTextUnSelectColor,
                context.resources.getColor(R.color.jkui_main_title))
        val barBorderWidth  = attrArray.getDimension(R.styleable.JKVideoImageBannerViewAttr_bannerBorderWidth,
                ViewUtils.dp2px(context, 0.5f))
        val barBorderColor  = attrArray.getColor(R.styleable.JKVideoImageBannerViewAttr_bannerBorderColor,
                context.resources.getColor(R.color.jkui_black_33))
        val barTextSize  = attrArray.getDimension(R.styleable.JKVideoImageBannerViewAttr_bannerBarTextSize,
                ViewUtils.sp2px(context, 10f))
        //自动轮播时间
        switchInterval = attrArray.getInt(R.styleable.JKVideoImageBannerViewAttr_switchTime, 5000).toLong()
        // Auto-scroll is off unless the attribute turns it on; while off, resetAutoScroll only
        // clears the handler.
        autoScroll = attrArray.getBoolean(R.styleable.JKVideoImageBannerViewAttr_autoScroll, false)
        autoPlay = attrArray.getBoolean(R.styleable.JKVideoImageBannerViewAttr_autoPlay, true)
        barMarginBottom = attrArray.getDimension(R.styleable.JKVideoImageBannerViewAttr_bannerBarMarginBottom,
                ViewUtils.dp2px(context, 16f))
        attrArray.recycle()

        //init view
        initViews()
        barView?.setColors(barStartColor,
                barEndColor,
                barUnselectStartColor,
                barUnselectEndColor,
                barIndexBgColor,
                barIndexTextColor,
                barIndexSelectColor,
                barTextSelectColor,
                barTextUnSelectColor,
                barBorderColor)

        barView?.setDimensions(spacing,
                radius,
                barWidth,
                barIndexWidth,
                barHeight,
                barBorderWidth,
                barTextSize)
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.jkui_video_image_banner_view, this, true)
        viewPager = findViewById(R.id.vp_banner)
        val rlBar: RelativeLayout? = findViewById(R.id.rl_bar)
        // The bottom padding lifts the bar off the banner's bottom edge by barMarginBottom pixels.
        rlBar?.setPadding(0, 0, 0, barMarginBottom.toInt())
        //切换图片
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                Log.d(this@JKVideoImageBannerView.javaClass.simpleName, "position = $position")
                currentVideoView?.pauseVideo()
                currentPosition = position
                val index = position % itemCount
                adapter?.let { adapter ->
                    adapter.getItem(index)?.run {
                        // The second argument is whether this item is a video (type other than 0);
                        // position and itemCount are passed along with it.
                        barView?.updateState(isFirstVideo, type != 0, position, itemCount)
                        bannerChangeListener?.invoke(this@JKVideoImageBannerView.adapter?.getItem(index))
                    }
                }
                // Playback is called before resetAutoScroll, so the handler clear cannot drop it.
                // It only starts if the selected page is already in the adapter's view cache.
                playCurrentVideo(autoPlay)
                //重置定时
                resetAutoScroll()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        barView = findViewById(R.id.bar_video_image)
        //切换视图
        barView?.setBarClickListener { position ->
            handler.post {
                // The bar only switches between page 0 and the pages after it. Clicking 1 on page
                // 0 goes to page 1, and clicking 0 on any later page returns to page 0. Any other
                // click does nothing: on page 3, clicking 1 keeps page 3.
                if (currentPosition == 0 && position == 1) {
                    //当前在第0页且点击的是1，切换到第1页
                    viewPager?.currentItem = 1
                } else if (currentPosition > 0 && position == 0) {
                    //当前不在第0页且点击的是0，切回第0页
                    viewPager?.currentItem = 0
                }
            }
        }
        //adapter
        adapter = JKVideoImageBannerAdapter(mutableListOf())
        // The adapter starts empty and is filled only through setData.
        viewPager?.adapter = adapter
        //重置定时
        resetAutoScroll()
    }

    /**
     *play video
     */
    private fun playCurrentVideo(autoPlay: Boolean) {
        if (autoPlay) {
            // The view is looked up by item index in the adapter cache. If the pager has not built
            // that page, the lookup is null and nothing plays.
            val index = currentPosition % itemCount
            adapter?.getCachedView(index)?.run {
                (this as JKVideoImageView)
                startVideo()
                currentVideoView = this
            }
        }
    }

    fun setData(list: List<JKBannerModel>) {
        // Reading list[0] needs a non-empty list; isFirstVideo is true when the first item's type
        // is not 0.
        isFirstVideo = list[0].type != 0
        itemCount = list.size
        adapter?.setData(list)
        // The bar starts at position 0, and the first item's video flag is passed for both flags.
        barView?.updateState(isFirstVideo, isFirstVideo, 0 , itemCount)
        //start
        viewPager?.currentItem = 0
        // Reports the first item to the listener directly instead of waiting for a page change.
        bannerChangeListener?.invoke(list[0])

        //重置定时
        resetAutoScroll()

        // Playback is posted one second later. Any resetAutoScroll before then, from a touch or a
        // page change, removes this post; onAttachedToWindow posts it again.
        handler.postDelayed({
            playCurrentVideo(autoPlay)
        }, 1000)
    }

    fun setOnBannerChangeListener(listener: (JKBannerModel?) -> Unit) {
        bannerChangeListener = listener
    }

    fun setOnBannerItemClickListener(listener: (JKBannerModel) -> Unit) {
        // Forwards to the adapter, which initViews creates during construction, so a clicked page
        // delivers its item from the adapter's list.
        adapter?.setOnItemClickListener(listener)
    }
}
