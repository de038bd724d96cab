/*
 * A ViewPager whose swipe paging can be switched on and off through scrollEnabled, which starts
 * false. When disabled, onTouchEvent consumes every touch without paging, and
 * onInterceptTouchEvent never intercepts, so child views inside a page still receive their
 * touches.
 */
package com.ixrovo.support.ui.widget.location.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 *
 * @property scrollEnabled Boolean 设置是否可以滑动 true 可以滑动 false 不可以滑动
 */
class JKLocationNoScrollViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    var scrollEnabled = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollEnabled) {
            super.onTouchEvent(ev)
        } else
            true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollEnabled) {
            super.onInterceptTouchEvent(ev)
        } else
            false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }
}
