package com.ixrovo.support.ui.widget.step

/***
 *  @param isCurrent 是否是当前已经完成的
 *  @param title 标题
 *  @param content 标题下的说明内容
 */
data class StepInfo(var isCurrent: Boolean, var title: String, var content: String)
