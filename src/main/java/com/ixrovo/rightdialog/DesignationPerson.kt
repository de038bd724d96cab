/*
 * Holds one person's profile fields and the rights attached to that person in list; every field is
 * nullable or defaulted, so instances can be built empty.
 */
package com.ixrovo.rightdialog

open class DesignationPerson(
    var personId: Long? = 0L,
    var name: String? = null,
    var avatar: String? = null,
    var gender: String? = null,
    var age: Int? = 0,
    var monthAge: Int? = 0,
    var relation: String? = null,
    var realNameFlag: Boolean? = false,
    var dateOfBirth: String? = null,
    var idType: Int? = 0,
    var idNo: String? = null,
    var needCreatePerson: Boolean = false,
    var list: List<PajkBaseRightInfoModel>? = null
) {
    /**
     * A null id and a zero id both count, so an instance built with no arguments is the default
     * person.
     */
    fun isDefaultPerson(): Boolean = personId == null || personId == 0L

}
