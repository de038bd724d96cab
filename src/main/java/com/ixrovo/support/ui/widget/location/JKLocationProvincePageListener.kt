/*
 * Forwards an item pick from the province list to the dialog's updateCity, always with tab 0 and
 * without the position.
 */
package com.ixrovo.support.ui.widget.location

import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel

class JKLocationProvincePageListener(var dialog: JKLocationSwitchDialog): ((Int, JKLocationCityModel) -> Unit){

    override fun invoke(position: Int, data: JKLocationCityModel) {
        dialog.updateCity(0, data)
    }
}
