/*
 * Renders a single option row with a title, a subtitle, a background image and an icon image,
 * styled by three flags: selected, disabled and cancelable. Construction first reads the flags,
 * texts and tint color from XML attributes, then inflates the layout, copies the texts into the
 * views and runs refreshState once. refreshState turns the flags into view states and background
 * tints, checking disabled before non-cancelable and both before selected. The views show the
 * property values as they stood when initViews ran, since initViews is the only caller of
 * refreshState.
 */
package com.ixrovo.support.ui.widget.form

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovo.support.ui.R

/**
 * Desc:
 * 单选项元素View 包含标题与描述
 */

class JKRadioElement @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var selectImageView: ImageView
    lateinit var iconSelectImageView: ImageView

    @JvmField
    var selected: Boolean = false

    var disabled: Boolean = false

    var title: String? = null

    var subtitle: String? = null

    var cancelable: Boolean = true

    /**
     * Default tint, the same value parseAttributes falls back to when the color attribute is
     * absent.
     */
    var tintColor = Color.parseColor("#03C067")

    /**
     * Attributes must be parsed before initViews, because initViews copies title and subtitle and
     * refreshState reads the flags.
     */
    init {
        parseAttributes(attrs)
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context)
            .inflate(R.layout.jkui_radio_element, this)

        titleView = findViewById(R.id.jkui_radio_element_title)!!
        subtitleView = findViewById(R.id.jkui_radio_element_subtitle)!!
        selectImageView = findViewById(R.id.jkui_radio_element_bg)!!
        iconSelectImageView = findViewById(R.id.jkui_radio_element_icon)!!
        titleView.text = title
        subtitleView.text = subtitle
        refreshState()
    }


    private fun refreshState() {
        // State flags on the background image let a state-list drawable react: enabled mirrors
        // not-disabled, activated mirrors cancelable and selected mirrors selected.
        selectImageView.run {
            isEnabled = disabled.not()
            isActivated = cancelable
            isSelected = selected
        }
        alpha = 1.0f
        // Example: disabled = true with selected = true takes this branch, so the texts fade to
        // 0.3 and no selection tint is applied.
        if (disabled) {
            titleView.alpha = 0.3f
            subtitleView.alpha = 0.3f
            // backgroundTintList exists only from API 21, so older devices rely on the state flags
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                selectImageView.backgroundTintList = null
                iconSelectImageView.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#00000000"))
            }
        } else if (!cancelable) {
            // A non-cancelable, enabled element fades as a whole, images included, and gets
            // tintColor whatever the selected flag says.
            alpha = 0.3f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                selectImageView.backgroundTintList = ColorStateList.valueOf(tintColor)
                iconSelectImageView.backgroundTintList = ColorStateList.valueOf(tintColor)
            }
        } else if (selected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                selectImageView.backgroundTintList = ColorStateList.valueOf(tintColor)
                iconSelectImageView.backgroundTintList = ColorStateList.valueOf(tintColor)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                selectImageView.backgroundTintList = null
                iconSelectImageView.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#00000000"))
            }
        }
    }

    /**
     * With null attrs every field keeps its declared default; if a read throws, fields read before
     * it keep their parsed values, the rest keep defaults, and the array is still recycled.
     */
    private fun parseAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.JKRadioElementAttr)
            try {
                selected = typedArray.getBoolean(R.styleable.JKRadioElementAttr_selected, false)
                disabled = typedArray.getBoolean(R.styleable.JKRadioElementAttr_disabled, false)
                cancelable = typedArray.getBoolean(R.styleable.JKRadioElementAttr_cancelable, true)
                title = typedArray.getString(R.styleable.JKRadioElementAttr_title)
                subtitle = typedArray.getString(R.styleable.JKRadioElementAttr_subtitle)
                tintColor =
                    typedArray.getColor(R.styleable.JKRadioElementAttr_color, Color.parseColor("#03C067"))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                typedArray.recycle()
            }
        }
    }

}
