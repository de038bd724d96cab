/*
 * Shows a loading dialog whose window, on Lollipop and later, lets content draw beneath a
 * transparent status bar instead of a translucent one. The companion show builds it with the
 * default loading theme, applies cancelability and shows it in one call, and the window styling in
 * init is done before show runs.
 */
package com.ixrovo.login.ui

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.dialog.LoadingDialog

class StatusBarLoadingDialog @JvmOverloads constructor(context: Context, msg: CharSequence, theme: Int = R.style.loading_dialog) : LoadingDialog(context, theme, msg) {
    companion object {

        fun show(context: Context, message: CharSequence, cancelable: Boolean): StatusBarLoadingDialog {
            return StatusBarLoadingDialog(context, message).apply {
                setCancelable(cancelable)
                show()
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window?.run {
                // 这里要取消 FLAG_TRANSLUCENT_STATUS ！！！
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
            window?.decorView?.run {
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            // The status bar color only takes effect with this flag added and the translucent
            // status flag cleared above.
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
        }
    }
}
