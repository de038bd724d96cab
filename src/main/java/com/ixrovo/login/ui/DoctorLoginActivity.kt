/*
 * Shows the doctor login screen and, when it is opened with a "kick" extra set to true, pops up a
 * one-button notice that the account is signed in elsewhere. It also hides the soft keyboard when
 * a touch reaches the activity while a view has focus.
 */
package com.ixrovo.login.ui

import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.ixrovo.login.R
import com.ixrovo.login.initStatusBar
import com.ixrovo.privacyprotocol.dialog.BaseConfirmDialog
import com.ixrovo.privacyprotocol.dialog.ConfirmDialog

class DoctorLoginActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar(this)
        setContentView(R.layout.activity_doctor_login)
        val bundle = intent.extras
        if (bundle != null) {
            // The flag defaults to false, so a missing key shows no dialog.
            val isKick = bundle.getBoolean("kick", false)
            if (isKick) {
                showKickDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 提示该用户已在其他地方登录
     */
    fun showKickDialog() {
        val builder = ConfirmDialog.newBuilder(this)
        builder.setMessage("该用户已在其他地方登录")
        builder.setMessageSize(14f)
        builder.setOkText("确认")
        builder.setOkTextColor(getColor(R.color.blue))
        // Only the confirm button is shown, so the notice has a single action.
        builder.setCancelVisible(false)
        builder.setListener(object : BaseConfirmDialog.DialogButtonClickListener() {
            override fun onConfirmClick(): Boolean {
                return super.onConfirmClick()
            }
        })
        builder.build().show()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When a view has focus, the result of hiding the keyboard is returned instead of calling
        // super. Super handles the event only when nothing is focused.
        if (currentFocus != null) {
            val systemService = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            if (systemService != null) {
                return systemService.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
            // With no input method service, the touch is reported as not handled.
            return false
        }
        return super.onTouchEvent(event)
    }
}
