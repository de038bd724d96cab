/*
 * Stacks form list items vertically under an optional title head and, once its children are
 * attached, aligns their titles and wires their events. The head is inflated during construction,
 * before any XML children are added, so it sits first. A one-shot pre-draw listener registered at
 * the same time then walks every JKFormListItem child: it measures left-aligned titles, binds
 * click and switch callbacks that report to the listener given to setJKFormListListener, and sets
 * padding and dividers by position. Items added after that first pass get none of this.
 */
package com.ixrovo.support.ui.widget.form.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.dp
import com.ixrovo.support.ui.widget.form.JKSwitch

/**
 * 表单列表组件
 */

class JKFormListGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface JKFormListListener {
        fun onEvent(event: JKFormListEvent)
    }

    /**
     * Read each time an event fires, so it may be set before or after the first draw.
     */
    private var listener: JKFormListListener? = null
    var headView: TextView? = null
        private set
    var headDividerView: View? = null
        private set

    private var showHead = false
    private var groupTitle = ""

    init {
        readAttributes(context, attrs, defStyleAttr)
    }

    private fun setTitleWidth(width: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // itemType 0 is JKFormListItem.ALIGN_LEFT_TITLE; only those titles take the shared
            // width.
            if (child is JKFormListItem && child.itemType == 0) {
                val title = child.findViewById<TextView>(R.id.jkui_form_list_item_title)!!
                title.layoutParams.width = width
            }
        }
    }

    private fun updateItemSpacing(itemIndex: Int, item: JKFormListItem) {
        val container = item.findViewById<View>(R.id.jkui_form_list_item_container)!! as RelativeLayout
        val divider = item.findViewById<View>(R.id.jkui_form_list_divider)!!
        // Example with a head and four children: index 1 gets 12dp top, index 2 none, index 3 12dp
        // bottom, and every item divider is hidden. Without a head each item gets 12dp top and
        // bottom and shows its divider unless it is the last child.
        if (showHead) {
            if (itemIndex == 0) return
            if (itemIndex == 1) {
                container.setPadding(dp(0), dp(12), dp(0), if (itemIndex == (childCount - 1)) dp(12) else dp(0))
            } else if (itemIndex == (childCount - 1)) {
                container.setPadding(dp(0), dp(0), dp(0), dp(12))
            } else {
                container.setPadding(dp(0), dp(0), dp(0), dp(0))
            }
            divider.visibility = View.GONE
        } else {
            container.setPadding(dp(0), dp(12), dp(0), dp(12))
            divider.visibility = if (itemIndex == (childCount - 1)) View.GONE else View.VISIBLE
        }
    }

    private fun bindItemListeners(index: Int, item: JKFormListItem) {
        val type = item.itemType

        // Index reported for switch changes. It is the child index, the same as for clicks, and
        // already counts the head when one is shown.
        val eventIndex = index
        item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Type 7 is JKFormListItem.LOGIN_OUT and reports LOGOUT; every other type reports
                // SELECTED.
                if (type == 7) {
                    listener?.onEvent(JKFormListEvent(JKFormListEvent.LOGOUT, item, index))
                } else {
                    listener?.onEvent(JKFormListEvent(JKFormListEvent.SELECTED, item, index))
                }
            }
        })

        // Only WITH_SWITCH items (type 5) report STATE_CHANGED, carrying the new on state.
        if (type == 5 && item.switchView != null) {
            item.switchView?.setSwitchStatusChangeListener(object : JKSwitch.ISwitchStatusChangedListener {
                override fun onStatusChanged(isOn: Boolean) {
                    listener?.onEvent(JKFormListEvent(JKFormListEvent.STATE_CHANGED, item, eventIndex, isOn))
                }
            })
        }
    }

    private fun alignTitleWidths() {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the walk runs once, even though later frames fire pre-draw
                // again.
                viewTreeObserver.removeOnPreDrawListener(this)
                var maxWidth = 0
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (child is JKFormListItem) {
                        if (child.itemType == 0) {
                            val title = child.findViewById<TextView>(R.id.jkui_form_list_item_title)!!
                            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            title.measure(spec, spec)
                            // The shared width is the widest title capped at 80dp: titles
                            // measuring 50, 95 and 70dp give 80dp.
                            if (title.measuredWidth >= dp(80)) {
                                maxWidth = dp(80)
                            } else if (title.measuredWidth > maxWidth) {
                                maxWidth = title.measuredWidth
                            }
                        }
                        bindItemListeners(i, child)
                        updateItemSpacing(i, child)
                    }
                }
                setTitleWidth(maxWidth)
                // Returning false cancels this frame, so the next one draws with the new widths,
                // padding and dividers.
                return false
            }
        })

    }

    private fun inflateHead() {
        LayoutInflater.from(context).inflate(R.layout.jkui_form_list_head, this)
        headView = findViewById(R.id.jkui_form_list_head)!!
        headView!!.text = groupTitle
        // Only the head is attached at this point, so this lookup finds the head's divider rather
        // than an item's.
        headDividerView = findViewById<View>(R.id.jkui_form_list_divider)!!
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        orientation = VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.JKUI_FormList, defStyleAttr, 0)
        showHead = a.getBoolean(R.styleable.JKUI_FormList_jk_formList_showHead, false)
        groupTitle = a.getString(R.styleable.JKUI_FormList_jk_formList_groupTitle) ?: ""
        a.recycle()

        if (showHead) {
            inflateHead()
        }

        alignTitleWidths()
    }

    fun setJKFormListListener(listener: JKFormListListener) {
        this.listener = listener
    }
}
