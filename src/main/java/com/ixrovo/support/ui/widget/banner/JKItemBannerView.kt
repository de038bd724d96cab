/*
 * Shows a horizontally scrolling strip of icon cells with a scroll bar that tracks scroll
 * progress. The constructor reads XML attributes, builds the RecyclerView and adapter, styles the
 * scroll bar, and passes the cell style to the adapter through applyAttributes. A scroll listener
 * adds up the horizontal deltas and reports them to the scroll bar as a fraction of the adapter's
 * scrollRange. The click listener is forwarded to the adapter.
 */
package com.ixrovo.support.ui.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ViewUtils

class JKItemBannerView : RelativeLayout {
    private var scrollBar: JKBannerScrollBarView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: JKItemBannerAdapter? = null

    /**
     * Cells per screen, taken from the showCount attribute (default 5) and passed to the adapter.
     */
    private var showCount = 0

    /**
     * 滚动距离
     */
    private var scrolledDistance = 0

    /**
     * Delegates with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("Recycle")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val ta: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.JKItemBannerViewAttr, defStyleAttr, 0
        )

        val scrollBarDownColor = ta.getColor(
            R.styleable.JKItemBannerViewAttr_scrollBarDownColor,
            context.resources.getColor(R.color.jkui_black_29)
        )

        val scrollBarUpColor = ta.getColor(
            R.styleable.JKItemBannerViewAttr_scrollBarUpColor,
            context.resources.getColor(R.color.jkui_brand)
        )

        // Defaults: a 22 dp track and an 11 dp thumb, in the scroll bar's own terms of down and
        // up.
        val scrollBarDownWidth = ta.getDimension(
            R.styleable.JKItemBannerViewAttr_scrollBarDownWidth, ViewUtils.dp2px(context, 22f)
        )

        val scrollBarUpWidth = ta.getDimension(
            R.styleable.JKItemBannerViewAttr_scrollBarUpWidth, ViewUtils.dp2px(context, 11f)
        )

        val scrollBarRadius = ta.getDimension(
            R.styleable.JKItemBannerViewAttr_scrollBarRadius, ViewUtils.sp2px(context, 3f)
        )

        val scrollBarHeight = ta.getDimension(
            R.styleable.JKItemBannerViewAttr_scrollBarHeight, ViewUtils.dp2px(context, 3f)
        )

        val imageRadius = ta.getDimension(
            R.styleable.JKItemBannerViewAttr_imageRadius, ViewUtils.sp2px(context, 0f)
        )

        val imageWidth = ta.getDimension(
            R.styleable.JKItemBannerViewAttr_imageWidth, ViewUtils.dp2px(context, 48f)
        )

        val imageHeight = ta.getDimension(
            R.styleable.JKItemBannerViewAttr_imageHeight, ViewUtils.dp2px(context, 48f)
        )

        // getDimension returns pixels; the adapter converts this back to sp before setting it on
        // the title.
        val textSize = ta.getDimension(
            R.styleable.JKItemBannerViewAttr_android_textSize, ViewUtils.sp2px(context, 13f)
        )

        val textColor = ta.getColor(
            R.styleable.JKItemBannerViewAttr_android_textColor,
            context.resources.getColor(R.color.jkui_main_title)
        )

        val spacing = ta.getDimension(
            R.styleable.JKItemBannerViewAttr_spacing, ViewUtils.dp2px(context, 6f)
        )

        // Passed to the adapter as autoSize, which derives the image radius from the image size.
        val isCircle = ta.getBoolean(R.styleable.JKItemBannerViewAttr_imageIsCircle, false)

        // This must come before the scrollBar and adapter blocks, which stay null until it runs.
        initRecyclerView()

        // The adapter already exists with showCount 5, so this value reaches it only through
        // applyAttributes below.
        showCount = ta.getInt(R.styleable.JKItemBannerViewAttr_showCount, 5)
        ta.recycle()


        this.scrollBar?.apply {
            setDimensions(
                scrollBarRadius, scrollBarHeight,
                scrollBarDownWidth, scrollBarUpWidth
            )
            setColors(scrollBarDownColor, scrollBarUpColor)
        }

        // Float dimensions are truncated to Int. The order follows applyAttributes: textSize goes
        // to titleTextSize, spacing to spacingHeight and isCircle to autoSize.
        adapter?.applyAttributes(
            showCount, imageWidth.toInt(), imageHeight.toInt(),
            textSize.toInt(), spacing.toInt(), isCircle, imageRadius, textColor
        )
    }

    private fun initRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.jkui_item_banner_view, this, true)
        recyclerView = findViewById(R.id.rv)
        scrollBar = findViewById(R.id.banner_scroll_bar)

        recyclerView?.apply {
            setHasFixedSize(true)

            // A span count of 1 with horizontal orientation lays the cells out as a single row.
            val gridLayout: LinearLayoutManager = GridLayoutManager(this@JKItemBannerView.context, 1)
            gridLayout.orientation = LinearLayoutManager.HORIZONTAL

            layoutManager = gridLayout

            val list = mutableListOf<JKBannerModel>()
            // The adapter starts with an empty list; the field and the RecyclerView share this one
            // instance.
            this@JKItemBannerView.adapter = JKItemBannerAdapter(this@JKItemBannerView.context, list)
            this.adapter = this@JKItemBannerView.adapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dx is positive when scrolling toward later items, so the sum rises as the
                    // row moves left.
                    scrolledDistance += dx

                    scrollBar?.setProgress(
                        scrolledDistance.toFloat() / this@JKItemBannerView.adapter!!.scrollRange.toFloat()
                    )
                }
            })
        }
    }

    fun setOnItemClickListener(function: ((data: JKBannerModel?) -> Unit)?) {
        // Forwarded at once to the adapter; passing null clears it.
        adapter?.onItemClickListener = function
    }

}
