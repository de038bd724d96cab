/*
 * Open base model; id and title are only constructor parameters, not stored.
 */
package com.ixrovo.support.ui.widget.dialog.alert.model

open class JKBottomBasicModel(id: Int? = null, title: String? = null)
