/*
 * Keeps the basic layout's vertical divider between the two buttons in step with their visibility.
 * The dividers are looked up once at construction, and each text setter runs the base setter first
 * and only then recomputes the divider, because the base setter is what changes the button's
 * visibility.
 */
package com.ixrovo.support.ui.widget.dialog.alert.bottom.child

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.dialog.alert.bottom.abs.JKBottomButtonGroup

class JKBasicBottomButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) : JKBottomButtonGroup(mContext, attributeSet, defStyle) {
    private var horiDivider: View? = null
    private var vertiDivider: View? = null

    init {
        horiDivider = findChildView(R.id.v_divider_hori)
        vertiDivider = findChildView(R.id.v_divider_verti)
    }

    override fun getLayoutId(): Int {
        return R.layout.jkui_base_bottom_button_group
    }

    override fun setBtnMasterText(text: String?) {
        super.setBtnMasterText(text)
        // This setter and setBtnSecondaryText drive the same divider, so it shows only while both
        // buttons are visible; null or empty text hides a button.
        updateVertiDivider()
    }

    private fun updateVertiDivider() {
        // A missing button counts as not visible, so the divider stays GONE unless both buttons
        // exist and are VISIBLE.
        vertiDivider?.visibility  = if (masterButton?.visibility == View.VISIBLE && secondaryButton?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun setBtnSecondaryText(text: String?) {
        super.setBtnSecondaryText(text)
        updateVertiDivider()
    }
}
