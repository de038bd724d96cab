package com.ixrovo.support.ui.widget.dialog.alert

import com.ixrovo.support.ui.util.dpToPx

/**
 * 分享底部弹窗
 */
class JKShareBottomAlertDialog : JKBottomAlertDialog() {

    /**
     * shareItemWidth holds 62dp in pixels, converted once when the builder is created.
     */
    class ShareDialogBuilder : JKBottomAlertDialog.DialogBuilder() {

        /**
         * 分享项映射
         */
        internal var shareMap = mutableMapOf<String, Int>()

        /**
         * 每个分享项宽度
         */
        internal var shareItemWidth = dpToPx(62)

    }
}
