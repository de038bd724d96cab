package com.ixrovo.support.ui.widget.dialog.alert

class JKTimeBottomAlertDialog : JKBottomAlertDialog() {

    /**
     * The head listener reads the picked time from contentView.
     */
    class TimeBottomDialogBuilder : JKBottomAlertDialog.DialogBuilder()
}
