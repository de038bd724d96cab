package com.ixrovo.support.ui.widget.dialog.alert.bottom.child

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.dialog.alert.bottom.abs.JKBottomButtonGroup

/**
 * The base-class init runs before this block, so these lookups see the view the base constructor
 * has already built.
 */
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
        // This setter and setBtnSecondaryText drive the same divider, so whichever one runs last
        // decides it; null or empty text hides it.
        vertiDivider?.visibility  = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    override fun setBtnSecondaryText(text: String?) {
        super.setBtnSecondaryText(text)
        vertiDivider?.visibility  = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }
}
