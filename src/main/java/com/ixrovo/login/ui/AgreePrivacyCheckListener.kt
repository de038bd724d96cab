/*
 * Mirrors the privacy checkbox state into the global PrivacyInfoUtil.agreed flag on every check
 * change.
 */
package com.ixrovo.login.ui

import android.widget.CompoundButton
import com.ixrovo.privacyprotocol.PrivacyInfoUtil

object AgreePrivacyCheckListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        PrivacyInfoUtil.agreed = isChecked
    }
}
