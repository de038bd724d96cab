/*
 * Sizes the alert's scrolling content after layout so that the dialog stays within the builder's
 * minHeight and maxHeight. It subtracts the top area, the title (plus 24dp when visible) and the
 * button group from those bounds, then picks scroll view margins by whether the header and title
 * are hidden and what content there is. Content taller than the remaining room is capped, with a
 * gradient view shown and 12dp bottom padding. Otherwise the gradient is hidden and the scroll
 * view takes the content height.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.dpToPx
import com.ixrovo.support.ui.widget.JKScrollView

/**
 * 窗口布局监听
 */
class JKAlertDialogGlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {

    lateinit var dialog: JKAlertDialog

    override fun onGlobalLayout() {
        val clTopHeight = dialog.findViewById<ConstraintLayout>(R.id.clTop).height
        val tvTitleHeight = dialog.findViewById<TextView>(R.id.tvTitle).height
        val headHeight = clTopHeight + JKAlertDialog.getBottomButtonGroupManager(dialog).buttonGroup.height + tvTitleHeight
        val nonBottomButtonHeight = headHeight + if (dialog.findViewById<TextView>(R.id.tvTitle).visibility == View.VISIBLE) dpToPx(24) else 0
        val maxContentHeight = dialog.builder.maxHeight - nonBottomButtonHeight
        val minContentHeight = dialog.builder.minHeight - nonBottomButtonHeight
        val contentHeight = dialog.findViewById<LinearLayout>(R.id.llContent).height
        var layoutParams: ConstraintLayout.LayoutParams = dialog.findViewById<JKScrollView>(R.id.svContent).layoutParams as ConstraintLayout.LayoutParams
        if (this.dialog.findViewById<ConstraintLayout>(R.id.clTop).visibility == View.GONE &&
                this.dialog.findViewById<TextView>(R.id.tvTitle).visibility == View.GONE) {

            val scrollView = this.dialog.findViewById<JKScrollView>(R.id.svContent)

            if (scrollView.childCount == 1) {

                val contentTextView = this.dialog.findViewById<TextView>(R.id.tvContent)

                // A lone single-line message is stretched to minContentHeight on both the scroll
                // view and tvContent, and the margins are left as they were.
                if (contentTextView.lineCount == 1) {
                    layoutParams.height = minContentHeight
                    this.dialog.findViewById<TextView>(R.id.tvContent).height = minContentHeight
                } else {

                    layoutParams.topMargin = dpToPx(24)
                    layoutParams.bottomMargin = dpToPx(24)
                    layoutParams.height = contentHeight

                }
            } else {

                layoutParams.topMargin = dpToPx(16)
                layoutParams.bottomMargin = dpToPx(20)
                layoutParams.height = contentHeight

            }
        } else {

            layoutParams.topMargin = dpToPx(16)
            layoutParams.bottomMargin = dpToPx(20)
            layoutParams.height = contentHeight

        }

        val caculateContentHeight = maxContentHeight - (layoutParams.topMargin + layoutParams.bottomMargin)

        // Example: maxContentHeight 656 with margins totalling 72px gives 584. A contentHeight of
        // 700 is capped to 584 below, while 400 falls to the else. When only minContentHeight
        // exceeds the content, the height chosen above stays.
        if (minContentHeight > contentHeight || caculateContentHeight < contentHeight) {
        if (contentHeight > caculateContentHeight) {
                dialog.findViewById<View>(R.id.gradientView).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.llContent).setPadding(0, 0, 0, dpToPx(12))
                layoutParams.height = caculateContentHeight
            }
        } else {
            dialog.findViewById<View>(R.id.gradientView).visibility = View.GONE
            dialog.findViewById<LinearLayout>(R.id.llContent).setPadding(0, 0, 0, 0)
            layoutParams.height = contentHeight
        }

        // Assigning layoutParams requests a new layout, after which global layout listeners fire
        // again.
        dialog.findViewById<JKScrollView>(R.id.svContent).layoutParams = layoutParams
    }
}
