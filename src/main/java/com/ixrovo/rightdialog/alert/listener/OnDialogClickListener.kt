package com.ixrovo.rightdialog.alert.listener

import android.view.View

/**
 * Java callers of onClick must pass all four arguments, since the default clickTag only applies
 * from Kotlin.
 */
interface OnDialogClickListener {

    companion object {
        /**
         * Source retention: dropped at compile time.
         */
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.VALUE_PARAMETER)
        annotation class TypeClicked

        /**
         * Binary retention: stored in class files but not visible through reflection.
         */
        @Retention(AnnotationRetention.BINARY)
        @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE_PARAMETER)
        annotation class ClickPos
    }

    /** The tag the listener was registered with; it becomes the clicked view's tag. */
    val tag: Int?

    /**
     * view 当前的控件 比如 [Button]
     *
     * clickType 表示当前的点击的类型 按钮类型 图标类型 TextView 类型
     * [pos] 当前点击的位置
     */
    fun onClick(view: View?, @Companion.ClickPos pos: Int, clickType: Any?, clickTag: Any? = null)
}
