/*
 * Shows an image carousel in a ViewPager, with a slide-bar indicator and a rounded card around it,
 * styled from XML attributes read once in the constructor. setData hands the list to the adapter
 * and jumps without animation to page itemCount * 10000. Every selected page is reduced modulo
 * itemCount, and that index drives the indicator and the change listener. Auto-advance is one
 * delayed runnable on a shared Handler, and every restart clears it first. It is rescheduled on
 * attach, on each dispatched touch event, on page selection and on data change, and it is cleared
 * on detach.
 */
package com.ixrovo.support.ui.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ViewUtils
import com.ixrovo.support.ui.widget.JKCardView

/**
 * JvmOverloads adds a two-argument constructor for inflation, with defStyleAttr defaulting to 0.
 */
class JKImageBannerView @SuppressLint("Recycle") @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var viewPager: ViewPager? = null
    private var slideBar: JKBannerSlideBarView? = null
    private var rootCard: JKCardView? = null

    private var adapter: JKImageBannerAdapter? = null
    /**
     * Raw pager index, not an item index: the runnable adds one to it, and onPageSelected
     * overwrites it with the page actually shown.
     */
    private var currentPosition: Int = 0
    /**
     * Size of the last list given to setData; it is the modulo divisor in onPageSelected and the
     * base of the starting page.
     */
    private var itemCount: Int = 0
    private var slideBarMarginBottom: Float = 0f
    /**
     * Every restart removes all callbacks and messages with a null token, so at most one advance
     * is ever pending.
     */
    private var handler = Handler()
    /**
     * Delay in milliseconds between advances; the bannerSlideTime attribute replaces it in init.
     */
    private var slideTime: Long = 5000
    private var autoScroll = true

    private var onBannerChangeListener: ((JKBannerModel?) -> Unit)? = null

    init {
        val ta: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.JKImageBannerViewAttr, defStyleAttr, 0
        )

        val slideBarSelectColor: Int = ta.getColor(
            R.styleable.JKImageBannerViewAttr_slideBarSelectColor,
            context.resources.getColor(R.color.jkui_brand)
        )

        val slideBarUnSelectColor: Int = ta.getColor(
            R.styleable.JKImageBannerViewAttr_slideBarUnSelectColor,
            context.resources.getColor(R.color.jkui_black_29)
        )

        val slideBarSpacing: Float = ta.getDimension(
            R.styleable.JKImageBannerViewAttr_slideBarSpacing, 2f
        )

        val slideBarRadius: Float = ta.getDimension(
            R.styleable.JKImageBannerViewAttr_slideBarRadius, 3f
        )

        val slideBarUnSelectWidth: Float = ta.getDimension(
            R.styleable.JKImageBannerViewAttr_slideBarUnSelectWidth, 3f
        )

        val slideBarSelectWidth: Float = ta.getDimension(
            R.styleable.JKImageBannerViewAttr_slideBarSelectWidth, 7f
        )

        // This must be read before initViews, which sizes the spacer view from it.
        slideBarMarginBottom = ta.getDimension(
            R.styleable.JKImageBannerViewAttr_slideBarMarginBottom, 8f
        )

        autoScroll = ta.getBoolean(R.styleable.JKImageBannerViewAttr_isAutoScroll, true)
        // The attribute is an int in milliseconds, widened to Long for postDelayed.
        slideTime = ta.getInt(
            R.styleable.JKImageBannerViewAttr_bannerSlideTime, 5000
        ).toLong()

        // This must run before the slideBar and rootCard blocks below, because those fields stay
        // null until initViews looks them up.
        initViews()

        slideBar?.apply {
            setDimensions(
                slideBarSpacing, slideBarRadius,
                slideBarSelectWidth, slideBarUnSelectWidth
            )

            setColors(slideBarSelectColor, slideBarUnSelectColor)
        }

        // With the 0 dp default the card keeps square corners; the same radius is set on all four
        // corners below.
        val bannerRadius: Float = ta.getDimension(
            R.styleable.JKImageBannerViewAttr_bannerRadius, ViewUtils.dp2px(context, 0f)
        )

        ta.recycle()

        rootCard?.apply {
            setCornerRadii(
                bannerRadius, bannerRadius,
                bannerRadius, bannerRadius
            )
        }
    }

    /**
     * The attachment check in restartAutoScroll already passes here, so the first advance is
     * actually scheduled at this point.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartAutoScroll()
    }

    /**
     * Drops the pending advance so it cannot move the pager while the view is off the window.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * Each event (down, move, up) pushes the next advance slideTime further out; the event is
     * still passed on unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        restartAutoScroll()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Cancels and then reschedules. Example with slideTime 5000: touches at 0 ms and 3000 ms give
     * one advance at 8000 ms.
     */
    private fun restartAutoScroll() {
        handler.removeCallbacksAndMessages(null)
        if (autoScroll && ViewCompat.isAttachedToWindow(this)) {
            handler.postDelayed({
                // The move animates, and the onPageSelected it triggers then schedules the next
                // advance.
                currentPosition++
                viewPager?.setCurrentItem(currentPosition)
            }, slideTime)
        }
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.jkui_image_banner_view, this, true)

        // The non-null assertions require the inflated layout to hold these ids, or construction
        // throws.
        val vSpacing = findViewById<View>(R.id.v_spacing)!!
        // The float margin is truncated to whole pixels.
        vSpacing.layoutParams.height = slideBarMarginBottom.toInt()
        rootCard = findViewById(R.id.root_card)!!

        viewPager = findViewById(R.id.vp)!!
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Example with itemCount 3: page 30001 gives 30001 % 3 = 1, so the second item is
                // reported.
                currentPosition = position
                val newPosition = currentPosition % itemCount

                slideBar?.updateIndicator(itemCount, newPosition)
                onBannerChangeListener?.invoke(adapter?.getItem(newPosition))

                // This also runs after manual swipes, so the timer always restarts from the page
                // the user settled on.
                restartAutoScroll()
            }
        })

        slideBar = findViewById(R.id.banner_slide_bar)!!

        // The adapter starts empty; setData replaces its items later.
        val temp = mutableListOf<JKBannerModel>()
        adapter = JKImageBannerAdapter(context, temp)
        viewPager?.adapter = adapter

        // During construction the view is not yet attached, so this only clears; the timer starts
        // in onAttachedToWindow.
        restartAutoScroll()
    }

    fun setData(newData: List<JKBannerModel>) {
        itemCount = newData.size

        adapter?.replaceItems(newData)
        slideBar?.updateIndicator(itemCount, 0)

        // A multiple of itemCount always maps to item 0. For example, 4 items give page 40000, and
        // 40000 % 4 = 0.
        viewPager?.setCurrentItem(itemCount * 10000, false)
        // Item 0 is reported directly, matching the page chosen above.
        onBannerChangeListener?.invoke(adapter?.getItem(0))

        restartAutoScroll()
    }

    fun setOnBannerChangeListener(listener: (JKBannerModel?) -> Unit) {
        // Only stored; it is invoked from setData and from every page selection.
        onBannerChangeListener = listener
    }

    /**
     * item点击事件
     */
    fun setOnBannerItemClickListener(onItemClickListener: (item: JKBannerModel?) -> Unit) {
        // Forwarded to the adapter at once; the adapter exists from initViews onward.
        adapter?.setOnItemClickListener(onItemClickListener)
    }
}
