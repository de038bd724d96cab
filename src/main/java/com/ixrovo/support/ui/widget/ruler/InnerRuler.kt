/*
 * Base view holding the paints, scroll range, fling and velocity machinery for ruler views,
 * leaving onPositionChanged and onScaleChanged to the subclass. Subclass scrolls call
 * updateScroll, which debounces scale reporting. mScrollRunnable turns scrollX into a scale every
 * delayMillis and passes it to onScaleChanged and mRuler.notifyScaleChanged. Once no update has
 * come for more than one and a half delays, it snaps the offset down to a minScrollerPx step and
 * reports the final scale. Subclasses must set mLength; until it is non-zero the runnable keeps
 * re-posting itself.
 */
package com.ixrovo.support.ui.widget.ruler

import android.content.Context
import android.graphics.Paint
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import com.ixrovo.support.ui.R

/**
 * This helper class can be used to implement an custom ruler
 */
abstract class InnerRuler(context: Context, jkRuler: JKRuler) : View(context) {
    var mMaxLength = 0
    var mLength = 0
    var mEdgeLength = 0
    var mDrawOffset = 0
    var mBigScalePaint: Paint? = null
    var mSmallScalePaint: Paint? = null
    var mTextPaint: Paint? = null
    var mContext: Context? = null
    var mRulerCallback: JKRulerCallback? = null
    var mOverScroller: OverScroller? = null
    var mRuler: JKRuler = jkRuler
    /**
     * Position.
     */
    var mCount = 10

    var mMinPosition = 0
    var mMaxPosition = 0
    /**
     * The scroll is posted so it runs after the view is laid out; scale 2.5 with mScaleMin 0 and
     * mLength 100 scrolls to 250 px.
     */
    var currentScale: Float
        get() = mCurrentScale
        set(currentScale) {
            mCurrentScale = currentScale
            post(object : Runnable {
                override fun run() {
                    scrollTo(((mCurrentScale - mRuler.mScaleMin) * mLength).toInt(), 0)
                }
            })
        }
    var mCurrentScale = 1f
    var minScrollerPx = 10f
    var lastScrollUpdate: Long = -1

    /**
     * True when no scale report is pending; lastScrollUpdate holds the time of the latest position
     * change.
     */
    var scrollComplete = true
    var delayMillis = 50L
    var mMinimumVelocity = 0
    var mMaximumVelocity = 0
    var mVelocityTracker: VelocityTracker? = null

    companion object {}
    init {
        // Runs during construction, before subclass properties are initialised, so it sets up only
        // base state.
        init(context)
    }
    abstract fun onPositionChanged(position: Int)
    abstract fun onScaleChanged(scale: Float)
    fun init(context: Context) {
        mContext = context
        initRuler()

        mOverScroller = OverScroller(mContext)
        mBigScalePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mBigScalePaint!!.style = Paint.Style.STROKE
        // The stroke width is truncated to whole pixels.
        mBigScalePaint!!.strokeWidth = context.resources.getDimension(R.dimen.dimen_d2).toInt().toFloat()
        mBigScalePaint!!.color = context.resources.getColor(R.color.jk_ruler_scale_big)
        mSmallScalePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mSmallScalePaint!!.style = Paint.Style.STROKE
        mSmallScalePaint!!.strokeWidth = context.resources.getDimension(R.dimen.dimen_d2).toInt().toFloat()
        mSmallScalePaint!!.color = context.resources.getColor(R.color.jk_ruler_scale_small)
        mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTextPaint!!.style = Paint.Style.FILL
        mTextPaint!!.textSize = context.resources.getDimension(R.dimen.dimen_t4)
        mTextPaint!!.color = context.resources.getColor(R.color.jk_ruler_scale_big)

        // Obtained here and again in onAttachedToWindow, because onDetachedFromWindow recycles it
        // and sets it to null.
        mVelocityTracker = VelocityTracker.obtain()
        val configuration = ViewConfiguration.get(mContext)
        mMinimumVelocity = configuration.scaledMinimumFlingVelocity
        mMaximumVelocity = configuration.scaledMaximumFlingVelocity

    }
    fun initRuler() {
        //todo
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }
    override fun computeScroll() {
        // Steps an active fling: each frame moves through the clamped scrollTo and schedules
        // another draw until the scroller finishes.
        if (mOverScroller!!.computeScrollOffset()) {
            scrollTo(mOverScroller!!.currX, 0)
            postInvalidate()
        }
    }
    fun updateScroll() {
        // Only the first change of a burst posts the runnable; later changes just push
        // lastScrollUpdate forward so the settle check keeps waiting.
        if (scrollComplete) {
            lastScrollUpdate = System.currentTimeMillis()
            scrollComplete = false
            postDelayed(mScrollRunnable, delayMillis)
        } else
            lastScrollUpdate = System.currentTimeMillis()
    }

    private val mScrollRunnable = object  : Runnable{
        override fun run() {
            // Waits for a non-zero mLength so the scale division below is not by zero.
            if (mLength.toFloat() == 0f) {
                postDelayed(this, delayMillis)
                return
            }
            val scale = mRuler.mScaleMin + mScrollX.toFloat() / mLength
            onScaleChanged(scale)
            mRuler.notifyScaleChanged(scale)
            // With the default delay, the scroll settles only after more than 75 ms with no
            // change.
            scrollComplete = if (System.currentTimeMillis() - lastScrollUpdate > delayMillis * 3 / 2) {
                // Snaps down, not to the nearest step: scrollX 237 becomes 230, giving scale
                // mScaleMin + 2.3. The scrollTo calls back into updateScroll while scrollComplete
                // is still false, so it only refreshes the timestamp and posts nothing.
                val i = mScrollX % (minScrollerPx).toInt()
                if (i != 0) {
                    scrollTo(mScrollX - i, 0)
                    val snapped = mRuler.mScaleMin + mScrollX.toFloat() / mLength
                    onScaleChanged(snapped)
                    mRuler.notifyScaleChanged(snapped)
                }
                true
            } else {
                postDelayed(this, delayMillis)
                false
            }
        }
    }

    /**
     * 设置监听回调
     *
     * @param rulerCallback
     */
    fun setRulerCallback(rulerCallback: JKRulerCallback?) {
        mRulerCallback = rulerCallback
    }
}
