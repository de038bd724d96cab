/*
 * Window and keyboard helpers for the login screens. initStatusBar lays the content under a
 * transparent status bar with dark icons. setUpKeyboard makes the done key hide the keyboard, then
 * calls showSoftInput. showSoftInput focuses the field and asks for the keyboard both through the
 * window's soft input mode and through the input method manager.
 */
package com.ixrovo.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Transparent status bar over the login screens, with dark icons.
 */
fun initStatusBar(activity: Activity) {
    val window = activity.window
    // The translucent-status flag must be cleared and system bar backgrounds drawn, or
    // statusBarColor has no effect.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

/**
 * Opens the keyboard on the input, and closes it when the input's done action is pressed.
 */
fun setUpKeyboard(activity: Activity, editText: EditText) {
    editText.setOnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        false
    }
    activity.showSoftInput(editText)
}

fun Activity.showSoftInput(editText: EditText) {
    editText.requestFocus()
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}
