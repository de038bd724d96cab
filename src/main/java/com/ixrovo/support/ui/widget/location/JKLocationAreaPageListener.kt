/*
 * Forwards an item pick from the area list to the dialog's updateCity, always with tab 2 and
 * without the position.
 */
package com.ixrovo.support.ui.widget.location

import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel

class JKLocationAreaPageListener(var dialog: JKLocationSwitchDialog) : ((Int, JKLocationCityModel) -> Unit){

    override fun invoke(position: Int, data: JKLocationCityModel) {
        dialog.updateCity(2, data)
    }
}
