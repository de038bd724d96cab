/*
 * A button that draws a notification bubble in one of three styles picked by tipsBubbleType: 0 a
 * fixed-size dot, 1 a number, 2 a short text. Construction reads the type from XML attributes and
 * applies it. setTipsBubbleType sets size, text size, padding chosen by text length and the
 * background drawable, then writes the layout params back, so it must be called again after the
 * text changes.
 */
package com.ixrovo.support.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.ixrovo.support.ui.R

/**
 * 气泡
 */
class JKTipsBubbleView : AppCompatButton {

    /**
     * Values 0, 1 and 2 select a style; any other value leaves size, padding and background as
     * they were.
     */
    private var tipsBubbleType = 0

    /**
     * Inflation uses this two-argument constructor; there is no single-argument one, so the view
     * can't be created from a context alone.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        R.style.Widget_JKButton_Bubble
    )

    constructor(context: Context, attributeSet: AttributeSet?, defAttrs: Int) : super(
        context,
        attributeSet,
        defAttrs
    ) {
        readAttributes(attributeSet)
    }

    fun readAttributes(attributeSet: AttributeSet?) {
        // Without an attribute set nothing is read and no type is applied, so code-created views
        // need an explicit setTipsBubbleType call.
        attributeSet ?: return
        val array = context.obtainStyledAttributes(attributeSet,
            R.styleable.JKTipsBubbleAttr
        )
        try {
            // Defaults to 0, the plain dot, when the attribute is absent.
            setTipsBubbleType(array.getInt(R.styleable.JKTipsBubbleAttr_tipsBubbleType, 0))
            // The inflater assigns its own layout params after construction, so the type is
            // applied again once the view is attached.
            post { setTipsBubbleType(tipsBubbleType) }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recycled in finally so the TypedArray is released even if applying the type throws.
            array.recycle()
        }
    }

    /**
     * 设置小红点类型
     */
    fun setTipsBubbleType(type: Int): JKTipsBubbleView {
        tipsBubbleType = type
        // Before attachment there may be no params yet, so a wrap_content pair is built here and
        // set on the view at the end.
        val layoutParams: ViewGroup.LayoutParams = getLayoutParams() ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //红点-无数字
        if (tipsBubbleType == 0) {
            // Width and height come from the same dimension, so the dot's size ignores the text.
            layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.jkui_size_bubble_red_point)
            layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.jkui_size_bubble_red_point)
            setBackgroundResource(R.drawable.jkui_tips_bubble_simple)
        }

        //红点-纯数字
        if (tipsBubbleType == 1) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.jkui_size_bubble_red_num_16)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
            // length() is the current text, so padding reflects text set before this call: "7"
            // gets the label padding on both sides, "12" gets 5dp.
            if (length() <= 1) {//数字只有1位
                setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_label_normal_padding_l_r),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_label_normal_padding_l_r),
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_2dp)
                )
            } else {
                setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_5dp),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_5dp),
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_2dp)
                )
            }
            setBackgroundResource(R.drawable.jkui_tips_bubble_simple)
        }

        //红点-纯文本
        if (tipsBubbleType == 2) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.jkui_size_bubble_red_num_16)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
            // A single character gets 6dp sides, longer text the label padding, and unlike type 1
            // there is no bottom padding.
            if (length() <= 1) {//文字只有1位
                setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_6dp),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_6dp),
                    0
                )
            } else {
                setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_label_normal_padding_l_r),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.jkui_size_label_normal_padding_l_r),
                    0
                )
            }
            // Only type 2 uses the text bubble drawable; types 0 and 1 share the simple one.
            setBackgroundResource(R.drawable.jkui_tips_bubble_text)
        }

        // Writing the params back applies the new size even when they were freshly built above.
        setLayoutParams(layoutParams)
        return this
    }

    companion object

}
