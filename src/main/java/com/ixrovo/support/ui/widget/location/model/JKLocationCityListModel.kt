/*
 * Holds one city row's code, initial letter, parent and name in private fields, and serves the
 * base class's code, name and selectState from them. alphabet and parent are open so subclasses
 * can supply their own values.
 */
package com.ixrovo.support.ui.widget.location.model

/**
 * @explain:市列表中显示的一条数据
 */

open class JKLocationCityListModel : JKLocationCityModel {

    private val listCode: String

    private val listAlphabet: String

    private val listParent: String

    private val listName: String

    var listSelectState: Boolean

    override val code: String
        get() = listCode

    override val name: String
        get() = this.listName


    open val alphabet: String
        get() = this.listAlphabet


    open val parent: String
        get() = this.listParent

    override var selectState: Boolean
        get() = listSelectState
        set(value) {
            listSelectState = value
        }

    /**
     * The code, name and selectState passed to the base are stored there too, but the overrides
     * above read the list fields instead.
     */
    constructor(code: String, alphabet: String, parent: String, name: String, selectState: Boolean) : super(code, name, selectState) {
        listCode = code
        listAlphabet = alphabet
        listParent = parent
        listName = name
        listSelectState = selectState
    }

}
