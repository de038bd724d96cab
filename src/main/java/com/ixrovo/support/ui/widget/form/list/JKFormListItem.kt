/*
 * Builds one form row whose layout and child views depend on an itemType attribute. Construction
 * reads all attributes from the JKUI_FormList styleable, inflates the layout for the type, then
 * finds that layout's views by id and applies title, content, colors, icon and price. The title
 * and divider are looked up for every type; content, price, icon, arrow, switch and dot views are
 * only looked up for their own types and stay null otherwise. JKFormListGroup reads itemType and
 * switchView from here to align titles and route events.
 */
package com.ixrovo.support.ui.widget.form.list

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.form.JKSwitch

@Suppress("unused")
class JKFormListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val ALIGN_LEFT_TITLE = 0

        const val ALIGN_RIGHT_TITLE = 1

        const val WITH_PRICE = 2

        const val WITH_BACK = 3

        const val WITH_DOT = 4

        const val WITH_SWITCH = 5

        const val WITH_ICON_TITLE = 6

        const val LOGIN_OUT = 7
    }

    private lateinit var tvTitle: TextView
    /**
     * Set only for ALIGN_LEFT_TITLE, ALIGN_RIGHT_TITLE and WITH_BACK; null for the other types.
     */
    private var content: JKExpandableTextView? = null
    var priceView: JKPriceTextView? = null
        private set
    var iconView: ImageView? = null
        private set
    var arrowView: ImageView? = null
        private set
    var dotView: ImageView? = null
        private set
    var switchView: JKSwitch? = null
        private set

    private lateinit var vDivider: View

    /**
     * Assigned only during construction; the layout is never reinflated, so the type stays fixed
     * afterwards.
     */
    var itemType = ALIGN_LEFT_TITLE
        private set

    val titleView: TextView
        get() = tvTitle

    val contentView: TextView?
        get() = content

    val dividerView: View
        get() = vDivider

    init {
        readAttributes(context, attrs, defStyleAttr)
    }

    private fun inflateLayout() {
        // itemType must be one of the eight constants: any other value inflates nothing and the
        // required title and divider lookups below fail.
        when (itemType) {
            ALIGN_LEFT_TITLE -> LayoutInflater.from(context)
                .inflate(R.layout.jkui_form_list_item_browse_aligin_left, this)
            ALIGN_RIGHT_TITLE -> LayoutInflater.from(context)
                .inflate(R.layout.jkui_form_list_item_browse_aligin_right, this)
            WITH_PRICE -> LayoutInflater.from(context)
                .inflate(R.layout.jkui_form_list_item_browse_with_price, this)
            WITH_BACK -> LayoutInflater.from(context)
                .inflate(R.layout.jkui_form_list_item_operate, this)
            WITH_DOT -> LayoutInflater.from(context)
                .inflate(R.layout.jkui_form_list_item_operate_with_dot, this)
            WITH_SWITCH -> LayoutInflater.from(context)
                .inflate(R.layout.jkui_form_list_item_operate_with_switch, this)
            WITH_ICON_TITLE -> LayoutInflater.from(context)
                .inflate(R.layout.jkui_form_list_item_operate_with_icon_title, this)
            LOGIN_OUT -> LayoutInflater.from(context)
                .inflate(R.layout.jkui_form_list_item_operate_login_out, this)
        }
    }


    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.JKUI_FormList, defStyleAttr, 0
        )

        // Defaults to ALIGN_LEFT_TITLE when the attribute is absent.
        itemType = a.getInt(R.styleable.JKUI_FormList_jk_formList_itemType, ALIGN_LEFT_TITLE)
        val titleText = a.getString(R.styleable.JKUI_FormList_jk_formList_title)
        val titleColor =
            a.getColor(R.styleable.JKUI_FormList_jk_formList_titleColor, resources.getColor(R.color.jkui_form_list_title))
        // Content text defaults to empty, while a missing title leaves the title text null.
        val contentText = a.getString(R.styleable.JKUI_FormList_jk_formList_content) ?: ""
        val contentColor = a.getColor(
            R.styleable.JKUI_FormList_jk_formList_contentColor,
            resources.getColor(R.color.jkui_form_list_content)
        )
        // Read in pixels and applied with COMPLEX_UNIT_PX below, so the size is not scaled a
        // second time.
        val contentTextSize =
            a.getDimensionPixelOffset(
                R.styleable.JKUI_FormList_jk_formList_contentTextSize,
                resources.getDimensionPixelSize(R.dimen.jkui_size_16sp)
            )
        val showBackArrow = a.getBoolean(R.styleable.JKUI_FormList_jk_formList_showArrow, false)
        val iconSrc = a.getDrawable(R.styleable.JKUI_FormList_jk_formList_icon_src)
        a.recycle()

        // Views are looked up only after inflation, since their ids belong to the type's layout.
        inflateLayout()
        vDivider = findViewById(R.id.jkui_form_list_divider)!!
        tvTitle = findViewById(R.id.jkui_form_list_item_title)!!
        tvTitle.text = titleText
        tvTitle.setTextColor(titleColor)

        if (itemType == ALIGN_LEFT_TITLE || itemType == ALIGN_RIGHT_TITLE || itemType == WITH_BACK) {
            // The view has no width yet, so setExpandableText only stores the text and folding
            // happens at its first measure.
            content = findViewById(R.id.jkui_form_list_item_content)
            content!!.setTextColor(contentColor)
            content!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize.toFloat())
            content!!.setExpandableText(contentText)
        }

        if (itemType == WITH_ICON_TITLE) {
            arrowView = findViewById(R.id.jkui_form_list_arrow)
            iconView = findViewById(R.id.jkui_form_list_icon)
            iconView!!.setImageDrawable(iconSrc)
            // The arrow shows only when showArrow is true; a missing icon_src sets a null drawable
            // on the icon.
            arrowView!!.visibility = if (showBackArrow) View.VISIBLE else View.GONE
        }

        if (itemType == WITH_SWITCH) {
            switchView = findViewById(R.id.jkui_form_list_switch)
        }

        if (itemType == WITH_PRICE) {
            priceView = findViewById(R.id.jkui_form_list_item_content_price)
            // The price view receives the same content attribute text, empty when unset.
            priceView!!.setPriceText(contentText)
        }

        if (itemType == WITH_DOT) {
            dotView = findViewById(R.id.jkui_form_list_item_dot)
        }
    }
}
