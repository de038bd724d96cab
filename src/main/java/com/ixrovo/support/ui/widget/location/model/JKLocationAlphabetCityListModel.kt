/*
 * Describes one city entry grouped under an initial letter, with optional nested entries in
 * children. Each property inherited from JKLocationCityListModel is redirected to a lateinit item
 * field, so the empty values passed to the superclass are never returned. Every item field must be
 * assigned before the getters, toString, equals or hashCode are used.
 */
package com.ixrovo.support.ui.widget.location.model

/**
 * @explain:根据首字母分类的列表的一条数据
 */
class JKLocationAlphabetCityListModel protected constructor() : JKLocationCityListModel("", "", "", "", false) {

    /**
     * Reading code before itemCode is assigned throws UninitializedPropertyAccessException;
     * alphabet, parent and name follow the same rule with their own item fields.
     */
    override val code: String
        get() = this.itemCode

    lateinit var itemCode: String

    override val alphabet: String
        get() = this.itemAlphabet

    lateinit var itemAlphabet: String

    override val parent: String
        get() = this.itemParent

    lateinit var itemParent: String

    /**
     * Compared with List equality in equals, so two entries are equal only if their nested lists
     * hold equal entries in the same order.
     */
    var children: List<JKLocationAlphabetCityListModel>? = null

    override val name: String
        get() = this.itemName

    lateinit var itemName: String

    override var selectState: Boolean
        get() = itemSelectState
        set(value) {
            itemSelectState = value
        }

    var itemSelectState: Boolean = false

    override fun toString(): String {
        return "JKLocationAlphabetCityListModel(code=$code, alphabet=$alphabet, parent=$parent, children=$children, name=$name, selectState=$selectState)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JKLocationAlphabetCityListModel) return false
        return code == other.code && alphabet == other.alphabet && parent == other.parent &&
                children == other.children && name == other.name && selectState == other.selectState
    }

    /**
     * Mixes the same six values as equals, so changing selectState or children after the object is
     * put in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + alphabet.hashCode()
        result = 31 * result + parent.hashCode()
        result = 31 * result + (children?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + selectState.hashCode()
        return result
    }

}
