/*
 * Basic two-button group whose layout also holds a horizontal and a vertical divider. Both are
 * looked up in init, after the base class has inflated the layout.
 */
package com.ixrovo.rightdialog.alert.bottom.child

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.ixrovo.rightdialog.alert.bottom.abs.JKBottomButtonGroup
import com.ixrovo.support.ui.R

class JKBasicBottomButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) :
    JKBottomButtonGroup(mContext, attributeSet, defStyle) {
    override fun getLayoutId(): Int {
        return R.layout.jkui_base_bottom_button_group
    }

    var dividerHori: View? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    var dividerVerti: View? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    init {
        dividerHori = findChildView(R.id.v_divider_hori)
        dividerVerti = findChildView(R.id.v_divider_verti)
    }

    /**
     * Both text setters drive the same vertical divider, so the last call decides: setting the
     * master to "OK" and then the secondary to null or "" hides it.
     */
    override fun setBtnMasterText(text: String?) {
        super.setBtnMasterText(text)
        dividerVerti?.visibility = if (TextUtils.isEmpty(text)) GONE else VISIBLE
    }

    override fun setBtnSecondaryText(text: String?) {
        super.setBtnSecondaryText(text)
        dividerVerti?.visibility = if (TextUtils.isEmpty(text)) GONE else VISIBLE
    }
}
