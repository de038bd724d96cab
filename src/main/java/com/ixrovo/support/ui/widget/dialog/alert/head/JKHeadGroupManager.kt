/*
 * Holds the header style choices and a head group that only this class can assign.
 */
package com.ixrovo.support.ui.widget.dialog.alert.head

import com.ixrovo.support.ui.widget.dialog.alert.head.abs.JKHeadGroup

/**
 * 描述：顶部 HeadGroup 的管理类
 *
 * */
class JKHeadGroupManager {

    /**
     * HEADER_BASIC：不带副标题
     * HEADER_WITH_SUB_TITLE：带副标题
     * */
    enum class HeaderStyle(type: Int){
        /**
         * The number given to each style is a bare constructor parameter, not a property, so it
         * cannot be read back.
         */
        HEADER_BASIC(0),

        HEADER_WITH_SUB_TITLE(1)
    }

    lateinit var jkuiHeadGroup: JKHeadGroup
        private set

}
