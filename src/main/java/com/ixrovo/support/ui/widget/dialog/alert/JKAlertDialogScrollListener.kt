/*
 * Turns the scroll view's vertical scrollbar on at the first scroll change and leaves it on; later
 * calls find it already enabled and do nothing.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.widget.ScrollView
import com.ixrovo.support.ui.widget.JKScrollView

/**
 * 滚动监听
 */
class JKAlertDialogScrollListener : JKScrollView.JKOnScrollChangedListener {

    override fun onScrollChanged2(view: ScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {

        if (!view.isVerticalScrollBarEnabled) {
            view.isVerticalScrollBarEnabled = true
        }
    }
}
