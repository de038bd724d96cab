package com.ixrovo.support.ui.widget.location.adapter

import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel

/**
 * Holds the location the user is in; the city lists mark the row whose code matches it.
 */
object JKLocationHelper {
    var currentLocation: Location? = null

    class Location(val locationCityModel: JKLocationCityModel?)
}
