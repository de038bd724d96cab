package com.ixrovo.support.ui.widget.form.list

/**
 * Event passed to JKFormListGroup listeners. eventType takes one of the constants below, and the
 * event type, item, item index and new state are exposed.
 */
class JKFormListEvent(
    val eventType: Int,
    jKFormListItem: JKFormListItem,
    val itemIndex: Int,
    val newState: Boolean? = false
) {
    @Suppress("WeakerAccess", "unused")
    companion object {
        /**
         * 点击列表项
         */
        const val SELECTED = 0

        /**
         * 列表项状态改变, eg: switch开关
         */
        const val STATE_CHANGED = 1

        /**
         * 点击退出登录项
         */
        const val LOGOUT = 2
    }

    val item = jKFormListItem
}
