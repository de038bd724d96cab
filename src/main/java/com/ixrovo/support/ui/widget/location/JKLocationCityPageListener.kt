/*
 * Forwards an item pick from the city list to the dialog's updateCity, always with tab 1 and
 * without the position.
 */
package com.ixrovo.support.ui.widget.location

import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel

class JKLocationCityPageListener(var dialog: JKLocationSwitchDialog): ((Int, JKLocationCityModel) -> Unit) {

    override fun invoke(position: Int, data: JKLocationCityModel) {
        dialog.updateCity(1, data)
    }
}
