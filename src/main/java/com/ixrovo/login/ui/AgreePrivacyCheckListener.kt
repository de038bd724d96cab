package com.ixrovo.login.ui

import android.widget.CompoundButton

object AgreePrivacyCheckListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    }
}
