package com.ixrovo.support.ui.widget.dialog.alert.head.abs

import android.view.View
import com.ixrovo.support.ui.listener.NoDoubleClickListener

/**
 * 描述：HeadGroup 的 Click 管理
 *
 * 说明：根据被点击控件的 id 分发到回调中
 *
 * */
class JKHeadGroupClickListener(): NoDoubleClickListener() {

    // 管理的构建的控件的 id 分发到回调中
    lateinit var group: JKHeadGroup

    /**
     * group must be assigned before the first click, or the lateinit read throws.
     */
    override fun onNoDoubleClick(v: View?) {

        group.clickListener?.let {
            // 左文案为 2，右文案为 1，右侧图片为 0，其他为 -1
            val targetBtn = when (v?.id) {
                // A missing view maps to -2. Branches are checked in order, so if two views share
                // an id, the earlier one wins.
                group.leftText?.id ?: -2 -> 2
                group.rightText?.id ?: -2 -> 1
                group.rightImg?.id ?: -2 -> 0
                else -> -1
            }
            // The first argument is 0 for head clicks; the bottom groups pass 2.
            it.onClick(v, 0, targetBtn)
        }

    }
}
