/*
 * Base city entry whose code, name and selectState are open, so subclasses can replace them with
 * their own storage.
 */
package com.ixrovo.support.ui.widget.location.model

open class JKLocationCityModel(code: String, name: String, selectState: Boolean) {

    open val code: String = code

    open val name: String = name

    open var selectState: Boolean = selectState

}
