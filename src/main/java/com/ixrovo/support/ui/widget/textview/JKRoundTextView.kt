/*
 * A TextView whose background is replaced by a rounded-rectangle ShapeDrawable. XML attributes are
 * read only on API 26 and above; on older versions only the public setters have any effect.
 * setCornerRadii builds the shape and carries over the colour of a plain colour or shape
 * background. setFillColor recolours only a ShapeDrawable background, so it has an effect only
 * after a radius has been applied. For that reason initAttrs applies the corners before the fill
 * colour.
 */
package com.ixrovo.support.ui.widget.textview

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixrovo.support.ui.R

/**
 * 仅仅对Android 8及以上作了优化，低版本直接支持，系统原因，对于某些属性不支持
 */
class JKRoundTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        initAttrs(attrs)
    }

    /**
     * 设置圆角半径
     */
    public fun setCornerRadii(topLeftRadius: Float, topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float) {

        // Null inset and inner radii produce a solid filled rounded rectangle with no hollow
        // centre.
        val shape = ShapeDrawable(RoundRectShape(buildCornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius), null, null))
        // 保留原有背景的颜色
        when (val oldBackground = this.background) {
            is ColorDrawable -> shape.paint.color = oldBackground.color
            is ShapeDrawable -> shape.paint.color = oldBackground.paint.color
        }
        // Backgrounds other than ColorDrawable or ShapeDrawable are replaced without their colour
        // being carried over.
        this.background = shape
    }


    public fun setRadius(radius: Float){
        this.setCornerRadii(radius, radius, radius, radius)
    }

    /**
     * Does nothing unless the background is already a ShapeDrawable, for example one set by
     * setCornerRadii or setRadius.
     */
    public fun setFillColor(color: Int){
        (this.background as? ShapeDrawable)?.paint?.color = color
    }

    private fun initAttrs(attrs: AttributeSet?){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.JKRoundTextView)

            val radius = typeArray.getDimensionPixelSize(R.styleable.JKRoundTextView_jkrtv_radius, 0)
            // Each corner falls back to the shared radius. For example, radius 8px with top-left
            // 16px gives corners of 16, 8, 8 and 8.
            val topLeftRadius = typeArray.getDimensionPixelSize(R.styleable.JKRoundTextView_jkrtv_top_left_radius, radius)
            val topRightRadius = typeArray.getDimensionPixelSize(R.styleable.JKRoundTextView_jkrtv_top_right_radius, radius)
            val bottomRightRadius = typeArray.getDimensionPixelSize(R.styleable.JKRoundTextView_jkrtv_bottom_right_radius, radius)
            val bottomLeftRadius = typeArray.getDimensionPixelSize(R.styleable.JKRoundTextView_jkrtv_bottom_left_radius, radius)

            // When all corners are zero the existing background is left as it is, and a fill
            // colour given in XML then has no effect.
            if(topLeftRadius>0f || topRightRadius>0f || bottomRightRadius>0f || bottomLeftRadius>0f) {
                setCornerRadii(topLeftRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat())
            }
            // The hasValue check keeps an absent attribute from setting the colour to 0.
            if(typeArray.hasValue(R.styleable.JKRoundTextView_jkrtv_fillColor)){
                val fillColor = typeArray.getColor(R.styleable.JKRoundTextView_jkrtv_fillColor, 0)
                setFillColor(fillColor)
            }

            typeArray.recycle()
        }
    }

    /**
     * 构造圆角半径
     *
     * @param topLeftRadius     左上角的半径
     * @param topRightRadius    右上角的半径
     * @param bottomRightRadius 右下角的半径
     * @param bottomLeftRadius  左下角的半径
     * @return float[]
     */
    private fun buildCornerRadii(topLeftRadius: Float, topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float): FloatArray {
        // RoundRectShape expects eight values, an x and a y radius for each corner, clockwise from
        // top-left. Each corner gets equal x and y radii, so the corners are circular.
        val cornerRadii = FloatArray(8)
        cornerRadii[0] = topLeftRadius
        cornerRadii[1] = topLeftRadius
        cornerRadii[2] = topRightRadius
        cornerRadii[3] = topRightRadius
        cornerRadii[4] = bottomRightRadius
        cornerRadii[5] = bottomRightRadius
        cornerRadii[6] = bottomLeftRadius
        cornerRadii[7] = bottomLeftRadius
        return cornerRadii
    }

}
