package com.ixrovo.support.ui.widget.ruler

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent

/**
 * Concrete ruler supplying the position and scale callbacks InnerRuler requires, bound to the
 * JKRuler it reports to.
 */
class CustomRuler(context: Context, jkRuler: JKRuler) : InnerRuler(context, jkRuler) {

    private val defaultStep = 100
    private var lastPosition = 0
    private var lastTouchX = 0f

    fun drawRuler(canvas: Canvas){
        TODO()
    }

    /**
     * 设置当前位置（像素
     *
     * @param position
     */
    fun setCurrentPosition(position : Int){
        TODO()
    }

    /**
     * 获取可刻画区域的半长度
     */
    var mHalfWidth: Int
        get() = TODO()
        set(halfWidth){
            TODO()
        }

    override fun onDraw(canvas: Canvas) {
        TODO()
    }

    val SCALE_TO_PX_FACTOR : Int
        get() = TODO()

    /**
     * 当位置改变回调
     *
     * @param position
     */
    override fun onPositionChanged(position: Int){
        TODO()
    }

    fun invalidateRuler(){
        TODO()
    }

    /**
     * 当it刻度改变回调
     *
     * @param scale
     */
    override fun onScaleChanged(scale : Float){
        TODO()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        TODO()
    }

    /**
     * 像素转换为刻度
     *
     * @param px
     * @return
     */
    fun convertPxToScale(px: Float) : Float{
        TODO()
    }

    /**
     * 像素转换为位置
     *
     * @param px
     * @return 连续的位置
     */
    fun convertPxToPosition(px: Float) : Int{
        TODO()
    }

    /**
     * 重置尺子
     */
    fun resetScroll(){
        TODO()
    }

    /**
     * 位置转换为像素
     *
     * @param position
     * @return
     */
    fun convertPositionToPx(position: Int) :Float{
        TODO()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        TODO()
    }

    /**
     * InnerRuler's fling loop and snap step both scroll through this override.
     */
    override fun scrollTo(x: Int, y: Int) {
        TODO()
    }
}
