/*
 * Bottom alert dialog that shows the builder's adapter in a vertical RecyclerView. It hands item
 * clicks and button clicks to two separate listener objects, each given a reference back to this
 * dialog through its dialog property. The builder must be a BasicListDialogBuilder, because
 * content creation casts to it and wires the builder's click listener into the adapter.
 */
package com.ixrovo.rightdialog.alert

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.rightdialog.alert.adapter.JKBasicDialogAdapter
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.dialog.alert.JKBasicListBottomDialogClickListener
import com.ixrovo.support.ui.widget.dialog.alert.JKBasicListHeadDialogClickListener

/**
 *
 * Desc: 本类不允许公有化
 */
internal class JKBasicListBottomAlertDialog(mContext: Context, dialogBuilder: DialogBuilder) :
    JKBottomAlertDialog(mContext, dialogBuilder) {
    /**
     * Each call creates a new head listener bound to this dialog.
     */
    override fun createItemClickListener(): OnDialogClickListener? = JKBasicListHeadDialogClickListener().also { it.dialog = this }

    override fun createDialogContentView(): View = createContentView()
    override fun createButtonClickListener(): OnDialogClickListener = JKBasicListBottomDialogClickListener().also { it.dialog = this }

    @SuppressLint("ResourceType")
    fun createContentView(): RecyclerView {
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
            // rows.
            layoutParams = ConstraintLayout.LayoutParams(
                -1, -2
            )
            // The cast to Any? accepts an adapter of any item type; when no adapter was set, the
            // list shows nothing.
            adapter = (getDialogBuilder() as BasicListDialogBuilder<Any?>).getAdapter()?.also {
                it.setDialogClickListener(getDialogBuilder().getDialogClickListener())
            }
            id = R.id.jkui_bototm_dialog_content
        }
    }

    /**
     * Unlike the other list builder, this one keeps the adapter private behind a getter and a
     * chaining setter.
     */
    internal class BasicListDialogBuilder<T> : DialogBuilder() {
        private var adapter: JKBasicDialogAdapter<T>? = null

        fun getAdapter(): JKBasicDialogAdapter<T>? {
            if (adapter != null) {
                return adapter as JKBasicDialogAdapter<T>
            }
            return null
        }

        /**
         * Returns the builder so configuration calls can be chained.
         */
        fun setAdapter(dialogAdapter: JKBasicDialogAdapter<T>): BasicListDialogBuilder<T> {
            adapter = dialogAdapter
            return this
        }

        /**
         * Each call makes a new dialog that shares this builder and its adapter.
         */
        override fun create(mContext: Context): JKBottomAlertDialog {
            return JKBasicListBottomAlertDialog(mContext, this)
        }
    }
}
