/*
 * Bottom dialog whose content is a horizontal row of share items built from the builder's
 * shareMap, each a vertical icon-over-title column shareItemWidth wide. When the builder has a
 * click listener, every item gets its own debounced listener carrying a model of its index, title
 * and icon. Items follow shareMap's iteration order, which for the default mutableMapOf is
 * insertion order.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovo.rightdialog.alert.JKBottomAlertDialog
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.dpToPx
import com.ixrovo.support.ui.widget.dialog.alert.model.JKBottomShareAlertDialogModel

/**
 * 分享底部弹窗
 */
class JKShareBottomAlertDialog(mContext: Context, builder: DialogBuilder) : JKBottomAlertDialog(mContext, builder) {

    /** One item per share entry (icon over title, shareItemWidth wide); a tap reports type 1 with the item's model. */
    override fun createDialogContentView(): View {
        val builder = getDialogBuilder() as ShareDialogBuilder
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            layoutParams = ConstraintLayout.LayoutParams(-1, -2)
            id = R.id.jkui_bototm_dialog_content
            setPadding(0, dpToPx(16), 0, dpToPx(16))
            // index counts from 0 in map order and goes into the item's model.
            builder.shareMap.entries.forEachIndexed { index, entry ->
                val item = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    addView(ImageView(context).apply { setImageResource(entry.value) }, LinearLayout.LayoutParams(dpToPx(48), dpToPx(48)))
                    addView(TextView(context).apply { text = entry.key; gravity = Gravity.CENTER })
                }
                // Without a builder listener, items get no click handler at all.
                builder.getDialogClickListener()?.let { dialogListener ->
                    item.setOnClickListener(JKShareBottomAlertDialogClickListener().also {
                        it.listener = dialogListener
                        it.model = JKBottomShareAlertDialogModel(index, entry.key, entry.value)
                    })
                }
                addView(item, LinearLayout.LayoutParams(builder.shareItemWidth, -2))
            }
        }
    }

    class ShareDialogBuilder : JKBottomAlertDialog.DialogBuilder() {

        /**
         * 分享项映射
         */
        internal var shareMap = mutableMapOf<String, Int>()

        /**
         * 每个分享项宽度
         */
        internal var shareItemWidth = dpToPx(62)

        /** Adds a share item: its title and its icon. */
        fun withShareItem(title: String, iconResId: Int): ShareDialogBuilder {
            // The title is the key, so adding an existing title replaces its icon and keeps its
            // original position in the row.
            shareMap[title] = iconResId
            return this
        }

        override fun create(context: Context): JKBottomAlertDialog = JKShareBottomAlertDialog(context, this)
    }
}
