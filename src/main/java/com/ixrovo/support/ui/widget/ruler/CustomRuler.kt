/*
 * Horizontal ruler view in which a scroll offset in pixels maps to a scale value: each scale unit
 * spans SCALE_TO_PX_FACTOR pixels, split into positions minScrollerPx apart. Dragging and flinging
 * move scrollX through the clamped scrollTo, which calls onPositionChanged. That records the
 * offset, starts InnerRuler's debounced scale report and redraws. onSizeChanged must run before
 * the ruler is usable, because it sets mHalfWidth and the pixel range and then re-applies
 * mCurrentScale so the scroll matches the new size.
 */
package com.ixrovo.support.ui.widget.ruler

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent

class CustomRuler(context: Context, jkRuler: JKRuler) : InnerRuler(context, jkRuler) {

    private val defaultStep = 100
    private var lastPosition = 0
    private var lastTouchX = 0f

    init {
        mLength = SCALE_TO_PX_FACTOR
        // Scroll range in pixels; with mScaleMin 0 and mScaleMax 5 this is 500, so scrollX runs
        // from 0 to 500.
        mMaxLength = ((mRuler.mScaleMax - mRuler.mScaleMin) * mLength).toInt()
        mMinPosition = 0
        mMaxPosition = mMaxLength
    }

    /**
     * A small tick every minScrollerPx (a tenth of a scale unit), a big tick with its value every
     * mCount small ones; the centre of the view marks the current scale.
     */
    fun drawRuler(canvas: Canvas){
        val smallHeight = height / 4f
        val bigHeight = height / 2f
        // Only positions under the visible width are drawn, padded by one on each side; scrollX
        // 120 and mHalfWidth 200 on a 500 px range give first max(0, -8 - 1) = 0 and last min(50,
        // 32 + 1) = 33.
        val first = Math.max(0, convertPxToPosition((scrollX - mHalfWidth).toFloat()) - 1)
        val last = Math.min(convertPxToPosition(mMaxLength.toFloat()), convertPxToPosition((scrollX + mHalfWidth).toFloat()) + 1)
        for (position in first..last) {
            // Adding mHalfWidth puts position 0 under the view centre when scrollX is 0.
            val x = convertPositionToPx(position) + mHalfWidth
            if (position % mCount == 0) {
                canvas.drawLine(x, 0f, x, bigHeight, mBigScalePaint!!)
                // With mCount 10, position 20 is labelled mScaleMin + 2.
                val text = RulerStringUtil.formatValue(mRuler.mScaleMin + position / mCount.toFloat(), 1f)
                canvas.drawText(text, x - mTextPaint!!.measureText(text) / 2, bigHeight + mTextPaint!!.textSize + mDrawOffset, mTextPaint!!)
            } else {
                canvas.drawLine(x, 0f, x, smallHeight, mSmallScalePaint!!)
            }
        }
        // Drawn in scrolled coordinates, so the marker stays in the middle of the view whatever
        // scrollX is.
        val centre = (scrollX + mHalfWidth).toFloat()
        canvas.drawLine(centre, 0f, centre, bigHeight * 1.2f, mBigScalePaint!!)
    }

    /**
     * 设置当前位置（像素
     *
     * @param position
     */
    fun setCurrentPosition(position : Int){
        scrollTo(position, 0)
    }

    /**
     * 获取可刻画区域的半长度
     */
    var mHalfWidth: Int = 0
        get() = field
        set(halfWidth){
            field = halfWidth
            // Keeps mEdgeLength equal to half the view width.
            mEdgeLength = halfWidth
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawRuler(canvas)
    }

    /** Pixels per scale unit: a big tick every defaultStep px. */
    val SCALE_TO_PX_FACTOR : Int
        get() = defaultStep

    /**
     * 当位置改变回调
     *
     * @param position
     */
    override fun onPositionChanged(position: Int){
        lastPosition = position
        // Each change refreshes the debounce in updateScroll, so the scale is reported while
        // scrolling and once more after the scroll settles.
        updateScroll()
        invalidateRuler()
    }

    fun invalidateRuler(){
        postInvalidate()
    }

    /**
     * 当it刻度改变回调
     *
     * @param scale
     */
    override fun onScaleChanged(scale : Float){
        mCurrentScale = scale
        // mCurrentScale is assigned directly rather than through currentScale, whose setter would
        // post another scrollTo.
        mRulerCallback?.onScaleChanged(scale)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mHalfWidth = w / 2
        mDrawOffset = h / 10
        mLength = SCALE_TO_PX_FACTOR
        mMaxLength = ((mRuler.mScaleMax - mRuler.mScaleMin) * mLength).toInt()
        mMaxPosition = mMaxLength
        // Re-applying the stored scale posts a scroll to its pixel offset under the new mLength.
        currentScale = mCurrentScale
    }

    /**
     * 像素转换为刻度
     *
     * @param px
     * @return
     */
    fun convertPxToScale(px: Float) : Float{
        return mRuler.mScaleMin + px / mLength
    }

    /**
     * 像素转换为位置
     *
     * @param px
     * @return 连续的位置
     */
    fun convertPxToPosition(px: Float) : Int{
        // Rounds to the nearest minScrollerPx step: 237 px gives position 24.
        return Math.round(px / minScrollerPx)
    }

    /**
     * 重置尺子
     */
    fun resetScroll(){
        // The fling is stopped first so that computeScroll does not move the ruler away from 0
        // again.
        mOverScroller!!.forceFinished(true)
        scrollTo(0, 0)
    }

    /**
     * 位置转换为像素
     *
     * @param position
     * @return
     */
    fun convertPositionToPx(position: Int) :Float{
        return position * minScrollerPx
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mVelocityTracker!!.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!mOverScroller!!.isFinished) {
                    mOverScroller!!.abortAnimation()
                }
                lastTouchX = event.x
                // Keeps the parent from taking over the horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (lastTouchX - event.x).toInt()
                // Moves lastTouchX by the whole pixels scrolled so the truncated fraction carries
                // over: going from 100.0 to 96.7 gives dx 3 and lastTouchX 97.0.
                lastTouchX -= dx
                scrollBy(dx, 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mVelocityTracker!!.computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
                val velocityX = mVelocityTracker!!.xVelocity.toInt()
                if (Math.abs(velocityX) > mMinimumVelocity) {
                    // The velocity is negated because a finger moving right must lower scrollX;
                    // the fling stays within mMinPosition..mMaxPosition and is stepped by
                    // computeScroll after invalidate.
                    mOverScroller!!.fling(scrollX, 0, -velocityX, 0, mMinPosition, mMaxPosition, 0, 0)
                    invalidate()
                }
                mVelocityTracker!!.clear()
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    override fun scrollTo(x: Int, y: Int) {
        // Clamps every scroll, including flings and posted scale changes, to the ruler range;
        // onPositionChanged fires only when the clamped offset differs from the last one recorded.
        val position = Math.max(mMinPosition, Math.min(x, mMaxPosition))
        if (position != scrollX) {
            super.scrollTo(position, 0)
        }
        if (position != lastPosition) {
            onPositionChanged(position)
        }
    }
}
