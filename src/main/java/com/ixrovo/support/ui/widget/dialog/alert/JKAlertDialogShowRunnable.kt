/*
 * Runnable that starts its dialog's entrance animation; dialog must be assigned before it runs.
 */
package com.ixrovo.support.ui.widget.dialog.alert

class JKAlertDialogShowRunnable : Runnable {

    lateinit var dialog: JKAlertDialog

    /**
     * runnable实现
     */
    override fun run() {

        //运行入场动画
        JKAlertDialog.runEntranceAnimation(dialog)
    }
}
