/*
 * Renders a simpler option row: a title, a selection mark shown only when selected, and a bottom
 * divider that can be hidden. Construction reads XML attributes first, then inflates the layout
 * and applies the values once, so later property changes do not reach the views.
 */
package com.ixrovo.support.ui.widget.form

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovo.support.ui.R

/**
 * Desc:
 * 单选项简易元素
 */
class JKRadioSimple @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    lateinit var titleView: TextView
    lateinit var selectImageView: ImageView
    lateinit var dividerView: View

    @JvmField
    var selected: Boolean = false

    var title: String? = null

    var color = Color.parseColor("#03C067")

    var showBottomDivider = true

    /**
     * Parsing must come first because initViews reads title, selected and showBottomDivider.
     */
    init {
        parseAttributes(attrs)
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context)
            .inflate(R.layout.jkui_radio_simple, this)

        titleView = findViewById(R.id.jkui_radio_simple_title)!!
        selectImageView = findViewById(R.id.jkui_radio_simple_select)!!
        dividerView = findViewById(R.id.jkui_radio_simple_divider)!!

        titleView.text = title
        titleView.setTextColor(resources.getColor(R.color.jkui_main_title))

        // GONE rather than INVISIBLE, so the mark and the divider take no space when hidden.
        selectImageView.visibility = if (selected) View.VISIBLE else View.GONE
        dividerView.visibility = if (showBottomDivider.not()) View.GONE else View.VISIBLE
    }

    /**
     * Null attrs leave the declared defaults; a failing read keeps whatever was parsed before it
     * and still recycles the array.
     */
    private fun parseAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.JKRadioSimpleAttr)
            try {
                selected = typedArray.getBoolean(R.styleable.JKRadioSimpleAttr_selected, false)
                title = typedArray.getString(R.styleable.JKRadioSimpleAttr_title)
                color =
                    typedArray.getColor(R.styleable.JKRadioSimpleAttr_color, Color.parseColor("#03C067"))
                showBottomDivider =
                    typedArray.getBoolean(R.styleable.JKRadioSimpleAttr_showBottomDivider, true)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                typedArray.recycle()
            }
        }
    }
}
