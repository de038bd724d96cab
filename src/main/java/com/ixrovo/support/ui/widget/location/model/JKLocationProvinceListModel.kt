/*
 * Describes one province row with optional nested provinces in children. Every inherited property
 * is overridden to read an item field set directly from the same-named constructor parameter, so
 * the values kept by JKLocationCityListModel are not what these getters return, and the item
 * fields can be reassigned later.
 */
package com.ixrovo.support.ui.widget.location.model

/**
 * @explain:省列表中显示的一条数据
 */
class JKLocationProvinceListModel(code: String, parent: String, name: String, val children: List<JKLocationProvinceListModel>?, alphabet: String, selectState: Boolean) : JKLocationCityListModel(code, parent, alphabet, name, selectState) {

    override val code: String
        get() = this.itemCode

    var itemCode: String = code

    override val alphabet: String
        get() = this.itemAlphabet

    var itemAlphabet: String = alphabet

    override val parent: String
        get() = this.itemParent

    var itemParent: String = parent

    override val name: String
        get() = this.itemName

    var itemName: String = name

    override var selectState: Boolean
        get() = itemSelectState
        set(value) {
            itemSelectState = value
        }

    var itemSelectState: Boolean = selectState

}
