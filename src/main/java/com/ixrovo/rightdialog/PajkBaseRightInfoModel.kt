/*
 * Describes one right, with service, channel, enterprise and validity data, and the people it is
 * designated to. The two setters copy a chosen right id or person id into every right nested under
 * those people.
 */
package com.ixrovo.rightdialog

open class PajkBaseRightInfoModel(
        var rightId: Long? = 0,
        var effectiveEndDate: Long? = 0,
        var availableTimes: Int? = 0,
        var rightConsumeType: Int? = 0,
        var serviceName: String? = null,
        var channelName: String? = null,
        var collective: Boolean? = false,
        var enterpriseName: String? = null,
        var enterpriseIcon: String? = null,
        @get:JvmName("getDesignationPersonsList")
        var designationPersons: List<DesignationPerson>? = null,
        var serveComposableName: String? = null,
        private var checkRightId: String? = "",
        private var checkPersonId: String? = ""
){
    fun setSelectedId(rightId: String?){
        // Null input leaves this model and every nested right unchanged.
        rightId ?: return
        checkRightId = rightId
        designationPersons?.forEach {
            // The inner it shadows the person. toLong throws NumberFormatException for non-numeric
            // text after checkRightId is already stored; for example, "12" sets rightId to 12 on
            // each nested right.
            it.list?.forEach { it.rightId = rightId.toLong() }
        }
    }

    fun setSelectedName(personId: String?){
        personId ?: return
        checkPersonId = personId
        designationPersons?.forEach {
            // Writing another instance's private field compiles because Kotlin private is scoped
            // to the class, not to the instance.
            it.list?.forEach { it.checkPersonId = personId }
        }
    }
}
