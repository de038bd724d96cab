/*
 * A two-tab header with one indicator that slides between the tabs. Tapping the tab that is not
 * selected updates tabIndex. It then animates the indicator's ConstraintLayout horizontal bias
 * over 300 ms and passes the new index to the listener. Tapping the tab that is already selected
 * does nothing.
 */
package com.ixrovo.login.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.animation.AnimationUtils
import com.ixrovo.login.R

class LoginTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 0 is the left tab and 1 the right tab. It starts at 0, so the listener never fires for the
     * first state or for a first tap on the left tab.
     */
    private var tabIndex = 0

    private var tabListener: ((Int) -> Unit)? = null

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun setTabListener(listener: (Int) -> Unit) {
        tabListener = listener
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.login_tab_layout, this)

        // tab view
        val leftTab = findViewById<TextView>(R.id.login_left_tab)!!
        val leftIndicator = findViewById<View>(R.id.login_left_tab_indicator)!!
        val rightTab = findViewById<TextView>(R.id.login_right_tab)!!

        // Both tabs share this animator and set new start and end values before each start.
        val valueAnimator = ValueAnimator()
        valueAnimator.interpolator = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR
        valueAnimator.duration = 300
        valueAnimator.addUpdateListener {
            val fl: Float = it.animatedValue as Float
            // Each frame sets the bias, where 0.2 and 0.8 place the indicator 20% or 80% across
            // its constrained span.
            val leftLp = leftIndicator?.layoutParams as? LayoutParams
            if (leftLp != null) {
                leftLp.horizontalBias = fl
                // Reassigning layoutParams applies the changed bias on the next layout.
                leftIndicator.layoutParams = leftLp
            }
        }

        leftTab.setOnClickListener {
            if (tabIndex != 0) {
                tabIndex = 0
                valueAnimator.setFloatValues(0.8f, 0.2f)
                valueAnimator.start()
                // The listener is called as soon as the animation starts, not when it ends.
                tabListener?.invoke(tabIndex)
            }
        }

        rightTab.setOnClickListener {
            if (tabIndex != 1) {
                tabIndex = 1
                valueAnimator.setFloatValues(0.2f, 0.8f)
                valueAnimator.start()
                tabListener?.invoke(tabIndex)
            }
        }
    }
}
