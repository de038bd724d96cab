package com.ixrovo.support.ui.widget.dialog.alert.model

/**
 * 基础ActionSheet model
 * @param id item id
 * @param title item 标题文案
 *
 */
data class JKBottomShareAlertDialogModel(var id: Int? = null, var title: String? = null, var iconResId: Int? = null)
    : JKBottomBasicModel(id, title)
