/*
 * A ConstraintLayout row with a title, a round or square select image and a bottom divider, set up
 * only from XML attributes at construction. init first reads attributes into private fields, then
 * initView inflates the layout, binds the three views and calls refreshState. refreshState turns
 * the selected, disabled and cancelable flags into the image's enabled, activated and selected
 * states, alpha and tint, and sets the title color. Nothing in the class changes the flags after
 * construction; the views are exposed as lateinit properties.
 */
package com.ixrovo.support.ui.widget.form

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovo.support.ui.R

class JKCheckBoxCircle @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults match the fallbacks in initAttributes, and these initializers run before init
     * because they are declared above it.
     */
    private var selected: Boolean = false
    private var disabled: Boolean = false
    private var title: String? = null
    private var cancelable: Boolean = true
    private var circle: Boolean = true
    private var color: Int = Color.parseColor("#03C067")
    private var showBottomDivider: Boolean = true

    lateinit var titleView: TextView
    lateinit var selectView: ImageView
    lateinit var dividerView: View

    /**
     * Order matters: initView reads title, circle, divider and the state flags, so attributes must
     * be read first.
     */
    init {
        initAttributes(attrs)
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.jkui_checkbox_circle, this)
        titleView = findViewById(R.id.jkui_checkbox_circle_title)!!
        selectView = findViewById(R.id.jkui_checkbox_circle_select)!!
        dividerView = findViewById(R.id.jkui_checkbox_circle_divider)!!
        titleView.text = title
        // circle picks the round or square selector drawable once, at construction.
        selectView.setImageResource(if (circle) R.drawable.jkui_circle_selector else R.drawable.jkui_rect_selector)
        refreshState()
        dividerView.visibility = if (showBottomDivider) View.VISIBLE else View.GONE
    }

    /**
     * Branches by priority: disabled first, then not cancelable, then selected. For example, with
     * disabled and selected both true, the disabled branch wins, so there is no tint and the title
     * is gray, while isSelected is still true. Tint changes only on API 21 and up; below that only
     * alpha and text color vary.
     */
    private fun refreshState() {
        selectView.isEnabled = !disabled
        selectView.isActivated = cancelable
        selectView.isSelected = selected
        selectView.alpha = 1f
        titleView.setTextColor(resources.getColor(R.color.jkui_main_title))
        if (disabled) {
            titleView.setTextColor(resources.getColor(R.color.jkui_text_default))
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                selectView.imageTintList = null
            }
        } else if (!cancelable) {
            titleView.setTextColor(resources.getColor(R.color.jkui_text_default))
            selectView.alpha = 0.3f
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                selectView.imageTintList = ColorStateList.valueOf(color)
            }
        } else if (selected) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                selectView.imageTintList = ColorStateList.valueOf(color)
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                selectView.imageTintList = null
            }
        }
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // With null attrs every field keeps its default. If a read throws, fields set before the
        // failure keep their new values and the rest keep their defaults, and the array is
        // recycled either way.
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.JKCheckBoxCircleAttr)
            try {
                selected = ta.getBoolean(R.styleable.JKCheckBoxCircleAttr_selected, false)
                disabled = ta.getBoolean(R.styleable.JKCheckBoxCircleAttr_disabled, false)
                cancelable = ta.getBoolean(R.styleable.JKCheckBoxCircleAttr_cancelable, true)
                circle = ta.getBoolean(R.styleable.JKCheckBoxCircleAttr_isCircle, true)
                title = ta.getString(R.styleable.JKCheckBoxCircleAttr_title)
                color = ta.getColor(R.styleable.JKCheckBoxCircleAttr_color, Color.parseColor("#03C067"))
                showBottomDivider = ta.getBoolean(R.styleable.JKCheckBoxCircleAttr_showBottomDivider, true)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                ta.recycle()
            }
        }
    }

    companion object {

    }
}
